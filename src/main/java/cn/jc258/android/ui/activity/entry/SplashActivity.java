/*
 * Shows the launch screen, fetches an ad image and its link, gets a client id, and then opens a
 * home screen chosen by JC258.app_type. onCreate starts the ad request and, when JC258.cid is
 * missing, the client id request, then plays the splash animation on img. With a network, and if
 * an ad address has already arrived, the ad image is shown next with its own animation. The end of
 * the last animation, a tap on the version text and a late client id callback all lead into
 * goNext. goNext opens the home screen only once a client id exists and the activity is not
 * already finishing.
 */
package cn.jc258.android.ui.activity.entry;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.net.HomeImgNet;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetClientId;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabActivity;
import cn.jc258.android.ui.activity.tabversion.GreenTabNbaActivity;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.helper.UiHelper;
import cn.jc258.android.util.ImageDownUtil;
import cn.jc258.android.util.Lg;

import com.zaldaria.android.mix.R;

/**
 * 启动页面
 *
 */
public class SplashActivity extends Activity implements View.OnClickListener {

	private ImageView img, start_img;
	/**
	 * Counts the client id callbacks handled, so the retry task stops asking after its third call.
	 */
	private int cidReqCount = 0;
	Animation animation;
	Animation adsAnimation;
	/**
	 * Set when the last splash animation has ended, so a client id that arrives later knows it
	 * must move on by itself.
	 */
	private boolean animationOver = false;
	private TextView splash_version_text;

	/**
	 * Empty until the ad request's callback fills it; an empty start_url means no ad is shown.
	 */
	private String start_url = ""; ///广告图片链接
	private String link_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		GetImageFromNet();
		if (JC258.cid == null) {

			// 获取客户端 ID，最多尝试 3 次
			Runnable task = new Runnable() {
				public void run() {
					// Trace: the first callback makes the count 1 and retries, the second makes it
					// 2 and retries, and the third makes it 3 and shows the network dialog, so
					// three requests are sent in all.
					cidReqCount++;
					if (JC258.cid == null) {
						if (cidReqCount < 3) {
							GetClientId.generateClientId(SplashActivity.this, this);
						} else {
							netWeak();
						}
					} else if (animationOver) {
						// The animation ended before the client id came, and left going on to this callback.
						goNext();
					}
				}
			};
			GetClientId.generateClientId(SplashActivity.this, task);
		}

		img = (ImageView) findViewById(R.id.splash_img);
		img.setImageResource(R.drawable.act_splash_new);

		/* 广告图片View */
		start_img = (ImageView) findViewById(R.id.start_img);
		start_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// A tap on the ad does nothing until a link has arrived; with one, the ad page
				// opens in WebActivity.
				if (link_url != null && !link_url.equals("")) {
					Intent intent = new Intent(SplashActivity.this, WebActivity.class);
					intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_splash_ad");
					intent.putExtra(WebActivity.INTENT_EXTRA_WEB_VALUE, link_url);
					startActivity(intent);

				}
			}
		});

		splash_version_text = (TextView) findViewById(R.id.splash_version_text);
		splash_version_text.setOnClickListener(this);

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		/* 没有连接网络则直接进入主页面 */
		if (activeNetInfo == null) {

			// With no active network the ad is skipped, and moving on waits only on this animation
			// and the client id.
			animation = AnimationUtils.loadAnimation(this, R.anim.anim_splash);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					animationOver = true;
					goNext();
				}
			});

			img.startAnimation(animation);

			/* 连接网络则显示广告图片界面 */
		} else {

			animation = AnimationUtils.loadAnimation(this, R.anim.anim_splash);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The ad is shown only if the ad request answered before this animation ended;
					// otherwise the splash moves on as if there were no ad.
					if (start_url == null || start_url.equals("")) {
						animationOver = true;
						goNext();
					} else {
						img.setVisibility(View.GONE);
						ImageDownUtil.SetImageForUrl(SplashActivity.this, start_url, start_img);
						start_img.setVisibility(View.VISIBLE);
						// GoNetImg built adsAnimation right after the splash animation started, so
						// it exists by the time this runs.
						start_img.startAnimation(adsAnimation);
						// The version text becomes visible as a skip button only while the ad
						// plays.
						splash_version_text.setVisibility(View.VISIBLE);
					}
				}
			});
			img.startAnimation(animation);
			GoNetImg();
		}
	}

	private void GoNetImg() {
		adsAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_splash_ads);
		adsAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the ad ends, control passes to goNext in the same way as at the end of the
				// plain splash.
				animationOver = true;
				goNext();
			}
		});
	}

	/**
	 * 网络异常提示
	 */
	private void netWeak() {
		// The dialog cannot be cancelled, so its only way out is the button that closes the
		// splash.
		UiHelper.showAlertDialog(SplashActivity.this, "提示", "网络不给力啊，请稍候重试！", "确定", null, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SplashActivity.this.finish();
			}
		}, null).setCancelable(false);
	}

	/**
	 * 跳转到主页面
	 */
	private void goNext() {
		// Without a client id yet, its callback goes on once it comes; once the home is opened, nothing more.
		if (JC258.cid != null && !isFinishing()) {
			goHomeActivity();
		}
	}

	/**
	 * 跳转到主界面
	 */
	private void goHomeActivity() {
		Class homeClass;
		// An app_type of 6 opens GreenTabNbaActivity, 4 or 5 open GreenTabActivity, and any other
		// value opens BlueTabActivity.
		if (JC258.app_type == 6) {
			homeClass = GreenTabNbaActivity.class;
		} else if (JC258.app_type == 4 || JC258.app_type == 5) {
			homeClass = GreenTabActivity.class;
		} else {
			homeClass = BlueTabActivity.class;
		}

		Intent intent = new Intent(SplashActivity.this, homeClass);

		SplashActivity.this.startActivity(intent);
		// Finishing here makes isFinishing true, so a later call to goNext starts no second home
		// screen.
		finish();
	}

	/**
	 * 获取网络图片地址和跳转地址图片连接
	 */
	private void GetImageFromNet() {
		Lg.d("=============", "==============获取图片协议==========");
		final HomeImgNet request = new HomeImgNet(SplashActivity.this);
		Runnable callback = new Runnable() {
			public void run() {
				// These values are used only if this callback runs before the splash animation
				// ends.
				start_url = request.getStartUrl();
				link_url = request.getLinkUrl();
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this.getParent(), request, callback, false, false);
		proxy.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.splash_version_text://跳转到主页面按钮
			// Skipping the ad still waits for a client id, because goNext checks for one.
			goNext();
			break;

		default:
			break;
		}
	}

}
