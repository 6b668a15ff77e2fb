/*
 * Holds the app's global settings as static fields. Keys, play ids, play names and view-id tables
 * are constants. The server base, channel code, version, app type and each page address stay null
 * until config(Resources) fills them. config reads two string resources, copies the version and
 * app type from JC258, and builds every page address by appending a fixed path to BASE_URL plus
 * "page/". The play tables are parallel arrays: one index into FOOT_IDS or BASKET_IDS picks the
 * matching name and maximum count. Code that reads a page field before config runs gets null.
 */
package cn.jc258.android;

import android.content.res.Resources;

import com.welmebex.mp.lib.utils.Constant;
import com.zaldaria.android.mix.R;

/**
 * The app's settings. The server address and the channel code are resource values, read by
 * {@link #config(Resources)} when the application starts.
 */
public class AppCfg {

	/**
	 * 服务器地址
	 */
	public static String BASE_URL = null;
	/**
	 * 客户端版本
	 */
	public static String CVER = null;
	/**
	 * 渠道号
	 */
	public static String PCODE = null;
	/**
	 * app类型, as JC258.app_type
	 */
	public static String APP = null;
	/**
	 * 本机ip, filled by JC258 when a network is active
	 */
	public static String LOCAL_IP = "";

	/**
	 * Compile-time constants that config never touches, so changing one needs a rebuild rather
	 * than a resource change.
	 */
	public static final String MECHAT_APPKEY = "MECHAT_APPKEY_PLACEHOLDER";
	public static final String WINXIN_APPID = "WINXIN_APPID_PLACEHOLDER";
	public static final String WEIXIN_APPSECRET = "WEIXIN_APPSECRET_PLACEHOLDER";

	public static final String QQ_APPID = "QQ_APPID_PLACEHOLDER";
	public static final String QQ_APPSECRET = "QQ_APPSECRET_PLACEHOLDER";
	public static final String APP_SIGN = "APP_SIGN_PLACEHOLDER";
	/**
	 * 银联插件模式: "00" 正式, "01" 测试
	 */
	public static final String UNIONPAY_MODE = "01";

	/**
	 * 网页地址, set by {@link #config(Resources)} on the server's host
	 */
	public static String AD_URL, ANDROID_BROWER, MATCH_HOME_BANNER_ACT, ACTIVITY_URL, BBS_URL, SELECT_BANK,
			FORGET_PWD, MONEY_APP_INHELP, FOOT_LIVE_URL, BASKET_LIVE_URL, APP_ABOUT, APP_AGREEMENT, APP_PRIVACY,
			APP_FOOTBALL, APP_BASKETBALL, ONLY_PLAY_HELP, CHAMPION_PLAY_HELP, BALL_FOOTBALL_F_SPF,
			BALL_FOOTBALL_F_RSPF, BALL_FOOTBALL_F_SCORE, BALL_FOOTBALL_F_GOAL, BALL_FOOTBALL_F_HALF,
			BALL_FOOTBALL_F_MIX, BALL_BASKETBALL_B_SF, BALL_BASKETBALL_B_RSF, BALL_BASKETBALL_B_SFC,
			BALL_BASKETBALL_B_DXF, BALL_BASKETBALL_B_MIX;

	/**
	 * 竞足玩法: 胜平负, 让球胜平负, 比分, 总进球, 半全场, 混合过关 (混合过关 last, and pass only)
	 */
	public static final int[] FOOT_IDS = {18, 20, 21, 22, 23, 19};
	/**
	 * Parallel to FOOT_IDS by index, so index 1 pairs id 20 with "让球胜平负"; a play added to one
	 * array must be added at the same index in the other two.
	 */
	public static final String[] FOOT_NAMES = {"胜平负", "让球胜平负", "比分", "总进球", "半全场", "混合过关"};
	/**
	 * Per-play limit at the same index as FOOT_IDS; for example id 21 sits at index 2, so its
	 * limit is 3.
	 */
	public static final int[] FOOT_MAX_DAN_COUNT = {7, 7, 3, 5, 3, 7};
	/**
	 * 竞篮玩法: 胜负, 让分胜负, 胜分差, 大小分, 混合过关
	 */
	public static final int[] BASKET_IDS = {24, 25, 26, 27, 28};
	/**
	 * Parallel to BASKET_IDS by index; index 4 pairs id 28 with its mixed-pass name.
	 */
	public static final String[] BASKET_NAMES = {"胜负", "让分胜负", "胜分差", "大小分", "混合过关"};
	/**
	 * Same index as BASKET_IDS; id 26 at index 2 has the lower limit of 3, and every other
	 * basketball play has 7.
	 */
	public static final int[] BASKET_MAX_DAN_COUNT = {7, 7, 3, 7, 7};
	/**
	 * The change dialog of JCBetActivity2: every pass play first, then the single ones.
	 */
	public static final int[] FOOT_IDS2 = {18, 20, 21, 22, 23, 19, 18, 20, 21, 22, 23};
	/**
	 * Holds 9 entries: the five BASKET_IDS, then 24 to 27 again; 28 appears once, like 19 in the
	 * football list.
	 */
	public static final int[] BASKET_IDS2 = {24, 25, 26, 27, 28, 24, 25, 26, 27};

