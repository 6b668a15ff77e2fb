/*
 * Builds and shows two kinds of popup over an anchor view: a scrolling list of SpinnerInfo rows
 * placed just below the anchor, and a full-screen text-entry panel. A choice reaches the caller
 * through a Handler.Callback, whose Message carries the picked SpinnerInfo or the typed String in
 * obj. Only one PopupWindow is kept, in a static field, so each show replaces it and removePop
 * dismisses whichever was shown last, from any instance. Row and button handlers call removePop
 * after handing off their result.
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

import cn.jc258.android.JC258;
import cn.jc258.android.entity.SpinnerInfo;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.List;

public class PopWindows {
	/**
	 * Static, so it is shared by every instance of the class and reassigned by each showPopWindows
	 * call.
	 */
	private static  PopupWindow mPopupWindow;
	/**
	 * Context used to inflate the rows and panels and to build the ScrollView and column.
	 */
	Context context;
	
	
	public static final int QUICK_CALLBACK=1100;
	public static final int QUICK_NUM_CALLBACK=1101;
	
	public static final int PERIOD_CALLBACK=2001;
	public static final int ODDS_CALLBACK=2002;
	public static final int DAN_BEFORE_CALLBACK=2003;
	public static final int DAN_END_CALLBACK=2004;
	
	public PopWindows(Context context) {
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
		// A null or empty list returns before anything is built, so no popup appears and the
		// callback is never called.
		if(spinnerInfoList==null||spinnerInfoList.size()==0)
			return;
		ScrollView scrollView=new ScrollView(context);
		
		LinearLayout allLayout=new LinearLayout(context);
		allLayout.setOrientation(LinearLayout.VERTICAL);
		// Zero means no background resource; any other value is applied to the column that holds
		// the rows.
		if(background!=0)
		allLayout.setBackgroundResource(background);
		scrollView.addView(allLayout);
		for (int i = 0; i < spinnerInfoList.size(); i++) {
			View view_text=View.inflate(context, R.layout.common_spinner_item, null);
			// Each inflated row is rescaled by the app's screen width scale before its children
			// are looked up.
			RelayoutTool.relayoutViewHierarchy(view_text, JC258.screenWidthScale);
			LinearLayout common_spinner_layout=(LinearLayout)view_text.findViewById(R.id.common_spinner_layout);
			TextView common_spinner_text=(TextView)view_text.findViewById(R.id.common_spinner_text);
			LinearLayout common_spinner_line=(LinearLayout)view_text.findViewById(R.id.common_spinner_line);
			SpinnerInfo spinnerInfo=spinnerInfoList.get(i);
			common_spinner_text.setText(spinnerInfo.name);
			// The row index is stored as the tag so the click handler can find its item; for
			// example, the third row gets tag 2.
			common_spinner_layout.setTag(i);
			common_spinner_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The boxed tag is turned back into an int through its string form: tag 2
					// gives "2" and then 2, which selects spinnerInfoList.get(2).
					int key=Integer.parseInt(v.getTag().toString());
					Message message=new Message();
					message.obj=spinnerInfoList.get(key);
					// A null callback is allowed here, and the popup is still dismissed.
					if(callback!=null)
					callback.handleMessage(message);
					removePop();
				}
			});
			// Hides the divider only under the last row; with three items, only the row at i == 2
			// loses it.
			if(i==spinnerInfoList.size()-1){
				common_spinner_line.setVisibility(View.GONE);
			}
			allLayout.addView(view_text);
			
		}
		
		
		int[] location=new int[2];
		view.getLocationOnScreen(location);
		// The width is the anchor's measured width plus one, so 200 gives 201, and the height
		// wraps the rows.
		mPopupWindow=new PopupWindow(scrollView, view.getMeasuredWidth()+1, LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Puts the popup's top-left corner at the anchor's screen x and at its bottom edge raised
		// by piddingTop. An anchor at (40, 300) with height 60 and piddingTop 10 puts it at (40,
		// 350).
		mPopupWindow.showAtLocation(view, Gravity.LEFT|Gravity.TOP, location[0],location[1]+view.getMeasuredHeight()-piddingTop);
		mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
		// These flags are set after showAtLocation, so the update() call that follows is what
		// applies them to the window already showing.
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
		// Inflates the search panel and rescales it the same way as the list rows.
		View view_text=View.inflate(context, R.layout.pop_plan_search, null);
		RelayoutTool.relayoutViewHierarchy(view_text, JC258.screenWidthScale);
		LinearLayout pop_plan_search_layout=(LinearLayout) view_text.findViewById(R.id.pop_plan_search_layout);
		final EditText pop_plan_search_edit=(EditText) view_text.findViewById(R.id.pop_plan_search_edit);
		Button pop_plan_search_cancel_button=(Button) view_text.findViewById(R.id.pop_plan_search_cancel_button);
		Button pop_plan_search_ok_button=(Button) view_text.findViewById(R.id.pop_plan_search_ok_button);
		// Clicking the view with this id, or the cancel button, dismisses the popup without
		// calling the callback.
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
				// Sends whatever is in the edit text as a String in obj, with no check on its
				// contents, and then dismisses.
				Message message=new Message();
				message.obj=pop_plan_search_edit.getText().toString();
				callback.handleMessage(message);
				removePop();
			}
		});
		
		// The panel fills its parent in both directions and is shown centred in the anchor's
		// window.
		mPopupWindow=new PopupWindow(view_text, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
	}
	
	public void removePop(){
		// Does nothing when no popup has been created yet or when it is already hidden.
		if(mPopupWindow!=null&&mPopupWindow.isShowing())
			mPopupWindow.dismiss();
	}
	
}
