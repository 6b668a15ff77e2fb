/*
 * Keeps the logged-in account, the current bet order and several lists of matches in one static
 * in-memory map. Each kind of value has a fixed key. The map lives only as long as the process and
 * is never written to disk. Most cache methods remove their key when given null, and every getter
 * casts the stored object back, returning null when nothing is stored. logout also resets login
 * flags in shared preferences, then clears the cached account and the session id.
 */
package cn.jc258.android.dao;

import android.content.SharedPreferences;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.sys.BetOrder;
import cn.jc258.android.entity.sys.MatchData;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.entity.worldcup.WorldMatch;
import cn.jc258.android.util.CheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheDao {

	private static final String CACHE_ACCOUNT_KEY = "account_cache";
	private static final String CACHE_ORDER_KEY = "bet_order";
	private static final String CACHE_NBA_MATCH_KEY = "bet_nba_matches";
	private static final String CACHE_HAOMEN_MATCH_KEY = "bet_haomen_matches";
	private static final String CACHE_WORLD_MATCH_KEY = "bet_world_matches";
	private static final String CACHE_MATCHES_KEY = "all_matches";

	/**
	 * Each key holds only one value type, and the getters cast without checking, so a key must
	 * only ever be written by its matching cache method.
	 */
	private static Map<String,Object> cacheDatas=new HashMap<String, Object>();
	
	/**
	 * Unlike the other cache methods, a null account is stored as a null value rather than
	 * removed; getAccount returns null in both cases.
	 */
	public static void cacheAccount(Account account){
		cacheDatas.put(CACHE_ACCOUNT_KEY, account);
	}
	
	public static Account getAccount(){
		Object object=cacheDatas.get(CACHE_ACCOUNT_KEY);
		return (Account) object;
	}
	
	/**
	 * Passing null removes the entry, so getAllMatches then returns null.
	 */
	public static void cacheAllMatches(List<MatchData> allMatches){
		if(allMatches==null){
			cacheDatas.remove(CACHE_MATCHES_KEY);
		}else{
			cacheDatas.put(CACHE_MATCHES_KEY, allMatches);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static List<MatchData> getAllMatches(){
		Object object=cacheDatas.get(CACHE_MATCHES_KEY);
		return (List<MatchData>) object;
	}
	
	public static void cacheWorldMatches(List<WorldMatch> allMatches){
		if(allMatches==null){
			cacheDatas.remove(CACHE_WORLD_MATCH_KEY);
		}else{
			cacheDatas.put(CACHE_WORLD_MATCH_KEY, allMatches);
		}
	}
	
	/**
	 * Uses its own key, separate from cacheWorldMatches, even though both store WorldMatch lists.
	 */
	public static void cacheHaoMenMatches(List<WorldMatch> allMatches){
		if(allMatches==null){
			cacheDatas.remove(CACHE_HAOMEN_MATCH_KEY);
		}else{
			cacheDatas.put(CACHE_HAOMEN_MATCH_KEY, allMatches);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static List<WorldMatch> getHaoMenMatches(){
		Object object=cacheDatas.get(CACHE_HAOMEN_MATCH_KEY);
		return (List<WorldMatch>) object;
	}
	
	@SuppressWarnings("unchecked")
	public static List<WorldMatch> getWorldMatches(){
		Object object=cacheDatas.get(CACHE_WORLD_MATCH_KEY);
		return (List<WorldMatch>) object;
	}
	
	public static void cacheNbaMatches(List<NbaMatch> allMatches){
		if(allMatches==null){
			cacheDatas.remove(CACHE_NBA_MATCH_KEY);
		}else{
			cacheDatas.put(CACHE_NBA_MATCH_KEY, allMatches);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static List<NbaMatch> getNbaMatches(){
		Object object=cacheDatas.get(CACHE_NBA_MATCH_KEY);
		return (List<NbaMatch>) object;
	}
	
	public static void cacheBetOrder(BetOrder order){
		if(order==null){
			cacheDatas.remove(CACHE_ORDER_KEY);
		}else{
			cacheDatas.put(CACHE_ORDER_KEY, order);
		}
	}
	
	public static BetOrder getBetOrder(){
		Object object=cacheDatas.get(CACHE_ORDER_KEY);
		return (BetOrder) object;
	}
	
	/**
	 * 注销登录状态
	 */
	public static void logout(){
		SharedPreferences sharedPreferences=JC258.getSharedPreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// For these three app types the flags are per user, with the key prefixed by the last
		// login name: user "u1" gives "u1auto_login" and "u1remember_pass". The other app types
		// clear a single global auto_login flag.
		if(JC258.app_type==JC258.APP_TYPE_WORLD_CUP || JC258.app_type==JC258.APP_TYPE_WORLD_CUP_2 || JC258.app_type==JC258.APP_TYPE_NBA){
			String lastLoginUser=sharedPreferences.getString("last_login_user", null);
			if(!CheckUtil.isEmpty(lastLoginUser)){
				boolean is_not_login=sharedPreferences.getBoolean("is_not_login", false);
				// The per-user flags are set to false only when is_not_login is true; with no last
				// user nothing is written.
				if(is_not_login){
					editor.putBoolean(lastLoginUser+"auto_login", false);
					editor.putBoolean(lastLoginUser+"remember_pass", false);
				}
			}
		}else{
			editor.putBoolean("auto_login", false);
		}
		// commit writes synchronously, so the flags are saved before the in-memory session is
		// dropped below.
		editor.commit();
		
		// This clears the in-memory account and the session id held in JC258.sid.
		CacheDao.cacheAccount(null);
		JC258.sid=null;
	}
	
}
