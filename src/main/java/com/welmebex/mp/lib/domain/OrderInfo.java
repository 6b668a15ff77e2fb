/*
 * Serializable type with no fields or methods; only its fixed serialVersionUID is declared.
 */
package com.welmebex.mp.lib.domain;

import java.io.Serializable;

/**
 * 功能：订单信息
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
