/*
 * Base class for tab fragments that gives them shared helpers for a header bar in the hosting
 * activity's layout: setting the title, showing left and right buttons, and swapping header
 * backgrounds. Most helpers branch on the static JC258.app_type. For 4, 5 or 6 they show
 * RelativeLayout containers with an image or text view inside. For any other value they set up
 * plain Buttons. Subclasses assign `context` and `rootView` themselves, because this class only
 * declares them. The header helpers look up views through getActivity(), so the fragment must be
 * attached and the activity's layout must hold those ids, or the found view is null and the call
 * throws NullPointerException.
 */
package cn.jc258.android.ui.activity.tabfragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;

/**
 * Fields are package-private so subclasses in this package, such as BlueFootballHomeFragment, can
 * fill and reuse them.
 */
public class BaseFragment extends Fragment {

	// 项目风格
	public static final int STYLE_DEFAULT = 0;
	/**
	 * Style codes returned by useStyle and compared in initHeaderStyle.
	 */
	public static final int STYLE_CUP = 1;
	public static final int STYLE_NEW = 2;

	/**
	 * Not set here; a subclass must assign it before getVersionName runs, or that method throws
	 * NullPointerException.
	 */
	Context context;
	/**
	 * Read once when the fragment object is built, so later changes to JC258.screenWidthScale do
	 * not reach an existing instance.
	 */
	public float scale = JC258.screenWidthScale;
	/**
	 * Holds the inflated layout so a subclass can return the same view each time its view is
	 * recreated.
	 */
	View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns whatever Fragment returns, so a subclass that shows a view must override this and
	 * inflate its own layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Flags 0 asks PackageManager for basic package info only. A missing package surfaces as the
	 * declared checked Exception.
	 */
	public String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是当前应用的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		// versionName comes from the manifest and can be null when none is declared.
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * 根据风格替换头部背景
	 */
	protected void initHeaderStyle(View view) {
		// Searches the given view, not the activity, so it restyles the header inside the
		// fragment's own layout.
		if (useStyle() == STYLE_CUP) {
			// 世界杯风格 直接将原来的图片替换
			View app_header_bar = view.findViewById(R.id.app_header_bar);
			// A layout without an app_header_bar is left unchanged.
			if (app_header_bar != null) {
				View app_header_left_button = app_header_bar
						.findViewById(R.id.app_header_left_button);
				View app_header_right_button = app_header_bar
						.findViewById(R.id.app_header_right_button);

				app_header_bar
						.setBackgroundResource(R.drawable.home_main3_header_bg);
				app_header_left_button
						.setBackgroundResource(R.drawable.header_left_back_up_3);
				app_header_right_button
						.setBackgroundResource(R.drawable.header_right_bt_up_3);
			}
		} else if (useStyle() == STYLE_NEW) {
			// 新风格
			View app_header_bar = view.findViewById(R.id.app_header_bar);
			if (app_header_bar != null) {
				app_header_bar
						.setBackgroundResource(R.drawable.app_header_bg_new);
			}
		}
	}