	/**
	 * The change dialog of JCBetActivity: a pass and a single button for each play, in FOOT_IDS order.
	 */
	public static final int[] dialogMethodViews_football = {R.id.change_play_l18_pass, R.id.change_play_l18_single,
			R.id.change_play_l20_pass, R.id.change_play_l20_single, R.id.change_play_l21_pass,
			R.id.change_play_l21_single, R.id.change_play_l22_pass, R.id.change_play_l22_single,
			R.id.change_play_l23_pass, R.id.change_play_l23_single, R.id.change_play_l19_pass};
	/**
	 * Holds 9 views, with a pass and a single view for 24 to 27 and only a pass view for 28,
	 * matching BASKET_IDS2's count.
	 */
	public static final int[] dialogMethodViews_basketball = {R.id.change_play_l24_pass, R.id.change_play_l24_single,
			R.id.change_play_l25_pass, R.id.change_play_l25_single, R.id.change_play_l26_pass,
			R.id.change_play_l26_single, R.id.change_play_l27_pass, R.id.change_play_l27_single,
			R.id.change_play_l28_pass};
	/**
	 * Java runs static initialisers in source order, and both arrays passed here are declared
	 * above. If this line moved above either of them, concat would receive null and class loading
	 * would fail. The result has 20 entries, with football at 0 to 10 and basketball at 11 to 19.
	 */
	public static final int[] dialogMethodViews_mix = concat(dialogMethodViews_football, dialogMethodViews_basketball);
	/**
	 * In FOOT_IDS2 then BASKET_IDS2 order.
	 */
	public static final int[] dialogMethodViews_mix2 = {R.id.change_play_l18_pass, R.id.change_play_l20_pass,
			R.id.change_play_l21_pass, R.id.change_play_l22_pass, R.id.change_play_l23_pass,
			R.id.change_play_l19_pass, R.id.change_play_l18_single, R.id.change_play_l20_single,
			R.id.change_play_l21_single, R.id.change_play_l22_single, R.id.change_play_l23_single,
			R.id.change_play_l24_pass, R.id.change_play_l25_pass, R.id.change_play_l26_pass,
			R.id.change_play_l27_pass, R.id.change_play_l28_pass, R.id.change_play_l24_single,
			R.id.change_play_l25_single, R.id.change_play_l26_single, R.id.change_play_l27_single};

	/**
	 * 混合过关 match items, one per play
	 */
	public static final int[] MIX_ITEM_IDS = {18, 20, 21, 22, 23, 24, 25, 26, 27};
	/**
	 * Parallel to MIX_ITEM_IDS by index (9 entries each). The mixed ids 19 and 28 are left out,
	 * since a mixed match shows the items of the other plays.
	 */
	public static final int[] MIX_ITEM_RES = {R.id.mix_item_18, R.id.mix_item_20, R.id.mix_item_21,
			R.id.mix_item_22, R.id.mix_item_23, R.id.mix_item_24, R.id.mix_item_25, R.id.mix_item_26,
			R.id.mix_item_27};
	/**
	 * Option views of a match item, in the order of its odds
	 */
	public static final int[] OPTIONS_RES = {R.id.bet_option_01, R.id.bet_option_02, R.id.bet_option_03,
			R.id.bet_option_04, R.id.bet_option_05, R.id.bet_option_06, R.id.bet_option_07, R.id.bet_option_08,
			R.id.bet_option_09, R.id.bet_option_10, R.id.bet_option_11, R.id.bet_option_12, R.id.bet_option_13,
			R.id.bet_option_14, R.id.bet_option_15, R.id.bet_option_16, R.id.bet_option_17, R.id.bet_option_18,
			R.id.bet_option_19, R.id.bet_option_20, R.id.bet_option_21, R.id.bet_option_22, R.id.bet_option_23,
			R.id.bet_option_24, R.id.bet_option_25, R.id.bet_option_26, R.id.bet_option_27, R.id.bet_option_28,
			R.id.bet_option_29, R.id.bet_option_30, R.id.bet_option_31};

