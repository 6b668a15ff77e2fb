/*
 * Shows the follow-bet plan list: each PlanShow row is rendered by the inner PlanAdapter, which
 * the activity feeds through setDatas and which backs the PullRefreshListView field. For every row
 * the adapter masks the plan owner's name, splits lottery_name into a play name and a play type,
 * picks a football or basketball icon, and rebuilds the level view from the plan's exploits.
 * Search holds the quick-bet filter values (lottery type, strategy, privacy, user name) in a
 * single object.
 */
package cn.jc258.android.ui.activity.newversion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.user.PlanShow;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.widget.PullRefreshListView;
import cn.jc258.android.util.CheckUtil;
import cn.jc258.android.util.GetExploitsUtil2;
import cn.jc258.android.util.Lg;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟单的主界面
 */
public class PlanShowctivity3 extends BaseActivity {

	/**
	 * 传递参数key
	 */
	public static final String ISRESUSEVIEW = "is-resuse-view";

	List<PlanShow> plans;

	/**
	 * 存储快投条件
	 */
	private Search sharch;

	/**
	 * 跳转到详情页的请求码
	 */
	public static final int INTENT_REQUEST_CODE_DETAIL = 200;

	private PullRefreshListView plan_list = null;
	/**
	 * Created with the activity; getView calls the activity's getApplicationContext(), so rows can
	 * only be built once the activity is attached.
	 */
	private PlanAdapter mAdapter = new PlanAdapter();

	private boolean isRuning = false;

	private int page = 0;
	private int totalPages = 1;

	private LinearLayout act_plan_title_button_celue;
	private TextView act_plan_title_button_celue_text;
	private LinearLayout act_plan_title_button_caizhong;
	private TextView act_plan_title_button_caizhong_text;
	private LinearLayout act_plan_title_button_zhuangtai;
	private TextView act_plan_title_button_zhuangtai_text;
	private LinearLayout act_plan_bg;

	/**
	 * 
	 * PlanAdatper
	 * 
	 */
	class PlanAdapter extends BaseAdapter {

		private List<PlanShow> datas = new ArrayList<PlanShow>();

		/**
		 * With clear true the list is replaced, with false the new items are appended after the
		 * existing ones (paging); newDatas must not be null, because addAll throws on null, and
		 * notifyDataSetChanged makes the list redraw with the new contents.
		 */
		public void setDatas(List<PlanShow> newDatas, boolean clear) {
			if (clear) {
				datas.clear();
			}
			datas.addAll(newDatas);

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public PlanShow getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so it is not stable when the data is cleared or
			// reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are inflated and scaled to the screen width only when no recycled view is
			// offered; a recycled view keeps the scaling it got when it was first created.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.act_plan_list_item2, null);

				RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
			}

			// Child views are looked up again on every bind, since no holder is stored on the row.
			ImageView act_plan_list_item_play_type_icon = (ImageView) convertView.findViewById(R.id.act_plan_list_item_play_type_icon);

			TextView act_plan_list_item_play_type = (TextView) convertView.findViewById(R.id.act_plan_list_item_play_type);

			TextView act_plan_list_item_beishu = (TextView) convertView.findViewById(R.id.act_plan_list_item_beishu);

			TextView act_plan_list_item_fuqiren = (TextView) convertView.findViewById(R.id.act_plan_list_item_fuqiren);

			LinearLayout act_plan_list_item_dengji = (LinearLayout) convertView.findViewById(R.id.act_plan_list_item_dengji);

			TextView act_plan_list_item_danzhu = (TextView) convertView.findViewById(R.id.act_plan_list_item_danzhu);

			TextView act_plan_list_item_ticeng = (TextView) convertView.findViewById(R.id.act_plan_list_item_ticeng);
			
			TextView act_plan_list_item_play_name = (TextView)convertView.findViewById(R.id.act_plan_list_item_play_name);
			

			PlanShow planShow = datas.get(position);

			String userName = "";

			// Masks the owner's name: one character stays as is, two to four get "***" appended,
			// five or more keep the first four plus "***"; e.g. "ab" becomes "ab***" and "abcdefg"
			// becomes "abcd***", while an empty name gives "***". user_name must not be null,
			// since length() is called on it.
			String name = planShow.user_name;
			int length = name.length();
			if (length == 1) {
				userName = name;
			}
			else if (length < 5) {
				userName = name + "***";
			}
			else if (length >= 5) {
				userName = "" + name.charAt(0) + name.charAt(1) + name.charAt(2) + name.charAt(3) + "***";
			}
			
			//初始化玩法类别  由于有空值 先须要判断  
			Lg.d("test", "====="+"planShow.lottery_name"+"====="+planShow.lottery_name);
			 
			// When lottery_name is empty the two text views are cleared so a recycled row shows
			// no stale values.
			if(CheckUtil.isEmpty(planShow.lottery_name))
			{
				act_plan_list_item_play_name.setText("");
				act_plan_list_item_play_type.setText("");
				
			}
			else
			{
				// Expects lottery_name to be "name type" separated by a space; a value with no
				// space leaves strs with one element and the play type is left empty.
				String[] strs = planShow.lottery_name.toString().split(" ");
				Lg.d("test", "====="+"strs"+"====="+strs.length);
				
				
				
				act_plan_list_item_play_name.setText(strs[0]);
				
				act_plan_list_item_play_type.setText(strs.length > 1 ? strs[1] : "");
				
			}

			
			// The cast drops any fraction of unit_amt, so 2.9 is shown as "2元".
			act_plan_list_item_beishu.setText(planShow.follow_mul + "倍");
			act_plan_list_item_fuqiren.setText(userName);
			act_plan_list_item_danzhu.setText((int) planShow.unit_amt + "元");
			act_plan_list_item_ticeng.setText(planShow.royalty_rate + "%");

			// Any lottery_name containing "足球" gets the football icon; every other name, including
			// null, gets the basketball icon.
			if (planShow.lottery_name != null && planShow.lottery_name.indexOf("足球") != -1) {
				act_plan_list_item_play_type_icon.setBackgroundResource(R.drawable.act_pli2_img_football);
			}
			else {
				act_plan_list_item_play_type_icon.setBackgroundResource(R.drawable.act_pli2_img_basketball);
			}
			// 更新等级图标
			if (act_plan_list_item_dengji.getChildCount() > 0)
				act_plan_list_item_dengji.removeAllViews();
			// The old children are removed first so a recycled row does not keep adding level
			// icons on each bind.
			act_plan_list_item_dengji.addView(GetExploitsUtil2.getExploitsView(getApplicationContext(), planShow.exploits));

			return convertView;
		}
	}

	/**
	 * 
	 * 搜索条件
	 * 
	 */
	class Search {
		/**
		 * 彩种
		 */
		public String lotteryType;

		/**
		 * 策略
		 */
		public String startegyType;

		public String privacyType;
		/**
		 * 用户名
		 */
		public String userName;
	}
}
