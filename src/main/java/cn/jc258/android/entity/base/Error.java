package cn.jc258.android.entity.base;

import java.io.Serializable;

/**
 * An error the server answers with: {"code": …, "message": …}.
 */
public class Error implements Serializable {
	/**
	 * It stays 0 when the answer carries no error code.
	 */
	public int code = 0;
	public String message = null;
}
