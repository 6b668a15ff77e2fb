/*
 * Reply of a phone-binding request, where ret 1 means success.
 */
package cn.jc258.android.ui.activity.mobilephone;

public class PhoneResult {
    public int ret;
    public String auth_number;
}
