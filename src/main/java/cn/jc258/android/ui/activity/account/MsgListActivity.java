/*
 * Lists the user's inbox messages page by page: onResume reloads from the first page and replaces
 * the list, and scrolling to the bottom appends the next page. page counts pages already loaded
 * and totalPages comes from each response, so page+1 is requested only while that page exists, and
 * isRuning blocks a second load while one is pending. Tapping a message opens MsgDetailActivity,
 * marks it read locally and lowers the cached unread count. The adapter keeps unread messages
 * first.
 */
package cn.jc258.android.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.user.Account;
import cn.jc258.android.entity.user.Message;
import cn.jc258.android.entity.user.MessageData;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.user.GetMessageList;
import cn.jc258.android.ui.activity.BaseActivity;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的信息(短信)列表
 */
public class MsgListActivity extends BaseActivity {

	private ListView msg_list = null;

	private MAdapter mAdapter = null;

	/**
	 * Number of pages loaded so far; totalPages starts at 1 so the first request, for page 1, is
	 * allowed.
	 */
	private int page = 0;
	private int totalPages = 1;

	/**
	 * Set while a request is pending so repeated onScroll calls at the bottom do not start
	 * overlapping loads.
	 */
	private boolean isRuning = false;
	private Account account = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msg_list);
		initHeader();
		account = CacheDao.getAccount();
		initWidget();
		page = 0;
		totalPages = 1;
		msg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Message msg = mAdapter.getItem(position);
				// Messages without an inbox part do nothing on tap.
				if (null != msg.inbox) {
					Intent intent = new Intent(MsgListActivity.this,
							MsgDetailActivity.class);
					intent.putExtra(MsgDetailActivity.INTENT_KEY_MSG,
							msg.inbox);
					startActivity(intent);
					// The read flag and the unread counter change on local objects only, and the
					// counter never goes below 0. The refresh hides the row's marker, but the
					// order stays until the next sort.
					msg.inbox.has_read = true;
					if (account.unread_inbox_num > 0) {
						account.unread_inbox_num--;
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		msg_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last visible row is the last row, e.g. rows 10 to 19 visible out
				// of 20 gives 10 + 10 == 20; the totalItemCount test keeps an empty list from
				// starting loads.
				if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
					Log.d("---------->", "++++++++++");
					if (!isRuning) {
						initData(true);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on each return, e.g. from the detail screen, so the list and
		// read states are reloaded from the first page.
		initData(false);
	}

	private void initHeader() {
		setHeaderTitle("我的短消息");
		showLeftButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWidget() {
		msg_list = (ListView) findViewById(R.id.msg_list);
		mAdapter = new MAdapter();
		msg_list.setAdapter(mAdapter);
	}

	private void initData(boolean isMore) {
		if (!isMore) {
			page = 0;
			totalPages = 1;
		}
		requestData(isMore);
	}

	private void requestData(final boolean add) {
		// With page 0 and totalPages 1 this asks for page 1; if the response reports 3 pages, the
		// next bottom scroll asks for page 2, and after page 3 no further request is made.
		if (page + 1 <= totalPages) {
			isRuning = true;
			// the page counts as loaded only when it arrives
			final GetMessageList request = new GetMessageList(
					MsgListActivity.this, page + 1);
			Runnable callback = new Runnable() {

				@Override
				public void run() {
					isRuning = false;
					MessageData msgData = request.getMsgData();
					// A null result leaves page unchanged, so the next bottom scroll asks for the
					// same page again.
					if (null != msgData) {
						++page;
						totalPages = msgData.total_pages;
						if (null != msgData && null != msgData.msgs
								&& !msgData.msgs.isEmpty()) {
							// add appends a further page; otherwise page 1 replaces the list. An
							// empty message list leaves the adapter as it was, even on a reload.
							if (add) {
								mAdapter.addDatas(msgData.msgs);
							} else {
								mAdapter.resetDatas(msgData.msgs);
							}
						}
					}
				}
			};
			JcRequestProxy proxy = new JcRequestProxy(MsgListActivity.this,
					request, callback, true, false);
			proxy.execute();
		}
	}

	/**
	 * Orders unread messages before read ones and, within each group, by ascending inbox id; e.g.
	 * ids 5 unread, 3 read, 7 unread sort to 5, 7, 3. Every message must have a non-null inbox.
	 */
	public void sortData(List<Message> msgs) {
		Collections.sort(msgs, new Comparator<Message>() {

			@Override
			public int compare(Message lhs, Message rhs) {
				if (!lhs.inbox.has_read && rhs.inbox.has_read) {
					return -1;
				} else if (lhs.inbox.has_read && !rhs.inbox.has_read) {
					return 1;
				} else {
					return (int) (lhs.inbox.id - rhs.inbox.id);
				}
			}
		});
	}

	class MAdapter extends BaseAdapter {

		private List<Message> datas = new ArrayList<Message>();
		private int resource = R.layout.item_msg_list;

		public MAdapter() {

		}

		public void resetDatas(List<Message> newDatas) {
			datas.clear();
			addDatas(newDatas);
		}

		/**
		 * Each addition re-sorts the whole list, so appended pages are merged into the
		 * unread-first order rather than placed after it.
		 */
		public void addDatas(List<Message> newDatas) {
			datas.addAll(newDatas);
			sortData(datas);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Message getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				// Only freshly inflated rows go through RelayoutTool, so a recycled row is not
				// passed to it again.
				convertView = getLayoutInflater().inflate(resource, null);
				// 调整缩放比例
				RelayoutTool.relayoutViewHierarchy(convertView,
						JC258.screenWidthScale);
			}
			ImageView img_check = (ImageView) convertView
					.findViewById(R.id.img_check);
			TextView txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			txt_content.setText(datas.get(position).inbox.title);

			// The unread marker shows for unread messages and is hidden, keeping its space, for
			// read ones.
			if (datas.get(position).inbox.has_read) {
				img_check.setVisibility(View.INVISIBLE);
			} else {
				img_check.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}
}
