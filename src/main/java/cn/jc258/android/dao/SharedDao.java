/*
 * Reads and writes a few values in the default shared preferences held by JC258: a comment
 * nickname, the client id, and boolean "has shown" flags. Every write calls commit, so it is saved
 * synchronously, and reads fall back to null or false.
 */
package cn.jc258.android.dao;

import android.content.SharedPreferences;

import cn.jc258.android.JC258;

/**
 * 数据存储sharedpreferencs 
 */
public class SharedDao {

	private static final String COMMENT_NICK_NAME = "comment_nick_name";
	/**
	 * Built once, when the class is first loaded, from app_type at that moment; app_type 2 gives
	 * "client_id2", so each app type keeps its own id.
	 */
	private static final String KEY_CLIENT_ID = "client_id"+JC258.app_type;
	public static final String HAS_SHOW_LAUNCH_PAGE = "has_show_launch_page";
	public static final String HAS_SHOW_GUESTURE_HOEM = "has_show_guesture_home";
	public static final String HAS_SHOW_GUESTURE_TO_SINGLE_MATCH = "has_show_guesture_to_single_match";
	public static final String HAS_SHOW_GUESTURE_TO_BET = "has_show_guesture_to_bet";
	
	public static void saveNickName(String nick){
		SharedPreferences shared=JC258.getSharedPreferences();
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(COMMENT_NICK_NAME, nick);
		editor.commit();
	}
	
	public static String getNickName(){
		return JC258.getSharedPreferences().getString(COMMENT_NICK_NAME, null);
	}
	
	
	public static void saveClientId(String cid){
		SharedPreferences shared=JC258.getSharedPreferences();
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(KEY_CLIENT_ID, cid);
		editor.commit();
	}
	
	public static String getClientId(){
		return JC258.getSharedPreferences().getString(KEY_CLIENT_ID, null);
	}
	
	/**
	 * Only sets a key to true; nothing here sets it back, and getBoolean returns false for a key
	 * that was never written.
	 */
	public static void trueBoolean(String key){
		SharedPreferences sharedPreferences = JC258.getSharedPreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, true);
		editor.commit();
	}
	
	public static boolean getBoolean(String key){
		SharedPreferences sharedPreferences = JC258.getSharedPreferences();
		return sharedPreferences.getBoolean(key, false);
	}
}
