/*
 * Shows a screen of test buttons that are all wired to one listener. Any click, whichever button
 * it is, starts a background thread that runs the cache test. That test downloads an image, stores
 * it in ACache under a fixed key, reads it back and logs its size.
 */
package cn.jc258.android;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import cn.jc258.android.util.Lg;

import com.zaldaria.android.mix.R;

import java.io.IOException;
import java.net.URL;

import org.afinal.simplecache.ACache;

public class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every button registers this activity as its listener, and onClick never checks which
		// view was clicked, so all of them do the same thing.
		setContentView(R.layout.main);
		((Button) findViewById(R.id.get_client_id)).setOnClickListener(this);
		((Button) findViewById(R.id.get_banner_ads)).setOnClickListener(this);
		((Button) findViewById(R.id.register)).setOnClickListener(this);
		((Button) findViewById(R.id.login)).setOnClickListener(this);
		((Button) findViewById(R.id.login_by_lid)).setOnClickListener(this);
		((Button) findViewById(R.id.get_data)).setOnClickListener(this);
		((Button) findViewById(R.id.get_match_data_v2)).setOnClickListener(this);
		((Button) findViewById(R.id.matches_detail)).setOnClickListener(this);
		((Button) findViewById(R.id.changed_record_list)).setOnClickListener(this);
		((Button) findViewById(R.id.ticketed_detail)).setOnClickListener(this);
		((Button) findViewById(R.id.count_unread_msg)).setOnClickListener(this);
		((Button) findViewById(R.id.recommend_softs)).setOnClickListener(this);
		((Button) findViewById(R.id.account)).setOnClickListener(this);
		((Button) findViewById(R.id.msg_inbox_list)).setOnClickListener(this);
		((Button) findViewById(R.id.notice_show)).setOnClickListener(this);
		((Button) findViewById(R.id.msg_inbox_show)).setOnClickListener(this);
		((Button) findViewById(R.id.vip_privilege)).setOnClickListener(this);
		((Button) findViewById(R.id.vip_privilege_show)).setOnClickListener(this);
		((Button) findViewById(R.id.update_vip_privilege)).setOnClickListener(this);
		((Button) findViewById(R.id.charge_by_mobile_card)).setOnClickListener(this);
		((Button) findViewById(R.id.charge_by_alipay_wap)).setOnClickListener(this);
		((Button) findViewById(R.id.charge_by_alipay_security)).setOnClickListener(this);
		((Button) findViewById(R.id.charge_by_unionpay_wap)).setOnClickListener(this);
		((Button) findViewById(R.id.charge_by_unionpay_security)).setOnClickListener(this);
		((Button) findViewById(R.id.get_comm_user_cards)).setOnClickListener(this);
		((Button) findViewById(R.id.bet_record_show)).setOnClickListener(this);
		((Button) findViewById(R.id.get_user_account_balance)).setOnClickListener(this);
		((Button) findViewById(R.id.logged)).setOnClickListener(this);
		((Button) findViewById(R.id.plan_show_list)).setOnClickListener(this);
		((Button) findViewById(R.id.plan_show_detail)).setOnClickListener(this);
		((Button) findViewById(R.id.plan_show_follow)).setOnClickListener(this);
		((Button) findViewById(R.id.prize_cards)).setOnClickListener(this);
		((Button) findViewById(R.id.apply_prize_card)).setOnClickListener(this);
		((Button) findViewById(R.id.bet_v2)).setOnClickListener(this);
		((Button) findViewById(R.id.matches_count_and_tip)).setOnClickListener(this);
		((Button) findViewById(R.id.modify_password)).setOnClickListener(this);
		((Button) findViewById(R.id.matches_analyse)).setOnClickListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// The work runs on a new thread because testACache opens a network stream, and Android
		// throws NetworkOnMainThreadException for network I/O on the UI thread.
		new Thread() {
			@Override
			public void run() {
				testACache();
			}
		}.start();
	}
	
	
	/**
	 * 缓存测试
	 */
	public void testACache(){
		// The same key is used for the put and the read-back, so a successful download replaces
		// the entry that the later read returns.
		String key="draw";
		String fileURL = "http://assets.example/assets/res/activity/world_cup/16.png";
		try {
			Drawable drawable = Drawable.createFromStream(new URL(fileURL).openStream(), "img");
			Lg.d(this, "drawable/"+drawable.getIntrinsicHeight()+"/"+drawable.getIntrinsicWidth());
			ACache mCache = ACache.get(this);
			// This is reached only when the download and decode did not throw, so a failed fetch
			// leaves any earlier cached value in place.
			mCache.put(key, drawable);
		} catch (IOException e) {
			// An IOException here, from a bad URL or a network failure, skips the caching step but
			// not the read below.
			e.printStackTrace();
		}
		
		// Runs even when the download failed, reading whatever an earlier run stored; if nothing
		// is stored under the key, draw2 is null and nothing is logged.
		Drawable draw2=ACache.get(this).getAsDrawable(key);
		if (draw2 != null) Lg.d(this, "draw2/"+draw2.getIntrinsicHeight()+"/"+draw2.getIntrinsicWidth());
	}
}
