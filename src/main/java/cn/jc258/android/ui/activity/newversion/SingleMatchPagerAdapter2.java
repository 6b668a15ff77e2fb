/*
 * Drives a four-page pager for one match: a bet page with three selectable options, a chat page
 * with separate host and away comment lists, an analysis web page and an expert-recommendation web
 * page. Each page view is inflated once, cached in views, and refreshed through updateItemView
 * whenever resetData switches the current match. Per-match state (option selections and both
 * comment lists) lives in matchesDataMap, so each match keeps its own picks and comments across
 * switches. resetData must run before any page is built or any state method is called, because
 * getCount stays 0 and every lookup uses curMatch. A comment travels from the side buttons to the
 * input area, then through doAddComment, an optional nickname dialog and postComment, and finally
 * reqComments reloads that side's list.
 */
package cn.jc258.android.ui.activity.newversion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.entity.worldcup.Comment;
import cn.jc258.android.entity.worldcup.CommentsData;
import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.worldcup.AddComment;
import cn.jc258.android.net.worldcup.DoSupportComment;
import cn.jc258.android.net.worldcup.GetComments;
import cn.jc258.android.ui.activity.worldcup.OptionsHolder;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.ui.widget.KeyboardListenRelativeLayout;
import cn.jc258.android.ui.widget.PullListView;
import cn.jc258.android.util.Lg;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;
import com.fenrovik.lib.util.RelayoutViewTool;
import com.fenrovik.lib.util.StringUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleMatchPagerAdapter2 extends PagerAdapter {

	/**
	 * Base address of the expert page; the match's GameCode is appended as the GameCode query
	 * parameter.
	 */
	public static String RECOMMEN_WEB = "http://m.sportsinfo.example/WorldCup/ReCommendList";
	/**
	 * Base address of the analysis page; here the query key is written gameCode, in lower camel
	 * case.
	 */
	public static String BATTLEH_WEB = "http://m.sportsinfo.example/WorldCup/BattleHistory";
	
	/**
	 * Index i of these ids matches BET_SELECT_VIEWS[i], OptionsHolder.BET_TEXTS[i] and
	 * curMatch.Odds[i].
	 */
	private static final int[] BET_OPT_VIEWS = new int[] {
			R.id.bet_option_01, R.id.bet_option_02, R.id.bet_option_03 };
	private static final int[] BET_SELECT_VIEWS = new int[] {
			R.id.single_has_select_text_01, R.id.single_has_select_text_02,
			R.id.single_has_select_text_03 };
	private SingleMatchActivity2 mActivity = null;
	private WorldMatch curMatch = null;
	/**
	 * Page views by position, created lazily in instantiateItem and kept after destroyItem, so
	 * each page is inflated at most once per adapter.
	 */
	private View[] views = new View[4];

	/**
	 * Set only in initPageBetView and shared by all matches; it stays null until the bet page has
	 * been built.
	 */
	private OptionsHolder mOptionsHolder = null;
	/**
	 * A HashMap, so finding a match's entry relies on WorldMatch's equals and hashCode.
	 */
	private Map<WorldMatch, MatchDynamicData> matchesDataMap = new HashMap<WorldMatch, MatchDynamicData>();
	/**
	 * Kept as a field so the dialog's button listeners can dismiss it.
	 */
	private AlertDialog shareDialog =  null;

	public SingleMatchPagerAdapter2(SingleMatchActivity2 context) {
		mActivity = context;
	}

	/**
	 * The first time a match is seen it gets a fresh MatchDynamicData, so later get(curMatch)
	 * lookups find an entry. Every cached page is then refreshed, and positions not built yet are
	 * skipped inside updateItemView.
	 */
	public void resetData(WorldMatch match) {
		curMatch = match;
		if (matchesDataMap.get(match) == null) {
			matchesDataMap.put(match, new MatchDynamicData());
		}
		notifyDataSetChanged();
		for (int i = 0; i < 4; i++) {
			updateItemView(i);
		}
	}

	/**
	 * Stores the given array as the current match's selections. It must be called only after the
	 * bet page exists, because mOptionsHolder and betSelectViews are filled there.
	 */
	public void resetOptionsState(boolean[] states) {
		matchesDataMap.get(curMatch).oStates = states;
		mOptionsHolder.setOptionStates(states);
		updateSelectTextViewShowing(states);
	}

	@Override
	public int getCount() {
		// Returns zero before resetData, so the pager builds no page while curMatch, which the
		// inflate methods dereference, is still null.
		return curMatch == null ? 0 : 4;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views[position];
		if (view == null) {
			switch (position) {
			case 0:
				view = View.inflate(mActivity, R.layout.item_single_match_pager_bet, null);
				initPageBetView(view);
				break;
			case 1:
				view = View.inflate(mActivity, R.layout.item_single_match_pager_chat, null);
				break;
			case 2:
				view = inflateAnalyzeView(mActivity, curMatch);
				break;
			case 3:
				view = inflateExplertView(mActivity, curMatch);
				break;
			}
			// Scaling runs only on creation, so a cached view is never scaled twice.
			RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
			views[position] = view;
		}
		// Runs for new views as well, which is where the chat page, having no init step, gets its
		// lists and listeners bound.
		updateItemView(position);
		container.addView(view);
		// The position itself is the key object, and isViewFromObject casts it back to an index
		// into views.
		return position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached, not dropped from the cache, so the next instantiateItem adds
		// the same instance again.
		container.removeView(views[position]);
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view.equals(views[(Integer) o]);
	}

	public void updateItemView(int position) {
		Lg.d(this, "update item view position/" + position);
		if (views[position] != null) {
			switch (position) {
			case 0:
				updateBetView(views[0]);
				break;
			case 1:
				updatePageChatView(views[1]);
				break;
			case 2:
				updateAnalyzeView(views[2], curMatch);
				break;
			case 3:
				updateExplerView(views[3], curMatch);
				break;
			}
		}
	}

	/**
	 * Filled by initPageBetView; updateSelectTextViewShowing reads all three, so it needs the bet
	 * page built first.
	 */
	private TextView[] betSelectViews = new TextView[3];

	private void initPageBetView(View page) {

		TextView single_bet_tips = (TextView) page.findViewById(R.id.single_bet_tips);
		// When SportteryExtend is null the tips text keeps the layout's default.
		if (curMatch.SportteryExtend != null) {
			single_bet_tips.setText(curMatch.SportteryExtend.Tips);
		}
		// 初始化选项
		View[] optViews = new View[3];
		for (int i = 0; i < 3; i++) {
			optViews[i] = page.findViewById(BET_OPT_VIEWS[i]);
			betSelectViews[i] = (TextView) page.findViewById(BET_SELECT_VIEWS[i]);
			betSelectViews[i].setVisibility(View.GONE);
		}

		// The holder wraps the three option views, and its listener keeps the selection labels in
		// step with the user's taps.
		mOptionsHolder = new OptionsHolder(optViews);
		mOptionsHolder
				.setOnOptionSelectedChangedListener(new OptionsHolder.OnOptionSelectedChangedListener() {

					@Override
					public void onOptionSelectedChanged(boolean[] optionStates) {
						updateSelectTextViewShowing(optionStates);
					}
				});

		// 绑定投注事件
		View single_bet_submit = page.findViewById(R.id.single_bet_submit);
		single_bet_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doClickBet();
			}
		});
	}

	private void updateBetView(View page) {
		// A null holder means the bet page was never initialised, so there is nothing to refresh.
		if (mOptionsHolder != null) {
			TextView	single_bet_tips = (TextView) page.findViewById(R.id.single_bet_tips);
			if (curMatch.SportteryExtend != null) {
				single_bet_tips.setText(curMatch.SportteryExtend.Tips);
			}
			// Odds are reloaded for the current match before that match's saved selections are
			// restored, so switching matches shows each match's own picks.
			mOptionsHolder.updateOdddsData(curMatch);
			boolean[] oStates = matchesDataMap.get(curMatch).oStates;
			mOptionsHolder.setOptionStates(oStates);
			updateSelectTextViewShowing(oStates);
		}
	}

	/**
	 * Each label reads BET_TEXTS[i] followed by Odds[i]; with oStates {true, false, true}, labels
	 * 0 and 2 are shown and label 1 is hidden. Both arrays need at least three entries.
	 */
	private void updateSelectTextViewShowing(boolean[] oStates) {
		for (int i = 0; i < 3; i++) {
			betSelectViews[i].setText(OptionsHolder.BET_TEXTS[i]
					+ curMatch.Odds[i]);
			if (oStates[i]) {
				betSelectViews[i].setVisibility(View.VISIBLE);
			} else {
				betSelectViews[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Moves on to the basket only when at least one option is chosen, passing that match's state
	 * array.
	 */
	private void doClickBet() {
		if (curMatch != null) {
			if (hasCurBet()) {
				mActivity.goBetBasket(curMatch, matchesDataMap.get(curMatch).oStates);
				// 前往下一个地方
			} else {
				// 需要选一个选项才能投注
				UiHelper.toast(mActivity, "请至少选择一个投注选项");
			}
		}
	}

	/**
	 * 本场比赛是否选择了投注选项
	 */
	public boolean hasCurBet() {
		// Stops at the first selected option; an all-false array gives false. It relies on
		// resetData having created an entry for curMatch.
		boolean result = false;
		boolean[] oStates = matchesDataMap.get(curMatch).oStates;
		for (boolean sta : oStates) {
			if (sta) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Reassigned on every chat-page refresh; the pull-to-refresh callbacks read these fields when
	 * they finish.
	 */
	private PullListView page_comm_list_host = null;
	private PullListView page_comm_list_away = null;
	
	/**
	 * Created once and reused for every match; resetData points each one at the current match's
	 * list.
	 */
	private CommentListAdapter hostCommentAdapter = new CommentListAdapter();
	private CommentListAdapter awayCommentAdapter = new CommentListAdapter();
	
	/**
	 * Runs on every refresh of the chat page, so each resetData fires two GetComments requests,
	 * one per side, and binds all listeners again.
	 */
	private void updatePageChatView(View page) {
		TextView page_support_host = (TextView) page.findViewById(R.id.page_support_host);
		TextView page_support_away = (TextView) page.findViewById(R.id.page_support_away);
		page_comm_list_host = (PullListView) page.findViewById(R.id.page_comm_list_host);
		page_comm_list_host.hideFooterVisible();
		page_comm_list_away = (PullListView) page.findViewById(R.id.page_comm_list_away);
		page_comm_list_away.hideFooterVisible();
		View page_make_comm_host  = page.findViewById(R.id.page_make_comm_host);
		View page_make_comm_away  = page.findViewById(R.id.page_make_comm_away);
		single_match_pager_take_comment  = page.findViewById(R.id.single_match_pager_take_comment);
		single_make_comm_edit   = (EditText) page.findViewById(R.id.single_make_comm_edit);
		View single_make_comm_submit  = page.findViewById(R.id.single_make_comm_submit);
		 
		page_support_host.setText("支持" + curMatch.HostName);
		page_support_away.setText("支持" + curMatch.AwayName);
		// The adapter holds the same list object as the map entry, so reqComments' in-place update
		// appears after notifyDataSetChanged.
		hostCommentAdapter.resetData(matchesDataMap.get(curMatch).hostComments);
		// Type 1 is the host side and type 2 the away side; the first load passes no finish task
		// because there is no refresh indicator to stop.
		reqComments(matchesDataMap.get(curMatch).hostComments,curMatch.GameCode, 1, hostCommentAdapter,null);
		page_comm_list_host.setXListViewListener(new PullListView.IXListViewListener() {
			public void onRefresh() {
				// curMatch is read when the pull happens, so a refresh loads comments for
				// whichever match is current at that moment.
				reqComments(matchesDataMap.get(curMatch).hostComments,curMatch.GameCode, 1, hostCommentAdapter,new Runnable() {
					@Override
					public void run() {
						// Runs after the callback whether or not new comments arrived, so the
						// indicator always stops once the request returns.
						page_comm_list_host.stopRefresh();
					}
				});
			}
			public void onLoadMore() {
			}
		});
		
		awayCommentAdapter.resetData(matchesDataMap.get(curMatch).awayComments);
		reqComments(matchesDataMap.get(curMatch).awayComments,curMatch.GameCode, 2, awayCommentAdapter,null);
		page_comm_list_away.setXListViewListener(new PullListView.IXListViewListener() {
			public void onRefresh() {
				reqComments(matchesDataMap.get(curMatch).awayComments,curMatch.GameCode, 2, awayCommentAdapter,new Runnable() {
					@Override
					public void run() {
						page_comm_list_away.stopRefresh();
					}
				});
			}
			public void onLoadMore() {
			}
		});
		
		page_comm_list_host.setAdapter(hostCommentAdapter);
		page_comm_list_away.setAdapter(awayCommentAdapter);
		
		page_comm_list_host.setOnItemClickListener(commentItemListener);
		page_comm_list_away.setOnItemClickListener(commentItemListener);
		
		// 发表评论
		page_make_comm_host.setOnClickListener(chatCommentListener);
		page_make_comm_away.setOnClickListener(chatCommentListener);
		single_make_comm_submit.setOnClickListener(chatCommentListener);
		
		// The comment input area starts hidden each time the page is rebound.
		single_match_pager_take_comment.setVisibility(View.GONE);
		
		KeyboardListenRelativeLayout single_take_comment_layout = (KeyboardListenRelativeLayout) page.findViewById(R.id.single_take_comment_layout);
	
		single_take_comment_layout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				Lg.d(this, "on key changed/" + state);
				// -2: 键盘隐藏
				if (state == -2) {
					// Closing the keyboard also closes the input area, so it is not left open with
					// no keyboard.
					doOnKeyboardHide();
				}
			}
		});
	}
 
	/**
	 * 点击的监听事件
	 */
	private AdapterView.OnItemClickListener commentItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object tag = view.getTag();
			// getView tags each row with its Comment, so only taps on such rows send a support
			// request.
			if (tag != null && tag instanceof Comment) {
				doSupportComment((Comment)tag,view);
			}
		}
	};
	
	// 需要发表评论了
	private View single_match_pager_take_comment = null;
	// 评论的正文
	private EditText  single_make_comm_edit   = null;
	
	/**
	 * A single listener serves all three buttons, and its type field carries the chosen side from
	 * the side button to submit: 1 for host, 2 for away, reset to 0 after submit. For example,
	 * tapping the away button and then submitting "hi" calls doAddComment(2, "hi").
	 */
	private View.OnClickListener chatCommentListener = new View.OnClickListener(){
		private int type = 0;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.page_make_comm_host:
				Lg.d(this, "comm host/" + v.getId());
				type = 1;
				showTakeCommentLayout(true);
				break;
			case R.id.page_make_comm_away:
				Lg.d(this, "comm away/" + v.getId());
				type = 2;
				showTakeCommentLayout(true);
				break;
			case R.id.single_make_comm_submit:
				Lg.d(this, "comm submit/" + v.getId());
				String content = single_make_comm_edit.getText().toString();
				// With empty text nothing is posted, but the input area still closes and type
				// still resets.
				if (content.length() <= 0) {
				} else {
					doAddComment(type,content);
					// The field is cleared at once, before the request's result is known.
					single_make_comm_edit.setText("");
				}
				showTakeCommentLayout(false);
				type = 0;
				break;
			}
		}
	};
	
	
	public void doOnKeyboardHide() {
		Lg.d(this, "doOnKeyboardHide/");
		showTakeCommentLayout(false);
	}
	
	/**
	 * Showing sets the area visible, focuses the edit and opens the keyboard; hiding closes the
	 * keyboard before removing the area.
	 */
	private void showTakeCommentLayout(boolean show) {
		if (show) {
			single_match_pager_take_comment.setVisibility(View.VISIBLE);
			single_make_comm_edit.requestFocus();
			UiHelper.showSoftInput(mActivity, single_make_comm_edit);
		} else {
			UiHelper.hideSoftInput(mActivity, single_make_comm_edit);
			single_match_pager_take_comment.setVisibility(View.GONE);
		}
	}
	
	private void doAddComment(int type,String content) {
		String ip = getWifi();
		
		// 未连接 WiFi 时地址为 0.0.0.0
		if (StringUtil.isEmpty(ip) || "0.0.0.0".equals(ip)) {
			
			ip = getGPRS();
		}
		final String fIp = ip;
		String nickname = SharedDao.getNickName();
		// A nickname shorter than three characters counts as missing; the comment is then posted
		// only after a valid nickname is saved in the dialog, and cancelling drops it.
		if (StringUtil.isEmpty(nickname) || nickname.length() < 3) {
			// 显示昵称对话框
			shareDialog = new AlertDialog.Builder(mActivity).create();
			shareDialog.setView(View.inflate(mActivity,
					R.layout.dialog_set_user_nickname, null));

			// The dialog is shown before its window content is replaced by a second inflated copy,
			// dView, which is where the edit field and buttons are looked up.
			shareDialog.show();
			Window window = shareDialog.getWindow();
			
			
			View dView = View.inflate(
					mActivity,
					R.layout.dialog_set_user_nickname, null);
			window.setContentView(dView);
			final EditText et_my_nickname = (EditText) dView
					.findViewById(R.id.et_my_nickname);
			Button select_pass_cancel = (Button) dView
					.findViewById(R.id.select_pass_cancel);
			Button select_pass_ok = (Button) dView
					.findViewById(R.id.select_pass_ok);
			RelayoutViewTool.relayoutViewWithScale(dView,JC258.screenWidthScale);

			select_pass_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
				}
			});
			select_pass_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String nickname = et_my_nickname.getText().toString();
					// Lengths 3 to 10 inclusive pass, so "ab" is rejected and "abc" is accepted.
					if (nickname.length() < 3 || nickname.length() > 10) {
						UiHelper.toast(mActivity, "昵称要是3-10个字符！");
					} else {
						// Removing all whitespace changes the length when any is present; "a b c"
						// has length 5 against 3 and is rejected.
						if (nickname.length() == nickname.replaceAll("\\s+", "").length()) {
							// 可以取名了
							SharedDao.saveNickName(nickname);
							
							// type, content and fIp come from the enclosing call, and nickname
							// here is the text just entered in the dialog.
							postComment(getCurCommentsByType(type),curMatch.GameCode,type,content,nickname,fIp,getCurCommentsAdapterByType(type));
							
							shareDialog.dismiss();
						} else {
							UiHelper.toast(mActivity, "昵称不能包含空字符！");
						}
					}
				}
			});

		} else {
			// 直接发表评论
			// 并且重新加载评论
			
			postComment(getCurCommentsByType(type),curMatch.GameCode,type,content,nickname,fIp,getCurCommentsAdapterByType(type));
		}
	}
	
	/**
	 * Returns the host list for 1, the away list for 2, and null for any other value.
	 */
	private List<Comment> getCurCommentsByType(int type) {
		List<Comment> result = null;
		switch (type) {
		case 1:
			result = matchesDataMap.get(curMatch).hostComments;
			break;
		case 2:
			result = matchesDataMap.get(curMatch).awayComments;
			break;
		}
		return result;
	}
	
	/**
	 * Same mapping as getCurCommentsByType, returning the adapter that shows that list.
	 */
	private BaseAdapter getCurCommentsAdapterByType(int type) {
		BaseAdapter result = null;
		switch (type) {
		case 1:
			result = hostCommentAdapter;
			break;
		case 2:
			result = awayCommentAdapter;
			break;
		}
		return result;
	}
	
	/**
	 * Submits the comment, and only on success reloads that side into the given list and adapter.
	 */
	private void postComment(final List<Comment> comments,final String gameCode,final int type,String content,final String nickname,final String ip,final BaseAdapter refreshAdapter) {
		// 提交评论，并且重新加载评论
		 final AddComment request = new AddComment(mActivity,
				gameCode, type, content, nickname, ip);
		 
		 Runnable callback = new Runnable() {

				@Override
				public void run() {
					 if (request.isSuccess()) {
						 reqComments(comments,gameCode,type,refreshAdapter,null);
					 }
				}
			};
		 JcRequestProxy proxy = new JcRequestProxy(mActivity, request, callback,
					true, false);
			proxy.setProgressPrompt("请稍候...");
			proxy.execute();
	}
	
	/**
	 * Replaces the list's contents only when the server returns a non-empty result; a null or
	 * empty result leaves the list and adapter unchanged. finishTask runs in every case.
	 */
	private void reqComments(final List<Comment> comments,String gameCode,int type,final BaseAdapter refreshAdapter,final Runnable finishTask) {
		final GetComments request = new GetComments(mActivity, gameCode, type, 1);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				CommentsData result = request.getResult();
				if (result != null) {
					if (result.Data != null && result.Data.size() > 0) {
						// Updated in place rather than reassigned, because the adapter holds this
						// same list object.
						comments.clear();
						comments.addAll(result.Data);
						refreshAdapter.notifyDataSetChanged();
					}
				}
				if (finishTask != null) {
					finishTask.run();
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(mActivity, request, callback,
				false, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}
	
	private void doSupportComment(final Comment comment,final View itemView) {
		final WorldMatch curMatch = this.curMatch;
		final DoSupportComment request = new DoSupportComment(mActivity, comment.CommentId);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				// On success the Comment's Approver count goes up and the tapped row's text is set
				// directly. Because the row's data object changed too, later getView calls show
				// the new count.
				if (request.isSuccess()) {
					// 成功了，支持数+
					comment.Approver ++;
					TextView textView = (TextView) itemView.findViewById(R.id.single_comment_zan);
					textView.setText(""+comment.Approver);
				} else {
					UiHelper.toast(mActivity,request.getMessage());
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(mActivity, request, callback,
				false, false);
		proxy.setProgressPrompt("请稍候...");
		proxy.execute();
	}
	
	/**
	 * Shows a list it holds by reference; resetData swaps that reference rather than copying
	 * entries.
	 */
	class CommentListAdapter extends BaseAdapter {

		List<Comment> datas = new ArrayList<Comment>();
		
		public void resetData(List<Comment> newData) {
			datas = newData;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Comment getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the server's CommentId as the item id.
			return getItem(position).CommentId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when given one and scales only freshly inflated rows, so recycled
			// rows are not rescaled.
			View view = convertView;
			if (view == null) {
				view = View.inflate(mActivity, R.layout.item_list_single_commet,null);
				RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
			}
			TextView single_comment_nick = (TextView) view.findViewById(R.id.single_comment_nick); 
			TextView single_comment_zan = (TextView) view.findViewById(R.id.single_comment_zan); 
			TextView single_comment_content = (TextView) view.findViewById(R.id.single_comment_content); 
			Comment comm = getItem(position);
			single_comment_nick.setText(comm.NickName);
			single_comment_zan.setText(comm.Approver + "");
			single_comment_content.setText(comm.Content);
			// The tag lets commentItemListener find the Comment behind a tapped row.
			view.setTag(comm);
			return view;
		}
		
	}
	
	
	/**
	 * 分析 WebView
	 */

	
	private View inflateAnalyzeView(final Context context,WorldMatch match) {
		// Builds the analysis page: a JavaScript-enabled WebView whose links stay inside it,
		// except URLs starting with INTERRUPT_URL, which open in WebActivity. Each of the five
		// text links opens WebActivity with a key extra only, without a URL.
		View view = View.inflate(context, R.layout.view_single_analyse, null);
		RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
		
		WebView analyse_webView  =(WebView) view.findViewById(R.id.analyse_webView); 
		analyse_webView.getSettings().setJavaScriptEnabled(true);
		analyse_webView.setWebViewClient(new WebViewClient() {
			private static final String INTERRUPT_URL
			= "http://m.sportsinfo.example/info/analyse2";
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The prefix is checked when a page starts, so a matching URL begins loading, is
				// stopped, and is handed to WebActivity.
				if (url.startsWith(INTERRUPT_URL)) {
					view.stopLoading();
					toWebActivity("match_analyse_detail",url);
				} else {
					super.onLoadResource(view, url);
				}
			}
		});
		TextView single_web_text_matchresult  =(TextView) view.findViewById(R.id.single_web_text_matchresult);
		TextView single_web_text_rank  =(TextView) view.findViewById(R.id.single_web_text_rank);
	
		TextView single_web_text_teamlist  =(TextView) view.findViewById(R.id.single_web_text_teamlist);
		TextView single_web_text_champ  =(TextView) view.findViewById(R.id.single_web_text_champ);
		TextView single_web_text_schedule  =(TextView) view.findViewById(R.id.single_web_text_schedule);
		
		// instantiateItem calls updateAnalyzeView right after this, which loads the same URL
		// again.
		analyse_webView.loadUrl(BATTLEH_WEB+"?gameCode="+match.GameCode);
		
		
		single_web_text_matchresult.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "match_web");
				context.startActivity(intent);
			}
		});
		single_web_text_rank.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "rank_web");
				context.startActivity(intent);
			}
		});

		single_web_text_teamlist.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "teamlist_web");
				context.startActivity(intent);
			}
		});
		single_web_text_champ.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "champ_web");
				context.startActivity(intent);
			}
		});
		single_web_text_schedule.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "schedule_web");
				context.startActivity(intent);
			}
		});
		
		
		return view;
	}
	
	/**
	 * Passes the title under the key extra and the address under the value extra.
	 */
	private void toWebActivity(String title,String url) {
		Intent intent = new Intent(mActivity, WebActivity.class);
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, title);
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE, url);
		mActivity.startActivity(intent);
	}
	
	/**
	 * Reloads for the given match on every update, so a match switch refreshes the page.
	 */
	private void updateAnalyzeView(View view,WorldMatch match) {
		WebView analyse_webView  =(WebView) view.findViewById(R.id.analyse_webView); 
		analyse_webView.loadUrl(BATTLEH_WEB+"?gameCode="+match.GameCode);
	}
	
	
	
	/**
	 * 
	 * 达人分析
	 */
	

	
	
	private View inflateExplertView(final Context context,WorldMatch match) {
		// Same pattern as the analysis page, but the intercept prefix ends in '?', so only detail
		// addresses carrying a query open WebActivity.
		View view = View.inflate(context, R.layout.item_web, null);
		RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
		
		
		WebView item_webView  =(WebView) view.findViewById(R.id.item_webView); 
		item_webView.getSettings().setJavaScriptEnabled(true);
		item_webView.setWebViewClient(new WebViewClient() {
			private static final String INTERRUPT_URL
			= "http://m.sportsinfo.example/WorldCup/ReCommendDetail?";
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (url.startsWith(INTERRUPT_URL)) {
					view.stopLoading();
					toWebActivity("match_explert_recommend",url);
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}
		});
		item_webView.loadUrl(RECOMMEN_WEB+"?GameCode="+match.GameCode);
		return view;
	}
	
	private void updateExplerView(View view,WorldMatch match) {
		WebView item_webView  =(WebView) view.findViewById(R.id.item_webView);  
		// Uses the GameCode query key, as in inflateExplertView.
		item_webView.loadUrl(RECOMMEN_WEB+"?GameCode="+match.GameCode);
	}

	
	private String getWifi() {
		WifiManager wifiManager = (WifiManager)mActivity.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			return "0.0.0.0";
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = intToIp(ipAddress);
		Lg.i(this,"ip = "+ip);
		return  ip;
	}
	
	
	
	private  String intToIp(int i) {
		return (i & 0xFF) + "." +
			 ((i >> 8) & 0xFF) + "." +
			 ((i >> 16) & 0xFF) + "." +
			 (i >> 24 & 0xFF);
	}
	/**
	 * 取得IP地址
	 */
	private String getGPRS() {

		// Returns the first non-loopback address in interface enumeration order, which may be IPv4
		// or IPv6 text; null when none is found or a SocketException occurs.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ip_gprs = inetAddress.getHostAddress()
								.toString();
						Lg.i(this,"ip_gprs = "+ip_gprs);
						return ip_gprs;
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;

	}

	private boolean isWord(String text) {
		return  text.matches("[a-zA-Z0-9\\u4e00-\\u9fa5]{3,30}");
	}

	
	
	
	
	
	/**
	 * 所有的比赛只要有一条被选择了
	 */
	public boolean hasSelectForAll(){
		// Only matches passed to resetData are in the map; it returns true at the first selected
		// option of any match, and false for an empty map.
		boolean result = false;
		Collection<MatchDynamicData> values = matchesDataMap.values();
		for (MatchDynamicData data : values) {
			for (boolean state : data.oStates) {
				if (state) {
					result = true;
					break;
				}
			}
			if (result) {
				return result;
			}
		}
		return result;
	}

	/**
	 * Per-match state: three option flags, all false at first, and the two comment lists that the
	 * shared adapters point to while the match is current.
	 */
	class MatchDynamicData {

		private boolean[] oStates = new boolean[3];
		
		private List<Comment> hostComments = new ArrayList<Comment>();

		private List<Comment> awayComments = new ArrayList<Comment>();
	}
}
