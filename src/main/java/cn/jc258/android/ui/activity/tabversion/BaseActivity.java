/*
 * Base activity that rescales each content view by a screen-width factor before attaching it, and
 * fills the shared header bar (title, left button, right button) according to JC258.app_type.
 * Content set through the layout-id or single-view setContentView passes through RelayoutTool with
 * scale and is then restyled by initHeaderStyle. The header helpers look views up with
 * findViewById, so they work only after setContentView has run. App types 4, 5 and 6 use container
 * layouts in the header, and every other type uses plain Button views. onResume and onPause report
 * the activity to MobclickAgent.
 */
package cn.jc258.android.ui.activity.tabversion;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.util.CheckUtil;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;
import com.umeng.analytics.MobclickAgent;

public class  BaseActivity extends FragmentActivity {

	/**
	 * Read once from JC258.screenWidthScale when the activity object is created, and every later
	 * relayout in this instance uses that captured value.
	 */
	public float scale = JC258.screenWidthScale;

	public static final int STYLE_DEFAULT = 0;
	public static final int STYLE_CUP = 1;
	public static final int STYLE_NEW = 2;

	/**
	 * Inflates without a parent and hands the tree to the single-view overload, so layouts given
	 * by id are also scaled and header-styled.
	 */
	@Override
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	/**
	 * Scaling runs before super.setContentView, so the hierarchy is resized before it is attached
	 * to the window, and header styling is applied in the same pass.
	 */
	@Override
	public void setContentView(View view) {
		Log.d("tg","BaseActivity/scale/"+scale);
		RelayoutTool.relayoutViewHierarchy(view, scale);
		initHeaderStyle(view);
		super.setContentView(view);
	}

	/**
	 * Scales both the view tree and the supplied params, but unlike the single-view overload this
	 * path does not call initHeaderStyle.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		RelayoutTool.relayoutViewHierarchy(view, scale);
		RelayoutTool.scaleLayoutParams(params, scale);
		super.setContentView(view, params);
	}

	/**
	 * Searches inside v rather than the window, because it runs before the view is attached.
	 * Nothing changes when useStyle returns STYLE_DEFAULT or the layout has no app_header_bar. The
	 * STYLE_CUP branch expects left and right buttons inside the bar. The base useStyle returns
	 * only 0 or 2, so that branch is reached only when a subclass overrides useStyle.
	 */
	protected void initHeaderStyle(View v) {
		if (useStyle() == STYLE_CUP) {
			View header = v.findViewById(R.id.app_header_bar);
			if (header != null) {
				View left = header.findViewById(R.id.app_header_left_button);
				View right = header.findViewById(R.id.app_header_right_button);

				header.setBackgroundResource(R.drawable.home_main3_header_bg);
				left.setBackgroundResource(R.drawable.header_left_back_up_3);
				right.setBackgroundResource(R.drawable.header_right_bt_up_3);
			}
		} else if (useStyle() == STYLE_NEW) {
			View header = v.findViewById(R.id.app_header_bar);
			if (header != null) {
				header.setBackgroundResource(R.drawable.app_header_bg_new);
			}
		}
	}

	/**
	 * True only for app types 4, 5 and 6, so app_type 5 gives true and app_type 3 gives false.
	 */
	protected boolean useCupStyle() {
		boolean result = false;
		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			result = true;
		}

