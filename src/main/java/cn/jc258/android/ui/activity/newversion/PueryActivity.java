/*
 * Shows the bank-query web page (AppCfg.SELECT_BANK) inside a WebView under a header titled
 * "银行查询", with a progress bar that is visible while a page is loading and hidden once it finishes.
 * Both setup methods run after setContentView, because the header and the views they use come from
 * that layout; the back button simply closes the screen.
 */
package cn.jc258.android.ui.activity.newversion;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jc258.android.AppCfg;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

public class PueryActivity extends BaseActivity {

    private WebView act_accept_prize_webview;
    private ProgressBar web_progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_accept_prize);

        setWidgetState();
        initWight();
    }

    private void setWidgetState() {
        setHeaderTitle("银行查询");
        showLeftButton("返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWight() {
        act_accept_prize_webview = (WebView) findViewById(R.id.act_accept_prize_webview);
        web_progressbar = (ProgressBar) findViewById(R.id.web_progress_bar);

        act_accept_prize_webview.getSettings().getJavaScriptEnabled();

        // Setting a WebViewClient keeps navigation inside this WebView and gives the start and
        // finish callbacks that toggle the progress bar.
        act_accept_prize_webview.setWebViewClient(new WebViewClient() {

            // 开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                web_progressbar.setVisibility(View.VISIBLE);
            }

            // 加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                web_progressbar.setVisibility(View.GONE);
            }

            // SSL 错误交由默认处理
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base implementation cancels the load, so a page with a certificate error is
                // not shown.
                super.onReceivedSslError(view, handler, error);
            }
        });


        // Loaded after the client is set, so the progress bar also reacts to this first load.
        act_accept_prize_webview.loadUrl(AppCfg.SELECT_BANK);
    }
}
