/*
 * Robolectric tests of the pay library's card screens. StubServerRule serves the app's server, and
 * a PayGateway started before and stopped after each test records orders, sent SMS codes, signed
 * cards and a request log. Orders come either from the recharge tab or from TestActivity's
 * create-order button. The number typed on the card screen decides which screen follows, and each
 * path that reaches the result screen shows a declined payment. The signUp and testOrder helpers
 * hold the steps that several tests share, and SMS codes are always read from gateway.sms.
 */
package com.welmebex.mp.lib.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.next;
import static stubserver.Screens.settle;
import static stubserver.Screens.start;
import static stubserver.Screens.text;
import static stubserver.Screens.type;
import static stubserver.Screens.visible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.jc258.android.ui.activity.newversion.TestActivity;
import cn.jc258.android.ui.activity.tabversion.BlueTabActivity;

import com.welmebex.mp.lib.ui.CardNoInputUI;
import com.welmebex.mp.lib.ui.PEPayResultUI;
import com.welmebex.mp.lib.ui.PEQuickBankUI;
import com.welmebex.mp.lib.ui.PEQuickKCUI;
import com.welmebex.mp.lib.ui.PEQuickPayUI;
import com.welmebex.mp.lib.ui.PEUpmpPayUI;
import com.welmebex.mp.lib.ui.PEUpopInfoUI;
import com.welmebex.mp.lib.ui.PEUpopPayUI;
import com.welmebex.mp.lib.ui.PEmpSendMail;
import com.welmebex.mp.lib.domain.CardInfo;
import com.welmebex.mp.lib.ui.PEUpmpPayVerifyUI;
import com.welmebex.mp.lib.ui.PEWildPayUI;
import com.welmebex.mp.pay.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayGateway;
import stubserver.StubServerRule;

