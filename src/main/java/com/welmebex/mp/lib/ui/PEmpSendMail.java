/*
 * Lets the user enter an email address and asks the server to mail a record for the card passed in
 * through the "cardInfo" intent extra. onClick trims the input, rejects an empty value and calls
 * submit. submit builds a RequestVO from the field map, the endpoint and a SendMailMsgParser, then
 * hands it to getDataFromServer. The callback turns the parsed status codes into toasts and closes
 * the screen once a reply passes verification.
 */
package com.welmebex.mp.lib.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welmebex.mp.lib.domain.CardInfo;
import com.welmebex.mp.lib.domain.SendMailMsg;
import com.welmebex.mp.lib.parser.SendMailMsgParser;
import com.welmebex.mp.lib.utils.Constant;
import com.welmebex.mp.lib.utils.KeyUtils;
import com.welmebex.mp.lib.vo.RequestVO;
import com.welmebex.mp.pay.R;

import java.util.HashMap;

public class PEmpSendMail extends BaseUI {
    private EditText mSendMailEditetext;
    private Button mClickSend;
    private CardInfo cardInfo;
    private String mEmail;

    @Override
    public void onClick(View v) {
        // The trimmed text is kept in a field because geMailMap reads mEmail directly, so
        // whitespace-only input counts as empty.
        mEmail = mSendMailEditetext.getText().toString().trim();
        if (mEmail.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入邮箱", Toast.LENGTH_LONG).show();
        } else {
            submit();
        }
    }

    @Override
    protected void findViewById() {
        mSendMailEditetext = (EditText) findViewById(R.id.send_mail_edit);
        mClickSend = (Button) findViewById(R.id.click);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.payease_send_mail);
        // The card is read once here and used unchecked in geMailMap, so the extra must be present
        // before submit runs.
        cardInfo = (CardInfo) getIntent().getSerializableExtra("cardInfo");

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        mClickSend.setOnClickListener(this);
    }

    private void submit() {
        RequestVO reqVo = new RequestVO();
        reqVo.context = context;
        reqVo.requestDataMap = geMailMap();
        // ip is a mutable static, so the endpoint uses whatever host is set at call time.
        reqVo.requestUrl = Constant.ip.concat(Constant.urlSendMail);
        reqVo.xmlParser = new SendMailMsgParser();
        getDataFromServer(reqVo, new DataCallback<SendMailMsg>() {

            @Override
            public void processData(SendMailMsg msg, boolean paramBoolean) {
                if (msg == null) {
                    toast(getString(R.string.server_error));
                } else {
                    // A reply that fails verification only toasts and leaves the screen open, so
                    // the user can try again.
                    if (!msg.isFlag()) {
                        toast(getString(R.string.data_verify_error));
                    } else {
                        // When status is "0", sendstatus picks the toast: "0" sent, "1" send
                        // failure, anything else undefined service. Any other status shows the
                        // server's own description.
                        if ("0".equals(msg.getStatus())) {
                            if ("0".equals(msg.getSendstatus())) {

                                toast(getString(R.string.sendyemail));
                            } else if ("1".equals(msg.getSendstatus())) {
                                toast(getString(R.string.email_send_fail));
                            } else {
                                toast(getString(R.string.undefined_service));
                            }
                        } else {
                            toast(msg.getStatusdesc());
                        }
                        // Runs for every verified reply, whichever toast was chosen.
                        exit();
                    }
                }
            }
        });


    }

    private HashMap<String, String> geMailMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("v_mid", cardInfo.getMid());
        map.put("v_oid", cardInfo.getOid());
        map.put("v_cardno", cardInfo.getCardno());
        map.put("v_mail", mEmail);
        // The MAC is MD5 of mid, oid, cardno and email joined in that order with no separators;
        // for example, mid "1", oid "2", card "3" and mail "a@b" hash the string "123a@b".
        String v_mac = KeyUtils.getMD5Str(cardInfo.getMid() + cardInfo.getOid() + cardInfo.getCardno() + mEmail);

        map.put("v_mac", v_mac);

        return map;
    }

}
