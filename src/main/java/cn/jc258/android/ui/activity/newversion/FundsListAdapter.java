/*
 * Backs a list of funds records: callers load or append FundsListLogsEntity items, each change
 * refreshes the list through notifyDataSetChanged, and getView fills a row with the record's time,
 * a shortened type label and a signed, colored amount. Tapping a row opens DetailsOfFundsActivity
 * with that row's record attached as a serializable extra. The Context given at construction is
 * used both to inflate rows and to start the detail screen.
 */
package cn.jc258.android.ui.activity.newversion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.funds.FundsListLogsEntity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

/**
 * @className FundsListAdapter
 * @description 资金信息列表适配器
 */
public class FundsListAdapter extends BaseAdapter {
    /**
     * Owned by the adapter: incoming lists are copied into it element by element, so later edits
     * to a caller's list do not change the rows.
     */
    private List<FundsListLogsEntity> fundsListEntityList = new ArrayList<FundsListLogsEntity>();
    private Context context;

    public FundsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before appending so the list ends up holding exactly the new records, with the single
     * refresh coming from addDatas.
     */
    public void resteDate(List<FundsListLogsEntity> fundsListEntityList) {
        this.fundsListEntityList.clear();
        addDatas(fundsListEntityList);
    }

    /**
     * Appends after the current records; newDatas must not be null, since addAll throws on a null
     * collection.
     */
    public void addDatas(List<FundsListLogsEntity> newDatas) {
        fundsListEntityList.addAll(newDatas);
        notifyDataSetChanged();
    }

    public void clear() {
        fundsListEntityList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fundsListEntityList.size();
    }

    @Override
    public FundsListLogsEntity getItem(int position) {
        return fundsListEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row is rescaled to the screen width; a recycled convertView was
        // already scaled when it was first made, so each row is scaled once.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.act_funds_list_item, null);
            RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
        }
        RelativeLayout act_funds_list_item_lay = (RelativeLayout) convertView.findViewById(R.id.act_funds_list_item_lay);
        TextView act_funds_list_item_time = (TextView) convertView.findViewById(R.id.act_funds_list_item_time);
        TextView act_funds_list_item_money = (TextView) convertView.findViewById(R.id.act_funds_list_item_money);
        TextView act_funds_list_item_type = (TextView) convertView.findViewById(R.id.act_funds_list_item_type);

        final FundsListLogsEntity fundsListEntity = fundsListEntityList.get(position);

        //赋值
        //时间,切割掉年份
        act_funds_list_item_time.setText(fundsListEntity.order_time.substring(5));
        // Labels longer than two characters keep their first two plus an ellipsis, e.g. a
        // four-character label ABCD shows as AB...; labels of two or fewer characters show
        // unchanged.
        if (fundsListEntity.deal_type_desc.length() > 2) {
            act_funds_list_item_type.setText(fundsListEntity.deal_type_desc.substring(0, 2 ) + "...");
        } else {
            act_funds_list_item_type.setText(fundsListEntity.deal_type_desc);
        }
        // Records whose deal_type is the expense label get a minus sign and one color; every other
        // type shows the bare amount in another color, both followed by the yuan unit.
        if (fundsListEntity.deal_type.equals("支出")) {
            act_funds_list_item_money.setTextColor(Color.parseColor("#20a678"));
            act_funds_list_item_money.setText("-" + fundsListEntity.deal_money + "元");
        } else {
            act_funds_list_item_money.setTextColor(Color.parseColor("#ff5908"));
            act_funds_list_item_money.setText(fundsListEntity.deal_money + "元");
        }

        act_funds_list_item_lay.setTag(position);
        // A new listener is set on every bind and captures this row's final record, so a recycled
        // view opens the record it currently shows rather than one it showed earlier.
        act_funds_list_item_lay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent =new Intent(context, DetailsOfFundsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("fundsEntity", fundsListEntity);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
