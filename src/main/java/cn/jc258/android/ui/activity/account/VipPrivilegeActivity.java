/*
 * Shows the signed-in user's VIP level, privileges and item cards, fetched from the server and
 * drawn into three areas of one screen. onCreate binds the views and then calls initData, which
 * runs GetVipPrivilege through JcRequestProxy. The request's callback caches the result in
 * vipPrivilege and calls updateView, which fills the user block and rebuilds the privilege and
 * card lists. Toggling a privilege sends UpdateVipPrivilege; on success it flips the cached flag
 * and runs updateView again on the same cached object instead of fetching again. Tapping the VIP
 * card area opens a level-description screen, and card buttons open recharge or betting screens.
 */
package cn.jc258.android.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.Card;
import cn.jc258.android.entity.user.Privilege;
import cn.jc258.android.entity.user.VipPrivilege;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetVipPrivilege;
import cn.jc258.android.net.user.UpdateVipPrivilege;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.bet.JCBetActivity;
import cn.jc258.android.ui.activity.newversion.VipRankActivity2;
import cn.jc258.android.ui.activity.tabversion.BlueRechargeActivity;
import cn.jc258.android.ui.helper.ImageStuffer;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.List;

/**
 * VIP特权
 * 
 * 
 */
public class VipPrivilegeActivity extends BaseActivity {

	public static final int INTENT_RESP_GO_BET = 0x191;

	// 等级
	private TextView act_vip_dengji_text = null;

	// VIP卡
	private LinearLayout act_vip_vipka_layout = null;
	private TextView act_vip_vipka_text = null;
	private ImageView act_vip_vipka_img = null;
	private TextView act_vip_user_name = null;
	private ImageView act_vip_user_name_image = null;
	private TextView act_vip_user_num = null;
	private TextView act_vip_user_money = null;

	// 特权
	private TextView act_vip_tequan_text = null;
	private LinearLayout act_vip_tequan_layout = null;

	// 卡片
	private TextView act_vip_kapian_text = null;
	private LinearLayout act_vip_kapian_layout = null;

	/**
	 * Icons are indexed by level plus one, so level -1 uses index 0 and level 5 uses index 6. The
	 * arrays therefore cover exactly levels -1 through 5. vipBigImages below uses the same
	 * indexing for the large card image.
	 */
	private int[] vipImages = { R.drawable.vip__1, R.drawable.vip_0,
			R.drawable.vip_1, R.drawable.vip_2, R.drawable.vip_3,
			R.drawable.vip_4, R.drawable.vip_5 };

	// 大图
	private int[] vipBigImages = { R.drawable.vip_img__1, R.drawable.vip_img_0,
			R.drawable.vip_img_1, R.drawable.vip_img_2, R.drawable.vip_img_3,
			R.drawable.vip_img_4, R.drawable.vip_img_5 };

