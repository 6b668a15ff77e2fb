package cn.jc258.android.entity;

import java.io.Serializable;

/**
 * A subject row of the message centre.
 */
public class McSubjectEntity implements Serializable {
}
