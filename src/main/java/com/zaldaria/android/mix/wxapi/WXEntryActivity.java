package com.zaldaria.android.mix.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 
 * Title: WXEntryActivity.java 微信回调类
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

}
