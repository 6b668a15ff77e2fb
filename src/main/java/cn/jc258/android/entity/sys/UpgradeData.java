package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * The "upgrade_data" part of get_data.
 */
public class UpgradeData implements Serializable {
}
