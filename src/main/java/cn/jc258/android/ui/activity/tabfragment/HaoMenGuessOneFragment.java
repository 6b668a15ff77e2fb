/*
 * Shows one match at a time from a shared match list, lets the user pick at most one of three
 * outcomes and a multiple, and places a single-match bet. The left and right buttons move index
 * through the list, and setUserVisibleHint sets its first value. SetData repaints every view for
 * that entry and resets the selection. The outcome buttons and multiple controls all end in
 * GetTotalBonus, which recomputes the payout and stake and registers selectMatch in
 * selectMatchList. The submit button needs a session and a selection before CommitBet turns that
 * state into a BetOrder and sends it asynchronously; initui must run first, since every other step
 * uses the views it finds.
 */
package cn.jc258.android.ui.activity.tabfragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.calcu.SelectItem;
import cn.jc258.android.entity.calcu.SelectMatch;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.ReqBetHaoMen;
import cn.jc258.android.ui.activity.newversion.LoginActivity2;
import cn.jc258.android.ui.activity.tabversion.HaoMenbetActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.adapter.GuessOneNbaMatchAdapter;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.ui.widget.CircleImageView;
import cn.jc258.android.util.ImageDownUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

public class HaoMenGuessOneFragment extends BaseFragment implements OnClickListener{
	//控件
	ScrollView scrollView;
	TextView tv_no_match,tv_tips,tv_endtime;
	CircleImageView img_host,img_away;
	TextView tv_host_name,tv_away_name;
	TextView tv_host_sl,tv_ping_sl,tv_away_sl;
	TextView tv_host_zcl,tv_ping_zcl,tv_away_zcl;
	LinearLayout btn_left,btn_right,btn_host,btn_ping,btn_away;
	LinearLayout btn_fenxi,btn_peil,btn_tj,btn_introduce;
	TextView tv_bonus;
	EditText ed_bei;
	Button btn_add,btn_delete,btn_total_money;
	//数据
	boolean is_only=true;
	/**
	 * Selection flags for the three outcomes; each outcome handler clears the other two when it
	 * sets its own, so at most one is true at a time.
	 */
	boolean is_s_select=false,is_p_select=false,is_f_select=false;
	private static List<WorldMatch> worldMatchList;
	/**
	 * Holds at most the single selectMatch object: GetTotalBonus adds it only when the list is
	 * empty, and SetData clears it.
	 */
	List<SelectMatch> selectMatchList=new ArrayList<SelectMatch>();
	SelectMatch selectMatch=new SelectMatch();
	SelectItem selectItemS=new SelectItem();
	SelectItem selectItemP=new SelectItem();
	SelectItem selectItemF=new SelectItem();
	/**
	 * Position in worldMatchList of the match currently shown; every data access in this class
	 * reads worldMatchList.get(index).
	 */
	int index=0;
	/**
	 * i_bei is the multiple parsed from ed_bei (kept within 1 to 9999 by the input handlers);
	 * totalM is the stake, always 2 * i_bei.
	 */
	int i_bei,totalM;
	/**
	 * Maximum payout in hundredths, rounded; it is divided by 100 for display and for the order's
	 * estimated prize.
	 */
	float prz_max;
	/**
	 * The index is kept, and the shown match starts from the first entry from there whose
	 * HasSingle is nonzero.
	 */
	public static HaoMenGuessOneFragment newInstance(int index,List<WorldMatch> list) {

		final HaoMenGuessOneFragment fragment = new HaoMenGuessOneFragment();
		fragment.index=index;
		// worldMatchList is static, so this call replaces the list seen by every instance of this
		// fragment, not just the one returned.
		worldMatchList=list;
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and reused when the fragment's view is recreated, so
		// inflating and rescaling happen only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_hao_men_guess_one, null);
			RelayoutTool.relayoutViewHierarchy(rootView, scale);
		}
		final ViewGroup parent = (ViewGroup) rootView.getParent();
		// A reused rootView may still be attached to its previous container and must be detached
		// before it is returned for re-adding.
		if (parent != null) {
			parent.removeView(rootView);
		}
		context = getActivity();
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initui();
		// The visibility hint may have arrived before initui, when scrollView was still null and
		// the guard skipped the first load, so it is replayed here once the views exist.
		if(getUserVisibleHint()){
			setUserVisibleHint(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs once, on the first time the page becomes visible, because is_only is then cleared.
		// index counts skipped entries from the given one, so it ends up pointing at the first
		// entry from there with HasSingle nonzero. For example, flags 0,0,3 from 0 stop with index 2.
		super.setUserVisibleHint(isVisibleToUser);
		//当页面显示时
		if(isVisibleToUser&&is_only&&scrollView!=null){
			for (int i = index; worldMatchList != null && i < worldMatchList.size(); i++) {
				if(worldMatchList.get(i).HasSingle!=0){
					//有数据，显示
					SetData();
					is_only=false;
					return;
				}else{
					//没数据
					index++;
				}
			}
			// Every entry was skipped, so the match view is swapped for the empty notice. On an
			// empty list index is 0, which equals the size, and the notice is shown too, as on a
			// null list.
			if(worldMatchList == null || index==worldMatchList.size()){
				scrollView.setVisibility(View.GONE);
				tv_no_match.setVisibility(View.VISIBLE);
				is_only=false;
			}
		}
	}
	/**
	 * Binds every view and listener; it must run before SetData, GetTotalBonus or onClick, which
	 * all use these fields without null checks.
	 */
	private void initui() {
		scrollView=(ScrollView)rootView.findViewById(R.id.scrollView);
		tv_no_match=(TextView)rootView.findViewById(R.id.tv_no_match_show);
		tv_tips=(TextView)rootView.findViewById(R.id.tv_guessone_tips);
		tv_endtime=(TextView)rootView.findViewById(R.id.tv_guessone_endtime);
		btn_left=(LinearLayout)rootView.findViewById(R.id.btn_haomen_left);
		btn_right=(LinearLayout)rootView.findViewById(R.id.btn_haomen_right);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		img_host=(CircleImageView)rootView.findViewById(R.id.haomen_flag_host);
		img_away=(CircleImageView)rootView.findViewById(R.id.haomen_flag_away);
		tv_host_name=(TextView)rootView.findViewById(R.id.tv_haomen_host_name);
		tv_away_name=(TextView)rootView.findViewById(R.id.tv_haomen_away_name);
		tv_host_sl=(TextView)rootView.findViewById(R.id.tv_haomen_host_sl);
		tv_ping_sl=(TextView)rootView.findViewById(R.id.tv_haomen_ping_sl);
		tv_away_sl=(TextView)rootView.findViewById(R.id.tv_haomen_away_sl);
		tv_host_zcl=(TextView)rootView.findViewById(R.id.tv_haomen_host_zcl);
		tv_ping_zcl=(TextView)rootView.findViewById(R.id.tv_haomen_ping_zcl);
		tv_away_zcl=(TextView)rootView.findViewById(R.id.tv_haomen_away_zcl);
		btn_host=(LinearLayout)rootView.findViewById(R.id.btn_support_host);
		btn_ping=(LinearLayout)rootView.findViewById(R.id.btn_support_ping);
		btn_away=(LinearLayout)rootView.findViewById(R.id.btn_support_away);
		btn_host.setOnClickListener(this);
		btn_ping.setOnClickListener(this);
		btn_away.setOnClickListener(this);
		btn_add=(Button)rootView.findViewById(R.id.btn_haomen_bei_add);
		btn_delete=(Button)rootView.findViewById(R.id.btn_haomen_bei_delete);
		btn_add.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		ed_bei=(EditText)rootView.findViewById(R.id.ed_guessone_bei);
		ed_bei.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Setting text from inside this handler fires it again, so each correction below
				// re-enters with the corrected text and ends in the range branch.
				if(s.toString()!=null&&!s.toString().equals("")){
					int th=Integer.valueOf(s.toString());
					// A leading zero is stripped by rewriting the parsed value: "05" becomes "5",
					// while a lone "0" becomes "1" with the cursor after it.
					if(s.toString().startsWith("0")){
						UiHelper.toast(context, "首位数字不能为0");
						if(s.toString().length()>1){
							ed_bei.setText(""+th);
						}else{
							ed_bei.setText("1");
							ed_bei.setSelection(1);
						}
						//禁止0开头的数字
						return;
					}
					// Values above 9999 are clamped and re-enter as "9999"; only a value in range
					// recomputes the totals and moves the cursor to the end.
					if(th<1){
						UiHelper.toast(context, "投注倍数需在1~9999倍之间");
						ed_bei.setText("1");
					}else if(th>9999){
						UiHelper.toast(context, "投注倍数需在1~9999倍之间");
						ed_bei.setText("9999");
						ed_bei.setSelection(4);
					}else{					
						GetTotalBonus();
						ed_bei.setSelection(s.length());
					}
					//1~9999
				}
			}
		});
		tv_bonus=(TextView)rootView.findViewById(R.id.tv_haomen_bonus);
		btn_total_money=(Button)rootView.findViewById(R.id.tv_haomen_total_money);
		btn_total_money.setOnClickListener(this);
		btn_fenxi=(LinearLayout)rootView.findViewById(R.id.btn_haomen_fenxi);
		btn_peil=(LinearLayout)rootView.findViewById(R.id.btn_haomen_peilv);
		btn_tj=(LinearLayout)rootView.findViewById(R.id.btn_haomen_zjtj);
		btn_introduce=(LinearLayout)rootView.findViewById(R.id.btn_haomen_introduce);

		btn_fenxi.setOnClickListener(this);
		btn_peil.setOnClickListener(this);
		btn_tj.setOnClickListener(this);
		btn_introduce.setOnClickListener(this);
	}
	/**
	 * Repaints all views for the entry at index and clears any selection, so the user starts with
	 * no outcome chosen and a multiple of 10.
	 */
	private void SetData() {
		tv_tips.setText(worldMatchList.get(index).SportteryExtend.Tips);
		tv_endtime.setText(worldMatchList.get(index).EndTime+"截止");
		//显示图片
		ImageDownUtil.SetImageForUrl(context,worldMatchList.get(index).HostPic,img_host );
		ImageDownUtil.SetImageForUrl(context,worldMatchList.get(index).AwayPic,img_away);
		tv_host_name.setText(worldMatchList.get(index).HostName);
		tv_away_name.setText(worldMatchList.get(index).AwayName);
		//赔率
		tv_host_sl.setText("主胜"+worldMatchList.get(index).SpfOdds[0]);
		tv_ping_sl.setText("平"+worldMatchList.get(index).SpfOdds[1]);
		tv_away_sl.setText("客胜"+worldMatchList.get(index).SpfOdds[2]);
		//百分比
		float s=Float.parseFloat(worldMatchList.get(index).SpfOdds[0]);
		float p=Float.parseFloat(worldMatchList.get(index).SpfOdds[1]);
		float f=Float.parseFloat(worldMatchList.get(index).SpfOdds[2]);
		//胜
		float host=GetResult(s,p,f)/s;
		float ping=GetResult(s,p,f)/p;
		float away=GetResult(s,p,f)/f;
		tv_host_zcl.setText(GetBaiFenBi(host)+"%");
		tv_ping_zcl.setText(GetBaiFenBi(ping)+"%");
		tv_away_zcl.setText(GetBaiFenBi(away)+"%");
		//设置取消选择
		btn_host.setBackgroundResource(R.drawable.green_haomen_nom);
		tv_host_name.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		// The flags are cleared before ed_bei is set to 10 because that text change runs
		// GetTotalBonus through the watcher; with no flag set it adds nothing to selectMatchList.
		is_s_select=false;
		btn_ping.setBackgroundResource(R.drawable.green_haomen_nom);
		is_p_select=false;
		btn_away.setBackgroundResource(R.drawable.green_haomen_nom);
		tv_away_name.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
		is_f_select=false;
		ed_bei.setText("10");
		tv_bonus.setText("");
		btn_total_money.setText("请选择比赛结果");
		//清空列表数据
		selectMatchList.clear();
		// The shared selectMatch is reused across matches, so its items must be emptied here;
		// otherwise the next GetTotalBonus would add an old item under the new match.
		selectMatch.selectItemList.clear();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_haomen_left:
			//上一个比赛
			if(selectMatchList.size()!=0){
				//有选择，弹出提示框
				UiHelper.buildCustomAffirmDialog(context, "提示", "更换玩法后，您的投注选项将不会被保存！",new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Steps back from index-1 to the nearest entry with HasSingle nonzero. If
						// the walk passes 0, one iteration sets index to the last entry and the
						// walk continues back from there. For example, flags 1,0,3 with index 2:
						// entry 1 is zero, entry 0 is nonzero, so the walk stops at 0.
						if(index!=0&&index<worldMatchList.size()){
							index--;
							for (int i = 0; i < worldMatchList.size(); i++) {
								if(index>=0){
									if(worldMatchList.get(index).HasSingle!=0){
										break;
									}											
									index--;
								}else{
									index=worldMatchList.size()-1;
								}
							}
							SetData();
						}else{
							index=worldMatchList.size()-1;
							for (int i = 0; i < worldMatchList.size(); i++) {
								if(worldMatchList.get(index).HasSingle!=0){
									break;
								}											
								index--;
							}
							SetData();
						}
					}
				});	
			}else{
				//无选择，直接更换
				if(index!=0&&index<worldMatchList.size()){
					index--;
					for (int i = 0; i < worldMatchList.size(); i++) {
						if(index>=0){
							if(worldMatchList.get(index).HasSingle!=0){
								break;
							}											
							index--;
						}else{
							index=worldMatchList.size()-1;
						}
					}
					SetData();
				}else{
					index=worldMatchList.size()-1;
					for (int i = 0; i < worldMatchList.size(); i++) {
						if(worldMatchList.get(index).HasSingle!=0){
							break;
						}											
						index--;
					}
					SetData();
				}
			}	
			break;
		case R.id.btn_haomen_right:
			if(selectMatchList.size()!=0){
				//有选择，弹出提示框
				UiHelper.buildCustomAffirmDialog(context, "提示", "更换玩法后，您的投注选项将不会被保存！",new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Walks forward from the next entry, wrapping from the last entry to 0,
						// until HasSingle is nonzero; the loop runs at most size times. For
						// example, size 4, index 3, flags 0,2,0,0: index wraps to 0, which is
						// zero, moves to 1, and stops there.
						if(index!=worldMatchList.size()-1){
							index++;
							for (int i = 0; i < worldMatchList.size(); i++) {
								if(worldMatchList.get(index).HasSingle!=0){
									break;
								}											
								if(index!=worldMatchList.size()-1){
									index++;
								}else{
									index=0;
								}
							}
							SetData();
						}else{
							index=0;
							for (int i = 0; i < worldMatchList.size(); i++) {
								if(worldMatchList.get(index).HasSingle!=0){
									break;
								}											
								if(index!=worldMatchList.size()-1){
									index++;
								}else{
									index=0;
								}
							}
							SetData();
						}
					}
				});	
			}else{
				//无选择，直接更换
				if(index!=worldMatchList.size()-1){
					index++;
					for (int i = 0; i < worldMatchList.size(); i++) {
						if(worldMatchList.get(index).HasSingle!=0){
							break;
						}											
						if(index!=worldMatchList.size()-1){
							index++;
						}else{
							index=0;
						}
					}
					SetData();
				}else{
					index=0;
					for (int i = 0; i < worldMatchList.size(); i++) {
						if(worldMatchList.get(index).HasSingle!=0){
							break;
						}											
						if(index!=worldMatchList.size()-1){
							index++;
						}else{
							index=0;
						}
					}
					SetData();
				}
			}		
			break;
		case R.id.btn_support_host:
			//判断是否有选中的选项
			if(!is_s_select){
				//切换图片
				btn_host.setBackgroundResource(R.drawable.green_haomen_select);
				//字体颜色变化
				tv_host_name.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				//取消其他选项的颜色变化
				btn_ping.setBackgroundResource(R.drawable.green_haomen_nom);
				btn_away.setBackgroundResource(R.drawable.green_haomen_nom);
				tv_away_name.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_s_select=true;
				is_f_select=false;
				is_p_select=false;
				selectMatch.selectItemList.remove(selectItemP);
				selectMatch.selectItemList.remove(selectItemF);
				//添加选择项目
				selectItemS.odd=worldMatchList.get(index).SpfOdds[0];
				selectItemS.text="胜";
				selectMatch.selectItemList.add(selectItemS);
			}else{
				//取消选定,从列表中删除
				btn_host.setBackgroundResource(R.drawable.green_haomen_nom);
				tv_host_name.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_s_select=false;
				selectMatch.selectItemList.remove(selectItemS);
			}
			GetTotalBonus();
			break;
		case R.id.btn_support_ping:
			//判断是否有选择
			if(!is_p_select){
				btn_ping.setBackgroundResource(R.drawable.green_haomen_select);
				btn_host.setBackgroundResource(R.drawable.green_haomen_nom);
				tv_host_name.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				btn_away.setBackgroundResource(R.drawable.green_haomen_nom);
				tv_away_name.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_s_select=false;
				is_f_select=false;
				is_p_select=true;
				selectMatch.selectItemList.remove(selectItemS);
				selectMatch.selectItemList.remove(selectItemF);
				selectItemP.odd=worldMatchList.get(index).SpfOdds[1];
				selectItemP.text="平";
				selectMatch.selectItemList.add(selectItemP);
			}else{
				btn_ping.setBackgroundResource(R.drawable.green_haomen_nom);
				is_p_select=false;
				selectMatch.selectItemList.remove(selectItemP);
			}
			GetTotalBonus();
			break;
		case R.id.btn_support_away:
			//判断是否有选择
			if(!is_f_select){
				btn_away.setBackgroundResource(R.drawable.green_haomen_select);
				tv_away_name.setTextColor(getResources().getColor(R.color.green_tab_text_select));
				btn_host.setBackgroundResource(R.drawable.green_haomen_nom);
				tv_host_name.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				btn_ping.setBackgroundResource(R.drawable.green_haomen_nom);
				is_p_select=false;
				is_s_select=false;
				is_f_select=true;
				selectMatch.selectItemList.remove(selectItemS);
				selectMatch.selectItemList.remove(selectItemP);
				selectItemF.odd=worldMatchList.get(index).SpfOdds[2];
				selectItemF.text="负";
				selectMatch.selectItemList.add(selectItemF);
			}else{
				btn_away.setBackgroundResource(R.drawable.green_haomen_nom);
				tv_away_name.setTextColor(getResources().getColor(com.welmebex.mp.pay.R.color.white));
				is_f_select=false;
				selectMatch.selectItemList.remove(selectItemF);
			}
			GetTotalBonus();
			break;
		// Decrementing from 1 is refused with a toast and leaves the text unchanged; an empty
		// field is reset to 1, and the watcher then recomputes the totals.
		case R.id.btn_haomen_bei_delete:
			//倍数减一
			String strng = ed_bei.getText().toString();
			if(strng!=null&&!strng.equals("")){
				int m=Integer.parseInt(strng);
				m--;
				if(m<1){
					UiHelper.toast(context, "投注倍数需在1~9999倍之间");
				}else{
					ed_bei.setText(m+"");
					GetTotalBonus();
				}				
			}else{
				ed_bei.setText("1");
			}
			break;
		// Incrementing past 9999 is refused with a toast; otherwise the new value is written and
		// the totals are recomputed.
		case R.id.btn_haomen_bei_add:
			String strng1 = ed_bei.getText().toString();
			if(strng1!=null&&!strng1.equals("")){
				int m=Integer.parseInt(strng1);
				m++;
				if(m>9999){
					UiHelper.toast(context, "投注倍数需在1~9999倍之间");
				}else{
					ed_bei.setText(m+"");
					GetTotalBonus();
				}				
			}else{
				ed_bei.setText("1");
			}
			break;
		case R.id.tv_haomen_total_money:
			//提交
			if(JC258.sid==null){
				Intent intent=new Intent(context,LoginActivity2.class);
				startActivity(intent);
			}else{
				if(btn_total_money.getText().toString().equals("请选择比赛结果")){
					UiHelper.toast(context, "请选择比赛结果");
				}else{
					CommitBet();
				}
			}
			break;
		case R.id.btn_haomen_fenxi:
			Intent intent = new Intent(context,WebActivity.class);
			intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_haomen_fenxi");//intent内提供给详情页加载的内容
			// The detail pages are opened in the web activity with a URL built from a base
			// constant plus this match's GameId, or its GameCode for the recommendation page.
			String url = HaoMenbetActivity.HAOMEN_FENXI+worldMatchList.get(index).GameId+"&flag=0";
			intent.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE, url);
			startActivity(intent);
			break;
		case R.id.btn_haomen_peilv:
			Intent intent1 = new Intent(context,WebActivity.class);
			intent1.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_haomen_peilv");//intent内提供给详情页加载的内容
			String url1 = HaoMenbetActivity.HAOMEN_PEILV+worldMatchList.get(index).GameId+"&flag=0&target=ep";
			intent1.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE, url1);
			startActivity(intent1);
			break;
		case R.id.btn_haomen_zjtj:
			Intent intent2 = new Intent(context,WebActivity.class);
			intent2.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_haomen_tuijian");//intent内提供给详情页加载的内容
			String url2 = GuessOneNbaMatchAdapter.RECOMMEN_WEB+worldMatchList.get(index).GameCode;
			intent2.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE, url2);
			startActivity(intent2);
			break;
		case R.id.btn_haomen_introduce:
			showGuessSorce();
			break;

		default:
			break;
		}
	}
	/**
	 * Builds a full-screen help dialog from its own layout, hides the second text block, and
	 * dismisses the dialog when the OK view is tapped.
	 */
	private void showGuessSorce() {
		View dView =  View.inflate(context, R.layout.haomen_guess_sorce_introduce,null);
		RelayoutTool.relayoutViewHierarchy(dView, JC258.screenWidthScale);
		final Dialog dialog = UiHelper.buildFullScreenDialog(context, dView);
		((TextView)dView.findViewById(R.id.dialog_title)).setText("猜一场玩法介绍");
		TextView tv_text_one=(TextView)dView.findViewById(R.id.dialog_text_one);
		TextView tv_title_two=(TextView)dView.findViewById(R.id.dialog_text_two);
		tv_text_one.setText(R.string.guess_one);
		tv_title_two.setVisibility(View.GONE);
		final View okView = dView.findViewById(R.id.play_method_d_ok);
		okView.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Reads the multiple, registers the match on the first selection, and shows payout and stake
	 * for whichever outcome is selected, or the placeholder text when none is.
	 */
	private void GetTotalBonus() {
		String s_bei=ed_bei.getText().toString();
		// An empty field is treated as 1 and written back; that write fires the watcher, which
		// runs this method once more with "1".
		if(s_bei!=null&&!s_bei.equals("")&&s_bei!=""){
			i_bei=Integer.parseInt(s_bei);
		}else{
			ed_bei.setText("1");
			i_bei=1;
		}
		//算出最大金额
		float s=Float.parseFloat(worldMatchList.get(index).SpfOdds[0]);
		float p=Float.parseFloat(worldMatchList.get(index).SpfOdds[1]);
		float f=Float.parseFloat(worldMatchList.get(index).SpfOdds[2]);
		if(is_s_select||is_p_select||is_f_select){
			// selectMatch is added only when the list is empty, so repeated calls never add it
			// twice; SetData empties the list for the next match.
			if(selectMatchList.size()==0){
				//存储数据
				selectMatch.GameId=worldMatchList.get(index).SpfGameId;
				selectMatch.GameNo=worldMatchList.get(index).GameNo;
				selectMatch.Handicap=worldMatchList.get(index).Handicap;
				selectMatchList.add(selectMatch);
			}
		}
		
		if(is_s_select){
			//最大金额
			float bonus=2*s*i_bei;
			prz_max=Math.round(bonus * 100);
			tv_bonus.setText("2元*"+s+"*"+i_bei+"倍="+prz_max / 100.0+"元");
			totalM=i_bei*2;
			btn_total_money.setText("总计："+totalM+"元  立即购买");
		}else if(is_p_select){
			//最大金额
			float bonus=2*p*i_bei;
			prz_max=Math.round(bonus * 100);
			tv_bonus.setText("2元*"+p+"*"+i_bei+"倍="+prz_max / 100.0+"元");
			totalM=i_bei*2;
			btn_total_money.setText("总计："+totalM+"元  立即购买");
		}else if(is_f_select){
			//最大金额
			float bonus=2*f*i_bei;
			prz_max=Math.round(bonus * 100);
			tv_bonus.setText("2元*"+f+"*"+i_bei+"倍="+prz_max / 100.0+"元");
			totalM=i_bei*2;
			btn_total_money.setText("总计："+totalM+"元  立即购买");
		}else{
			tv_bonus.setText("");
			btn_total_money.setText("请选择比赛结果");
		}
	}

	/**
	 * Returns abc/(ab+ac+bc), which equals 1/(1/a+1/b+1/c); a zero divisor would make the float
	 * result infinite or NaN.
	 */
	private float GetResult(float a,float b,float c) {
		float chushu=a*b*c;
		float beichushu=a*b+a*c+b*c;
		return chushu/beichushu;
	}

	/**
	 * Rounds r*100 to a whole number but formats it as a float, so 0.5 becomes "50.0".
	 */
	private static String GetBaiFenBi(float r) {
		float f1=Math.round(r*100);
		String string = String.valueOf(f1);
		return string;
	}
	/**
	 * Called only after a selection exists, so every selectMatch here has at least one item and
	 * the trailing comma removal never eats the "[".
	 */
	private void CommitBet(){
		//拼接成CONTENT

		StringBuffer sbuff_content = new StringBuffer();
		StringBuffer sbuff_odds=new StringBuffer();
		List<Long> gameid_list = new ArrayList<Long>();
		for (int i = 0; i < selectMatchList.size(); i++) {
			gameid_list.add(Long.valueOf(selectMatchList.get(i).GameId));
			// Each match appends "/GameId^GameNo^Handicap:[text,...]" to the content and
			// "/GameId:[odd,...]" to the odds. For example, GameId 101 with one item gives
			// "/101^N^H:[t]" and "/101:[1.85]".
			sbuff_content.append("/").append(selectMatchList.get(i).GameId).append("^").append(selectMatchList.get(i).GameNo).append("^").append(selectMatchList.get(i).Handicap).append(":[");
			sbuff_odds.append("/").append(selectMatchList.get(i).GameId).append(":[");
			for (int j = 0; j < selectMatchList.get(i).selectItemList.size(); j++) {
				sbuff_content.append(selectMatchList.get(i).selectItemList.get(j).text).append(",");
				sbuff_odds.append(selectMatchList.get(i).selectItemList.get(j).odd).append(",");
			}
			sbuff_content.deleteCharAt(sbuff_content.length() - 1);
			sbuff_odds.deleteCharAt(sbuff_odds.length() - 1);
			sbuff_content.append("]");
			sbuff_odds.append("]");
		}
			BetOrder order=new BetOrder();
			order.lottery_id = 18;
			order.bet_rule =  "单关:"+i_bei+":"+totalM;
			order.project_type=1;
			order.bet_mode=1;
			// Removing the first character drops the leading "/", so a single match yields
			// "101^N^H:[t]".
			order.project_content = sbuff_content.deleteCharAt(0).toString();
			order.multiple=i_bei;
			order.total_amt = totalM;
			order.share_cnt=1;
			order.unit_share_amt = totalM;
			order.init_share = 1;
			order.privacy_type = 3;
			order.reserve_flag = 0;
			order.reserve_share = 0;
			order.comm_pct = 0;
			order.vote_odds = sbuff_odds.deleteCharAt(0).toString();
			order.is_bask = 0;
			// prz_max is in hundredths, so dividing by 100.0 gives the estimated prize in the same
			// units as the displayed payout.
			order.est_prz = prz_max/100.0;
			order.gameno_list =gameid_list;
			order.is_single=0;
			
			final ReqBetHaoMen request=new ReqBetHaoMen(context, order, false);
			Runnable callback=new Runnable() {

				@Override
				public void run() {
					// Runs after the request finishes; success resets the page through SetData and
					// shows a confirmation, and failure shows the server's message.
					if(request.isSuccessed()){
						onBetSuccessed();
					}else{
						UiHelper.toast(context, request.getMsg());
					}
				}
			};
			JcRequestProxy proxy = new JcRequestProxy(context, request, callback, true, false);
			proxy.execute();
	}
	private void onBetSuccessed() {
		SetData();
		UiHelper.buildCustomAffirmDialog(context, "提示", "恭喜您投注成功！");
	}

}