/**
 * Recharge by bank card through the pay library, from the recharge tab's PayEase way: the order is
 * made at the pay gateway stand-in, a debit card is signed up for quick pay with an SMS code, and
 * the payment is declined; the result screen says so and nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayEasePayTest {

	@Rule
	public StubServerRule stub = new StubServerRule();
	/**
	 * JUnit creates a new instance for each test, so each test gets its own gateway and orders
	 * don't carry over.
	 */
	private PayGateway gateway = new PayGateway();

	@Before
	public void startGateway() throws Exception {
		// Started before any screen sends a request, so the first request finds the gateway
		// listening; stopGateway shuts it after each test.
		gateway.start();
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	@Test
	public void aDebitCardIsSignedUpAndThePaymentDeclined() throws Exception {
		stub.loggedIn("fay", "pw-fay", 0);
		FragmentActivity home = start(BlueTabActivity.class);
		home.findViewById(com.zaldaria.android.mix.R.id.btn_layout_recharge).performClick();
		settle();
		View tab = visible(home).getView();
		// The view clicked here leads to a charge whose way is easemobile, as asserted below. The
		// 100 typed next is the amount the result screen shows.
		tab.findViewById(com.zaldaria.android.mix.R.id.layout_wechat_pay).performClick();
		((TextView) tab.findViewById(com.zaldaria.android.mix.R.id.auto_recharge_edit_money)).setText("100");
		tab.findViewById(com.zaldaria.android.mix.R.id.recharge_method_next).performClick();
		// Settled three times so each chained request and its follow-up work finish before the
		// charge is read.
		settle();
		settle();
		settle();
		// The server holds exactly one charge, and the gateway's single order key equals that
		// charge's oid, tying the two records together.
		JSONObject charge = stub.server.state.charges.values().iterator().next();
		assertEquals("easemobile", charge.getString("way"));
		assertEquals("[" + charge.getString("oid") + "]", gateway.orders.keySet().toString());

		CardNoInputUI cardNo = next(home, CardNoInputUI.class);
		// A ten-digit number is refused with a toast, and the same screen stays open for the next
		// number.
		type(cardNo, R.id.etPECardNo, "1234567890");
		cardNo.findViewById(R.id.btnPESubmit).performClick();
		settle();
		assertEquals("不支持该卡，请换一张银行卡", ShadowToast.getTextOfLatestToast());
		PEQuickKCUI signUp = signUp(cardNo, "6222021234567890", "13800138000");

		PEPayResultUI result = next(signUp, PEPayResultUI.class);
		assertEquals("支付失败 | " + charge.getString("oid") + " | 100", text(result, R.id.peTvStatus) + " | "
				+ text(result, R.id.peTvOid) + " | " + text(result, R.id.peTvAmount));
		assertEquals("银行拒绝交易，未扣款", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The gateway's pstatus stays "0" and the app server's paid flag stays false, so nothing
		// was paid on either side.
		assertEquals("0", gateway.orders.get(charge.getString("oid")).get("pstatus"));
		assertFalse(stub.server.state.charges.get(charge.getString("id")).getBoolean("paid"));
	}

	@Test
	public void theTestScreensOrderIsDeclinedForAForeignAndACreditCard() throws Exception {
		// Built directly, without a login. Creating the order puts one order at the gateway and
		// writes its id into etOid.
		Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		type(test, com.zaldaria.android.mix.R.id.etMid, "1000");
		type(test, com.zaldaria.android.mix.R.id.etAmount, "25.50");
		test.findViewById(com.zaldaria.android.mix.R.id.btnCreateOrder).performClick();
		settle();
		String oid = text(test, com.zaldaria.android.mix.R.id.etOid);
		assertEquals("[" + oid + "]", gateway.orders.keySet().toString());
		test.findViewById(com.zaldaria.android.mix.R.id.btnPay).performClick();
		settle();
		CardNoInputUI cardNo = next(test, CardNoInputUI.class);

		// a foreign card: expiry and security code, then the bank's refusal
		type(cardNo, R.id.etPECardNo, "4111111111111111");
		cardNo.findViewById(R.id.btnPESubmit).performClick();
		settle();
		// This card number leads to the foreign card screen. Submitting it empty is refused on the
		// spot with the expiry toast.
		PEWildPayUI wild = next(cardNo, PEWildPayUI.class);
		wild.findViewById(R.id.peBtnSubmit).performClick();
		assertEquals("卡有效期不能为空!", ShadowToast.getTextOfLatestToast());
		wild.findViewById(R.id.peEtCE).performClick();
		// The expiry field opens two pickers one after the other; the items chosen are indexes 11
		// and 3.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		type(wild, R.id.peEtCV, "123");
		wild.findViewById(R.id.peBtnSubmit).performClick();
		assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
		type(wild, R.id.peEtCH, "李四");
		wild.findViewById(R.id.peBtnSubmit).performClick();
		settle();
		// The gateway recorded the holder's name typed above, so the submit reached it before the
		// decline.
		assertEquals("李四", gateway.orders.get(oid).get("cardholder"));
		PEPayResultUI result = next(wild, PEPayResultUI.class);
		assertEquals("支付失败 | " + oid + " | 25.50", text(result, R.id.peTvStatus) + " | " + text(result, R.id.peTvOid) + " | "
				+ text(result, R.id.peTvAmount));

		// a credit card through UnionPay: mobile, card password and the SMS code
		type(cardNo, R.id.etPECardNo, "6011000000000004");
		cardNo.findViewById(R.id.btnPESubmit).performClick();
		settle();
		PEUpmpPayVerifyUI upmp = next(cardNo, PEUpmpPayVerifyUI.class);
		type(upmp, R.id.peEtMN, "13500135000");
		upmp.findViewById(R.id.peBtnMP).performClick();
		settle();
		type(upmp, R.id.peEtCP, "123456");
		// Uses a code sure to differ from the one sent: if the gateway sent "000000" it types
		// "000001", and otherwise "000000".
		type(upmp, R.id.peEtMP, "000000".equals(gateway.sms.get("13500135000")) ? "000001" : "000000");
		upmp.findViewById(R.id.peBtnSubmit).performClick();
		settle();
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		type(upmp, R.id.peEtMP, gateway.sms.get("13500135000"));
		upmp.findViewById(R.id.peBtnSubmit).performClick();
		settle();
		result = next(upmp, PEPayResultUI.class);
		assertEquals("支付失败", text(result, R.id.peTvStatus));
		assertEquals("0", gateway.orders.get(oid).get("pstatus"));
	}

	@Test
	public void cardsSignedUpBeforePayOnTheirOwnScreens() throws Exception {
		// Cards already signed up, each mapped to a mobile. The quick pay screen is prefilled with
		// that mobile, as the next check shows.
		gateway.signedCards.put("6222021234567890", "13400134000");
		gateway.signedCards.put("6011000000000004", "13300133000");
		CardNoInputUI cardNo = testOrder("1000", "88");
		type(cardNo, R.id.etPECardNo, "6222021234567890");
		cardNo.findViewById(R.id.btnPESubmit).performClick();
		settle();
		PEQuickPayUI quick = next(cardNo, PEQuickPayUI.class);
		assertEquals("13400134000", text(quick, R.id.peEtMN));
		quick.findViewById(R.id.peBtnMP).performClick();
		settle();
		type(quick, R.id.peEtMP, gateway.sms.get("13400134000"));
		quick.findViewById(R.id.peBtnSubmit).performClick();
		settle();
		assertEquals("支付失败", text(next(quick, PEPayResultUI.class), R.id.peTvStatus));

		// a verified credit card: its screen sends the SMS code (its pay step does nothing yet)
		type(cardNo, R.id.etPECardNo, "6011000000000004");
		cardNo.findViewById(R.id.btnPESubmit).performClick();
		settle();
		PEUpmpPayUI upmp = next(cardNo, PEUpmpPayUI.class);
		type(upmp, R.id.peEtMN, "13300133000");
		upmp.findViewById(R.id.peBtnMP).performClick();
		settle();
		// Only checks that the gateway received an SMS request for this mobile.
		assertEquals(true, gateway.sms.containsKey("13300133000"));
	}

	@Test
	public void theScreensNothingOpensTalkToTheGatewayByTheirIntents() throws Exception {
		// Called only to create an order; the card screen it returns is not used. The card below
		// takes its oid from the gateway's single order.
		testOrder("1000", "15");
		CardInfo card = new CardInfo();
		card.setMid("1000");
		card.setOid(gateway.orders.keySet().iterator().next());
		card.setCardno("6011000000000004");
		card.setEnctype("0");
		// Opened directly with the card as the cardInfo extra, without passing through the card
		// number screen. Empty fields are refused on the spot with a toast.
		Activity info = Robolectric.buildActivity(PEUpopInfoUI.class,
				new Intent(RuntimeEnvironment.getApplication(), PEUpopInfoUI.class).putExtra("cardInfo", card)).setup().get();
		info.findViewById(R.id.peBtnSubmit).performClick();
		assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
		type(info, R.id.peEtCH, "周九");
		info.findViewById(R.id.peEtID).performClick();
		// The id type picker takes item 0, and the expiry field's two pickers take items 5 and 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		type(info, R.id.peEtIN, "440304198510101232");
		info.findViewById(R.id.peEtCE).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		type(info, R.id.peEtCV, "321");
		type(info, R.id.peEtMN, "13200132000");
		info.findViewById(R.id.peBtnSubmit).performClick();
		settle();
		PEUpopPayUI upop = next(info, PEUpopPayUI.class);
		type(upop, R.id.peEtMN, "13200132000");
		upop.findViewById(R.id.peBtnMP).performClick();
		settle();
		// its SMS request has no parameters in this version: nothing reaches the gateway
		assertEquals("服务器连接异常", ShadowToast.getTextOfLatestToast());

		Activity mail = Robolectric.buildActivity(PEmpSendMail.class,
				new Intent(RuntimeEnvironment.getApplication(), PEmpSendMail.class).putExtra("cardInfo", card)).setup().get();
		// An empty address is refused with a toast. After an address is typed, the last gateway
		// log entry must be the mail path carrying v_mail.
		mail.findViewById(R.id.click).performClick();
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		type(mail, R.id.send_mail_edit, "zhou@mail.example");
		mail.findViewById(R.id.click).performClick();
		settle();
		assertEquals("邮件已发送", ShadowToast.getTextOfLatestToast());
		String last = gateway.log.get(gateway.log.size() - 1);
		assertEquals(true, last.startsWith("/customer/gb/pay_mobile_payment_quickpay_pay_mailsend.jsp") && last.contains("v_mail=zhou@mail.example"));
	}

	@Test
	public void aCardOpenedAtItsBankGoesOnToTheBanksPage() throws Exception {
		// This card is not signed up yet. After the sign-up, the bank page opens with the holder's
		// name already filled in.
		PEQuickKCUI signUp = signUp(testOrder("1000", "30"), "6228480000000000018", "13700137000");
		PEQuickBankUI bank = next(signUp, PEQuickBankUI.class);
		assertEquals("王小明", text(bank, R.id.peEtCH));
		bank.findViewById(R.id.peBtnSubmit).performClick();
		// An empty CVV is refused on the spot. Once it is typed, the last request goes to the
		// reverify path and the result shows the decline.
		assertEquals("卡CVV/CVN不能为空", ShadowToast.getTextOfLatestToast());
		type(bank, R.id.peEtCV, "123");
		bank.findViewById(R.id.peBtnSubmit).performClick();
		settle();
		assertEquals("支付失败", text(next(bank, PEPayResultUI.class), R.id.peTvStatus));
		assertEquals(true, gateway.log.get(gateway.log.size() - 1).startsWith("/customer/gb/pay_mobile_payment_quickpay_reverify.jsp"));
	}

	/** A quick pay card not signed up yet: the agreement ticked and accepted, the holder, id number, mobile and SMS code sent. */
	private PEQuickKCUI signUp(CardNoInputUI cardNo, String card, String mobile) throws Exception {
		// Expects a card that is not signed up yet, so the agreement dialog appears; the box is
		// ticked before OK. The SMS code is read from the gateway for the given mobile. Callers
		// call next() for whichever screen follows the submit.
		type(cardNo, R.id.etPECardNo, card);
		cardNo.findViewById(R.id.btnPESubmit).performClick();
		settle();
		Dialog agreement = ShadowDialog.getLatestDialog();
		agreement.findViewById(R.id.peIvBox).performClick();
		agreement.findViewById(R.id.peBtnOk).performClick();
		PEQuickKCUI signUp = next(cardNo, PEQuickKCUI.class);
		type(signUp, R.id.peEtCH, "王小明");
		type(signUp, R.id.peEtIN, "110101199003074514");
		type(signUp, R.id.peEtMN, mobile);
		signUp.findViewById(R.id.peBtnMP).performClick();
		settle();
		assertEquals("短信发送成功!", ShadowToast.getTextOfLatestToast());
		type(signUp, R.id.peEtMP, gateway.sms.get(mobile));
		signUp.findViewById(R.id.peBtnSubmit).performClick();
		settle();
		return signUp;
	}

	/** The test screen's order at the gateway, then its pay button: the card number screen. */
	private CardNoInputUI testOrder(String mid, String amount) throws Exception {
		// Creates the order with the given merchant id and amount, then taps pay. The returned
		// screen is the card number screen started by TestActivity.
		Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		type(test, com.zaldaria.android.mix.R.id.etMid, mid);
		type(test, com.zaldaria.android.mix.R.id.etAmount, amount);
		test.findViewById(com.zaldaria.android.mix.R.id.btnCreateOrder).performClick();
		settle();
		test.findViewById(com.zaldaria.android.mix.R.id.btnPay).performClick();
		settle();
		return next(test, CardNoInputUI.class);
	}
}
