/*
 * Shows a single-match betting screen: a horizontal strip of matches, a header for the chosen
 * match with host/away support percentages, and a pager whose pages are switched by a radio group.
 * onCreate wires the header and widgets, fills the strip from the cache through initData, then
 * requests fresh matches; that callback caches them and runs initData again. Picking a match goes
 * through ScrollMatchesAdapter.setSelectItem, which may ask before discarding current bet choices,
 * then changeMatch sets curMatch and refreshes the pager adapter and header. PageState keeps the
 * radio group and pager in step, and support taps post to the server and raise the local count on
 * success.
 */
package cn.jc258.android.ui.activity.newversion;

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
import android.widget.RadioGroup.OnCheckedChangeListener;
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

public class SingleMatchActivity2 extends BaseActivity implements OnClickListener {
	public static final String INTENT_EXTRA_MATCH_INDEX = "match_index";
	
	private final static int REQ_CODE_TO_BET = 300;
	/**
	 * Array index equals pager position: both listeners and PageState translate between radio ids
	 * and page numbers through this array, so its length is the page range they accept.
	 */
	private final static int[] RADIO_IDS   = new int[]{
		R.id.radio_page_0, R.id.radio_page_1, R.id.radio_page_2, R.id.radio_page_3
	};
	
	//主队国旗
	private ImageView match_host_flag = null;
	//客队国旗
	private ImageView match_away_flag = null;
	//主队名称
	private TextView match_host_name = null;
	//客队名称
	private TextView match_away_name = null;
	//赛事
	private TextView match_name_group = null;
	//时间
	private TextView match_date_time = null;
	//主队赞数量
	private TextView main2_hot_match_zan_left_count = null;
	//客队赞数量
	private TextView main2_hot_match_zan_right_count = null;
	//赞图标
	private View single_match_zan_left = null;
	private View single_match_zan_right = null;	
	
	private RadioGroup single_match_radio_indetors = null;
	private ViewPager single_match_viewpager = null;
	
	private HorizontalScrollView single_horizontal_scroll_view = null;
	private ScrollMatchesAdapter mScrollMatchesAdapter = null;
	private List<WorldMatch> matches = new ArrayList<WorldMatch>();
	/**
	 * Set only by changeMatch; stays null until a match is shown, which doSupport checks before
	 * sending anything.
	 */
	private WorldMatch curMatch = null;
	
	private SingleMatchPagerAdapter2 mPagerAdapter = new SingleMatchPagerAdapter2(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.act_single_match);
		
		this.initHeader();
		
		this.initWidgets();
		this.initData();
		this.reqSingleMatchData();
		
