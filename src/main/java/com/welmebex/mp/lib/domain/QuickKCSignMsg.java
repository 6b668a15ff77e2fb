/*
 * Stores ten strings and a boolean flag. Values are filled by position through the full
 * constructor or individually through setters, and read back unchanged through getters. No method
 * validates or verifies the sign value; it is kept exactly as given. Unlike QuickKCBankSignMsg,
 * the token field is named tokenId, with accessors getTokenId and setTokenId. The constructor also
 * takes it ninth, after signdata rather than before signstatus.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：快捷卡绑定验签报文
 */
public class QuickKCSignMsg implements Serializable{


    /**
     * Fixed, so member changes that serialization treats as compatible do not alter the serial
     * version.
     */
    private static final long serialVersionUID = -8371271495864128788L;

    /**
     * Strings start null and flag starts false.
     */
    public QuickKCSignMsg() {
        super();
    }

    /**
     * Arguments bind by position, and tokenId is ninth, just before sign. A call written in
     * QuickKCBankSignMsg's order puts the token into signstatus here and still compiles.
     */
    public QuickKCSignMsg(String status, String statusdesc, String mid,
                          String oid, String cardno, String enctype, String signstatus,
                          String signdata, String tokenId, String sign, boolean flag) {
        super();
        this.status = status;
        this.statusdesc = statusdesc;
        this.mid = mid;
        this.oid = oid;
        this.cardno = cardno;
        this.enctype = enctype;
        this.signstatus = signstatus;
        this.signdata = signdata;
        this.tokenId = tokenId;
        this.sign = sign;
        this.flag = flag;
    }
    //状态码
    private String status;
    //状态描述
    private String statusdesc;
    //商户编号
    private String mid;
    //用户ID
    private String oid;
    //卡号
    private String cardno;
    //加密状态
    private String enctype;
    //签约状态
    private String signstatus;
    //签约详细描述
    private String signdata;
    //TOKEN id
    private String tokenId;
    //验签串
    private String sign;
    //加解密返回标志
    private boolean flag;
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatusdesc() {
        return statusdesc;
    }
    public void setStatusdesc(String statusdesc) {
        this.statusdesc = statusdesc;
    }
    public String getMid() {
        return mid;
    }
    public void setMid(String mid) {
        this.mid = mid;
    }
    public String getOid() {
        return oid;
    }
    public void setOid(String oid) {
        this.oid = oid;
    }
    public String getCardno() {
        return cardno;
    }
    public void setCardno(String cardno) {
        this.cardno = cardno;
    }
    public String getEnctype() {
        return enctype;
    }
    public void setEnctype(String enctype) {
        this.enctype = enctype;
    }
    public String getSignstatus() {
        return signstatus;
    }
    public void setSignstatus(String signstatus) {
        this.signstatus = signstatus;
    }
    public String getSigndata() {
        return signdata;
    }
    public void setSigndata(String signdata) {
        this.signdata = signdata;
    }
    public String getTokenId() {
        return tokenId;
    }
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
    public String getSign() {
        return sign;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }
    public boolean isFlag() {
        return flag;
    }
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
    /**
     * Includes all eleven fields in declaration order; a null field prints as null.
     */
    @Override
    public String toString() {
        return "QuickKCSignMsg [status=" + status + ", statusdesc="
                + statusdesc + ", mid=" + mid + ", oid=" + oid + ", cardno="
                + cardno + ", enctype=" + enctype + ", signstatus="
                + signstatus + ", signdata=" + signdata + ", tokenId="
                + tokenId + ", sign=" + sign + ", flag=" + flag + "]";
    }
}
