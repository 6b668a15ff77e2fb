/*
 * Shows one match at a time from a list of matches: a horizontal strip of match items, a header
 * with both teams and their support shares, and a four-page pager with radio tabs. On create, the
 * list is first filled from CacheDao at the index given in the intent. A network request then
 * replaces the list, caches it and runs initData again. Picking a strip item goes through
 * ScrollMatchesAdapter.setSelectItem, which may ask for confirmation while a bet is in progress,
 * and then through changeMatch, which refreshes the header and the pager adapter. Bet selections
 * travel to SingleBetBasketActivity and come back through onActivityResult, and PageState keeps
 * the tabs and pager in step.
 */
package cn.jc258.android.ui.activity.worldcup;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.worldcup.DoSupportTeam;
import cn.jc258.android.net.worldcup.GetComments;
import cn.jc258.android.net.worldcup.GetWorldCupSingle;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.other.IntroduceActivity;
import cn.jc258.android.ui.helper.ImageStuffer;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.Lg;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

public class SingleMatchActivity extends BaseActivity implements OnClickListener{
	public static final String INTENT_EXTRA_MATCH_INDEX = "match_index";

	private static final int REQ_CODE_TO_BET = 300;
	
	/**
	 * Index i of this array is pager page i. The tab listener and PageState convert between a
	 * checked id and a page position through it, so its length bounds the pages that get synced.
	 */
	private static final int[] RADIO_IDS = new int[] {R.id.radio_page_0, R.id.radio_page_1, R.id.radio_page_2, R.id.radio_page_3};
	
	private ImageView match_host_flag=null, match_away_flag = null;
	private TextView match_host_name = null, match_away_name = null;
	private TextView match_name_group = null, match_date_time = null;
	private TextView main2_hot_match_zan_left_count = null, main2_hot_match_zan_right_count = null;
	private View single_match_zan_left = null, single_match_zan_right = null;
	private RadioGroup single_match_radio_indetors = null;
	private ViewPager single_match_viewpager = null;
	private HorizontalScrollView single_horizontal_scroll_view = null;
	/**
	 * Owns the strip's child views and the selected index, and reads the activity's matches list
	 * directly.
	 */
	private ScrollMatchesAdapter mScrollMatchesAdapter = null;
	
	/**所有赛事列表，收藏在CacheDao中*/
	private List<WorldMatch> matches = new ArrayList<WorldMatch>();
	/**当前显示赛事信息*/
	private WorldMatch curMatch = null;
	
	/**赛程投注状态等的adapter*/
	private SingleMatchPagerAdapter mPagerAdapter = new SingleMatchPagerAdapter(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_single_match);
		
		// Order matters: initWidgets must run before initData, because initData uses
		// mScrollMatchesAdapter and the scroll view. The request runs last so cached matches show
		// first and its callback can rerun initData.
		initHeader();
		
		initWidgets();
		
		initData();
		
		reqSingleMatchData();
		
