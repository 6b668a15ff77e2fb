/*
 * Shows one VIP level's icon, name and description, for the level and name that VipRankActivity
 * puts in the intent. onCreate reads both extras before initHeader, because the header title and
 * the label text use the name. It then starts GetVipPrivilegeShow for that level and fills the
 * description once a non-null result arrives. The icon is set right after the request starts, and
 * only for levels -1 to 5.
 */
package cn.jc258.android.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jc258.android.entity.user.VipLevelDetail;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetVipPrivilegeShow;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;

/**
 * VIP会员等级
 * 
 * 
 */
public class VipRankInfoActivity extends BaseActivity {

	/**
	 * The level key has the same string as VipRankActivity.INTENT_VIP, and both keys are written
	 * by VipRankActivity's row click.
	 */
	public static final String RANKINFO_INTENT_VIP = "intent-vip";
	public static final String RANKINFO_INTENT_VIP_NAME = "intent-vip-name";

	// 选中VIP等级
	private int tVip = -2;
	private String tVipName = "";

	// 选中ImageView
	private ImageView act_vip_rank_info_card_image;
	// 选中说明
	private TextView act_vip_rank_info_card_shuoming_text;
	private TextView act_vip_rank_info_card_shuoming_message;

	// VIP图标
	private int[] vipImages = { R.drawable.vip__1, R.drawable.vip_0,
			R.drawable.vip_1, R.drawable.vip_2, R.drawable.vip_3,
			R.drawable.vip_4, R.drawable.vip_5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_rank_info);

		// The default of -2 falls outside the icon range, so the image is left as the layout
		// defines it.
		this.tVip = getIntent().getIntExtra(RANKINFO_INTENT_VIP, -2);
		this.tVipName = getIntent().getStringExtra(RANKINFO_INTENT_VIP_NAME);
		
		this.initHeader();
		
		act_vip_rank_info_card_image = (ImageView) findViewById(R.id.act_vip_rank_info_card_image);
		// 选中说明
		act_vip_rank_info_card_shuoming_text = (TextView) findViewById(R.id.act_vip_rank_info_card_shuoming_text);
		act_vip_rank_info_card_shuoming_message = (TextView) findViewById(R.id.act_vip_rank_info_card_shuoming_message);
		act_vip_rank_info_card_shuoming_text.setText(tVipName + " 特权说明：");

		this.initData();
		
		// Maps level -1 to index 0 and level 5 to index 6. The check keeps any other level from
		// indexing past the array.
		if (tVip >= -1 && tVip <= 5) {
			act_vip_rank_info_card_image.setImageResource(vipImages[tVip + 1]);
		}
	}
	
	private void setData(VipLevelDetail vipLevelDetail) {
		act_vip_rank_info_card_shuoming_message.setText(vipLevelDetail.description);
	}

	/**
	 * 初始化页头
	 */
	private void initHeader() {
		this.setHeaderTitle(tVipName);
		showLeftButton("返回", new View.OnClickListener() {
			public void onClick(View v) {
				VipRankInfoActivity.this.finish();
			}
		});
	}

	private void initData() {
		// Requests details for the chosen level with false as the third argument. The callback
		// uses only the result's description.
		final GetVipPrivilegeShow request = new GetVipPrivilegeShow(this, tVip, false);
		Runnable callback = new Runnable() {
			public void run() {
				VipLevelDetail vipLevelDetail = request.getVipDetail();
				if (vipLevelDetail != null) {
					setData(vipLevelDetail);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}

}
