/*
 * Builds and wires two modal dialogs on a shared singleton. The first is a bet confirmation
 * showing a match, the selected options with odds, the multiple, stake and prize; it reports the
 * user's choice through BetCommitDialogListener. The second is an app update prompt filled from an
 * UpdateResponse. Each inflates a layout, hands it to UIDialogUtil to get a Dialog, then attaches
 * click handlers that dismiss it. The update prompt keeps an instance flag so a call while one is
 * showing does nothing, and isWifiConnected decides whether its indicator shows.
 */
package cn.jc258.android.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.sys.HandicapLotteryMap;
import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.ui.activity.worldcup.OptionsManager;
import cn.jc258.android.ui.activity.worldcup.WebActivity;
import cn.jc258.android.ui.helper.UiHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;
import com.fenrovik.lib.util.StringUtil;
import com.umeng.update.UpdateResponse;

public class DialogUtil {

	/**
	 * Lazily created by getInstance and shared by every caller, so isUpdateDialogOpen is
	 * effectively process-wide.
	 */
	private static DialogUtil instance;

	/**
	 * Set when an update dialog is shown and cleared only by its two button handlers; while true,
	 * showUpdateDialog returns without showing anything.
	 */
	private boolean isUpdateDialogOpen = false;

	private DialogUtil() {
	}

