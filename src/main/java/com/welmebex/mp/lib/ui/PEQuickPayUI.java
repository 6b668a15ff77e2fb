/*
 * Collects the extra details a bound card needs for a quick payment, requests an SMS code and
 * submits the signed payment to the server. The "quickzfs" string array from the Intent lists
 * field codes, and one pass over it does two jobs: initViews shows the matching rows, and checkPay
 * validates them and builds the pipe-separated payDataStr. Dialog pickers and soft keyboards fill
 * strID, strIS, ce and the secret fields, which checkPay then reads. The SMS button posts v_mid,
 * v_oid and v_phone. The submit button validates, then builds a map from payDataStr, which is
 * optionally encrypted and MD5-signed, and opens PEPayResultUI on success.
 */
package com.welmebex.mp.lib.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmebex.mp.lib.domain.CardInfo;
import com.welmebex.mp.lib.domain.PEQuickPayMsg;
import com.welmebex.mp.lib.domain.QuickPaySmsMsg;
import com.welmebex.mp.lib.parser.QuickPayMsgParser;
import com.welmebex.mp.lib.parser.QuickPaySmsMsgParser;
import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.utils.ToolsUtil;
import com.welmebex.mp.lib.views.SoftKeyBoardView;
import com.welmebex.mp.lib.views.TextViewCountDownTimer;
import com.welmebex.mp.lib.vo.RequestVO;
import com.welmebex.mp.pay.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * @describe 快捷支付
 */
public class PEQuickPayUI extends BaseUI {

    /**
     * Field codes such as "CN", "CV" or "MP", in the order checkPay writes them into payDataStr;
     * both initViews and checkPay iterate it.
     */
    private String[] quickPayFields;
    // 返回与本 Activity 关联银行卡的必填资料
    private CardInfo cardInfo;
    // 商号
    private String v_mid;
    // 订单号
    private String v_oid;
    // 手机
    private String v_phone;
    // 卡号
    private String cnStr;
    // 加密方式
    private String encStr;
    // 绑卡交易数据
    private String payDataStr;
    // 手机验证码
    private String mpStr;
    // 证件类型选择
    protected String strID;
    // 性别类型选择
    protected String strIS;
    // 卡有效期选择
    protected String ce;
    // 各个字段布局
    private LinearLayout peLyCN, peLyCT, peLyID, peLyIN, peLyCE, peLyCV, peLyCP, peLyMN, peLyCH, peLyUI, peLyCD, peLyIS, peLyEM, peLyUP;
    /**
     * Row holding the SMS code input and send button; only an "MP" code in quickPayFields makes it
     * visible.
     */
    private RelativeLayout peRlMP;
    private EditText etPECardNo;
    private EditText peEtCN, peEtCT, peEtID, peEtIN, peEtCE, peEtCV, peEtCP, peEtCH, peEtUI, peEtCD, peEtIS, peEtEM, peEtUP, peEtMP;
    /**
     * Shows the phone from cardInfo; the SMS button reads it for v_phone and checkSms validates
     * it.
     */
    private TextView peEtMN;
    private Button peBtnMP, peBtnSubmit;