		//第一次进入一场制胜提供服务说明
		if(!SharedDao.getBoolean("has_show_guesture_to_single_match")) {
			this.showGuesture();
		}
	}
	
	//一场制胜首次进入提示
	private void showGuesture() {
		
		View dView = View.inflate(this, R. layout.gesture_guide_single_match, null);
		RelayoutTool. relayoutViewHierarchy(dView, JC258.screenWidthScale);
		
		final Dialog dialog = UiHelper.buildFullScreenDialog(SingleMatchActivity2.this, dView);
		
		dView .setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				SharedDao.trueBoolean("has_show_guesture_to_single_match");
			}
		});
	
	}

	
	/**
	 * 标题栏初始化
	 */
	private void initHeader() {
		this.setHeaderTitle("一场制胜");
		
		this.showLeftButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		
		//添加跳转 help 页面的 button 
		this.showRightButton("帮助", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toHelper();
			}
		});
		
	}
	
	
	private void toHelper() {
		Intent intent = new Intent(this, IntroduceActivity.class);
		intent.putExtra("lottery_id", -1);
		
		this.startActivity(intent);
		
	}

	@Override
	public void onBackPressed() {
		this.doBack();
	}
	
	private void doBack() {
		//如果存在已选赛事提醒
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
			this.finish();
		}
	}

	/**
	 * 控件导入
	 */
	private void initWidgets() {
		//主队国旗
		match_host_flag = (ImageView) this.findViewById(R.id.match_host_flag);
		//客队国旗
		match_away_flag = (ImageView) this.findViewById(R.id.match_away_flag);
		//主队名称
		match_host_name = (TextView) this.findViewById(R.id.match_host_name);
		//客队名称
		match_away_name = (TextView) this.findViewById(R.id.match_away_name);
		//赛事
		match_name_group = (TextView) this.findViewById(R.id.match_name_group);
		//时间
		match_date_time = (TextView) this.findViewById(R.id.match_date_time);
		//主队赞数量
		main2_hot_match_zan_left_count = (TextView) findViewById(R.id.main2_hot_match_zan_left_count);
		//客队赞数量
		main2_hot_match_zan_right_count = (TextView) findViewById(R.id.main2_hot_match_zan_right_count);
		
		/*赞图标*/
		single_match_zan_left = this.findViewById(R.id.single_match_zan_left);
		single_match_zan_right = this.findViewById(R.id.single_match_zan_right);
		single_match_zan_left.setOnClickListener(this);
		single_match_zan_right.setOnClickListener(this);
		
		//RadioGroup导入
		single_match_radio_indetors = (RadioGroup) this.findViewById(R.id.single_match_radio_indetors);
		//默认选择第一个
		single_match_radio_indetors.check(RADIO_IDS[0]);
		
		this.single_match_viewpager = (ViewPager) this.findViewById(R.id.single_match_viewpager);
		// Pages kept alive off screen keep their views, so selections made on one page are not
		// rebuilt away when swiping.
		this.single_match_viewpager.setOffscreenPageLimit(4);//当前页面的左右侧各保留4个子页面对象
		this.single_match_viewpager.setAdapter(mPagerAdapter);
		
		//注册监听器
		single_match_radio_indetors.setOnCheckedChangeListener(mRadioCheckedChangeListener);
		single_match_viewpager.setOnPageChangeListener(mPageChangedListener);
		
		single_horizontal_scroll_view = (HorizontalScrollView) this.findViewById(R.id.single_horizontal_scroll_view);
		ViewGroup single_horizontal_matches = (ViewGroup) this.findViewById(R.id.single_horizontal_matches);
		mScrollMatchesAdapter = new ScrollMatchesAdapter(single_horizontal_matches);
	}
	
	private void initData() {
		// Defaults to the first match when the caller passes no index.
		int index = this.getIntent().getIntExtra(INTENT_EXTRA_MATCH_INDEX, 0);
		
		List<WorldMatch> cacheMatches = CacheDao.getWorldMatches();
		// With no cached matches the strip stays empty and curMatch stays null; the network
		// callback later calls this method again with data.
		if(cacheMatches == null || cacheMatches.size() == 0) {
			return;
		}
		
		//简单修正
		if(index >= cacheMatches.size()) {
			index = cacheMatches.size() - 1;
		}
		
		// Only copies when the contents differ, so a call right after reqSingleMatchData filled
		// the list keeps the same list.
		if(!matches.equals(cacheMatches)) {
			matches.clear();
			matches.addAll(cacheMatches);
		}
		
		// Rebuilds the strip and shows the clamped old selection first; setSelectItem then moves
		// to the requested index and may prompt if bets exist.
		mScrollMatchesAdapter.notifyDataSetChanged();
		mScrollMatchesAdapter.setSelectItem(index);
		
		final int fIndex = index;
		// Posted so the scroll runs after the new children are laid out; the offset scales with
		// the index, e.g. index 3 at scale 1.5 gives 3*146*1.5 = 657 px.
		single_horizontal_scroll_view.post(new Runnable() {
			@Override
			public void run() {
				single_horizontal_scroll_view.scrollTo((int)(fIndex*146*JC258.screenWidthScale), 0);
			}
		});
	}
	
	//进入投注篮
	void goBetBasket(WorldMatch match, boolean[] options) {
		Intent intent = new Intent(this, SingleBetBasketActivity2.class);
		intent.putExtra("bet_match", match);
		intent.putExtra("bet_option_states", options);
		
		// The basket's result returns to onActivityResult under REQ_CODE_TO_BET, carrying the
		// option states back.
		this.startActivityForResult(intent, REQ_CODE_TO_BET);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == REQ_CODE_TO_BET) {
			boolean[] options = data.getBooleanArrayExtra("bet_option_states");
			if(options != null) {
				// Copies the basket's option states back into the pager so edits made there show
				// here.
				mPagerAdapter.resetOptionsState(options);
			}
		}
	}
	
	/**
	 * Links the radio group and pager both ways; topControlBottom true means a radio tap moves the
	 * pager, false means a swipe checks the radio.
	 */
	class PageState {
		private int     curPage = 0; //当前即将要切换到的页码
		private boolean topControlBottom = true;
		private boolean busy = false;	//是否忙碌
		
		public void update(int page, boolean topControlBottom) {
			// setCurrentItem and check call back into the other listener synchronously, and that
			// nested update would bounce back again; the busy flag drops the nested call.
			if(busy) {
				return ;
			}
			
			Lg.d(this, topControlBottom+"/"+page);
			
			busy = true;
			
			this.curPage = page;
			this.topControlBottom = topControlBottom;
			
			//判断页码范围
			if(this.curPage >= 0 && this.curPage < RADIO_IDS.length) {
				if(topControlBottom) {//顶部联动底部 RadioGroup->viewpager
					single_match_viewpager.setCurrentItem(curPage);
				} else {//底部联动顶部
					single_match_radio_indetors.check(RADIO_IDS[curPage]);
				}
			}
			
			// Runs even when the page is outside RADIO_IDS, after the widgets have been synced.
			mPagerAdapter.updateItemView(page);
			
			busy = false;
		}
	}
	
	private PageState mPageState = new PageState();
	
	private OnCheckedChangeListener mRadioCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup argGroup, int argCheckedId) {
			// Returns -1 for an id not in RADIO_IDS, which the range check then ignores.
			int position = getCheckedPosition(argCheckedId);
			if(position >= 0 && position < RADIO_IDS.length) {
				mPageState.update(position, true);
			}
		}
		
		private int getCheckedPosition(int argCheckedId) {
			int position = -1;
			for(int i = 0; i < RADIO_IDS.length; i++) {
				if(argCheckedId == RADIO_IDS[i]) {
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
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			mPageState.update(position, false);
		}
	};
	
	/**
	 * Builds one child view per match inside a plain ViewGroup rather than an AdapterView; child
	 * index equals match index, and selectItem tracks the highlighted one.
	 */
	class ScrollMatchesAdapter {
		private int selectItem = 0;
		private ViewGroup single_horizontal_matches = null;
		private OnClickListener matchListener = new OnClickListener() {
			@Override
			public void onClick(View argV) {
				// The tag is the position set in getView.
				int position = (Integer)argV.getTag();
				
				if(position != selectItem) {
					setSelectItem(position);
				}
			}
		};
		
		ScrollMatchesAdapter(ViewGroup argViewGroup) {
			single_horizontal_matches = argViewGroup;
		}
		
		public void notifyDataSetChanged() {
			// Rebuilds every child from matches; with an empty list the strip is just cleared and
			// the shown match is unchanged.
			single_horizontal_matches.removeAllViews();
			
			int count = matches.size();
			if(count > 0) {
				// Keeps the old selection valid when the list shrank, e.g. selectItem 6 with 4
				// matches becomes 3.
				if(selectItem >= count) {
					selectItem = count - 1;
				}
				for(int i = 0; i < count; i++) {
					single_horizontal_matches.addView(this.getView(i));
					
					updateItemBackground(i);
				}
				
				//更新fragment中的数据
				changeMatch(selectItem);
			}
		}
		
		/**
		 * 选择赛事，有异议
		 */
		public void setSelectItem(final int position) {
			
			WorldMatch nMatch = matches.get(position);
			//有异议
			if(!nMatch.equals(curMatch) && mPagerAdapter.hasCurBet()) {
				UiHelper.buildCustomAffirmDialog(SingleMatchActivity2.this, "提示", "切换赛事后，您的投注选项将不会被保存！", new OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean[] cleanState = new boolean[3];
						mPagerAdapter.resetOptionsState(cleanState);
						
						doMatchChange(position);
					}
				});
			} else {
				doMatchChange(position);
			}
		}
		
		/**
		 * Sets the new match first, then repaints the old and new strip items so only one stays
		 * highlighted.
		 */
		private void doMatchChange(final int position) {
			//更新数据内容
			changeMatch(position);
			
			//保存旧索引的背景更新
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
				result = View.inflate(SingleMatchActivity2.this, R.layout.item_gallery_single_match, null);
				RelayoutTool.relayoutViewHierarchy(result, JC258.screenWidthScale);
			}
			
			TextView match_host = (TextView) result.findViewById(R.id.match_host);
			TextView match_away = (TextView) result.findViewById(R.id.match_away);
			TextView match_date_time = (TextView) result.findViewById(R.id.match_date_time);
			
			WorldMatch match = matches.get(position);
			match_host.setText(match.HostName);
			match_away.setText(match.AwayName);
			
			// Takes characters 5 through 15 of EndTime for the compact strip label, so EndTime
			// must have at least 16 characters; the header uses characters 0 through 15.
			match_date_time.setText(match.EndTime.substring(5, 16));
			
			result.setTag(position);
			result.setOnClickListener(matchListener);
			
			return result;
		}
		
		private void updateItemBackground(int position) {
			View item = single_horizontal_matches.getChildAt(position);
			// The selected item is grey; others alternate by position parity to stripe the strip.
			if(selectItem == position) {
				item.setBackgroundColor(Color.parseColor("#a5a4a4"));
			} 
			else if(position%2 == 0) {
				item.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			else {
				item.setBackgroundColor(Color.parseColor("#f0eeec"));
			}
		}
	}
	
	private void changeMatch(int position) {
		curMatch = matches.get(position);
		
		// The pager adapter gets the match before the header is refreshed.
		mPagerAdapter.resetData(curMatch);
		
		match_host_name.setText(curMatch.HostName);
		match_away_name.setText(curMatch.AwayName);
		match_name_group.setText(curMatch.GameName);
		
		match_date_time.setText(curMatch.EndTime.substring(0, 16));

		// A flag with no picture URL keeps whatever image the view held before.
		if(curMatch.HostPic != null){
			ImageStuffer.getInstance(SingleMatchActivity2.this).fillImage(match_host_flag, curMatch.HostPic, true);
		}
		if(curMatch.AwayPic != null){
			ImageStuffer.getInstance(SingleMatchActivity2.this).fillImage(match_away_flag, curMatch.AwayPic, true);
		}
		
		//加载赞 
		this.updateZanCount(curMatch);
	}
	
	private void updateZanCount(WorldMatch match) {
		// Without SportteryExtend the labels keep their previous text.
		if(match.SportteryExtend != null) {
			float total = match.SportteryExtend.HostSupport + match.SportteryExtend.AwaySupport;
			
			// Zero votes show an even 50%/50% split and avoid dividing by zero.
			if(total == 0) {
				main2_hot_match_zan_left_count.setText("50%");
				main2_hot_match_zan_right_count.setText("50%");
			} else {
				// Truncates the host share and gives the away side the rest so both add to 100,
				// e.g. 1 and 2 votes give 33% and 67%.
				int leftCount = (int)(match.SportteryExtend.HostSupport/total*100);
				main2_hot_match_zan_left_count.setText((leftCount)+"%");
				main2_hot_match_zan_right_count.setText((100-leftCount)+"%");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//主队赞
		case R.id.single_match_zan_left:
			this.doSupport(1);
			break;
		//客队赞
		case R.id.single_match_zan_right:
			this.doSupport(2);
			break;
		}
	}
	
	//点赞
	/**
	 * 
	 * @param type 1表示主队，2表示客队
	 */
	private void doSupport(int type) {
		//获取需要被赞处理的 WorldMatch 对象
		final WorldMatch match = curMatch;
		
		if(match == null) {
			return;
		}
		final DoSupportTeam request = new DoSupportTeam(this, match.GameCode, type);
		
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				//响应处理
				if(request.isSuccess()) {
					//此处更新  UI 显示 
					if(match.SportteryExtend != null) {
						// Adds one to the local count instead of refetching, then recomputes both
						// percentages.
						if(type == 1) {
							match.SportteryExtend.HostSupport += 1;
							//刷新显示，包含转成百分比 
							updateZanCount(match);
						} else if(type == 2) {
							match.SportteryExtend.AwaySupport += 1;
							//刷新显示，包含转成百分比 
							updateZanCount(match);
						}
					} else {//服务器扩展信息为null，只在log中提示
						Lg.e(this, "match " + match.GameCode + " has not a SportteryExtend!");
					}
					
				} else {
					// On failure the server message is toasted and counts stay unchanged.
					UiHelper.toast(SingleMatchActivity2.this, request.getMessage());
				}
			}
		};
		
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("请稍候...");
		//启动 
		proxy.execute();
	}
	
	//获取单场比赛的评论 
	private void test_getComments() {
		final WorldMatch match = curMatch;
		
		final GetComments request = new GetComments(this, match.GameCode, 1, 0);
		
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				//响应处理
				request.getResult();
			}
		};
		
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		proxy.setProgressPrompt("请稍候...");
		//启动 
		proxy.execute();
	}
	
	
	private void reqSingleMatchData() {
		final GetWorldCupSingle request = new GetWorldCupSingle(this);
		
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				//初始化UI
				List<WorldMatch> result = request.getMatches();
				if(result != null && result.size() > 0) {
					matches.clear();
					matches.addAll(result);
					
					//缓存数据
					if(matches.size() > 0) {
						// Caches the list before initData, which reads the cache, clamps the
						// intent index against the new size and rebuilds the strip.
						CacheDao.cacheWorldMatches(matches);
						initData();
					}
				}
			}
		};
		
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
		
		//启动 
		proxy.execute();
	}
}
