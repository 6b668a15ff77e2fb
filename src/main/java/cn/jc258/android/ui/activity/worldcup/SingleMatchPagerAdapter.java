/*
 * Drives a four-page pager for one match: a bet-option page, a comment page with host and away
 * lists, an analysis web page and a recommendation web page. resetData sets the current match,
 * creates its MatchDynamicData the first time that match is seen, and rebinds every page already
 * built. Pages are inflated lazily in instantiateItem and cached in views, so switching to another
 * match reuses them and only rebinds their content. Per-match option states and comment lists live
 * in matchesDataMap, so returning to a match restores its choices. Comment reads, posts and
 * upvotes go through JcRequestProxy, whose callbacks refill the shared lists and notify the
 * adapters.
 */
package cn.jc258.android.ui.activity.worldcup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import cn.jc258.android.ui.activity.worldcup.OptionsHolder.OnOptionSelectedChangedListener;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.ui.widget.KeyboardListenRelativeLayout;
import cn.jc258.android.ui.widget.KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener;
import cn.jc258.android.ui.widget.PullListView;
import cn.jc258.android.ui.widget.PullListView.IXListViewListener;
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

public class SingleMatchPagerAdapter extends PagerAdapter {
	/**
	 * Base page URLs; the match's GameCode is appended as a query parameter, spelled "GameCode"
	 * here and "gameCode" for the history page.
	 */
	public static String RECOMMEN_WEB = "http://m.sportsbet.example/WorldCup/ReCommendList";
	public static String BATTLEH_WEB = "http://m.sportsbet.example/WorldCup/BattleHistory";

	/**
	 * Index i of this array, of BET_SELECT_VIEWS, of curMatch.Odds and of each oStates array all
	 * refer to the same bet option.
	 */
	private static final int[] BET_OPT_VIEWS = { R.id.bet_option_01,R.id.bet_option_02,R.id.bet_option_03 };
	private static final int[] BET_SELECT_VIEWS = {R.id.single_has_select_text_01,R.id.single_has_select_text_02,R.id.single_has_select_text_03};
	private SingleMatchActivity mActivity = null;
	
	/******************* 数据区 *******************/
	private WorldMatch curMatch = null;
	
	/******************* UI 区 *******************/
	private View[] views = new View[4];
	/**
	 * Created only when the bet page is first inflated; until then it is null and updateBetView
	 * does nothing.
	 */
	private OptionsHolder mOptionsHolder = null;
	/**
	 * Nothing in this class removes entries, so every match passed to resetData keeps its
	 * selections and comment lists for the adapter's whole life.
	 */
	private Map<WorldMatch, MatchDynamicData> matchesDataMap = new HashMap<WorldMatch, SingleMatchPagerAdapter.MatchDynamicData>();
	/**
	 * Kept as a field so the nickname dialog's button listeners can dismiss it.
	 */
	private AlertDialog shareDialog = null;
	/**
	 * Filled once in initPageBetView and then reused for whichever match is current.
	 */
	private TextView[] betSelectViews = new TextView[3];
	
	/**
	 * Both adapters are reused across matches; updatePageChatView points them at the current
	 * match's lists through resetData.
	 */
	private CommentListAdapter hostCommentAdapter = new CommentListAdapter();
	private CommentListAdapter awayCommentAdapter = new CommentListAdapter();
	/**
	 * These four views are reassigned on every updatePageChatView call; because the page is
	 * cached, they point at the same widgets each time.
	 */
	private View single_match_pager_take_comment = null;
	private EditText single_make_comm_edit = null;
	private PullListView page_comm_list_host = null;
	private PullListView page_comm_list_away = null;
	
	/**
	 * The activity serves as the inflation context, the toast and dialog host, and the target of
	 * goBetBasket.
	 */
	public SingleMatchPagerAdapter(SingleMatchActivity context){
		this.mActivity = context;
	}
	
	/**
	 * Notifying first lets getCount switch from 0 to 4 when the first match arrives; the loop then
	 * rebinds all cached pages, and updateItemView skips pages not yet inflated.
	 */
	public void resetData(WorldMatch match){		// 置 为数据源
		curMatch = match;
		if(matchesDataMap.get(match) == null ){
			matchesDataMap.put(match, new MatchDynamicData());
		}
		notifyDataSetChanged();
		for(int i = 0 ; i < 4 ; i++){				// 重刷所有View，满足刷新未加载的View
			updateItemView(i);
		}
	}
	
