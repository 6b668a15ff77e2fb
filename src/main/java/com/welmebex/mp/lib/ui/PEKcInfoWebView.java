/*
 * Page that shows the quick-pay opening agreement. It sets its layout, finds the WebView and loads
 * Constant.urlKCIntro into it. It registers no listeners and ignores clicks.
 */
package com.welmebex.mp.lib.ui;

import android.view.View;
import android.webkit.WebView;

import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.pay.R;

/**
 * 快捷支付开通协议页面
 */
public class PEKcInfoWebView extends BaseUI {

	private WebView wvSimple;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.payease_kc_intro);
	}

	@Override
	protected void findViewById() {
		wvSimple = (WebView) findView(R.id.wvSimple);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		wvSimple.loadUrl(Constant.urlKCIntro);
	}

	@Override
	public void onClick(View v) {
	}
}