	/**
	 * 引用世界杯风格
	 */
	protected boolean useCupStyle() {
		// True exactly when app_type is 4, 5 or 6, the same test used by useStyle and the header
		// helpers below.
		boolean isCupStyle = false;
		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			isCupStyle = true;
		}
		return isCupStyle;
	}

	/**
	 * 使用样式
	 * 
	 * @return 样式类型
	 */
	protected int useStyle() {
		// Maps app_type 4, 5 or 6 to STYLE_NEW and any other value to STYLE_DEFAULT; for example
		// app_type 5 gives 2 and app_type 1 gives 0.
		int style = STYLE_DEFAULT;
		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			style = STYLE_NEW;
		}
		return style;
	}

	/**
	 * 设置头部的文字
	 * 
	 * @param title
	 */
	protected void setHeaderTitle(String title) {
		// Looks in the activity's view tree. title must be non-null because trim() is called on
		// it.
		TextView titleText = (TextView) getActivity().findViewById(
				R.id.app_header_title);
		titleText.setText(title.trim());
	}

	/**
	 * 设置头部的文字的背景,和 点击事件
	 * 
	 * @param title
	 * @param listener
	 * @param bgRes
	 */
	protected void setHeaderTitle(String title, View.OnClickListener listener,
			int bgRes) {
		// Same lookup as the one-argument version, but it also replaces the title's background and
		// makes the title clickable.
		TextView titleText = (TextView) getActivity().findViewById(
				R.id.app_header_title);
		titleText.setText(title.trim());
		titleText.setBackgroundResource(bgRes);
		titleText.setOnClickListener(listener);
	}

	/**
	 * 显示左面的按钮(带文字的按钮)
	 * 
	 * @param title
	 * @param clickListener
	 */
	protected void showLeftButton(String title, View.OnClickListener clickListener) {
		// For app_type 4, 5 or 6 the title is ignored and only the left container is shown and
		// made clickable. Otherwise the Button shows the trimmed title, so title must be non-null
		// there.
		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			RelativeLayout app_header_rlayout_left = (RelativeLayout) getActivity()
					.findViewById(R.id.app_header_rlayout_left);

			app_header_rlayout_left.setVisibility(View.VISIBLE);
			app_header_rlayout_left.setOnClickListener(clickListener);
		} else {
			Button leftButton = (Button) getActivity().findViewById(
					R.id.app_header_left_button);
			leftButton.setText(title.trim());
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(clickListener);
		}

	}

	/**
	 * 显示右面的按钮
	 * 
	 * @param title
	 * @param clickListener
	 * @param resource
	 *            图片资源
	 */
	protected void showRightButton(String title,
			View.OnClickListener clickListener, int resource) {
		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			// For app_type 4, 5 or 6, exactly one of title or resource must be given. An empty
			// title with a non-zero resource shows the image; resource 0 with a non-empty title
			// shows the text. Both given, or both empty, changes nothing.
			if (CheckUtil.isEmpty(title) && resource != 0) {
				RelativeLayout app_header_rlayout_right = (RelativeLayout) getActivity()
						.findViewById(R.id.app_header_rlayout_right);
				app_header_rlayout_right.setVisibility(View.VISIBLE);
				app_header_rlayout_right.setOnClickListener(clickListener);

				View app_header_v_img = getActivity().findViewById(
						R.id.app_header_v_img);
				app_header_v_img.setVisibility(View.VISIBLE);
				app_header_v_img.setBackgroundResource(resource);
			} else if (resource == 0 && !CheckUtil.isEmpty(title)) {
				RelativeLayout app_header_rlayout_right = (RelativeLayout) getActivity()
						.findViewById(R.id.app_header_rlayout_right);
				app_header_rlayout_right.setVisibility(View.VISIBLE);
				app_header_rlayout_right.setOnClickListener(clickListener);

				TextView app_header_txt_content = (TextView) getActivity()
						.findViewById(R.id.app_header_txt_content);
				app_header_txt_content.setVisibility(View.VISIBLE);
				app_header_txt_content.setText(title);
			}
		} else {
			// Sets the background first and leaves text, visibility and the click listener to the
			// two-argument overload. With resource 0, setBackgroundResource removes the
			// background.
			Button rightButton = (Button) getActivity().findViewById(
					R.id.app_header_right_button);
			rightButton.setBackgroundResource(resource);
			// The app_type test there repeats, and this path always reaches its Button branch.
			showRightButton(title, clickListener);
		}
	}

	/**
	 * 显示右面的按钮
	 * 
	 * @param title
	 * @param clickListener
	 * @param resource
	 *            图片资源
	 */
	protected void showRightButton2(String title,
			View.OnClickListener clickListener, int resource) {
		// Same as the three-argument showRightButton for app_type 4, 5 or 6. The Button branch
		// instead sets the untrimmed title directly and leaves the button's width as it is.
		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			if (CheckUtil.isEmpty(title) && resource != 0) {
				RelativeLayout app_header_rlayout_right = (RelativeLayout) getActivity()
						.findViewById(R.id.app_header_rlayout_right);
				app_header_rlayout_right.setVisibility(View.VISIBLE);
				app_header_rlayout_right.setOnClickListener(clickListener);

				View app_header_v_img = getActivity().findViewById(
						R.id.app_header_v_img);
				app_header_v_img.setVisibility(View.VISIBLE);
				app_header_v_img.setBackgroundResource(resource);
			} else if (resource == 0 && !CheckUtil.isEmpty(title)) {
				RelativeLayout app_header_rlayout_right = (RelativeLayout) getActivity()
						.findViewById(R.id.app_header_rlayout_right);
				app_header_rlayout_right.setVisibility(View.VISIBLE);
				app_header_rlayout_right.setOnClickListener(clickListener);

				TextView app_header_txt_content = (TextView) getActivity()
						.findViewById(R.id.app_header_txt_content);
				app_header_txt_content.setVisibility(View.VISIBLE);
				app_header_txt_content.setText(title);
			}
		} else {
			Button rightButton = (Button) getActivity().findViewById(
					R.id.app_header_right_button);
			rightButton.setBackgroundResource(resource);
			rightButton.setText(title);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(clickListener);
		}
	}

	/**
	 * 显示右面的按钮
	 * 
	 * @param title
	 * @param clickListener
	 */
	protected void showRightButton(String title, View.OnClickListener clickListener) {

		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			// For app_type 4, 5 or 6 only a non-empty title shows anything; an empty or null title
			// leaves the right side hidden.
			if (!CheckUtil.isEmpty(title)) {
				RelativeLayout app_header_rlayout_right = (RelativeLayout) getActivity()
						.findViewById(R.id.app_header_rlayout_right);
				app_header_rlayout_right.setVisibility(View.VISIBLE);
				app_header_rlayout_right.setOnClickListener(clickListener);

				TextView app_header_txt_content = (TextView) getActivity()
						.findViewById(R.id.app_header_txt_content);
				app_header_txt_content.setVisibility(View.VISIBLE);
				app_header_txt_content.setText(title);
			}
		} else {
			Button rightButton = (Button) getActivity().findViewById(
					R.id.app_header_right_button);
			// A null title clears the text instead of failing in trim().
			rightButton.setText(title != null ? title.trim() : null);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(clickListener);

			// Width switches to WRAP_CONTENT only when there is text, so the button grows to fit
			// it. A null or empty title keeps the layout's width.
			if (title != null && title.length() > 0) {
				ViewGroup.LayoutParams lp = rightButton.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				rightButton.setLayoutParams(lp);
			}
		}

	}

}
