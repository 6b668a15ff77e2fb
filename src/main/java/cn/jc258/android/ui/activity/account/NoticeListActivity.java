/*
 * Lists the system notices held in the cached account and opens a notice's detail screen when a
 * row is tapped. initData copies the account's notices into MAdapter, which shows each notice's
 * content title in a row. A tap passes that content to NoticeDetailActivity, which loads the full
 * notice by its id.
 */
package cn.jc258.android.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.user.Notice;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统公告列表
 */
public class NoticeListActivity extends BaseActivity {
	public static final String INTENT_KEY_NOTICE = "notice_";
	private ListView msg_list = null;
	private MAdapter mAdapter = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice_list);		
        initHeader();
        initWidget();
        initData();
    }
	
	private void initHeader(){
		setHeaderTitle("系统公告");
		showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initWidget(){
		msg_list = (ListView)findViewById(R.id.notice_list);
		// The adapter must exist before initData, which fills it through resetDatas.
		mAdapter = new MAdapter();
		msg_list.setAdapter(mAdapter);	
		msg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
				Notice notice = mAdapter.getItem(position);
				// A notice without content shows a blank row and a tap on it does nothing.
				if(notice.content != null){
					Intent intent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
					// NoticeDetailActivity reads this back with getSerializableExtra and casts it
					// to NoticeContent.
					intent.putExtra(NoticeDetailActivity.INTENT_KEY_NOTICE, notice.content);
					startActivity(intent);
				}
            }
		});
	}
	
	private void initData() {
		Account account = CacheDao.getAccount();
		// With no cached account the list stays empty.
		if(account != null){
			List<Notice> notices = account.notices;
			mAdapter.resetDatas(notices);
		}			
	}
	
	
	class MAdapter extends BaseAdapter{
		/**
		 * Holds its own copy of the notice references, so later changes to the account's list do
		 * not show until resetDatas is called again.
		 */
		private List<Notice> datas = new ArrayList<Notice>();
		private int resource = R.layout.item_notice_list;

		public void resetDatas(List<Notice> newDatas) {
			datas.clear();
			// Clearing first makes this a replace, not an append.
			addDatas(newDatas);
			notifyDataSetChanged();
		}
		
		public void addDatas(List<Notice> newDatas) {
			datas.addAll(newDatas);	
			notifyDataSetChanged();
		}
		
		@Override
        public int getCount() {
			return datas.size();
        }

		@Override
        public Notice getItem(int position) {
			return datas.get(position);
        }

		@Override
        public long getItemId(int position) {
			// Row ids are just positions.
			return position;
        }

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows skip this block, so inflating and scaling by screenWidthScale happen
			// only once per row view.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(resource, null);
				RelayoutTool.relayoutViewHierarchy(convertView,JC258.screenWidthScale);
			}
			ImageView view = (ImageView) convertView.findViewById(R.id.img_check);			
			TextView txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			
			Notice item = datas.get(position);
			// A null content gives an empty row text.
			txt_content.setText(item.content != null ? item.content.title : null);
		    return convertView;
        }
		
	}

}