		return result;
	}

	/**
	 * Returns STYLE_NEW (2) for app types 4, 5 and 6 and STYLE_DEFAULT (0) for all others.
	 */
	protected int useStyle() {
		int result = 0;
		if (JC258.app_type == 4 || JC258.app_type == 5
				|| JC258.app_type == 6) {
			result = 2;
		}

		return result;
	}

	/**
	 * The title is trimmed, so it must not be null, and the current layout must contain
	 * app_header_title.
	 */
	protected void setHeaderTitle(String title) {
		final TextView titleText = (TextView) findViewById(R.id.app_header_title);
		titleText.setText(title.trim());
	}

	/**
	 * Same trimming rule as the one-argument form, and it also gives the title view its own
	 * background and click handler.
	 */
	protected void setHeaderTitle(String title,
								  android.view.View.OnClickListener listener, int bgRes) {
		TextView titleText = (TextView) findViewById(R.id.app_header_title);
		titleText.setText(title.trim());
		titleText.setBackgroundResource(bgRes);
		titleText.setOnClickListener(listener);
	}

	/**
	 * For app types 4, 5 and 6 the title is ignored and the whole left container becomes the
	 * clickable area. For other types the left Button shows the trimmed title, so title must be
	 * non-null there.
	 */
	protected void showLeftButton(String title,
								  android.view.View.OnClickListener clickListener) {
		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {

			RelativeLayout app_header_rlayout_left = (RelativeLayout) findViewById(R.id.app_header_rlayout_left);
			app_header_rlayout_left.setVisibility(View.VISIBLE);
			app_header_rlayout_left.setOnClickListener(clickListener);

		} else {
			final Button leftButton = (Button) findViewById(R.id.app_header_left_button);
			leftButton.setText(title.trim());
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(clickListener);
		}
	}

	protected void showRightButton(String title,
								   android.view.View.OnClickListener clickListener, int resource) {

		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			// Exactly one of title and resource must be given. An empty title with a non-zero
			// resource shows the image view, and a non-empty title with resource 0 shows the text
			// view. If both are set, or both are empty, nothing is shown: title "Save" with a
			// non-zero resource leaves the header unchanged.
			if (CheckUtil.isEmpty(title) && resource != 0) {
				RelativeLayout app_header_rlayout_right = (RelativeLayout) findViewById(R.id.app_header_rlayout_right);
				app_header_rlayout_right.setVisibility(View.VISIBLE);
				app_header_rlayout_right.setOnClickListener(clickListener);

				View view = findViewById(R.id.app_header_v_img);
				view.setVisibility(View.VISIBLE);
				view.setBackgroundResource(resource);
			} else if (resource == 0 && !CheckUtil.isEmpty(title)) {
				RelativeLayout app_header_rlayout_right = (RelativeLayout) findViewById(R.id.app_header_rlayout_right);
				app_header_rlayout_right.setVisibility(View.VISIBLE);
				app_header_rlayout_right.setOnClickListener(clickListener);

				TextView app_header_txt_content = (TextView) findViewById(R.id.app_header_txt_content);
				app_header_txt_content.setVisibility(View.VISIBLE);
				app_header_txt_content.setText(title);
			}

		} else {
			// For other app types the background is set first, then the two-argument overload sets
			// the trimmed text, visibility, listener and width.
			final Button rightButton = (Button) findViewById(R.id.app_header_right_button);

			rightButton.setBackgroundResource(resource);

			showRightButton(title, clickListener);
		}
	}

	/**
	 * Same as the three-argument showRightButton for app types 4, 5 and 6. Otherwise the text is
	 * set untrimmed and the button width is left as laid out.
	 */
	protected void showRightButton2(String title,
									android.view.View.OnClickListener clickListener, int resource) {
		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {

			if (CheckUtil.isEmpty(title) && resource != 0) {
				RelativeLayout app_header_rlayout_right = (RelativeLayout) findViewById(R.id.app_header_rlayout_right);
				app_header_rlayout_right.setVisibility(View.VISIBLE);
				app_header_rlayout_right.setOnClickListener(clickListener);

				View view = findViewById(R.id.app_header_v_img);
				view.setVisibility(View.VISIBLE);
				view.setBackgroundResource(resource);
			} else if (resource == 0 && !CheckUtil.isEmpty(title)) {
				RelativeLayout app_header_rlayout_right = (RelativeLayout) findViewById(R.id.app_header_rlayout_right);
				app_header_rlayout_right.setVisibility(View.VISIBLE);
				app_header_rlayout_right.setOnClickListener(clickListener);

				TextView app_header_txt_content = (TextView) findViewById(R.id.app_header_txt_content);
				app_header_txt_content.setVisibility(View.VISIBLE);
				app_header_txt_content.setText(title);
			}
		} else {
			final Button rightButton = (Button) findViewById(R.id.app_header_right_button);

			rightButton.setBackgroundResource(resource);
			rightButton.setText(title);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(clickListener);
		}
	}

	protected void showRightButton(String title,
								   android.view.View.OnClickListener clickListener) {

		if (JC258.app_type == 4 || JC258.app_type == 5 || JC258.app_type == 6) {
			// For app types 4, 5 and 6 a null or empty title shows nothing at all.
			if (!CheckUtil.isEmpty(title)) {
				RelativeLayout app_header_rlayout_right = (RelativeLayout) findViewById(R.id.app_header_rlayout_right);
				app_header_rlayout_right.setVisibility(View.VISIBLE);
				app_header_rlayout_right.setOnClickListener(clickListener);

				TextView app_header_txt_content = (TextView) findViewById(R.id.app_header_txt_content);
				app_header_txt_content.setVisibility(View.VISIBLE);
				app_header_txt_content.setText(title);
			}

		} else {
			final Button rightButton = (Button) findViewById(R.id.app_header_right_button);
			// A null title clears the button text instead of throwing on trim.
			rightButton.setText(title != null ? title.trim() : null);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(clickListener);

			// Only a non-empty label switches the width to WRAP_CONTENT, so an icon-only button
			// keeps the width from its layout.
			if (title != null && title.length() > 0) {
				ViewGroup.LayoutParams lp = rightButton.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				rightButton.setLayoutParams(lp);
			}
		}
	}

	/**
	 * MobclickAgent.onResume here and onPause below are called in matching lifecycle methods, so
	 * the analytics library sees each visit to this activity as a start and an end.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
