/*
 * Models one order as a set of mostly string fields covering status, payment, receiver, identity
 * and merchant data. Fields are filled through setters after the no-argument constructor and read
 * through getters. Several fields start with fixed defaults that remain until a setter replaces
 * them. getYmd is the only accessor that computes its result: it derives a prefix from oid on
 * every call. The class is Serializable with no declared serialVersionUID, so any member change
 * alters its computed serial version.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：订单详情Model
 */
public class OrderDetail  implements Serializable{
	/**
	 * Only the field initializers run here. rcvtel, rcvpost, orderstatus, ordername, card,
	 * viewtype and url hold their defaults; every other String is null and flag is false.
	 */
	public OrderDetail() {
		super();
	}
	//状态码
	private String status;
	//状态描述
	private String statusdesc;
	//商户编号
	private String mid;
	//订单号
	private String oid;
	//商户订单提交流水
	private String orderindex;
	//支付方式
	private String pmode;
	//订单状态
	private String pstatus;
	//订单描述
	private String pstring;
	//总金额
	private String amount;
	//币种
	private String moneytype;
	//直连标识
	private String isvirement;
	//签名
	private String sign;
	//支付完成时间 16	yyyyMMddHHmmss
	private String paydate;
	//商户数据包
	private String merdata;
	//收货人姓名
	private String rcvname;
	//收货人电话
	private String rcvtel = "13600000000";
	//收货人邮编
	private String rcvpost = "123456";
	//信用卡号
	private String cardno;
	//错误码
	private String errorcode;
	//错误信息
	private String erroraction;
	//错误详细描述
	private String responsetimes;
	//商品图片
	private String orderimage;
	//收货地址
	private String rcvaddr;
	//收货人邮箱
	private String ordmail;
	//商户名称
	private String mername;
	//加解密返回标志
	private boolean flag;
	//支付状态
	private String orderstatus = "0";//付款状态【{0为未付款，1为已付款}】
	private String ordername = "0000";//付款人
	//证件类型
	private String idtype;
	//证件号码
	private String idnumber;
	//订单提交时间 (yyyyMMddHHmmss)
	private String orderdate;
	/**
	 * Has no initializer, so it stays null until setOrdip is called.
	 */
	private String ordip;

	private String card = "";//是否开通快捷卡     0...无卡     1....有卡
	private String viewtype = "0";  //   终端类型     0.. PC     1.. 手机

	private String ymd;
	/**
	 * Each new instance starts with this fixed default, which only setUrl replaces.
	 */
	private String url = "http://www.beijing.com.cn";

	public String getMerref() {
		return merref;
	}

	public void setMerref(String merref) {
		this.merref = merref;
	}

