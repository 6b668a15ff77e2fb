package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * Texts of the login and register pages.
 */
public class Description implements Serializable {
	// what a new user gets for signing up
	public String signup = null;
}
