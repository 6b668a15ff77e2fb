/*
 * Shows one site notice. The notice passed in the intent gives an id, a GetNoticeShow request
 * fetches the notice's title and HTML body, and the body is rendered off the main thread so
 * imgGetter can download each image. The title is set in the request callback, and the body later
 * in onPostExecute. A notice id of 0 sends no request and leaves both views as the layout sets
 * them.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.jc258.android.entity.WebSiteEntity;
import cn.jc258.android.entity.user.MsgNoticeDetail;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetNoticeShow;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

import java.net.URL;

/**
 * 网站公告（详情页面）
 */
public class WebSiteDetailActivity extends BaseActivity implements OnClickListener{
	
	public static final String INTENT_KEY_NOTICE = "intent_key_notice";
	// 主标题
	private TextView tv_website_detail_title;
	// 内容
	private TextView tv_website_detail_content;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// StrictMode is set before super.onCreate. Disk and network use on this thread is logged,
		// and a leaked SQLite object is logged and then ends the process through penaltyDeath.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		
		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
		StrictMode.setVmPolicy(vmPolicy);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_website_detail);
		setHeader();
		initWidget();
		initData();
	}
	private void initWidget() {
		tv_website_detail_title = (TextView) findViewById(R.id.tv_website_detail_title);
		tv_website_detail_content = (TextView) findViewById(R.id.tv_website_detail_content);
	}

	private void setHeader() {
		showLeftButton("", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WebSiteDetailActivity.this.finish();
			}
		});
		setHeaderTitle("网站公告");
		showRightButton("",new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WebSiteDetailActivity.this,CallCenterActivity.class);
				startActivity(intent);
			}
		}, R.drawable.app_header_right_img_kf);
	}
	
	private void initData() {
		// 获取传过来的数据
		WebSiteEntity notice = (WebSiteEntity) this.getIntent().getSerializableExtra(INTENT_KEY_NOTICE);
		
		// The intent must carry a notice whose content is present, because the id is read directly
		// from it.
		long reqId = notice.content.id;
		if(reqId != 0){
			final GetNoticeShow request = new GetNoticeShow(this, reqId);
			Runnable callback = new Runnable() {
				@Override
				public void run() {
					System.out.println("callback.getter....................>" + Thread.currentThread().getName());
					MsgNoticeDetail msgNoticeDetail = request.getNoticeDetail();
					if (msgNoticeDetail != null) {
						tv_website_detail_title.setText(msgNoticeDetail.title);
						// Scrolling movement lets long content scroll inside the TextView itself.
						tv_website_detail_content.setMovementMethod(ScrollingMovementMethod.getInstance());
						// Html.fromHtml calls imgGetter for each <img>, so it runs in the background,
						// where the images can be downloaded.
						final String content = msgNoticeDetail.content;
						new AsyncTask<Void, Void, Spanned>() {
							@Override
							protected Spanned doInBackground(Void... params) {
								return Html.fromHtml(content, imgGetter, null);
							}

							@Override
							protected void onPostExecute(Spanned text) {
								tv_website_detail_content.setText(text);
							}
						}.execute();
					}
				}
			};
			JcRequestProxy proxy = new JcRequestProxy(this, request,callback, true, false);
			proxy.execute();
		}
	}
	
	/**
	 * Html.fromHtml calls this once per <img>, passing its src. It opens the URL and decodes the
	 * stream, so it has to run off the main thread, which the AsyncTask arranges.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
        	System.out.println("thread.getter....................>" + Thread.currentThread().getName());
        	System.out.println("source==================>" +source);
        	Drawable drawable = null;   
        	Log.d("source------>", source);
            URL url;   
            // Any failure, such as a malformed URL, a network error or undecodable data, is
            // printed and leaves drawable null.
            try {   
                url = new URL(source);
                System.out.println("url------------------->"+url);
                drawable = Drawable.createFromStream(url.openStream(), "");   
            } catch (Exception e) {   
                e.printStackTrace();   
            }   
            if (drawable != null) {
                // A Drawable with no bounds is drawn at zero size, so its intrinsic width and
                // height are applied.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());   
            }
            return drawable;   
        }
    };
	
	@Override
	public void onClick(View v) {
		
	}
	
}
