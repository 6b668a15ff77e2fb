/*
 * Request payload for the phone-binding calls: the mobile number, the step name, and for the
 * submit step the typed code.
 */
package cn.jc258.android.ui.activity.mobilephone;

public class PhoneEntity {
    public String mobile;
    public String auth_number;
    public String step;
    public PhoneEntity(String mobile, String step, String auth_number) {
        super();
        this.mobile = mobile;
        this.step=step;
        this.auth_number=auth_number;
    }
    /**
     * auth_number stays null with this form.
     */
    public PhoneEntity(String mobile, String step) {
        super();
        this.mobile = mobile;
        this.step=step;
    }
}
