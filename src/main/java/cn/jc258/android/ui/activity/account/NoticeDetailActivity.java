/*
 * Shows one system notice in full. initData takes a notice id from the intent, runs a
 * GetNoticeShow request through JcRequestProxy, and its callback fills the title, date and content
 * views. The content is HTML, turned into styled text on an AsyncTask. During that conversion
 * imgGetter downloads each image from its source URL. The three TextView fields are shared between
 * initWidget, which finds them, and the callback, which writes them.
 */
package cn.jc258.android.ui.activity.account;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jc258.android.entity.sys.BannerAd;
import cn.jc258.android.entity.user.MsgNoticeDetail;
import cn.jc258.android.entity.user.NoticeContent;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetNoticeShow;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

import java.net.URL;

/**
 * 系统公告详情
 */
public class NoticeDetailActivity extends BaseActivity {
	/**
	 * Key for a NoticeContent extra; NoticeListActivity puts the tapped notice's content under
	 * this key.
	 */
	public static final String INTENT_KEY_NOTICE = "notice_";
	/**
	 * Key for a BannerAd extra, read only when no notice extra is present.
	 */
	public static final String INTENT_KEY_BANNER = "banner_ad";
	private TextView notice_detail_title = null;
	private TextView notice_detail_content = null;
	private TextView txt_date = null;
	
	private Drawable defaultDrawable = null;
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// The thread policy only logs disk and network access on the main thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		                                                          .detectDiskReads()
		                                                          .detectDiskWrites()
		                                                          .detectNetwork()
		                                                          .penaltyLog()
		                                                          .build());
		// The VM policy logs any leaked SQLite object and then kills the process.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		                                                   .detectLeakedSqlLiteObjects()
		                                                   .penaltyLog()
		                                                   .penaltyDeath()
		                                                   .build());
		
		
		
        // Order matters: the layout must be set before initWidget can find views, and initWidget
        // must run before initData because the request callback writes to those view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice_detail);
        System.out.println("main.getter....................>"+Thread.currentThread().getName());
        initHeader();
        initWidget();
        initData();
    }
	
	private void initHeader(){
		setHeaderTitle("系统公告");
		showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initWidget(){
		notice_detail_title = (TextView)findViewById(R.id.notice_detail_title);
		notice_detail_content = (TextView)findViewById(R.id.notice_detail_content);
		txt_date = (TextView)findViewById(R.id.txt_date);
	}
	
	
	private void initData() {
		// Zero means no id was found; then no request is made and the views keep their layout
		// text.
		long reqId = 0;
		// The notice extra wins; the banner's id is used only when the notice extra is missing,
		// for example a banner with id 15 leads to GetNoticeShow(this, 15).
		NoticeContent notice = (NoticeContent)getIntent().getSerializableExtra(INTENT_KEY_NOTICE);
		if(notice == null){
  			BannerAd banner = (BannerAd)getIntent().getSerializableExtra(INTENT_KEY_BANNER);
  			if(banner!= null){
  				reqId = banner.id;
  			}
		} else{
			reqId = notice.id;
		}
		
		if(reqId != 0){
			final GetNoticeShow request = new GetNoticeShow(this, reqId);			
			Runnable callback = new Runnable(){
				public void run() {					
					System.out.println("callback.getter....................>"+Thread.currentThread().getName());					
					// The callback reads its result from the same request object given to the
					// proxy; a null detail leaves the screen unchanged.
					MsgNoticeDetail detail = request.getNoticeDetail();
					if(detail != null){						
						notice_detail_title.setText(detail.title);
						// LinkMovementMethod makes links inside the converted HTML respond to
						// taps.
						notice_detail_content.setMovementMethod(LinkMovementMethod.getInstance());
						// Html.fromHtml calls imgGetter once per img tag before returning, so it runs
						// in the background, where the images can be downloaded.
						final String content = detail.content;
						new AsyncTask<Void, Void, Spanned>() {
							@Override
							protected Spanned doInBackground(Void... params) {
								// With a null tag handler, tags that Html does not know are
								// skipped and only their text is kept.
								return Html.fromHtml(content, imgGetter, null);
							}

							@Override
							protected void onPostExecute(Spanned text) {
								// AsyncTask runs onPostExecute on the main thread, so setting the
								// text here is allowed.
								notice_detail_content.setText(text);
							}
						}.execute();
						// The date is set at once, so it can appear before the content finishes
						// loading.
						txt_date.setText(detail.published_at);
					}								
				}
			};
			JcRequestProxy proxy = new JcRequestProxy(this, request, callback, true, false);
			proxy.execute();	
		}
	}
	
	/**
	 * Runs on the AsyncTask's background thread, once per img tag.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter () {          		  
        public Drawable getDrawable(String source) {
               Drawable drawable = null;
               System.out.println("thread.getter....................>"+Thread.currentThread().getName());
               System.out.println("source==================>"+source);                                    
               
               Log.d("source------>",source);
               try {
            		// The source must be an absolute URL; a relative src throws here, is caught
            		// below, and the image comes back null.
            		URL url = new URL(source);
            		System.out.println("url------------------->"+url);
            		drawable = Drawable.createFromStream(url.openStream(),"");  
            		
                   
               } catch (Exception e) {
                    e.printStackTrace();
               }
               if (drawable != null) {
                   // Without bounds a drawable has zero size and would not show; the image is
                   // sized to its intrinsic pixels.
                   drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
               }
               return drawable; 
        }
   };

}
