/*
 * Base activity for the screens below: it hides the action bar, passes each content view to
 * RelayoutTool with the app-wide screen width scale, and colours the shared header bar before the
 * view is attached. Subclasses call setContentView first and then the setHeaderTitle and
 * show…Button helpers, which look up the shared header ids in the attached layout and so throw if
 * called earlier or on a layout without those views. The header look comes from JC258.app_type:
 * values 4, 5 and 6 pick the new style, any other value the default one. Resume and pause are also
 * reported to the Umeng analytics agent.
 */
package cn.jc258.android.ui.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.util.CheckUtil;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;
import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {

	/**
	 * useStyle returns only STYLE_DEFAULT or STYLE_NEW; STYLE_CUP is not returned by it.
	 */
	public final static int STYLE_DEFAULT = 0;
	public final static int STYLE_CUP = 1;
	public final static int STYLE_NEW = 2;

	/**
	 * Read once when the activity is constructed, so a later change to JC258.screenWidthScale does
	 * not reach this instance.
	 */
	private float scale = JC258.screenWidthScale;

	/**
	 * Hides the action bar, inflates the layout with no parent and passes it to
	 * setContentView(View), so layouts set by id get the same rescaling and header styling.
	 */
	public void setContentView(int layoutResID) {
		getActionBar().hide();
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	/**
	 * Rescales the tree and styles the header before handing it to the framework, so the view is
	 * attached already adjusted.
	 */
	public void setContentView(View view) {
		Log.d("tg", "BaseActivity/scale/" + scale);
		RelayoutTool.relayoutViewHierarchy(view, scale);
		initHeaderStyle(view);
		super.setContentView(view);
	}

	/**
	 * Scales both the view tree and the given layout params, but unlike the one-argument version
	 * it neither styles the header nor hides the action bar.
	 */
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		RelayoutTool.relayoutViewHierarchy(view, scale);
		RelayoutTool.scaleLayoutParams(params, scale);
		super.setContentView(view, params);
	}

	/**
	 * 用这个方法设置头部样式
	 */
	protected void initHeaderStyle(View view) {
		// Layouts without an app_header_bar get null here, and both branches then leave the view
		// untouched.
		View app_header_bar = view.findViewById(R.id.app_header_bar);
		if (useStyle() == STYLE_NEW) {
			if (app_header_bar != null) {
				app_header_bar.setBackgroundResource(R.drawable.app_header_bg_new);

			}
		} else {// 用原来的颜色
			if (app_header_bar != null) {
				app_header_bar.setBackgroundColor(getResources().getColor(R.color.blue_head_bar_bg));
			}
		}
	}

	/**
	 * True for JC258.app_type 4, 5 or 6, the same set for which useStyle returns STYLE_NEW.
	 */
	protected boolean useCupStyle() {
		boolean isCupStyle = false;
		if (JC258.app_type == 4
				|| JC258.app_type == 5
				|| JC258.app_type == 6) {
			isCupStyle = true;
		}
		return isCupStyle;
	}

	/**
	 * 返回使用的风格
	 */
	protected int useStyle() {
		// initHeaderStyle calls this, so an override changes the header background, but
		// showRightButton2 tests app_type directly and does not follow an override.
		int style = STYLE_DEFAULT;
		if (JC258.app_type == 4
				|| JC258.app_type == 5
				|| JC258.app_type == 6) {
			style = STYLE_NEW;
		}
		return style;
	}

	protected void setHeaderTitle(String title) {
		TextView titleText = (TextView) findViewById(R.id.app_header_title);
		// The title must not be null, since it is trimmed before display.
		titleText.setText(title.trim());
	}

	protected void setHeaderTitle(String title, View.OnClickListener listener, int bgRes) {
		TextView titleText = (TextView) findViewById(R.id.app_header_title);
		titleText.setText(title.trim());
		// bgRes goes straight to setBackgroundResource; a value of 0 removes any title background.
		titleText.setBackgroundResource(bgRes);
		titleText.setOnClickListener(listener);
	}

	/**
	 * Shows the left header area and makes the whole area clickable; the title argument is not
	 * read.
	 */
	protected void showLeftButton(String title, View.OnClickListener clickListener) {
		RelativeLayout app_header_rlayout_left = (RelativeLayout) findViewById(R.id.app_header_rlayout_left);
		app_header_rlayout_left.setVisibility(RelativeLayout.VISIBLE);
		app_header_rlayout_left.setOnClickListener(clickListener);
	}

	/**
	 * Image variant: shows the right header area and the image view inside it with the given
	 * drawable; the title argument is not read.
	 */
	protected void showRightButton(String title, View.OnClickListener clickListener, int resource) {
		RelativeLayout app_header_rlayout_right = (RelativeLayout) findViewById(R.id.app_header_rlayout_right);
		app_header_rlayout_right.setVisibility(RelativeLayout.VISIBLE);
		app_header_rlayout_right.setOnClickListener(clickListener);
		View app_header_v_img = (View) findViewById(R.id.app_header_v_img);
		app_header_v_img.setVisibility(View.VISIBLE);
		app_header_v_img.setBackgroundResource(resource);
	}

	protected void showRightButton2(String title, View.OnClickListener clickListener, int resource) {

		// On app_type 4, 5 or 6 the right side is either an image or a text label inside the right
		// header area; other types use a single Button carrying both.
		if (JC258.app_type == 4 //
				|| JC258.app_type == 5 //
				|| JC258.app_type == 6) {
			// Image only when there is no title and a nonzero drawable; text only when there is a
			// title and resource is 0. A title together with a drawable, or neither, shows
			// nothing.
			if (CheckUtil.isEmpty(title) && resource != 0) {
				RelativeLayout app_header_rlayout_right = (RelativeLayout) findViewById(R.id.app_header_rlayout_right);
				app_header_rlayout_right.setVisibility(RelativeLayout.VISIBLE);
				app_header_rlayout_right.setOnClickListener(clickListener);
				View app_header_v_img = (View) findViewById(R.id.app_header_v_img);
				app_header_v_img.setVisibility(View.VISIBLE);
				app_header_v_img.setBackgroundResource(resource);
			} else if (resource == 0 && !CheckUtil.isEmpty(title)) {
				RelativeLayout app_header_rlayout_right = (RelativeLayout) findViewById(R.id.app_header_rlayout_right);
				app_header_rlayout_right.setVisibility(RelativeLayout.VISIBLE);
				app_header_rlayout_right.setOnClickListener(clickListener);
				TextView app_header_txt_content = (TextView) findViewById(R.id.app_header_txt_content);
				app_header_txt_content.setVisibility(View.VISIBLE);
				app_header_txt_content.setText(title);
			}

		} else {
			// Default style: the button takes the drawable and the text together.
			Button rightButton = (Button) findViewById(R.id.app_header_right_button);
			rightButton.setBackgroundResource(resource);
			rightButton.setText(title);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(clickListener);
		}

	}

	/**
	 * Text variant of showRightButton: fills the text label instead of the image.
	 */
	protected void showRightButton(String title, View.OnClickListener clickListener) {
		RelativeLayout app_header_rlayout_right = (RelativeLayout) findViewById(R.id.app_header_rlayout_right);
		app_header_rlayout_right.setVisibility(RelativeLayout.VISIBLE);
		app_header_rlayout_right.setOnClickListener(clickListener);
		TextView app_header_txt_content = (TextView) findViewById(R.id.app_header_txt_content);
		app_header_txt_content.setVisibility(View.VISIBLE);
		app_header_txt_content.setText(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reported together with onPause so the analytics agent sees when this screen is in the
		// foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 使用在线客服功能
	public void ChatOnlineKefu() {

		// 创建默认配置
		MCOnlineConfig onlineConfig = new MCOnlineConfig();
		// Builds a default online config and a user config with fixed profile values, then opens
		// the chat conversation screen through the MCClient singleton.
		MCUserConfig mcUserConfig = new MCUserConfig();
		// 传递用户信息(可选)(用于客户展示)
		Map<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("realName", "real_name");
		userInfo.put("tel", "130000000");
		// 传递额外的用户信息
		Map<String, String> userInfoExtra = new HashMap<String, String>();
		userInfoExtra.put("extra_key", "extra_value");
		userInfoExtra.put("gold", "10000");
		mcUserConfig.setUserInfo(this, userInfo, userInfoExtra, null);
		// 在线聊天
		MCClient.getInstance().startMCConversationActivity(onlineConfig);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