		// The guide appears on each create until the user taps it, which sets this key to true.
		boolean hasShown = SharedDao.getBoolean("has_show_guesture_to_single_match");
		if(!hasShown) {
			showGuesture();			
		}
	}
	
	private void showGuesture() {
		View dView=View.inflate(this, R.layout.gesture_guide_single_match, null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		final Dialog dialog = UiHelper.buildFullScreenDialog(this, dView);
		dView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				SharedDao.trueBoolean("has_show_guesture_to_single_match");
			}
		});
	}
	
	private void initHeader() {
		setHeaderTitle("一场制胜");
		showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		showRightButton("帮助", new OnClickListener() {
			@Override
			public void onClick(View v) {
				toHelper();
			}
		});
	}
	
	private void toHelper() {
		Intent intent = new Intent(this, IntroduceActivity.class);
		intent.putExtra("lottery_id", -1);
		startActivity(intent);
	}
	

	/** 监听返回--监听物傻动作 */
	@Override
	public void onBackPressed() {
		doBack();
	}
	
	private void doBack() {
		// Selections on any page are discarded on leaving, so confirmation is asked only when the
		// adapter reports one. The first listener does nothing and the second finishes the
		// activity.
		if(mPagerAdapter.hasSelectForAll()) {
			UiHelper.buildCustomAffirmDialog(this, "提示", "返回后，您的投注选项将不会被保存！", new OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			finish();
		}
	}
	
	private void initWidgets() {
		match_host_flag = (ImageView)findViewById(R.id.match_host_flag);
		match_away_flag = (ImageView)findViewById(R.id.match_away_flag);

		match_host_name = (TextView)findViewById(R.id.match_host_name);
		match_away_name = (TextView)findViewById(R.id.match_away_name);
		
		match_name_group = (TextView)findViewById(R.id.match_name_group);
		match_date_time = (TextView)findViewById(R.id.match_date_time);
		main2_hot_match_zan_left_count = (TextView)findViewById(R.id.main2_hot_match_zan_left_count);
		main2_hot_match_zan_right_count = (TextView)findViewById(R.id.main2_hot_match_zan_right_count);
		
		single_match_zan_left = findViewById(R.id.single_match_zan_left);
		single_match_zan_right = findViewById(R.id.single_match_zan_right);
		single_match_zan_left.setOnClickListener(this);
		single_match_zan_right.setOnClickListener(this);
		
		single_match_radio_indetors = (RadioGroup)findViewById(R.id.single_match_radio_indetors);
		single_match_radio_indetors.check(RADIO_IDS[0]);
		single_match_viewpager = (ViewPager)findViewById(R.id.single_match_viewpager);
		// With four pages and a limit of 4, every page stays created, so updateItemView and
		// resetOptionsState can reach any of them.
		single_match_viewpager.setOffscreenPageLimit(4);
		single_match_viewpager.setAdapter(mPagerAdapter);
		//页签监听
		single_match_radio_indetors.setOnCheckedChangeListener(mRadioCheckedChangeListener);
		//切换页监听
		single_match_viewpager.setOnPageChangeListener(mPageChangedListener);
		
		single_horizontal_scroll_view = (HorizontalScrollView)findViewById(R.id.single_horizontal_scroll_view);
		ViewGroup single_horizontal_matches = (ViewGroup)findViewById(R.id.single_horizontal_matches);
		mScrollMatchesAdapter = new ScrollMatchesAdapter(single_horizontal_matches);
	}
		
	/**赛事数据初始化*/
	private void initData() {
		// An index past the end is clamped to the last match; for example, 7 with 5 cached matches
		// becomes 4. A negative index is not adjusted.
		int index = getIntent().getIntExtra(INTENT_EXTRA_MATCH_INDEX, 0);
		List<WorldMatch> cacheMatches = CacheDao.getWorldMatches();
		if(cacheMatches != null && cacheMatches.size() != 0) {
			if(index >= cacheMatches.size()) {
				index = cacheMatches.size() - 1;
			}
			
			// The list is recopied only when List.equals finds different contents.
			if(!matches.equals(cacheMatches)) {
				matches.clear();
				matches.addAll(cacheMatches);
			}
			// notifyDataSetChanged rebuilds the strip and shows the previously selected match.
			// setSelectItem then moves to the requested index, which can raise the switch
			// confirmation if a bet is in progress.
			mScrollMatchesAdapter.notifyDataSetChanged();
			mScrollMatchesAdapter.setSelectItem(index);
			final int fIndex = index;
			single_horizontal_scroll_view.post(new Runnable() {
				public void run() {
					// Each strip item is treated as 146 design units wide, scaled to the screen.
					// For example, index 3 at scale 1.5 scrolls to 657 px. It is posted so that it
					// runs after the rebuilt children are laid out.
					single_horizontal_scroll_view.scrollTo((int)((fIndex * 146) * JC258.screenWidthScale), 0);
				}
			});
		} else {
			//数据都没有？？？
			Lg.e(this, "no match data!!!!!!!");
			finish();
		}
	}
	
	/**去投注篮*/
	void goBetBasket(final WorldMatch match, boolean[] options) {
		// The options array holds one selected flag per bet option. The basket is expected to send
		// the updated flags back under the same key.
		Intent intent = new Intent(this, SingleBetBasketActivity.class);
		intent.putExtra("bet_match", match);
		intent.putExtra("bet_option_states", options);
		startActivityForResult(intent, REQ_CODE_TO_BET);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQ_CODE_TO_BET) {
			// The returned flags overwrite the pager's current selections, so changes made in the
			// basket appear on return.
			boolean[] options = data.getBooleanArrayExtra("bet_option_states");
			if(options != null) {
				mPagerAdapter.resetOptionsState(options);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.single_match_zan_left:
			// Type 1 supports the host and type 2 supports the away team, matching the counters
			// that doSupport increments.
			doSupport(1);
			break;
		case R.id.single_match_zan_right:
			doSupport(2);
			break;
		}
	}
	
	private void changeMatch(int position) {
		// This sets curMatch, which doSupport and setSelectItem read later.
		curMatch = matches.get(position);
		
		mPagerAdapter.resetData(curMatch);
		
		match_host_name.setText(curMatch.HostName);
		match_away_name.setText(curMatch.AwayName);
		match_name_group.setText(curMatch.GameName);
		// This keeps the first 16 characters, to the minute per the existing comment. EndTime must
		// be at least 16 characters long.
		match_date_time.setText(curMatch.EndTime.substring(0, 16));//到分钟
		
		if(curMatch.HostPic != null) {
			ImageStuffer.getInstance(this).fillImage(match_host_flag, curMatch.HostPic, true);
		}
		if(curMatch.AwayPic != null) {
			ImageStuffer.getInstance(this).fillImage(match_away_flag, curMatch.AwayPic, true);
		}
		
		updateZanCount(curMatch);
	}
	
	private void updateZanCount(WorldMatch match) {
		if(match.SportteryExtend != null) {
			// The host share is truncated to a whole percent and the away side gets the remainder,
			// so the two always sum to 100. For example, supports of 2 and 1 give 66% and 34%. A
			// zero total shows 50/50, and a null SportteryExtend leaves the labels unchanged.
			float total = match.SportteryExtend.HostSupport + match.SportteryExtend.AwaySupport;
			if(total == 0) {
				main2_hot_match_zan_left_count.setText("50%");
				main2_hot_match_zan_right_count.setText("50%");
			} else {
				int leftCount = (int)(match.SportteryExtend.HostSupport/total * 100);
				main2_hot_match_zan_left_count.setText(leftCount + "%");
				main2_hot_match_zan_right_count.setText(100 - leftCount + "%");
			}
		}
	}
	
	/**提交赞*/
	private void doSupport(final int type) {
		// The match is captured so the callback increments the match the request was made for,
		// even if curMatch changes meanwhile.
		final WorldMatch match = curMatch;
		final DoSupportTeam request = new DoSupportTeam(this, match.GameCode, type);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				if(request.isSuccess()) {
					if(match.SportteryExtend != null) {
						if(type == 1) {
							// On success the count is bumped locally rather than refetched, and
							// the labels are recomputed from the new totals.
							match.SportteryExtend.HostSupport += 1;
							updateZanCount(match);
						} else if(type == 2) {
							match.SportteryExtend.AwaySupport += 1;
							updateZanCount(match);
						}
					} else {
						Lg.e(this, "match " + match.GameCode + " has not a SportteryExtend!");
					}
				} else {
					// On failure the request's own message is shown as a toast.
					UiHelper.toast(SingleMatchActivity.this, request.getMessage());
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}
	
	private void test_getComments() {
		final WorldMatch match = curMatch;
		final GetComments request = new GetComments(this, match.GameCode, 1, 0);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				request.getResult();
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}
	
	private void reqSingleMatchData() {
		final GetWorldCupSingle request = new GetWorldCupSingle(this);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				List<WorldMatch> result = request.getMatches();
				// Only a non-empty result replaces the list; a null or empty reply keeps the
				// cached matches. Rerunning initData rebuilds the strip and reselects the intent's
				// index.
				if(result != null && result.size() > 0) {
					matches.clear();
					matches.addAll(result);
					if(matches.size() > 0) {
						CacheDao.cacheWorldMatches(matches);
						initData();
					}
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("正在请求赛事数据，请稍候...");
		proxy.execute();
	}
	
	class ScrollMatchesAdapter {
		
		/**
		 * This is the position of the highlighted strip item, starting at 0 so the first match
		 * shows before any click.
		 */
		private int selectItem = 0;
		private ViewGroup single_horizontal_matches = null;
		
		ScrollMatchesAdapter(ViewGroup viewGroup) {
			single_horizontal_matches = viewGroup;
		}
		
		/**
		 * This rebuilds every item view from matches and ends with changeMatch(selectItem). It
		 * therefore needs a non-empty list; a selectItem past its end is moved to the last item.
		 */
		public void notifyDataSetChanged() {
			// Children are added in list order, so getChildAt(position) in updateItemBackground
			// maps to matches.get(position).
			single_horizontal_matches.removeAllViews();
			int count = matches.size();
			if(count > 0) {
				if(selectItem >= count) {
					selectItem = count - 1;
				}
				for(int index=0;index<count; index++) {
					single_horizontal_matches.addView(getView(index));
					updateItemBackground(index);
				}
				// This loads the previously selected index before initData calls setSelectItem
				// with the requested index.
				changeMatch(selectItem);
			}
		}
		
		public void setSelectItem(final int position) {
			final WorldMatch nMatch = matches.get(position);
			
			// Confirmation is needed only when moving to a different match while the current one
			// has a bet. Confirming clears the flags first and then switches.
			if(!nMatch.equals(curMatch) && mPagerAdapter.hasCurBet()) {
				//切换投注时，弹出确认框
				UiHelper.buildCustomAffirmDialog(SingleMatchActivity.this, "提示", "切换赛事后，您的投注选项将不会被保存！", new OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						//清除所有投注信息
						boolean[] cleanState = new boolean[3];
						// A fresh array of three false flags, one per bet option, is passed to
						// clear them all.
						mPagerAdapter.resetOptionsState(cleanState);
						doMatchChange(position);
					}
				});
			} else {
				doMatchChange(position);
			}
		}
		
		private void doMatchChange(int position) {
			// selectItem must be updated before the two repaints, because updateItemBackground
			// compares each position with it to pick the highlight. The old item returns to its
			// stripe colour.
			changeMatch(position);
			int preSelect = selectItem;
			selectItem = position;
			if(preSelect >= 0) {
				updateItemBackground(preSelect);
			}
			updateItemBackground(position);
		}
		
		private View getView(final int position) {
			View result = null;
			if(result == null) {
				// A new item view is inflated on every call and scaled to the screen width.
				result = View.inflate(SingleMatchActivity.this, R.layout.item_gallery_single_match, null);
				RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
			}
			TextView match_host = (TextView)result.findViewById(R.id.match_host);
			TextView match_away = (TextView)result.findViewById(R.id.match_away);
			TextView match_date_time = (TextView)result.findViewById(R.id.match_date_time);
			WorldMatch match = matches.get(position);
			match_host.setText(match.HostName);
			match_away.setText(match.AwayName);
			//到日和时
			match_date_time.setText(match.EndTime.substring(5, 16));
			
			// The tag carries the list position that matchListener reads back.
			result.setTag(position);
			result.setOnClickListener(matchListener);
			
			return result;
		}
		
		private OnClickListener matchListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				// Tapping the already-selected item does nothing.
				if(position != selectItem) {
					setSelectItem(position);
				}
			}
		};
		
		private void updateItemBackground(int position) {
			View item = single_horizontal_matches.getChildAt(position);
			// The selected item is grey, and the others alternate by parity; for example,
			// unselected index 3 gets #f0eeec.
			if(selectItem == position) {
				item.setBackgroundColor(Color.parseColor("#a5a4a4"));
			} else {
				if(position % 2 == 0) {
					item.setBackgroundColor(Color.parseColor("#ffffff"));
				} else {
					item.setBackgroundColor(Color.parseColor("#f0eeec"));
				}
			}
		}
	}
	
	private RadioGroup.OnCheckedChangeListener mRadioCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int position = getCheckedPosition(checkedId);
			// An id not found in RADIO_IDS maps to -1 and is ignored.
			if(position >= 0 && position < RADIO_IDS.length) {
				// true means the tabs drive the pager.
				mPageState.update(position, true);
			}
		}
		
		private int getCheckedPosition(int checkedId) {
			int position = -1;
			for(int i=0;i<RADIO_IDS.length;i++) {
				if(checkedId == RADIO_IDS[i]) {
					position = i;
					break;
				}
			}
			if(position == -1) {
				Lg.e(this, "checkedId not found!!!!");
			}
			return position;
		}
	};
	
	private OnPageChangeListener mPageChangedListener = new OnPageChangeListener() {
		@Override
		public void onPageScrolled(int i, float v, int i1) {
			
		}
		@Override
		public void onPageSelected(int i) {
			// false means the pager drives the tabs.
			mPageState.update(i, false);
		}
		@Override
		public void onPageScrollStateChanged(int i) {
			
		}
	};
	
	/**
	 * ViewPager.setCurrentItem and RadioGroup.check invoke their listeners synchronously, so each
	 * sync would otherwise re-enter update. The busy flag makes the nested call return at once, so
	 * each user action syncs exactly once.
	 */
	private PageState mPageState = new PageState();
	
	/**增加状态记录，防止切页和radio钮交叉触发*/
	class PageState {
		private int curPage = 0;
		private boolean topControlBottom = true;
		private boolean busy = false;
		
		public void update(int page, boolean topControlBottom) {
			if(busy) {
				return;
			} else {
				Lg.d(this, topControlBottom + "/" + page);
				busy = true;
				curPage = page;
				this.topControlBottom = topControlBottom;
				//切页或者切换radio按钮
				if(curPage >= 0 && curPage < RADIO_IDS.length) {
					if(topControlBottom) {
						single_match_viewpager.setCurrentItem(curPage);
					} else {
						single_match_radio_indetors.check(RADIO_IDS[curPage]);
					}
				}
				
				// This runs for both directions of sync, once per outer update, with the new page.
				mPagerAdapter.updateItemView(page);
				
				busy = false;
			}
		}
	}
}
