package cn.jc258.android.entity.sys;

import java.io.Serializable;

/**
 * The "config_data" part of get_data.
 */
public class ConfigData implements Serializable {
}
