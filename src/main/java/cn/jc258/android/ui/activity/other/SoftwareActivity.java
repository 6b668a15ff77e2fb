/*
 * Lists recommended software fetched by a request. Each row shows a logo, name and description,
 * plus a download button that opens the item's web link. onCreate attaches an empty adapter first.
 * initDate then runs GetRecommendSofts through JcRequestProxy, and its callback copies the
 * returned list into the adapter. Download buttons carry their row position in the view tag, so
 * one shared listener can find the matching item.
 */
package cn.jc258.android.ui.activity.other;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jc258.android.JC258;
import cn.jc258.android.entity.sys.Soft;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.sys.GetRecommendSofts;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.helper.ImageStuffer;
import cn.jc258.android.ui.helper.IntentHelper;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

import java.util.ArrayList;
import java.util.List;

public class SoftwareActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_software = null;
	private Button btn_more = null;
	private SoftWareAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_software);
		initHeader();
		initWidget();
		// initWidget must run first, because the request callback uses the adapter field it
		// creates.
		initDate();
	}

	private void initHeader() {
		setHeaderTitle("更多精选软件");
		showLeftButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWidget() {
		lv_software = (ListView) findViewById(R.id.lv_software);
		btn_more = (Button) findViewById(R.id.btn_more);

		adapter = new SoftWareAdapter();
		lv_software.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	private void initDate() {
		final GetRecommendSofts request = new GetRecommendSofts(
				getApplicationContext());
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				List<Soft> softs = request.getSofts();
				// A null result leaves the current rows unchanged. An empty list, however,
				// replaces them with nothing.
				if (softs != null) {
					adapter.resetData(softs);
				}
			}
		};

		JcRequestProxy proxy = new JcRequestProxy(this, request, callback,
				true, false);
		proxy.execute();

	}

	public class SoftWareAdapter extends BaseAdapter {
		/**
		 * The adapter owns this list; resetData clears and refills it in place rather than
		 * swapping in the caller's list.
		 */
		private List<Soft> datas = new ArrayList<Soft>();
		private ImageStuffer stuffer = ImageStuffer.getInstance(SoftwareActivity.this);
		private int resource = R.layout.item_software;
		
		/**
		 * This single listener serves every row. It reads the position stored in the button's tag,
		 * looks up that row's Soft and opens its URL; a row whose URL is null does nothing when
		 * tapped.
		 */
		private View.OnClickListener downloadBtListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				Soft soft = adapter.getItem(position);
				String url = soft.recommend_soft.url;
				if (url != null){
					IntentHelper.toWeb(SoftwareActivity.this, url);
				}
			}
		};
		
		private void resetData(List<Soft> newData) {
			datas.clear();
			datas.addAll(newData);
			// Notifying the adapter makes the ListView query getCount and getView again for the
			// new data.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Soft getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered. It is rescaled by the
			// screen width factor once, at inflation; the binding code below runs for both new and
			// recycled views.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(resource, null);
				RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);
			}
			
			LinearLayout layout_item_software = (LinearLayout) convertView
					.findViewById(R.id.layout_item_software);
			ImageView img_logo = (ImageView) convertView
					.findViewById(R.id.soft_img_logo);
			String img_url = datas.get(position).recommend_soft.img_url;
			// A null image URL skips the image load for this row.
			if (img_url != null) {
				stuffer.fillImage(img_logo, img_url, false);
			}
			TextView txt_software_name = (TextView) convertView
					.findViewById(R.id.txt_software_name);
			TextView txt_software_description = (TextView) convertView
					.findViewById(R.id.txt_software_description);
			// Even positions get the first background and odd positions the second, giving
			// alternating stripes: rows 0, 2 and 4 share one background.
			if (position % 2 == 0) {
				layout_item_software.setBackgroundResource(R.drawable.item_software_bg1);
			} else {
				layout_item_software.setBackgroundResource(R.drawable.item_software_bg2);
			}
			txt_software_name.setText(datas.get(position).recommend_soft.name);
			txt_software_description
					.setText(datas.get(position).recommend_soft.description);
			View soft_download = convertView.findViewById(R.id.soft_download);
			// The tag is set again on every bind because a recycled view still carries the
			// position of the row it showed before.
			soft_download.setTag(position);
			soft_download.setOnClickListener(downloadBtListener);
			return convertView;
		}

	}
}