	/**
	 * synchronized so two threads calling at the same moment cannot each create their own
	 * instance.
	 */
	public static synchronized DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}

		return instance;
	}

	/**
	 * 显示投注确认返回对话框
	 * @param activity
	 */
	public void showBetCommitDialog(final Activity activity,
			final NbaMatch nbaMatch, final OptionsManager optionsManager,
			final int mutiple, final int money, final float prize,final BetCommitDialogListener betCommitDialogListener) {
		View view = View.inflate(activity, R.layout.dialog_bet_commit, null); 
		// Rescales the inflated views by the stored screen width scale before the dialog is built
		// from them.
		RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale); 
		final Dialog dialog = UIDialogUtil.getInstance().buildDialog(activity, view, true);

		View dialog_bc_v_cancel = view.findViewById(R.id.dialog_bc_v_cancel);
		TextView dialog_bc_txt_host = (TextView) view
				.findViewById(R.id.dialog_bc_txt_host);
		TextView dialog_bc_txt_guest = (TextView) view
				.findViewById(R.id.dialog_bc_txt_guest);
		TextView dialog_bc_txt_buy_content = (TextView) view
				.findViewById(R.id.dialog_bc_txt_buy_content);
		TextView dialog_bc_txt_mutiple = (TextView) view
				.findViewById(R.id.dialog_bc_txt_mutiple);
		TextView dialog_bc_txt_money = (TextView) view
				.findViewById(R.id.dialog_bc_txt_money);
		TextView dialog_bc_txt_prize = (TextView) view
				.findViewById(R.id.dialog_bc_txt_prize);
		TextView dialog_bc_txt_info = (TextView) view
				.findViewById(R.id.dialog_bc_txt_info);
		// The notice appears only when the possible prize is below the stake, e.g. money 10 with
		// prize 8.5 shows it, while prize 10 hides it.
		dialog_bc_txt_info.setVisibility(prize < money?View.VISIBLE:View.GONE);

		TextView dialog_bc_txt_gz = (TextView) view
				.findViewById(R.id.dialog_bc_txt_gz);
		dialog_bc_txt_gz.setText(Html.fromHtml("<u>《彩票投注规则》</u>"));
		dialog_bc_txt_gz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the web screen with a key string under WebActivity.INTENT_EXTRA_WEB_KEY;
				// the dialog stays open underneath.
				Intent intent = new Intent(activity,WebActivity.class);
				intent.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY,
						"key_guess_one_match_gz");
				activity.startActivity(intent);
			}
		});

		LinearLayout dialog_bc_llayout_agreement = (LinearLayout) view
				.findViewById(R.id.dialog_bc_llayout_agreement);
		final View dialog_bc_v_agree = view
				.findViewById(R.id.dialog_bc_v_agree);
		// The agreement starts as accepted; the row toggles it and the buy button checks it.
		dialog_bc_v_agree.setSelected(true);
		TextView dialog_bc_txt_back = (TextView) view
				.findViewById(R.id.dialog_bc_txt_back);
		TextView dialog_bc_txt_buy = (TextView) view
				.findViewById(R.id.dialog_bc_txt_buy);

		if (nbaMatch != null) {
			if (optionsManager != null) {
				// For lottery id 25 the host label gains the handicap of the first Handicaps entry
				// with the same id, as "HostName(handicap)"; if no entry matches, the host text is
				// left as the layout set it.
				if (optionsManager.oddEntity.LotteryId == 25) {
					for (int i = 0; i < nbaMatch.Handicaps.size(); i++) {
						HandicapLotteryMap handicapLotteryMap = nbaMatch.Handicaps
								.get(i);
						if (handicapLotteryMap.LotteryId == 25) {
							dialog_bc_txt_host.setText(nbaMatch.HostName + "("+handicapLotteryMap.Handicap+")");
							break;
						}
					}
				} else {
					dialog_bc_txt_host.setText(nbaMatch.HostName);
				}
			} else {
				dialog_bc_txt_host.setText(nbaMatch.HostName);
			}
			dialog_bc_txt_guest.setText(nbaMatch.AwayName);
		}

		// Joins each selected option's BET_REQ label and odd, in index order, as "label（odd）," and
		// trims the final comma, e.g. states {true,false,true} with labels A, B, C give
		// "A（odd0）,C（odd2）"; with nothing selected the content view is not set.
		if (optionsManager != null) {
			String buy_content = "";
			// 显示投注内容
			for (int i = 0; i < optionsManager.oStates.length; i++) {
				if (optionsManager.oStates[i]) {
					buy_content += optionsManager.BET_REQ[i] + "（"
							+ optionsManager.oddEntity.Odds[i] + "）,";
				}
			}
			if (buy_content.length() > 0) {
				buy_content = buy_content.substring(0, buy_content.length() - 1);
				dialog_bc_txt_buy_content.setText(buy_content);
			}
		}

		dialog_bc_txt_mutiple.setText(mutiple+"倍");
		dialog_bc_txt_money.setText(money+"元");
		// The float is printed in Java's default form, e.g. 12.5f shows "12.5" and 12f shows
		// "12.0", with no unit suffix.
		dialog_bc_txt_prize.setText(prize+"");
		
		// Each of the three buttons calls the listener and dismisses the dialog only when a
		// listener was passed.
		dialog_bc_v_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(betCommitDialogListener!=null){
					betCommitDialogListener.doClickBtnCancle();
					dialog.dismiss();
				}
			}
		});
		dialog_bc_llayout_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_bc_v_agree.setSelected(!dialog_bc_v_agree.isSelected());
			}
		});
		dialog_bc_txt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(betCommitDialogListener!=null){
					betCommitDialogListener.doClickBtnBack();
					dialog.dismiss();
				}
			}
		});
		dialog_bc_txt_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(betCommitDialogListener!=null){
					// A purchase is reported only with the agreement selected; otherwise a toast
					// asks for it and the dialog stays open. The arguments given to
					// showBetCommitDialog are passed back as they are.
					if(!dialog_bc_v_agree.isSelected()){
						Toast.makeText(activity, "请先阅读并同意《彩票投注规则》!", Toast.LENGTH_SHORT).show();
					}else{
						betCommitDialogListener.doClickBtnBuy(nbaMatch, optionsManager, mutiple, money, prize);
						dialog.dismiss();
					}
				}
			}
		});
	}
	
	/**
	 * Callbacks for the bet confirmation dialog; the buy callback receives the same values the
	 * dialog was shown with.
	 */
	public interface BetCommitDialogListener{
		public void doClickBtnCancle();
		public void doClickBtnBuy(final NbaMatch nbaMatch,final OptionsManager optionsManager,
				final int mutiple, final int money, final float prize);
		public void doClickBtnBack();
	}
	
	
	public void showUpdateDialog(final Activity activity,final UpdateResponse updateResponse){
		// The flag is raised before the dialog is built and lowered in either button handler, so
		// repeated calls cannot stack prompts.
		if(!isUpdateDialogOpen){
		isUpdateDialogOpen = true;
		
		View view = View.inflate(activity, R.layout.umeng_update_dialog, null);
		final Dialog dialog = UIDialogUtil.getInstance().buildDialog(activity, view, true);
        
		ImageView umeng_update_wifi_indicator = (ImageView) view.findViewById(R.id.umeng_update_wifi_indicator);
		TextView umeng_update_content = (TextView) view.findViewById(R.id.umeng_update_content);
		Button umeng_update_id_ok = (Button) view.findViewById(R.id.umeng_update_id_ok);
		Button umeng_update_id_cancel = (Button) view.findViewById(R.id.umeng_update_id_cancel);
		
		
		// The Wi-Fi indicator is shown only when Wi-Fi is not connected.
		umeng_update_wifi_indicator.setVisibility(isWifiConnected(activity)?View.GONE:View.VISIBLE);
		// Text comes from whichever fields are non-empty: a version line, a size line followed by
		// a blank line, then a heading and the update log; if all are empty the text is empty.
		String content = "";
		if(!StringUtil.isEmpty(updateResponse.version)){
		content += "最新版本:"+updateResponse.version + "\n";
		}
		if(!StringUtil.isEmpty(updateResponse.size)){
		content += "新版本大小:"+updateResponse.size+ "\n\n";
		}
		if(!StringUtil.isEmpty(updateResponse.updateLog)){
		content += "更新内容"+ "\n" + updateResponse.updateLog;
		}
		umeng_update_content.setText(content);
		umeng_update_id_ok.setText("立即更新");
		umeng_update_id_cancel.setText("稍后再说");
		umeng_update_id_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty path is opened with ACTION_VIEW, leaving the choice of handler to
				// the system; an empty one only shows an error toast. Either way the dialog closes
				// and the flag is cleared.
				if(!StringUtil.isEmpty(updateResponse.path)){
					Log.d("tg", "=====update=====updateResponse.path==>"+updateResponse.path);
					Uri uri = Uri.parse(updateResponse.path);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(intent);
				}else{
					UiHelper.toast(activity, "更新出错啦");
				}
				dialog.dismiss();
				isUpdateDialogOpen = false;
			}
		});
		umeng_update_id_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isUpdateDialogOpen = false;
			}
		});
	}
	}
	
	/** 
	 * Check if there is any connectivity to a Wifi network 
	 * @param context 
	 * @return whether the Wifi network is connected
	 */ 
	public boolean isWifiConnected(Context context) {
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    // getNetworkInfo can return null when there is no Wi-Fi network type; that counts as not
	    // connected.
	    return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
	}
}
