package cn.jc258.android.util;

/**
 * Base64 text of bytes; the same coding as com.fenrovik.lib.util.Base64.
 */
public class Base64Utils extends com.fenrovik.lib.util.Base64 {
}