	/**
	 * Stores the given array itself as the current match's states, then pushes it to the option
	 * views and the labels; curMatch must be set and the bet page must already be inflated.
	 */
	public void resetOptionsState(boolean[] states){
		matchesDataMap.get(curMatch).oStates = states;
		mOptionsHolder.setOptionStates(states);
		updateSelectTextViewShowing(states);
	}
	
	
	// ===========================//===========================//===========================//===========================
	// ================ 实现父类接口 ===========================
	// ===========================//===========================//===========================//===========================
	
	
	@Override
	public int getCount() {
		// No pages exist until resetData supplies a match, so the pager creates nothing before
		// then.
		return curMatch==null?0:4;
	}
	 @Override
	 public Object instantiateItem(ViewGroup container, int position) {
		 // Each position is inflated only once and cached; every later call just binds the current
		 // match through updateItemView before attaching.
		 View view = views[position];
		 if(view == null ){
			 switch (position) {
			case 0 :
				view = View.inflate(mActivity, R.layout.item_single_match_pager_bet, null);
				initPageBetView(view);
				break;
			case 1:
				view = View.inflate(mActivity, R.layout.item_single_match_pager_chat, null);
				break;
			case 2:
				view = inflateAnalyzeView(mActivity,curMatch);
				break;
			case 3:
				view = inflateExplertView(mActivity,curMatch);
				break;
			default:
				break;
			}
			 // Scaling to the screen width runs only on a fresh inflation, so cached pages are
			 // never scaled twice.
			 RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
			 views[position] = view;
		 }
		 updateItemView(position);
		 container.addView(view);
		 // The position itself is the page key; isViewFromObject turns it back into the cached
		 // view.
		 return position;
	 }
	 
