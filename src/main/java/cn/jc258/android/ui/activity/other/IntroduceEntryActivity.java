/*
 * Entry screen for the play introductions. Tapping a wired view opens IntroduceActivity with the
 * lottery id that matches it. onCreate wires only the football and basketball join views, through
 * initWidget_02. The activity is its own click listener, so onClick maps each view id to a lottery
 * id.
 */
package cn.jc258.android.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

public class IntroduceEntryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the view ids of the per-play entries. Each name ends with the lottery id that onClick
	 * sends for it.
	 */
	private static final int[]	METHOD_IDS = new int[] {
		R.id.intro_foot_18,
		R.id.intro_foot_20,
		R.id.intro_foot_21,
		R.id.intro_foot_22,
		R.id.intro_foot_23,
		R.id.intro_foot_19,
		R.id.intro_basket_24,
		R.id.intro_basket_25,
		R.id.intro_basket_26,
		R.id.intro_basket_27,
		R.id.intro_basket_28,
		};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_introduce_entry2);
		initHeader();
		initWidget_02();
	}
	
	
	private void initHeader(){
		setHeaderTitle("玩法介绍");
		showLeftButton("返回", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initWidget_02(){
		// 足球
		View intro_foot_join = findViewById(R.id.intro_foot_join);
		intro_foot_join.setOnClickListener(this);
		//篮球
		View intro_basket_join = findViewById(R.id.intro_basket_join);
		intro_basket_join.setOnClickListener(this);
	}
	
	private void initWidget_01(){
		// Every id listed must exist in the current layout, because the result of findViewById is
		// used without a null check.
		for (int id:METHOD_IDS ) {
			View view = findViewById( id );
			view.setOnClickListener(this);
		}
	}

	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, IntroduceActivity.class);
		// Starts at 18, so a view that matches no case still opens the football win-draw-lose
		// page.
		int lotteryId = 18;
		switch(v.getId()){
		// Each join view shares a case with the first play of its sport: football join sends 18
		// and basketball join sends 24. IntroduceActivity uses 24 as its basketball cut-off.
		case R.id.intro_foot_join:
		case R.id.intro_foot_18:
			lotteryId = 18;
			break;
		case R.id.intro_foot_20:
			lotteryId = 20;
			break;
		case R.id.intro_foot_21:
			lotteryId = 21;
			break;
		case R.id.intro_foot_22:
			lotteryId = 22;
			break;
		case R.id.intro_foot_23:
			lotteryId = 23;
			break;
		case R.id.intro_foot_19:
			lotteryId = 19;
			break;
		case R.id.intro_basket_join:
		case R.id.intro_basket_24:
			lotteryId = 24;
			break;
		case R.id.intro_basket_25:
			lotteryId = 25;
			break;
		case R.id.intro_basket_27:
			lotteryId = 27;
			break;
		case R.id.intro_basket_26:
			lotteryId = 26;
			break;
		case R.id.intro_basket_28:
			lotteryId = 28;
			break;
		}
		// No show-join extra is added, so IntroduceActivity falls back to true and shows the
		// combined page for the sport.
		intent.putExtra(IntroduceActivity.INTENT_EXTRA_LOTTERY_ID, lotteryId);
		startActivity(intent);
	}

}
