/*
 * Shows the terms of service: the header gets a title and a back button that finishes the
 * activity, and a WebView loads an HTML page bundled in the app's assets.
 */
package cn.jc258.android.ui.activity.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

public class ServiceActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_service);
		
		initHeader();
		
		WebView web = (WebView)findViewById(R.id.web_view);
		web.loadUrl("file:///android_asset/html/terms.html");
	}
	
	private void initHeader() {
		setHeaderTitle("服务条款");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


}