	// 全局
	private VipPrivilege vipPrivilege;
	/**
	 * Loads remote icons into privilege and card rows. It is shared by every row that addTQView
	 * and addCardView build.
	 */
	private ImageStuffer stuffer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_vip_privilege);
		this.initHeader();
		// 获得控件
		this.getControl();

		// Obtained before initData starts the request, so the rendering done in the request
		// callback can fill icons through it.
		stuffer = ImageStuffer.getInstance(this);

		this.initData();

		// VIP卡片明细
		act_vip_vipka_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored until a request has stored a non-null result. Both branches
				// pass the level under the same key string, because VipRankActivity.INTENT_VIP is
				// also "intent-vip". Only the target screen depends on JC258.app_type.
				if (vipPrivilege != null) {
					if (JC258.app_type == 4 || JC258.app_type == 6) {
						Intent intent = new Intent(getApplicationContext(),
								VipRankActivity2.class);
						intent.putExtra("intent-vip",
								vipPrivilege.vip);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getApplicationContext(),
								VipRankActivity.class);
						intent.putExtra(VipRankActivity.INTENT_VIP,
								vipPrivilege.vip);
						startActivity(intent);
					}
				}

			}
		});

	}

	/**
	 * 初始化页头
	 */
	private void initHeader() {
		this.setHeaderTitle("VIP特权");
		showLeftButton("返回", new View.OnClickListener() {
			public void onClick(View v) {
				VipPrivilegeActivity.this.finish();
			}
		});
	}

	/**
	 * 获得控件
	 */
	private void getControl() {
		// 等级
		act_vip_dengji_text = (TextView) findViewById(R.id.act_vip_dengji_text);

		// VIP卡
		act_vip_vipka_layout = (LinearLayout) findViewById(R.id.act_vip_vipka_layout);
		act_vip_vipka_text = (TextView) findViewById(R.id.act_vip_vipka_text);
		act_vip_vipka_img = (ImageView) findViewById(R.id.act_vip_vipka_img);
		act_vip_user_name = (TextView) findViewById(R.id.act_vip_user_name);
		act_vip_user_name_image = (ImageView) findViewById(R.id.act_vip_user_name_image);
		act_vip_user_num = (TextView) findViewById(R.id.act_vip_user_num);
		act_vip_user_money = (TextView) findViewById(R.id.act_vip_user_money);

		// 特权
		act_vip_tequan_text = (TextView) findViewById(R.id.act_vip_tequan_text);
		act_vip_tequan_layout = (LinearLayout) findViewById(R.id.act_vip_tequan_layout);

		// 卡片
		act_vip_kapian_text = (TextView) findViewById(R.id.act_vip_kapian_text);
		act_vip_kapian_layout = (LinearLayout) findViewById(R.id.act_vip_kapian_layout);

		// Html.fromHtml turns the <u> tag into underlined text, so the label looks like a link to
		// the level description.
		act_vip_vipka_text.setText(Html.fromHtml("<u>查看会员等级说明</u>"));

	}

	/**
	 * 设置登录用户信息
	 * 
	 * @param vipPrivilege
	 */
	private void setUserInfo(VipPrivilege vipPrivilege) {
		// Expects a non-null argument. The initData callback checks for null before calling, and
		// the toggle callback passes the field that was non-null when the rows were built.
		act_vip_dengji_text.setText("我的等级：" + vipPrivilege.vip_name);
		act_vip_user_name.setText(vipPrivilege.user_name);
		act_vip_user_num.setText(vipPrivilege.vip_name + ": "
				+ vipPrivilege.vip_card);
		act_vip_user_money.setText(vipPrivilege.less_money_description);

		// Only levels -1 to 5 have an icon and a card. Any other level leaves the previous images in
		// place rather than indexing outside vipImages and vipBigImages.
		if (vipPrivilege.vip >= -1 && vipPrivilege.vip <= 5) {
			act_vip_user_name_image.setImageResource(vipImages[vipPrivilege.vip + 1]);
			act_vip_vipka_img.setImageResource(vipBigImages[vipPrivilege.vip + 1]);
		}
	}

	/**
	 * 添加特权VIEW
	 * 
	 * @param privilegeList
	 */
	private void addTQView(final List<Privilege> privilegeList) {
		// For a null or empty list, only the count text is reset to zero and the existing rows in
		// the layout are left as they are.
		if (privilegeList != null && privilegeList.size() != 0) {
			act_vip_tequan_text.setText("我的特权：" + privilegeList.size() + "项特权");
			// Clearing first lets updateView rebuild the list after a toggle without adding the
			// rows a second time.
			act_vip_tequan_layout.removeAllViews();
			for (int i = 0; i < privilegeList.size(); i++) {
				final View view = View.inflate(getApplicationContext(),
						R.layout.act_tq_view, null);
				// Scales the inflated row's layout by JC258.screenWidthScale before its child
				// views are looked up.
				RelayoutTool
						.relayoutViewHierarchy(view, JC258.screenWidthScale);

				ImageView act_tq_view_image = (ImageView) view
						.findViewById(R.id.act_tq_view_image);
				TextView act_tq_view_title_name = (TextView) view
						.findViewById(R.id.act_tq_view_title_name);
				TextView act_tq_view_title_message = (TextView) view
						.findViewById(R.id.act_tq_view_title_message);
				Button act_tq_view_open_button = (Button) view
						.findViewById(R.id.act_tq_view_open_button);
				LinearLayout act_tq_view_line = (LinearLayout) view
						.findViewById(R.id.act_tq_view_line);

				final Privilege privilege = privilegeList.get(i);

				// 描述
				String msg = "";
				// The description is shown only when it ends with "</p>\r\n". The first 3 and last
				// 6 characters are then cut, so "<p>abc</p>\r\n" becomes "abc", and the rest is
				// rendered as HTML. A null description, or one in any other form, leaves the
				// message empty.
				if (privilege.description != null
						&& privilege.description.endsWith("</p>\r\n")) {
					msg = privilege.description.substring(3,
							privilege.description.length() - 6);
				}
				act_tq_view_title_message.setText(Html
						.fromHtml(msg));

				// 文字启用
				if (privilege.enabled) {
					// The status label and the button text describe opposite states. An enabled
					// privilege shows a close button, and a disabled one shows an open button.
					act_tq_view_title_name.setText("已启用");
					act_tq_view_title_name.setTextColor(0xff8d7974);
					act_tq_view_open_button.setText("关闭");
				} else {
					act_tq_view_title_name.setText("未启用");
					act_tq_view_title_name.setTextColor(0xffd6502c);
					act_tq_view_open_button.setText("开启");
				}

				// 是否显示
				if (privilege.permit_customized) {
					// The toggle button appears only for privileges the server marks as
					// permit_customized, so other privileges cannot be switched from this screen.
					act_tq_view_open_button.setVisibility(View.VISIBLE);
				} else {
					act_tq_view_open_button.setVisibility(View.GONE);
				}

				// 图标
				if (privilege.icon != null && privilege.icon.length() != 0) {
					act_tq_view_image.setVisibility(View.VISIBLE);
					stuffer.fillImage(act_tq_view_image, privilege.icon, false);
				} else {
					act_tq_view_image.setVisibility(View.GONE);
				}

				// 横线
				if (i == privilegeList.size() - 1) {
					// 最后一个隐藏
					act_tq_view_line.setVisibility(View.INVISIBLE);
				}

				// The row index is stored as the tag and parsed back in the listener.
				// privilegeList is vipPrivilege.vfuncs, so the Privilege fetched is the cached
				// object whose enabled flag the toggle callback flips.
				act_tq_view_open_button.setTag(i);
				act_tq_view_open_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int id = Integer.parseInt(v.getTag().toString());
						Privilege privilege = privilegeList.get(id);
						// 执行开关
						updateVipPrivilege(privilege);
					}
				});

				act_vip_tequan_layout.addView(view);
			}
		} else {
			act_vip_tequan_text.setText("我的特权：0项特权");
		}
	}

	/**
	 * 添加卡片VIEW
	 * 
	 * @param cardList
	 */
	private void addCardView(final List<Card> cardList) {
		// For a null or empty list, only the count text is reset to zero and any existing card
		// rows stay in the layout.
		if (cardList != null && cardList.size() != 0) {
			act_vip_kapian_text.setText("我的道具卡：" + cardList.size() + "张卡片");
			// Cleared before rebuilding so that repeated calls to updateView do not add duplicate
			// card rows.
			act_vip_kapian_layout.removeAllViews();

			for (int i = 0; i < cardList.size(); i++) {
				final View view = View.inflate(getApplicationContext(),
						R.layout.act_card_view, null);
				RelayoutTool
						.relayoutViewHierarchy(view, JC258.screenWidthScale);

				final Button act_card_view_button = (Button) view
						.findViewById(R.id.act_card_view_button);
				ImageView act_card_view_image = (ImageView) view
						.findViewById(R.id.act_card_view_image);
				TextView act_card_view_title_name = (TextView) view
						.findViewById(R.id.act_card_view_title_name);
				TextView act_card_view_title_time = (TextView) view
						.findViewById(R.id.act_card_view_title_time);
				TextView act_card_view_message = (TextView) view
						.findViewById(R.id.act_card_view_message);
				LinearLayout act_card_view_line = (LinearLayout) view
						.findViewById(R.id.act_card_view_line);

				final Card card = cardList.get(i);

				// 名称
				if (card.status.equals("已过期")) {
					// Expired cards hide the action button and grey both texts. Other cards show
					// the button, labelled for recharge when type is "chs" and for betting
					// otherwise.
					act_card_view_button.setVisibility(View.GONE);
					act_card_view_title_name.setText(card.name + ":已过期");
					act_card_view_title_name.setTextColor(0xff9b908d);
					act_card_view_title_time.setTextColor(0xff9b908d);
				} else {
					act_card_view_button.setVisibility(View.VISIBLE);
					// The label chosen here also decides the click action, because the listener
					// compares the button text with "去充值".
					if (card.type.equals("chs")) {
						act_card_view_button.setText("去充值");
					} else {
						act_card_view_button.setText("去投注");
					}
					act_card_view_title_name.setText(Html
							.fromHtml("<font color='#5a4e4b'>" + card.name
									+ ":</font><font color='#d6502c'>未使用</font>"));
					act_card_view_title_time.setTextColor(0xffd6502c);
				}
				// The expiry text is set in both branches, and only its color depends on whether
				// the card has expired.
				act_card_view_title_time.setText(card.expired_at + "到期");

				// 图标
				if (card.icon != null && card.icon.length() != 0) {
					act_card_view_image.setVisibility(View.VISIBLE);
					stuffer.fillImage(act_card_view_image, card.icon, false);
				} else {
					act_card_view_image.setVisibility(View.GONE);
				}

				// 描述
				act_card_view_message.setText(card.description);

				// 横线
				if (i == cardList.size() - 1) {
					// 最后一个隐藏
					act_card_view_line.setVisibility(View.INVISIBLE);
				}

				act_card_view_button.setTag(i);
				// Recharge cards open BlueRechargeActivity. Other labels open JCBetActivity with a
				// lottery_id chosen by JC258.app_type: 0, 1 and 2 share one value and 3 uses
				// another. Any other app type starts nothing.
				act_card_view_button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 去充值
						if (act_card_view_button.getText().toString()
								.equals("去充值")) {
							Intent intent = new Intent(VipPrivilegeActivity.this,
									BlueRechargeActivity.class);
							startActivity(intent);

						} else {
							// 根据应用类型跳转投注
							if (JC258.app_type == 0
									|| JC258.app_type == 2
									|| JC258.app_type == 1) {
								Intent intent = new Intent(
										VipPrivilegeActivity.this,
										JCBetActivity.class);
								intent.putExtra("lottery_id", 18);
								startActivity(intent);
							} else if (JC258.app_type == 3) {
								Intent intent = new Intent(
										VipPrivilegeActivity.this,
										JCBetActivity.class);
								intent.putExtra("lottery_id", 25);
								startActivity(intent);
							}

						}

					}
				});

				act_vip_kapian_layout.addView(view);
			}
		} else {
			act_vip_kapian_text.setText("我的道具卡：0张卡片");
		}

	}

	/**
	 * 得到初始信息
	 */
	private void initData() {
		// The callback reads the parsed result from the same request object after JcRequestProxy
		// has run it. A null result skips rendering and leaves vipPrivilege null, so the card-area
		// tap does nothing.
		final GetVipPrivilege request = new GetVipPrivilege(this);
		Runnable callback = new Runnable() {
			public void run() {
				vipPrivilege = request.getVIP();
				if (vipPrivilege != null) {
					updateView(vipPrivilege);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}

	/**
	 * 特权开关
	 * 
	 * @param privilege
	 */
	private void updateVipPrivilege(final Privilege privilege) {
		// Only the privilege code is sent, and the new state is not read from the response. When
		// isSuccessed reports success, the local enabled flag is flipped and the whole screen is
		// redrawn from the cached vipPrivilege. On failure nothing changes.
		final UpdateVipPrivilege request = new UpdateVipPrivilege(this,
				privilege.code);
		Runnable callback = new Runnable() {
			public void run() {
				if (request.isSuccessed()) {
					privilege.enabled = !privilege.enabled;
					updateView(vipPrivilege);
				}
			}
		};
		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();
	}

	/**
	 * 设置界面
	 * 
	 * @param vipPrivilege
	 */
	private void updateView(VipPrivilege vipPrivilege) {
		// 设置登录用户信息
		setUserInfo(vipPrivilege);
		// 添加特权VIEW
		addTQView(vipPrivilege.vfuncs);
		// 添加卡片VIEW
		addCardView(vipPrivilege.cards);
	}
}