    @Override
    protected void loadViewLayout() {
        // cardInfo and quickPayFields are set only here, and findViewById dereferences both, so
        // this must run first.
        setContentView(R.layout.payease_ui_mp_quick_kt);
        // 取得一些全局数据
        cardInfo = (CardInfo) getIntent().getSerializableExtra("cardInfo");
        // 字段控制集
        quickPayFields = getIntent().getStringArrayExtra("quickzfs");
        if (cardInfo != null) {
            log(cardInfo.toString());
            // v_mid, v_oid and encStr stay null unless both extras are present; they feed the
            // request maps and both MAC strings.
            if (quickPayFields != null) {
                v_mid = Constant.detail.getMid();
                v_oid = Constant.detail.getOid();
                encStr = cardInfo.getEnctype();
            }
        }
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        // peBtnMP is also the view the countdown timer in sendPaySms drives.
        peBtnMP.setOnClickListener(this);
        peBtnSubmit.setOnClickListener(this);
        peEtID.setOnClickListener(this);
        peEtCE.setOnClickListener(this);
        peEtCP.setOnClickListener(this);
        peEtCV.setOnClickListener(this);
        peEtIS.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.peEtID) {
            idTypeInput();
        } else if (id == R.id.peEtCE) {
            cardCEInput();
        } else if (id == R.id.peEtCV) {
            cardCvnInput();
        } else if (id == R.id.peEtCP) {
            cardPwdInput();
        } else if (id == R.id.peEtIS) {
            genderInput();
        } else if (id == R.id.peBtnMP) {
            // Spaces are stripped so a formatted number such as "138 0000 0000" goes out as eleven
            // digits.
            if (checkMN()) {
                v_phone = peEtMN.getText().toString().trim().replaceAll(" ", "");
                sendPaySms();
            }
        } else if (id == R.id.peBtnSubmit) {
            // checkPay runs before the SMS code check, so its field toasts appear first and
            // payDataStr is rebuilt on every tap.
            if (checkPay()) {
                mpStr = "test";
                mpStr = peEtMP.getText().toString().trim();
                if (TextUtils.isEmpty(mpStr)) {
                    toast("请输入短信验证码!");
                } else {
                    // checkSms validates the displayed phone number, not the SMS code; pay() runs
                    // only after both checks pass.
                    if (checkSms()) {
                        pay();
                    }
                }
            }
        }
    }

    /**
     * @describe 检查手机号格式是否正确
     */
    private boolean checkSms() {
        // Validates the phone text in peEtMN, the same text the SMS button sends.
        if (ToolsUtil.isMobile(peEtMN.getText().toString().trim())) {
            return true;
        } else {
            toast("请输入正确的手机号");
            return false;
        }
    }

    /**
     * @describe 输入证件性别
     */
    private void genderInput() {
        new AlertDialog.Builder(this).setItems(KeyUtils.getGender(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // strIS is the one-based position of the chosen item, so the first item gives "1"
                // and the second gives "2".
                strIS = (which + 1) + "";
                peEtIS.setText(KeyUtils.getGender()[which]);
            }
        }).show();

    }

    /**
     * @describe 输入cvn或cvn2安全码
     */
    private void cardCvnInput() {
        // 使用软键盘
        new SoftKeyBoardView(this, peEtCV, "请输入银行卡背面的安全码");
    }

    /**
     * @describe 输入支付卡密码
     */
    protected void cardPwdInput() {
        // 使用软键盘
        new SoftKeyBoardView(this, peEtCP, "请输入银行卡密码");
    }

    /**
     * @describe 输入银行卡有效期
     */
    private void cardCEInput() {
        // Two chained dialogs: choosing a month opens the year list. If the year dialog is
        // dismissed, ce holds only the month while peEtCE keeps its earlier text.
        new AlertDialog.Builder(this).setTitle("卡有效期(月份)").setItems(KeyUtils.getMM(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialg, int which) {
                ce = KeyUtils.getMM()[which];
                new AlertDialog.Builder(PEQuickPayUI.this).setTitle("卡有效期(年份)").setItems(KeyUtils.getYY4(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialg, int which) {
                        // The field shows month/year, but ce is stored year first. Picking "05"
                        // and then "2027" shows "05/2027" and stores "202705".
                        peEtCE.setText(ce + "/" + KeyUtils.getYY4()[which]);
                        // 保存为年份在前、月份在后的格式
                        ce = KeyUtils.getYY4()[which] + ce;
                    }
                }).show();
            }
        }).show();

    }

    /**
     * @describe 输入证件类型
     */
    private void idTypeInput() {
        new AlertDialog.Builder(this).setTitle("请选择证件类型").setItems(KeyUtils.getIDS(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A "0" prefix plus the one-based position: the first item gives "01" and the
                // third gives "03".
                strID = "0" + (which + 1);
                peEtID.setText(KeyUtils.getIDS()[which]);
            }
        }).show();
    }

    /**
     * @describe 检查发送短信手机号
     */
    private boolean checkMN() {
        return true;
    }

    /**
     * @describe 执行支付，发送服务器
     */
    private void pay() {
        // The request targets Constant.ip plus urlQuickPay; QuickPayMsgParser turns the reply into
        // the PEQuickPayMsg given to the callback.
        RequestVO reqVo = new RequestVO();
        reqVo.context = context;
        reqVo.requestDataMap = getQuickPayMap();
        reqVo.requestUrl = Constant.ip.concat(Constant.urlQuickPay);
        reqVo.xmlParser = new QuickPayMsgParser();
        // 请求处理结果的返回 使用回调模式
        getDataFromServer(reqVo, new DataCallback<PEQuickPayMsg>() {

            @Override
            public void processData(PEQuickPayMsg quickPayMsg, boolean paramBoolean) {
                // A null message means the request or parse failed; it is shown as a server error.
                if (quickPayMsg == null) {
                    toast(getString(R.string.server_error));
                } else {
                    log(quickPayMsg.toString());
                    // Success needs status "0" and isFlag() true. A true flag opens the result
                    // screen with the whole message; a false flag with status "0" is reported as a
                    // data check error.
                    if ("0".equalsIgnoreCase(quickPayMsg.getStatus())) {
                        if (quickPayMsg.isFlag()) {
                            Intent intent = new Intent(PEQuickPayUI.this, PEPayResultUI.class);
                            intent.putExtra("peQuickPayMsg", quickPayMsg);
                            startActivity(intent);
                        } else {
                            toast(getString(R.string.data_verify_error));
                        }
                    } else {
                        toast(quickPayMsg.getStatusdesc());
                    }
                }
            }
        });
    }

    /**
     * Reads payDataStr as checkPay left it and overwrites it with the encoded form, so checkPay
     * must run first on every submit.
     */
    private HashMap<String, String> getQuickPayMap() {
        // 加密方式
        String v_infoenctype = Constant.infoEncType;
        // 加密
        if ("0".equals(v_infoenctype)) {// 不加密
            payDataStr = payDataStr;
        } else if ("1".equals(v_infoenctype)) {// RSA加密
            payDataStr = KeyUtils.getRSAEncrypt(PEQuickPayUI.this, payDataStr);
        } else if ("2".equals(v_infoenctype)) {// DES加密
            try {
                // The DES path URL-encodes in GBK before encrypting. If that encoding throws,
                // payDataStr stays plain text.
                payDataStr = KeyUtils.getDESEncrypt(URLEncoder.encode(payDataStr, "gbk"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("v_mid", v_mid);
        map.put("v_oid", v_oid);
        map.put("v_cardno", cnStr);
        map.put("v_enctype", encStr);
        map.put("v_paydata", payDataStr);
        map.put("v_smscode", mpStr);
        map.put("v_infoenctype", v_infoenctype);
        // The MAC covers the six values in this exact order, using payDataStr after encryption.
        // String concatenation turns a null value into the text "null".
        String v_mac = KeyUtils.getMD5Str(v_mid + v_oid + cnStr + encStr + payDataStr + mpStr);
        map.put("v_mac", v_mac);
        return map;
    }

    /**
     * @describe 发起支付请求的效验
     */
    private boolean checkPay() {
        // A failed field clears flag but the loop keeps going, so several toasts can appear at
        // once; only an invalid ID number stops the loop early.
        boolean flag = true;
        StringBuffer buffer = new StringBuffer();
        for (String kc : quickPayFields) {
            if ("CN".equals(kc)) {
                // CN takes the full card number from cardInfo, not the masked text shown in
                // peEtCN.
                buffer.append("CN=").append(cardInfo.getCardno().toString().trim()).append("|");
            } else if ("CT".equals(kc)) {
                buffer.append("CT=").append(cardInfo.getCardtype()).append("|");
            } else if ("ID".equals(kc)) {
                if (TextUtils.isEmpty(peEtID.getText().toString().trim())) {
                    toast("证件类型不能为空");
                    flag = false;
                } else {
                    // strID comes from idTypeInput; the field text is checked only for emptiness.
                    buffer.append("ID=").append(strID).append("|");
                }
            } else if ("IN".equals(kc)) {
                if (TextUtils.isEmpty(peEtIN.getText().toString().trim())) {
                    toast("证件号码不能为空");
                    flag = false;
                } else {
                    if (!ToolsUtil.isCardNumber(peEtIN.getText().toString().trim())) {
                        toast("请输入正确身份证号码!");
                        flag = false;
                        break;
                    } else {
                        buffer.append("IN=").append(peEtIN.getText().toString().trim()).append("|");
                    }
                }
            } else if ("CE".equals(kc)) {
                if (TextUtils.isEmpty(peEtCE.getText().toString().trim())) {
                    toast("卡有效期不能为空");
                    flag = false;
                } else {
                    // Writes the year-first ce value, not the month/year text in the field.
                    buffer.append("CE=").append(ce).append("|");
                }
            } else if ("CV".equals(kc)) {
                if (TextUtils.isEmpty(peEtCV.getText().toString().trim())) {
                    toast("卡CVV/CVN不能为空");
                    flag = false;
                } else {
                    buffer.append("CV=").append(peEtCV.getText().toString().trim()).append("|");
                }
            } else if ("CP".equals(kc)) {
                if (TextUtils.isEmpty(peEtCP.getText().toString().trim())) {
                    toast("卡密码不能为空");
                    flag = false;
                } else {
                    buffer.append("CP=").append(peEtCP.getText().toString().trim()).append("|");
                }
            } else if ("MN".equals(kc)) {
                // MN is copied from cardInfo, not read from the screen.
                buffer.append("MN=").append(cardInfo.getPhone()).append("|");
            } else if ("CH".equals(kc)) {
                if (TextUtils.isEmpty(peEtCH.getText().toString().trim())) {
                    toast("姓名不能为空");
                    flag = false;
                } else {
                    String chStr = peEtCH.getText().toString().trim();
                    // The one-argument URLEncoder.encode uses the platform default charset, so a
                    // name with spaces or non-ASCII letters is percent-encoded before it is added.
                    chStr = URLEncoder.encode(chStr);
                    buffer.append("CH=").append(chStr).append("|");
                }
            } else if ("UI".equals(kc)) {
                // UI 字段不提交
            } else if ("CD".equals(kc)) {
                if (TextUtils.isEmpty(peEtCD.getText().toString().trim())) {
                    toast("账户地区不能为空");
                    flag = false;
                } else {
                    buffer.append("CD=").append(peEtCD.getText().toString().trim()).append("|");
                }
            } else if ("IS".equals(kc)) {
                if (TextUtils.isEmpty(peEtIS.getText().toString().trim())) {
                    toast("性别不能为空");
                    flag = false;
                } else {
                    buffer.append("IS=").append(strIS).append("|");
                }
            } else if ("EM".equals(kc)) {
                if (TextUtils.isEmpty(peEtEM.getText().toString().trim())) {
                    toast("电子邮件不能为空");
                    flag = false;
                } else {
                    buffer.append("EM=").append(peEtEM.getText().toString().trim()).append("|");
                }
            } else if ("UP".equals(kc)) {
                if (TextUtils.isEmpty(peEtUP.getText().toString().trim())) {
                    toast("商户支付密码不能为空");
                    flag = false;
                } else {
                    buffer.append("UP=").append(peEtUP.getText().toString().trim()).append("|");
                }
            } else if ("MP".equals(kc)) {
                if (TextUtils.isEmpty(peEtMP.getText().toString().trim())) {
                    toast("短信验证码不能为空");
                    flag = false;
                } else {
                    // mpStr is also set here, and onClick then re-reads the same field before
                    // pay().
                    mpStr = peEtMP.getText().toString().trim();
                    buffer.append("MP=").append(peEtMP.getText().toString().trim()).append("|");
                }
            }
        }
        // payDataStr is written even when validation fails, so it always reflects the latest pass.
        payDataStr = buffer.toString();
        if (buffer.length() != 0) {
            // Removes only the last separator: with fields {"CT","CV"}, "CT=01|CV=123|" becomes
            // "CT=01|CV=123". An empty field list leaves payDataStr as "".
            buffer.deleteCharAt(buffer.lastIndexOf("|"));
            payDataStr = buffer.toString();
        }
        return flag;
    }

    /**
     * @describe 手机发送短信验证码
     */
    private void sendPaySms() {
        // Starts a 60,000 ms countdown that ticks every 1,000 ms on peBtnMP before the request is
        // sent.
        final TextViewCountDownTimer timer = new TextViewCountDownTimer(1 * 60 * 1000L, 1 * 1000L, peBtnMP);
        timer.start();
        RequestVO reqVo = new RequestVO();
        reqVo.context = context;
        // getPaySmsMap reads v_phone, so onClick must set v_phone before calling this.
        reqVo.requestDataMap = getPaySmsMap();
        reqVo.requestUrl = Constant.ip.concat(Constant.urlQuickPaySms);

        reqVo.xmlParser = new QuickPaySmsMsgParser();
        // 请求处理结果的返回 使用回调模式
        getDataFromServer(reqVo, new DataCallback<QuickPaySmsMsg>() {

            @Override
            public void processData(QuickPaySmsMsg quickPayMsg, boolean paramBoolean) {
                // The timer is cancelled only when no message comes back; every other outcome lets
                // the countdown finish.
                if (quickPayMsg == null) {
                    toast("服务器连接异常!!!");
                    timer.cancel();
                } else {
                    log(quickPayMsg.toString());
                    // Success needs isFlag() true, status "0" and sendstatus "0", checked in that
                    // order, and each failing level shows its own toast.
                    if (quickPayMsg.isFlag()) {
                        if ("0".equals(quickPayMsg.getStatus())) {
                            if ("0".equalsIgnoreCase(quickPayMsg.getSendstatus())) {
                                toast("短信发送成功!");
                            } else {
                                toast("短信发送失败!");
                            }
                        } else {
                            toast("数据处理异常");
                        }
                    } else {
                        toast("数据校验异常");
                    }
                }
            }
        });
    }

    private HashMap<String, String> getPaySmsMap() {
        // v_mid为商户号，v_oid为商户订单号，v_phone为手机号，v_mac为签名数据
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("v_mid", v_mid);
        map.put("v_oid", v_oid);
        map.put("v_phone", v_phone);
        /*
         * v_mac签名的计算规则为： v_mid + v_oid + v_phone
         */
        String v_mac = KeyUtils.getMD5Str(v_mid + v_oid + v_phone);
        map.put("v_mac", v_mac);
        return map;
    }

    @Override
    protected void findViewById() {
        // Row layouts are looked up and hidden before initViews makes the ones listed in
        // quickPayFields visible again.
        etPECardNo = (EditText) findView(R.id.etPECardNo);
        // 列出各个字段布局对象
        peLyCN = (LinearLayout) findView(R.id.peLyCN);
        peLyCT = (LinearLayout) findView(R.id.peLyCT);
        peLyID = (LinearLayout) findView(R.id.peLyID);
        peLyIN = (LinearLayout) findView(R.id.peLyIN);
        peLyCE = (LinearLayout) findView(R.id.peLyCE);
        peLyCV = (LinearLayout) findView(R.id.peLyCV);
        peLyCP = (LinearLayout) findView(R.id.peLyCP);
        peLyMN = (LinearLayout) findView(R.id.peLyMN);
        peLyCH = (LinearLayout) findView(R.id.peLyCH);
        peLyUI = (LinearLayout) findView(R.id.peLyUI);
        peLyCD = (LinearLayout) findView(R.id.peLyCD);
        peLyIS = (LinearLayout) findView(R.id.peLyIS);
        peLyEM = (LinearLayout) findView(R.id.peLyEM);
        peLyUP = (LinearLayout) findView(R.id.peLyUP);
        // peLyMN and peRlMP are not reset by goneViews, so their visibility comes from the layout
        // unless initViews changes it.
        peRlMP = (RelativeLayout) findView(R.id.peRlMP);
        // 隐藏各个字段
        goneViews();
        peEtCN = (EditText) findView(R.id.peEtCN);
        peEtCT = (EditText) findView(R.id.peEtCT);
        peEtID = (EditText) findView(R.id.peEtID);
        peEtIN = (EditText) findView(R.id.peEtIN);
        peEtCE = (EditText) findView(R.id.peEtCE);
        peEtCV = (EditText) findView(R.id.peEtCV);
        peEtCP = (EditText) findView(R.id.peEtCP);
        peEtMN = (TextView) findView(R.id.peEtMN);
        peEtCH = (EditText) findView(R.id.peEtCH);
        peEtUI = (EditText) findView(R.id.peEtUI);
        peEtCD = (EditText) findView(R.id.peEtCD);
        peEtIS = (EditText) findView(R.id.peEtIS);
        peEtEM = (EditText) findView(R.id.peEtEM);
        peEtUP = (EditText) findView(R.id.peEtUP);
        peEtMP = (EditText) findView(R.id.peEtMP);
        peBtnMP = (Button) findView(R.id.peBtnMP);
        peBtnSubmit = (Button) findView(R.id.peBtnSubmit);
        // 显示对应赋值
        initViews();
        // cnStr keeps the full card number for the request and MAC, while the screen shows only
        // the masked form.
        cnStr = cardInfo.getCardno();
        // 脱敏显示卡号
        peLyCN.setVisibility(View.VISIBLE);
        String maskCardNo = KeyUtils.getCardNoMask(cardInfo.getCardno());
        peEtCN.setText(maskCardNo);
        peEtMN.setText(cardInfo.getPhone());

    }

    /**
     * @describe 隐藏各个字段
     */
    private void goneViews() {
        // The MN and MP rows are left out here, unlike the other rows.
        peLyCN.setVisibility(View.GONE);
        peLyCT.setVisibility(View.GONE);
        peLyID.setVisibility(View.GONE);
        peLyIN.setVisibility(View.GONE);
        peLyCE.setVisibility(View.GONE);
        peLyCV.setVisibility(View.GONE);
        peLyCP.setVisibility(View.GONE);
        peLyCH.setVisibility(View.GONE);
        peLyUI.setVisibility(View.GONE);
        peLyCD.setVisibility(View.GONE);
        peLyIS.setVisibility(View.GONE);
        peLyEM.setVisibility(View.GONE);
        peLyUP.setVisibility(View.GONE);
    }

    /**
     * @describe 显示各个字段
     */
    private void initViews() {
        for (String kc : quickPayFields) {
            if ("CN".equals(kc)) {
            } else if ("CT".equals(kc)) {
                // The CT value is filled in but its row stays hidden.
                peEtCT.setText(cardInfo.getCardtype());
                peLyCT.setVisibility(View.GONE);
            } else if ("ID".equals(kc)) {
                peLyID.setVisibility(View.VISIBLE);
            } else if ("IN".equals(kc)) {
                peLyIN.setVisibility(View.VISIBLE);
            } else if ("CE".equals(kc)) {
                peLyCE.setVisibility(View.VISIBLE);
            } else if ("CV".equals(kc)) {
                peLyCV.setVisibility(View.VISIBLE);
            } else if ("CP".equals(kc)) {
                peLyCP.setVisibility(View.VISIBLE);
            } else if ("MN".equals(kc)) {
                peLyMN.setVisibility(View.VISIBLE);
            } else if ("CH".equals(kc)) {
                peLyCH.setVisibility(View.VISIBLE);
            } else if ("UI".equals(kc)) {
                // UI 字段不显示
            } else if ("CD".equals(kc)) {
                peLyCD.setVisibility(View.VISIBLE);
            } else if ("IS".equals(kc)) {
                peLyIS.setVisibility(View.VISIBLE);
            } else if ("EM".equals(kc)) {
                peLyEM.setVisibility(View.VISIBLE);
            } else if ("UP".equals(kc)) {
                peLyUP.setVisibility(View.VISIBLE);
            } else if ("MP".equals(kc)) {
                // 显示手机号
                peLyMN.setVisibility(View.VISIBLE);
                // 显示短信验证码
                peRlMP.setVisibility(View.VISIBLE);
            }
        }
    }

}
