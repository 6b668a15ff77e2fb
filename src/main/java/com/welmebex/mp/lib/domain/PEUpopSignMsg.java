/*
 * Holds a card opening response as nine strings and a boolean flag. Values are set by position
 * through the full constructor or one at a time through setters, and read back unchanged through
 * getters. Nothing here validates, encrypts or decrypts: enctype and flag are stored exactly as
 * supplied. A fixed serialVersionUID keeps the serial form stable across member changes that Java
 * serialization treats as compatible.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

public class PEUpopSignMsg  implements Serializable{
    private static final long serialVersionUID = -5218873324489247995L;
    /**
     * Strings start null and flag starts false.
     */
    public PEUpopSignMsg() {
        super();
    }

    /**
     * The nine String parameters are assigned by position. Since all share one type, a call with
     * arguments out of order compiles but misfiles values such as openstatus and opendesc.
     */
    public PEUpopSignMsg(String status, String statusdesc, String mid,
                         String oid, String cardno, String enctype, String openstatus,
                         String opendesc, String sign, boolean flag) {
        super();
        this.status = status;
        this.statusdesc = statusdesc;
        this.mid = mid;
        this.oid = oid;
        this.cardno = cardno;
        this.enctype = enctype;
        this.openstatus = openstatus;
        this.opendesc = opendesc;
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
    //开通状态
    private String openstatus;
    //开通详细描述
    private String opendesc;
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
    public String getOpenstatus() {
        return openstatus;
    }
    public void setOpenstatus(String openstatus) {
        this.openstatus = openstatus;
    }
    public String getOpendesc() {
        return opendesc;
    }
    public void setOpendesc(String opendesc) {
        this.opendesc = opendesc;
    }
    public String getSign() {
        return sign;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }
    /**
     * Returns false for an instance built with the no-argument constructor until setFlag changes
     * it.
     */
    public boolean isFlag() {
        return flag;
    }
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
    /**
     * Covers all ten fields in declaration order, including cardno and sign exactly as stored. A
     * null field prints as null.
     */
    @Override
    public String toString() {
        return "PEUpopSignMsg [status=" + status + ", statusdesc="
                + statusdesc + ", mid=" + mid + ", oid=" + oid + ", cardno="
                + cardno + ", enctype=" + enctype + ", openstatus="
                + openstatus + ", opendesc=" + opendesc + ", sign=" + sign
                + ", flag=" + flag + "]";
    }

}
