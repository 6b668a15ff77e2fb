/*
 * Stores ten strings and a boolean flag, including tokenid alongside signstatus and signdata.
 * Values are filled by position through the full constructor or field by field through setters.
 * Getters return the stored values unchanged, and no method validates, signs or verifies anything.
 * Its fields match QuickKCSignMsg except for the token field's name and its place in the
 * constructor. Code converting between the two must therefore map fields by name, not by argument
 * order.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：卡宾签约时的验签报文
 */
public class QuickKCBankSignMsg  implements Serializable{
    /**
     * Fixed, so member changes that serialization treats as compatible keep older serialized
     * instances readable.
     */
    private static final long serialVersionUID = 1436477929287820820L;

    /**
     * Strings start null and flag starts false.
     */
    public QuickKCBankSignMsg() {
        super();
    }

    /**
     * Here tokenid comes seventh, before signstatus and signdata. In QuickKCSignMsg the token
     * parameter comes after them. Copying a call between the two classes therefore compiles but
     * shifts three values into the wrong fields.
     */
    public QuickKCBankSignMsg(String status, String statusdesc, String mid,
                              String oid, String cardno, String enctype, String tokenid,
                              String signstatus, String signdata, String sign, boolean flag) {
        super();
        this.status = status;
        this.statusdesc = statusdesc;
        this.mid = mid;
        this.oid = oid;
        this.cardno = cardno;
        this.enctype = enctype;
        this.tokenid = tokenid;
        this.signstatus = signstatus;
        this.signdata = signdata;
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
    //token
    private String tokenid;
    //签约状态
    private String signstatus;
    //签约详细描述
    private String signdata;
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
    /**
     * The property name seen by bean tools is tokenid, with a lowercase i, unlike tokenId in
     * QuickKCSignMsg.
     */
    public String getTokenid() {
        return tokenid;
    }
    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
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
     * Lists all eleven fields in declaration order; a null field prints as null.
     */
    @Override
    public String toString() {
        return "QuickKCBankSignMsg [status=" + status + ", statusdesc="
                + statusdesc + ", mid=" + mid + ", oid=" + oid + ", cardno="
                + cardno + ", enctype=" + enctype + ", tokenid=" + tokenid
                + ", signstatus=" + signstatus + ", signdata=" + signdata
                + ", sign=" + sign + ", flag=" + flag + "]";
    }
}
