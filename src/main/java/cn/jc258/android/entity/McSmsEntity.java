package cn.jc258.android.entity;

import java.io.Serializable;

/**
 * A text message row of the message centre.
 */
public class McSmsEntity implements Serializable {
}
