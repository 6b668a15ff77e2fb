/*
 * Shows popups tied to an anchor view: a scrolling list of SpinnerInfo rows inflated from
 * common_spinner_item2 and dropped below the anchor, and a full-screen search panel from
 * pop_plan_search2. The caller's Handler.Callback receives a Message whose obj is the picked
 * SpinnerInfo or the typed String. The search panel's OK button accepts only text that is
 * non-empty after trimming and keeps the panel open otherwise. One static PopupWindow is shared by
 * all instances, so removePop closes the popup most recently shown.
 */
package cn.jc258.android.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.SpinnerInfo;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.List;

public class PopWindows2 {
	/**
	 * Static: each show overwrites it, and removePop on any instance acts on the latest popup.
	 */
	private static  PopupWindow mPopupWindow;
	/**
	 * Context used for inflation, view construction and the validation toast.
	 */
	Context context;
	
	
	public static final int QUICK_CALLBACK=1100;
	public static final int QUICK_NUM_CALLBACK=1101;
	
	public static final int PERIOD_CALLBACK=2001;
	public static final int ODDS_CALLBACK=2002;
	public static final int DAN_BEFORE_CALLBACK=2003;
	public static final int DAN_END_CALLBACK=2004;
	
	public PopWindows2(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * 
	 * @param view			当前的View，可以为spinner
	 * @param spinnerInfoList		显示值得集合
	 * @param background	背景照片
	 * @param piddingTop	当前位置view到底部的边距
	 * @param callback		回调函数
	 */
	public void showPopWindows(View view,final List<SpinnerInfo> spinnerInfoList,int background,int piddingTop,final Handler.Callback callback){
		// With a null or empty list the method returns at once, so no popup is shown and the
		// callback is not called.
		if(spinnerInfoList==null||spinnerInfoList.size()==0)
			return;
		ScrollView scrollView=new ScrollView(context);
		
		LinearLayout allLayout=new LinearLayout(context);
		allLayout.setOrientation(LinearLayout.VERTICAL);
		// A background of 0 leaves the row column without a background resource.
		if(background!=0)
		allLayout.setBackgroundResource(background);
		scrollView.addView(allLayout);
		for (int i = 0; i < spinnerInfoList.size(); i++) {
			View view_text=View.inflate(context, R.layout.common_spinner_item2, null);
			// Scales each row by the app's screen width factor before its views are looked up.
			RelayoutTool.relayoutViewHierarchy(view_text, JC258.screenWidthScale);
			LinearLayout common_spinner_layout=(LinearLayout)view_text.findViewById(R.id.common_spinner_layout);
			TextView common_spinner_text=(TextView)view_text.findViewById(R.id.common_spinner_text);
			LinearLayout common_spinner_line=(LinearLayout)view_text.findViewById(R.id.common_spinner_line);
			SpinnerInfo spinnerInfo=spinnerInfoList.get(i);
			common_spinner_text.setText(spinnerInfo.name);
			// The tag holds the row's position in the list; it is the only link from a clicked row
			// back to its item.
			common_spinner_layout.setTag(i);
			common_spinner_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Recovers the position from the tag's text: a tag of 4 reads as "4" and then
					// 4, so spinnerInfoList.get(4) is sent.
					int key=Integer.parseInt(v.getTag().toString());
					Message message=new Message();
					message.obj=spinnerInfoList.get(key);
					// When callback is null the selection is dropped, but the popup still closes.
					if(callback!=null)
					callback.handleMessage(message);
					removePop();
				}
			});
			// Hides the divider only for the final row; a list of five hides it only at i == 4.
			if(i==spinnerInfoList.size()-1){
				common_spinner_line.setVisibility(View.GONE);
			}
			allLayout.addView(view_text);
			
		}
		
		
		int[] location=new int[2];
		view.getLocationOnScreen(location);
		// The popup is one unit wider than the anchor's measured width (150 gives 151), and its
		// height follows the rows.
		mPopupWindow=new PopupWindow(scrollView, view.getMeasuredWidth()+1, LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The y position is the anchor's screen top plus its height, minus piddingTop. Top 500,
		// height 80 and piddingTop 0 place the popup at y = 580, flush with the anchor's bottom.
		mPopupWindow.showAtLocation(view, Gravity.LEFT|Gravity.TOP, location[0],location[1]+view.getMeasuredHeight()-piddingTop);
		mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
		// Focus and outside-touch are enabled after the window is showing, and update() then
		// applies them.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
	}
	
	
	/**
	 * 
	 * @param view			当前的View，可以为spinner
	 * @param callback		回调函数
	 */
	public void showPopWindows(View view,final Handler.Callback callback){
		// Builds the search panel from its layout and scales it like the list rows.
		View view_text=View.inflate(context, R.layout.pop_plan_search2, null);
		RelayoutTool.relayoutViewHierarchy(view_text, JC258.screenWidthScale);
		LinearLayout pop_plan_search_layout=(LinearLayout) view_text.findViewById(R.id.pop_plan_search_layout);
		final EditText pop_plan_search_edit=(EditText) view_text.findViewById(R.id.pop_plan_search_edit);
		Button pop_plan_search_cancel_button=(Button) view_text.findViewById(R.id.pop_plan_search_cancel_button);
		Button pop_plan_search_ok_button=(Button) view_text.findViewById(R.id.pop_plan_search_ok_button);
		// A click on this layout or on cancel closes the panel and sends nothing.
		pop_plan_search_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removePop();
			}
		});
		pop_plan_search_cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removePop();
			}
		});
		pop_plan_search_ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message=new Message();
				String text_info=pop_plan_search_edit.getText().toString();
				// Only the emptiness check trims. Blank input such as "   " shows a toast and
				// leaves the panel open, while "  ab " passes and is sent untrimmed, as "  ab ".
				if(CheckUtil.isEmpty(text_info.trim())){
					Toast.makeText(context, "输入内容有误，请重新输入！", Toast.LENGTH_SHORT).show();
				}else{
					message.obj=pop_plan_search_edit.getText().toString();
					// callback is called here with no null check, and the panel closes only after
					// the call returns.
					callback.handleMessage(message);
					removePop();
				}
			}
		});
		
		// Full-screen in both directions and centred on the anchor's window.
		mPopupWindow=new PopupWindow(view_text, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
	}
	
	public void removePop(){
		// Skips dismissal when no popup exists yet or when it is already closed.
		if(mPopupWindow!=null&&mPopupWindow.isShowing())
			mPopupWindow.dismiss();
	}
	
}