	/**
	 * Option texts per play, in the order of its odds
	 */
	public static final String[] L18_TEXTS = {"胜", "平", "负"};
	/**
	 * Puts the three plain results and then the three handicap results in one list, so it equals
	 * L18_TEXTS followed by L20_TEXTS.
	 */
	public static final String[] L18_TEXTS2 = {"主胜", "平", "主负", "让胜", "让平", "让负"};
	public static final String[] L20_TEXTS = {"让胜", "让平", "让负"};
	/**
	 * Holds 31 texts: 13 home wins ending with the catch-all, 5 draws, then 13 away wins. That is
	 * the longest option list, and OPTIONS_RES also holds 31 views.
	 */
	public static final String[] L21_TEXTS = {"1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0",
			"5:1", "5:2", "胜其他", "0:0", "1:1", "2:2", "3:3", "平其他", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3",
			"0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "负其他"};
	/**
	 * Eight goal totals; the last bucket is open-ended, so any count of seven or more maps to
	 * index 7.
	 */
	public static final String[] L22_TEXTS = {"0", "1", "2", "3", "4", "5", "6", "7+"};
	public static final String[] L23_TEXTS = {"胜胜", "胜平", "胜负", "平胜", "平平", "平负", "负胜", "负平", "负负"};
	public static final String[] L24_TEXTS = {"主负", "主胜"};
	public static final String[] L25_TEXTS = {"让分主负", "让分主胜"};
	/**
	 * Holds 12 bands: six home-loss margins, then six home-win margins in the same steps of five,
	 * each ending in an open band.
	 */
	public static final String[] L26_TEXTS = {"主负1-5", "主负6-10", "主负11-15", "主负16-20", "主负21-25", "主负26+",
			"主胜1-5", "主胜6-10", "主胜11-15", "主胜16-20", "主胜21-25", "主胜26+"};
	public static final String[] L27_TEXTS = {"大分", "小分"};

	/**
	 * Returns a new array of length a.length + b.length holding a's values and then b's; neither
	 * input is changed. For example, 11 and 9 entries give 20.
	 */
	private static int[] concat(int[] a, int[] b) {
		int[] r = new int[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/**
	 * Reads the settings; JC258 calls it once app_type and version are known.
	 */
	public static void config(Resources res) {
		// Needs a Resources object with these string ids. Every field assigned below stays null
		// until this method runs.
		BASE_URL = res.getString(R.string.base_url);
		// the pay library's gateway
		Constant.IP = Constant.ip = res.getString(R.string.payease_gateway);
		PCODE = res.getString(R.string.pcode);
		// Copied when config is called, so JC258.version and JC258.app_type must already be set; a
		// later change there is not seen here.
		CVER = JC258.version;
		APP = String.valueOf(JC258.app_type);
		// Every address below is this prefix plus a path. For example, a base "X/" gives "X/page/"
		// for AD_URL, which has no suffix, and "X/page/bbs" for BBS_URL. A base without a trailing
		// slash would run "page/" into its last segment.
		String page = BASE_URL + "page/";
		AD_URL = page;
		ANDROID_BROWER = page + "browser";
		MATCH_HOME_BANNER_ACT = page + "banner_act";
		ACTIVITY_URL = page + "activity";
		BBS_URL = page + "bbs";
		SELECT_BANK = page + "select_bank";
		FORGET_PWD = page + "forget_pwd";
		MONEY_APP_INHELP = page + "money_help";
		FOOT_LIVE_URL = page + "foot_live";
		BASKET_LIVE_URL = page + "basket_live";
		APP_ABOUT = page + "about";
		APP_AGREEMENT = page + "agreement";
		APP_PRIVACY = page + "privacy";
		APP_FOOTBALL = page + "football";
		APP_BASKETBALL = page + "basketball";
		ONLY_PLAY_HELP = page + "only_play_help";
		CHAMPION_PLAY_HELP = page + "champion_play_help";
		BALL_FOOTBALL_F_SPF = page + "f_spf";
		BALL_FOOTBALL_F_RSPF = page + "f_rspf";
		BALL_FOOTBALL_F_SCORE = page + "f_score";
		BALL_FOOTBALL_F_GOAL = page + "f_goal";
		BALL_FOOTBALL_F_HALF = page + "f_half";
		BALL_FOOTBALL_F_MIX = page + "f_mix";
		BALL_BASKETBALL_B_SF = page + "b_sf";
		BALL_BASKETBALL_B_RSF = page + "b_rsf";
		BALL_BASKETBALL_B_SFC = page + "b_sfc";
		BALL_BASKETBALL_B_DXF = page + "b_dxf";
		BALL_BASKETBALL_B_MIX = page + "b_mix";
	}
}