	 @Override
	 public void destroyItem(ViewGroup container, int position, Object object) {
		 // Only detaches the view; it stays in views so the next instantiateItem reattaches it
		 // without inflating again.
		 container.removeView(views[position]);
	 }
	 
	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view.equals(views[(Integer) o]);
	}
	
	// ===========================//===========================//===========================//===========================
	// ================ Item 刷新UI ===========================
	// ===========================//===========================//===========================//===========================
	
	
	public void updateItemView(int position){
		Lg.d(this, "update item view position/"+position);
		// Pages not yet inflated are skipped; they get bound when instantiateItem creates them.
		if(views[position] != null ){
			switch (position) {
			case 0 :
				updateBetView(views[0]);
				break;
			case 1:
				updatePageChatView(views[1]);
				break;
			case 2:
				updateAnalyzeView(views[2],curMatch);
				break;
			case 3:
				updateExplerView(views[3],curMatch);
				break;
			default:
				break;
			}
		}
	}
	// ===========================//===========================//===========================//===========================
	// ================ Bet View ===========================
	// ===========================//===========================//===========================//===========================

	private void initPageBetView(View page){
		// Runs once, when the bet page is inflated; updateBetView later refreshes the same tip
		// text for each new match.
		TextView single_bet_tips = (TextView) page.findViewById(R.id.single_bet_tips);
		if(curMatch.SportteryExtend != null ){
			single_bet_tips.setText(curMatch.SportteryExtend.Tips);
		}
		
		View[] optViews = new View[3];
		for (int i = 0; i < 3; i++) {
			optViews[i] = page.findViewById(BET_OPT_VIEWS[i]);
			betSelectViews[i]=(TextView) page.findViewById(BET_SELECT_VIEWS[i]);
			// Labels start hidden; updateSelectTextViewShowing shows the ones whose option is
			// selected.
			betSelectViews[i].setVisibility(View.GONE);
		}
		mOptionsHolder = new OptionsHolder(optViews);
		// Each toggle made by the user updates the "selected" labels at once through this
		// listener.
		mOptionsHolder.setOnOptionSelectedChangedListener(new OnOptionSelectedChangedListener() {
			
			@Override
			public void onOptionSelectedChanged(boolean[] optionStates) {
				updateSelectTextViewShowing(optionStates);
			}
		});
		// Submitting hands the current match and its stored states to the activity, via
		// doClickBet.
		View single_bet_submit = page.findViewById(R.id.single_bet_submit);
		single_bet_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClickBet();
			}
		});
	}
	private void updateBetView(View page){
		// On the first bind instantiateItem has already run initPageBetView, so the holder exists
		// whenever the bet page does.
		if(mOptionsHolder != null){
			TextView single_bet_tips = (TextView) page.findViewById(R.id.single_bet_tips);
			if(curMatch.SportteryExtend != null ){
				single_bet_tips.setText(curMatch.SportteryExtend.Tips);
			}
			mOptionsHolder.updateOdddsData(curMatch);
			// The saved states are restored, so coming back to a match shows the options picked
			// earlier.
			boolean[] oStates = matchesDataMap.get(curMatch).oStates;
			mOptionsHolder.setOptionStates(oStates);
			updateSelectTextViewShowing(oStates);
		}
	}
	private void updateSelectTextViewShowing( boolean[] oStates) {
		for (int i = 0; i < 3; i++) {
			// Text is the option's label followed by its odds; with states {true,false,true} only
			// the first and third labels are visible.
			betSelectViews[i].setText(OptionsHolder.BET_TEXTS[i]+curMatch.Odds[i]);
			if(oStates[i]){
				betSelectViews[i].setVisibility(View.VISIBLE);
			}else{
				betSelectViews[i].setVisibility(View.GONE);
			}
		}
	}
	private void doClickBet() {
		// An empty selection is refused with a toast rather than opening the basket.
		if(curMatch != null ){
			if(hasCurBet()){
				mActivity.goBetBasket(curMatch,matchesDataMap.get(curMatch).oStates);
			}else{
				UiHelper.toast(mActivity, "请至少选择一个投注选项");
			}
		}
	}
	public boolean hasCurBet(){
		boolean result = false;
		// True as soon as any state is set; {false,false,false} gives false, {false,true,false}
		// gives true.
		boolean[] oStates = matchesDataMap.get(curMatch).oStates;
		for(boolean sta : oStates){
			if(sta){
				result = true;
				break;
			}
		}
		return result;
	}
	// ===========================//===========================//===========================//===========================
	// ================ Comment ===========================
	// ===========================//===========================//===========================//===========================
	
	private void updatePageChatView(View page){
		TextView page_support_host = (TextView) page.findViewById(R.id.page_support_host);
		TextView page_support_away = (TextView) page.findViewById(R.id.page_support_away);
		page_comm_list_host = (PullListView) page.findViewById(R.id.page_comm_list_host);
		// The footers are hidden and onLoadMore does nothing, so only pull-to-refresh reloads a
		// list, and always from the first page.
		page_comm_list_host.hideFooterVisible();
		page_comm_list_away = (PullListView) page.findViewById(R.id.page_comm_list_away);
		page_comm_list_away.hideFooterVisible();
		View page_make_comm_host = page.findViewById(R.id.page_make_comm_host);
		View page_make_comm_away = page.findViewById(R.id.page_make_comm_away);
		single_match_pager_take_comment = page.findViewById(R.id.single_match_pager_take_comment);
		single_make_comm_edit = (EditText) page.findViewById(R.id.single_make_comm_edit);
		View single_make_comm_submit = page.findViewById(R.id.single_make_comm_submit);
		
		page_support_host.setText("支持"+curMatch.HostName);
		page_support_away.setText("支持"+curMatch.AwayName);
		// Pointing the adapter at the cached list first shows this match's earlier comments at
		// once; the request then replaces that list's contents in place.
		hostCommentAdapter.resetData( matchesDataMap.get(curMatch).hostComments);
		reqComments(matchesDataMap.get(curMatch).hostComments,curMatch.GameCode,1,hostCommentAdapter,null);
		page_comm_list_host.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// curMatch is read when the refresh happens, so the gesture always reloads
				// whichever match is current; the Runnable ends the spinner once the callback
				// runs.
				reqComments(matchesDataMap.get(curMatch).hostComments,curMatch.GameCode,1,hostCommentAdapter,new Runnable() {
					
					@Override
					public void run() {
						page_comm_list_host.stopRefresh();
					}
				});
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		awayCommentAdapter.resetData(matchesDataMap.get(curMatch).awayComments);
		reqComments(matchesDataMap.get(curMatch).awayComments,curMatch.GameCode,2,awayCommentAdapter,null);
		page_comm_list_away.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				reqComments(matchesDataMap.get(curMatch).awayComments,curMatch.GameCode,2,awayCommentAdapter,new Runnable() {
					
					@Override
					public void run() {
						page_comm_list_away.stopRefresh();
					}
				});
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		page_comm_list_host.setAdapter(hostCommentAdapter);
		page_comm_list_away.setAdapter(awayCommentAdapter);
		page_comm_list_host.setOnItemClickListener(commentItemListener);
		page_comm_list_away.setOnItemClickListener(commentItemListener);
		page_make_comm_host.setOnClickListener(chatCommentListener);
		page_make_comm_away.setOnClickListener(chatCommentListener);
		single_make_comm_submit.setOnClickListener(chatCommentListener);
		// The comment-entry panel starts hidden on every rebind and only opens from the host or
		// away buttons.
		single_match_pager_take_comment.setVisibility(View.GONE);
		KeyboardListenRelativeLayout single_take_comment_layout = (KeyboardListenRelativeLayout) page.findViewById(R.id.single_take_comment_layout);
		single_take_comment_layout.setOnKeyboardStateChangedListener(new IOnKeyboardStateChangedListener() {
			
			@Override
			public void onKeyboardStateChanged(int state) {
				Lg.d(this, "on key changed/"+state);
				// Keyboard states other than this one are ignored.
				if(state == -2){	// 键盘隐藏
					doOnKeyboardHide();
				}
			}
		});
	}
	/**
	 * Public so the activity can also close the entry panel and keyboard.
	 */
	public void doOnKeyboardHide(){
		Lg.d(this, "doOnKeyboardHide/");
		showTakeCommentLayout(false);
	}
	
	private OnItemClickListener commentItemListener = new OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object tag = view.getTag();
			// getView tags each row with its Comment, so a tap on a row sends an upvote for that
			// comment.
			if(tag != null && tag instanceof Comment ){
				doSupportComment((Comment) tag,view);
			}
		}

	};
	
	private OnClickListener chatCommentListener = new OnClickListener() {
		// The side picked by the host or away button is remembered in this listener and read on
		// the later submit click.
		private int type = 0;  		//1 对话主队 2客对话队 0 未选择
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.page_make_comm_host:
				Lg.d(this, "comm host/"+v.getId());
				type = 1;
				showTakeCommentLayout(true);
				break;
			case R.id.page_make_comm_away:
				Lg.d(this, "comm away/"+v.getId());
				type = 2;
				showTakeCommentLayout(true);
				break;
			case R.id.single_make_comm_submit:
				Lg.d(this, "comm submit/"+v.getId());
				String content = single_make_comm_edit.getText().toString();
				// Empty text is not sent, but the panel still closes and the side is reset to 0.
				if(content.length() > 0){
					doAddComment(type,content);
					single_make_comm_edit.setText("");
				}
				showTakeCommentLayout(false);
				type = 0 ;
				break;

			default:
				break;
			}
		}
	};
	
	private void showTakeCommentLayout(boolean show){
		// Focus goes to the field before the soft keyboard is requested, so the keyboard targets
		// it; on hide, the keyboard is dismissed before the panel disappears.
		if(show){
			single_match_pager_take_comment.setVisibility(View.VISIBLE);
			single_make_comm_edit.requestFocus();
			UiHelper.showSoftInput(mActivity, single_make_comm_edit);
		}else{
			UiHelper.hideSoftInput(mActivity, single_make_comm_edit);
			single_match_pager_take_comment.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Picks a local IP address, then either posts at once with the saved nickname or first asks
	 * for one in a dialog and posts after it is accepted.
	 */
	private void doAddComment(final int type , final String content  ){
		final String fIp;
		String ip = getWifi();
		if(StringUtil.isEmpty(ip) || "0.0.0.0".equals(ip)){	// 未连上 wifi 时取移动网络地址
			ip = getGPRS();
		}
		// A final copy is needed so the dialog's anonymous listener can capture the address.
		fIp = ip;
		final String nickname = SharedDao.getNickName();
		// A saved nickname shorter than 3 characters counts as missing and brings up the dialog.
		if(StringUtil.isEmpty(nickname) || nickname.length() < 3 ){	// 1 设置昵称
			shareDialog= new AlertDialog.Builder(mActivity).create();
			shareDialog.setView(View.inflate(mActivity, R.layout.dialog_set_user_nickname, null));
			shareDialog.show();
			Window window = shareDialog.getWindow();
			View dView = View.inflate(mActivity, R.layout.dialog_set_user_nickname, null);
			window.setContentView(dView);
			final EditText et_my_nickname = (EditText) dView.findViewById(R.id.et_my_nickname);
			Button select_pass_cancel = (Button) dView.findViewById(R.id.select_pass_cancel);
			Button select_pass_ok = (Button) dView.findViewById(R.id.select_pass_ok);
			RelayoutViewTool.relayoutViewWithScale(dView, JC258.screenWidthScale);
			select_pass_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
				}
			});
			select_pass_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final String nickname = et_my_nickname.getText().toString();
					// Accepts 3 to 10 characters: "ab" gets the length toast, "a b c" passes the
					// length check but fails the whitespace check, "abc" is saved and posted.
					if(nickname.length() >= 3 && nickname.length() <= 10){
						// Removing every whitespace run changes the length only when whitespace is
						// present, so equal lengths mean none was found.
						if (nickname.length() == nickname.replaceAll("\\s+", "").length()) {
							SharedDao.saveNickName(nickname);
							postComment(getCurCommentsByType(type),curMatch.GameCode,type,content,nickname,fIp,getCurCommentsAdapterByType(type));
							shareDialog.dismiss();	
						} else {
							UiHelper.toast(mActivity, "昵称不能包含空字符！");
						}
					}else{
						UiHelper.toast(mActivity, "昵称要是3-10个字符！");
					}
				}
			});
		}else{	// 2 有昵称，立即提交
			postComment(getCurCommentsByType(type),curMatch.GameCode,type,content,nickname,fIp,getCurCommentsAdapterByType(type));
		}
	}
	/**
	 * Type 1 maps to the host list and type 2 to the away list; any other value yields null.
	 */
	private List<Comment> getCurCommentsByType(int type){
		List<Comment> result = null;
		switch (type) {
		case 1:
			result = matchesDataMap.get(curMatch).hostComments;
			break;
		case 2:
			result = matchesDataMap.get(curMatch).awayComments;
			break;
		default:
			break;
		}
		return result;
	}
	/**
	 * Same mapping as getCurCommentsByType, returning the adapter that shows that list.
	 */
	private BaseAdapter getCurCommentsAdapterByType(int type){
		BaseAdapter result = null;
		switch (type) {
		case 1:
			result = hostCommentAdapter;
			break;
		case 2:
			result = awayCommentAdapter;
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Sends the comment and, only on success, fetches that side's list again so the new comment
	 * appears; on failure the lists are left as they are.
	 */
	private void postComment(final List<Comment> comments , final String gameCode ,final int type , final String content,final String nickname,final String ip,final BaseAdapter refreshAdapter){
		final AddComment request = new AddComment(mActivity, gameCode, type, content, nickname, ip);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				if(request.isSuccess()){
					reqComments(comments, gameCode, type, refreshAdapter,null);
				}
			}
		};
		 JcRequestProxy proxy = new JcRequestProxy(mActivity, request, callback, true, false);
	     proxy.setProgressPrompt("请稍候...");
	     proxy.execute();
	}
	
	
	/**
	 * Always asks for page 1; on a non-empty result it clears and refills the given list in place,
	 * so an adapter holding that same list shows the new data, while a null or empty result keeps
	 * the old comments.
	 */
	private void reqComments(final List<Comment> comments , String gameCode ,int type, final BaseAdapter refreshAdapter, final Runnable finishTask){
		final GetComments request = new GetComments(mActivity, gameCode, type,1);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				CommentsData result = request.getResult();
				if(result != null  && result.Data != null && result.Data.size() > 0){
					// The list captured here belongs to the match current at call time, so a reply
					// that arrives after a match switch fills that earlier match's list.
					comments.clear();
					comments.addAll( result.Data);
					refreshAdapter.notifyDataSetChanged();
				}
				// finishTask runs whatever the result, so a pull-to-refresh spinner stops even
				// when nothing new came back.
				if(finishTask != null ){
					finishTask.run();
				}
			}
		};
		 JcRequestProxy proxy = new JcRequestProxy(mActivity, request, callback, false, false);
	     proxy.setProgressPrompt("请稍候...");
	     proxy.execute();
	}
	
	
	private void doSupportComment(final Comment comment , final View itemView){
		final WorldMatch curMatch = this.curMatch;
		// Sends an upvote for this comment's id.
		final DoSupportComment request = new DoSupportComment(mActivity, comment.CommentId);
		Runnable callback = new Runnable() {
			@Override
			public void run() {
				if(request.isSuccess()){
					// On success the count is raised locally and written straight into the tapped
					// row, with no list refetch; e.g. 4 becomes 5.
					comment.Approver++ ;
					TextView textView = (TextView) itemView.findViewById(R.id.single_comment_zan);
					textView.setText(comment.Approver+"");
				}else{
					// On failure the server's message is shown as a toast.
					UiHelper.toast(mActivity, request.getMessage());
				}
			}
		};
		 JcRequestProxy proxy = new JcRequestProxy(mActivity, request, callback, false, false);
	     proxy.setProgressPrompt("请稍候...");
	     proxy.execute();
	}
	
	/**
	 * Shows one side's comments; it holds the list it was given rather than a copy, so in-place
	 * changes by reqComments show after notifyDataSetChanged.
	 */
	class CommentListAdapter extends BaseAdapter{
		List<Comment> datas = new ArrayList<Comment>();
		public void resetData(List<Comment> newData){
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
			// Row ids come from the server's CommentId.
			return getItem(position).CommentId;
		}	

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Recycled rows skip inflation and scaling; only new rows are scaled.
			if(view == null){
				view = View.inflate(mActivity, R.layout.item_list_single_commet, null);
				RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
			}
			TextView single_comment_nick = (TextView) view.findViewById(R.id.single_comment_nick);
			TextView single_comment_zan = (TextView) view.findViewById(R.id.single_comment_zan);
			TextView single_comment_content = (TextView) view.findViewById(R.id.single_comment_content);
			Comment comm = getItem(position);
			single_comment_nick.setText(comm.NickName);
			single_comment_zan.setText(comm.Approver+"");
			single_comment_content.setText(comm.Content);
			// The tag lets commentItemListener recover the Comment from a clicked row.
			view.setTag(comm);
			return view;
		}
		
	}
	
	/**
	 * Per-match state: three option flags, all false at first, and the cached host and away
	 * comment lists.
	 */
	class MatchDynamicData{
		private boolean[] oStates = new boolean[3];
		private List<Comment> hostComments = new ArrayList<Comment>();
		private List<Comment> awayComments = new ArrayList<Comment>();
	}
	
	/**
	 * Builds the analysis page: a JavaScript-enabled WebView showing the match's history page,
	 * plus five text links that each open WebActivity with a fixed key and no URL.
	 */
	private View inflateAnalyzeView(final Context context , WorldMatch match ){
		View view = View.inflate(context, R.layout.view_single_analyse, null);
		RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
		WebView analyse_webView = (WebView) view.findViewById(R.id.analyse_webView);
		analyse_webView.getSettings().setJavaScriptEnabled(true);
		analyse_webView.setWebViewClient(new WebViewClient(){  
			private static final String INTERRUPT_URL ="http://m.sportsbet.example/info/analyse2";
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Links load in this WebView instead of leaving the app.
				view.loadUrl(url);
				return true;
			}
			@Override 
			public void onPageStarted(WebView view, String url, Bitmap favicon){
				// Pages whose URL starts with the interrupt prefix are stopped and opened in
				// WebActivity instead, under the "match_analyse_detail" key.
				if (url.startsWith(INTERRUPT_URL)) {
					view.stopLoading();
					toWebActivity("match_analyse_detail", url);
				} else {
					super.onLoadResource(view, url);
				}
			}
		}); 
		TextView single_web_text_matchresult = (TextView) view.findViewById(R.id.single_web_text_matchresult);
		TextView single_web_text_rank = (TextView) view.findViewById(R.id.single_web_text_rank);
		TextView single_web_text_teamlist = (TextView) view.findViewById(R.id.single_web_text_teamlist);
		TextView single_web_text_champ = (TextView) view.findViewById(R.id.single_web_text_champ);
		TextView single_web_text_schedule = (TextView) view.findViewById(R.id.single_web_text_schedule);
		
		// The first load for this match; updateAnalyzeView reloads it whenever the page is
		// rebound.
		analyse_webView.loadUrl(BATTLEH_WEB+"?gameCode="+match.GameCode);
		
		single_web_text_matchresult.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "match_web");
				context.startActivity(intent);
			}
		});
		single_web_text_rank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "rank_web");
				context.startActivity(intent);
			}
		});
		single_web_text_teamlist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "teamlist_web");
				context.startActivity(intent);
			}
		});
		single_web_text_champ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "champ_web");
				context.startActivity(intent);
			}
		});
		single_web_text_schedule.setOnClickListener(new OnClickListener() {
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
	 * Opens WebActivity with a key naming the screen and the URL to show.
	 */
	private void toWebActivity(String title ,String url ){
		Intent intent = new Intent(mActivity, WebActivity.class);
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, title);
		intent.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE, url);
		mActivity.startActivity(intent);
	}
	
	/**
	 * Reloads on every rebind, even when the match has not changed.
	 */
	private void updateAnalyzeView(View view , WorldMatch match ){
		WebView analyse_webView = (WebView) view.findViewById(R.id.analyse_webView);
		analyse_webView.loadUrl(BATTLEH_WEB+"?gameCode="+match.GameCode);
	}
	
	/**
	 * Builds the expert page: a JavaScript-enabled WebView on the match's recommendation list,
	 * whose detail links open in WebActivity under the "match_explert_recommend" key.
	 */
	private View inflateExplertView(final Context context ,WorldMatch match ){
		View view = View.inflate(context, R.layout.item_web, null);
		RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);
		final WebView item_webView = (WebView) view.findViewById(R.id.item_webView);
		item_webView.getSettings().setJavaScriptEnabled(true);
		item_webView.setWebViewClient(new WebViewClient(){  
			private static final String INTERRUPT_URL="http://m.sportsbet.example/WorldCup/ReCommendDetail?";
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(url);;
				return true;
			}
			@Override 
			public void onPageStarted(WebView view, String url, Bitmap favicon){
				if (url.startsWith(INTERRUPT_URL)) {
					view.stopLoading();
					toWebActivity("match_explert_recommend", url);
				} else {
					
					super.onPageStarted(view, url, favicon);
				}
			}
		});
		// Initial load; updateExplerView reloads the same URL for each new current match.
		item_webView.loadUrl(RECOMMEN_WEB+"?GameCode="+match.GameCode);
		return view;
	}
	private void updateExplerView(View view , WorldMatch match ){
		WebView item_webView = (WebView) view.findViewById(R.id.item_webView);
		item_webView.loadUrl(RECOMMEN_WEB+"?GameCode="+match.GameCode);
	}
	
	/**
	 * 提交评论用的 wifi 本机地址
	 */
	private String getWifi() {  
	    WifiManager wifiManager = (WifiManager)mActivity.getSystemService(Context.WIFI_SERVICE);  
	    if (!wifiManager.isWifiEnabled()) {  
	        return null;  
	    }  
	  
	    WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
	    int ipAddress = wifiInfo.getIpAddress();  
	    String ip = intToIp(ipAddress);  
	    Lg.i(this, "ip = " + ip);  
	    return ip;  
	}  
	private String intToIp(int i) {  
	  
	    return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);  
	}  
	  
	/**
	 * Returns the first non-loopback address found across all interfaces in enumeration order,
	 * whatever interface or address family it comes from; null when none exists or listing fails.
	 */
	private String getGPRS() {  
	    try {  
	        String ip_gprs = null;  
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
	            NetworkInterface intf = en.nextElement();  
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
	                InetAddress inetAddress = enumIpAddr.nextElement();  
	                if (!inetAddress.isLoopbackAddress()) {  
	                    ip_gprs = inetAddress.getHostAddress().toString();  
	                    Lg.i(this, "ip_gprs = " + ip_gprs);  
	                    return ip_gprs;  
	                }  
	            }  
	        }  
	    } catch (SocketException ex) {  
	        ex.printStackTrace();  
	    }  
	  
	    return null;  
	}
	/**
     * 检查是否有效的用户名
     *
     * @param temo
     */
    private boolean isWord(String temo) {
    	// Accepts 3 to 30 characters, each an ASCII letter, a digit or a CJK unified ideograph.
    	final String regex = "[a-zA-Z0-9\\u4e00-\\u9fa5]{3,30}";
        if (temo.matches(regex)) {
        	return true;
        } else {
            return false;
        }
    }
    
    /**
     * True if any match ever stored has at least one option selected; the scan stops at the first
     * match with a selection.
     */
    public boolean hasSelectForAll(){
    	boolean result = false;
    	Collection<MatchDynamicData> values = matchesDataMap.values();
    	for(MatchDynamicData data : values){
    		for(boolean state: data.oStates){
    			if(state){
    				result = true ;
    				break;
    			}
    		}
    		if(result ){
    			return result;
    		}
    	}
    	return result;
    }
}