	/**
	 * Has no default, is set only through setMerref, and is not part of toString.
	 */
	private String merref;
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getViewtype() {
		return viewtype;
	}
	/**
	 * Like setOrderstatus and setCard, this accepts any string; nothing restricts it to the values
	 * noted on the field.
	 */
	public void setViewtype(String viewtype) {
		this.viewtype = viewtype;
	}
	public String getCard() {
		return card;
	}
	public void setCard(String card) {
		this.card = card;
	}
	public String getOrdip() {
		return ordip;
	}
	public void setOrdip(String ordip) {
		this.ordip = ordip;
	}
	public String getOrdername() {
		return ordername;
	}
	public void setOrdername(String ordername) {
		this.ordername = ordername;
	}
	public String getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}
	// 取订单号中第一个"-"之前的部分
	public String getYmd() {
		// A null oid, or one with no hyphen, gives idx -1 and therefore a null result. No
		// exception is thrown.
		int idx = oid == null ? -1 : oid.indexOf("-");
		// The result is cut from oid each time. For example, "ab-12-3" gives idx 2 and returns
		// "ab", while an oid starting with a hyphen returns an empty string.
		return idx < 0 ? null : oid.substring(0,idx);
	}
	/**
	 * Stores ymd, but getYmd recomputes its value from oid. To change what getYmd returns, set oid
	 * instead.
	 */
	public void setYmd(String ymd) {
		this.ymd = ymd;
	}
	public String getRcvpost() {
		return rcvpost;
	}
	public void setRcvpost(String rcvpost) {
		this.rcvpost = rcvpost;
	}
	public String getRcvtel() {
		return rcvtel;
	}
	public void setRcvtel(String rcvtel) {
		this.rcvtel = rcvtel;
	}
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
	/**
	 * This value also determines what getYmd returns.
	 */
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getOrderindex() {
		return orderindex;
	}
	public void setOrderindex(String orderindex) {
		this.orderindex = orderindex;
	}
	public String getPmode() {
		return pmode;
	}
	public void setPmode(String pmode) {
		this.pmode = pmode;
	}
	public String getPstatus() {
		return pstatus;
	}
	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}
	public String getPstring() {
		return pstring;
	}
	public void setPstring(String pstring) {
		this.pstring = pstring;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		// Stored as given: no parsing, rounding or range check happens here, so the caller must
		// supply the expected format.
		this.amount = amount;
	}
	public String getMoneytype() {
		return moneytype;
	}
	public void setMoneytype(String moneytype) {
		this.moneytype = moneytype;
	}
	public String getIsvirement() {
		return isvirement;
	}
	public void setIsvirement(String isvirement) {
		this.isvirement = isvirement;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getPaydate() {
		return paydate;
	}
	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}
	public String getMerdata() {
		return merdata;
	}
	public void setMerdata(String merdata) {
		this.merdata = merdata;
	}
	public String getRcvname() {
		return rcvname;
	}
	public void setRcvname(String rcvname) {
		this.rcvname = rcvname;
	}
	public String getCardno() {
		return cardno;
	}
	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
	public String getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	public String getErroraction() {
		return erroraction;
	}
	public void setErroraction(String erroraction) {
		this.erroraction = erroraction;
	}
	public String getResponsetimes() {
		return responsetimes;
	}
	public void setResponsetimes(String responsetimes) {
		this.responsetimes = responsetimes;
	}
	public String getOrderimage() {
		return orderimage;
	}
	public void setOrderimage(String orderimage) {
		this.orderimage = orderimage;
	}
	public String getRcvaddr() {
		return rcvaddr;
	}
	public void setRcvaddr(String rcvaddr) {
		this.rcvaddr = rcvaddr;
	}
	public String getOrdmail() {
		return ordmail;
	}
	public void setOrdmail(String ordmail) {
		this.ordmail = ordmail;
	}
	public String getIdtype() {
		return idtype;
	}
	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}
	public String getIdnumber() {
		return idnumber;
	}
	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}
	public String getOrderdate() {
		return orderdate;
	}
	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
	public String getMername() {
		return mername;
	}
	public void setMername(String mername) {
		this.mername = mername;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	/**
	 * Concatenates twenty-seven fields, status through mername plus flag. rcvtel, rcvpost,
	 * orderstatus, ordername, ordip, card, viewtype, ymd, url and merref are left out, so changes
	 * to those never show here.
	 */
	@Override
	public String toString() {
		return "OrderDetail [status=" + status + ", statusdesc=" + statusdesc
				+ ", mid=" + mid + ", oid=" + oid + ", orderindex="
				+ orderindex + ", pmode=" + pmode + ", pstatus=" + pstatus
				+ ", pstring=" + pstring + ", amount=" + amount
				+ ", moneytype=" + moneytype + ", isvirement=" + isvirement
				+ ", sign=" + sign + ", paydate=" + paydate + ", merdata="
				+ merdata + ", rcvname=" + rcvname + ", cardno=" + cardno
				+ ", errorcode=" + errorcode + ", erroraction=" + erroraction
				+ ", responsetimes=" + responsetimes + ", orderimage="
				+ orderimage + ", rcvaddr=" + rcvaddr + ", ordmail=" + ordmail
				+ ", idtype=" + idtype + ", idnumber=" + idnumber
				+ ", orderdate=" + orderdate + ", mername=" + mername
				+ ", flag=" + flag + "]";
	}


}
