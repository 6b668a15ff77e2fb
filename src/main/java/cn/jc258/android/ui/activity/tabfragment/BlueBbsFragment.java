/*
 * Fragment that shows the page at AppCfg.BBS_URL in a WebView inside the act_bbs layout.
 * onCreateView inflates and scales the view tree and stores the host activity as context. The
 * views are wired only in onActivityCreated, once rootView exists. Clicked links load in the same
 * view, and only the first request carries the "cid" header.
 */
package cn.jc258.android.ui.activity.tabfragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jc258.android.AppCfg;
import cn.jc258.android.JC258;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 论坛 tab: the forum page of BBSActivity, in its layout, as a fragment of the tab screen.
 */
public class BlueBbsFragment extends BaseFragment {
	private WebView bbs_web = null;
	private ProgressBar web_progress_bar = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the root's layout_ attributes from the XML are not applied when it
		// is inflated.
		rootView = inflater.inflate(R.layout.act_bbs, null);
		// scale, rootView and context are fields inherited from BaseFragment; scaling is done
		// once, here, on the fresh tree.
		RelayoutTool.relayoutViewHierarchy(rootView, scale);
		context = getActivity();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initWidget runs after super and relies on rootView, which onCreateView has already set.
		initWidget();
	}

	private void initWidget() {
		// 标题在本页的头部, the tab screen's other headers keep theirs
		((TextView) rootView.findViewById(R.id.app_header_title)).setText("BBS论坛");
		web_progress_bar = (ProgressBar) rootView.findViewById(R.id.web_progress_bar);
		bbs_web = (WebView) rootView.findViewById(R.id.web_view);
		bbs_web.getSettings().setJavaScriptEnabled(true);
		bbs_web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				web_progress_bar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				web_progress_bar.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links are reloaded here without the header map, so the cid header goes only with
				// the first request.
				view.loadUrl(url);
				return true;
			}
		});
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("cid", JC258.cid);
		// BBS_URL is loaded as is, with no path added.
		bbs_web.loadUrl(AppCfg.BBS_URL, headers);
	}
}
