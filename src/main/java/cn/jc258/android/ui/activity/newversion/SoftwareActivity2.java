/*
 * Lists recommended software fetched from the server and opens a tapped entry's web link. onCreate
 * sets up the header and list, then starts the request; its callback loads the results into
 * SoftWareAdapter. Both a row tap and the row's download button read the entry's url and open it
 * only when it is non-null.
 */
package cn.jc258.android.ui.activity.newversion;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class SoftwareActivity2 extends BaseActivity implements OnClickListener{
	private ListView lv_software=null;
	private Button btn_more=null;//更多精选软件
	private SoftWareAdapter adapter=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_software2);
		initHeader();
		initWidget();
		initDate();
		
	}
	private void initHeader(){
		this.setHeaderTitle("更多精选软件");
		this.showLeftButton("返回",new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoftwareActivity2.this.finish();
			}
		});
		
	}
	
	
	private void initWidget(){
		lv_software=(ListView) this.findViewById(R.id.lv_software2);
		btn_more=(Button) this.findViewById(R.id.btn_more);
		// The clicked position indexes the adapter's list directly; entries without a url are
		// ignored.
		lv_software.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d("tg", "SoftwareActivity/onitemclick/"+position);
				Soft soft= adapter.getItem(position);
				String url=soft.recommend_soft.url;
				if(url!=null)
					IntentHelper.toWeb(SoftwareActivity2.this, url);		
				
			}
		});
		adapter=new SoftWareAdapter();
		lv_software.setAdapter(adapter);
		
		}
	private void initDate(){
		// Uses the application context for the request while the proxy gets the activity for its
		// progress UI.
		GetRecommendSofts request=new GetRecommendSofts(getApplicationContext());
		Runnable callback=new Runnable() {
		
			@Override
			public void run() {
					List<Soft> softs=request.getSofts();
					// A null result leaves the current list in place.
					if(softs!=null)
					adapter.resetData(softs);
				
			}
		};
		JcRequestProxy proxy=new JcRequestProxy(this, request, callback, true, false);
		proxy.execute();
			
			
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more:
			break;
		default:
			break;
		}
		
	}
	/**
	 * Holds its own copy of the Soft list; resetData replaces it and refreshes the ListView.
	 */
	public class SoftWareAdapter extends  BaseAdapter{
		private List<Soft> datas=new ArrayList<Soft>();
		private ImageStuffer stuffer=ImageStuffer.getInstance(SoftwareActivity2.this);
		private int resource=R.layout.item_software2;
		private void resetData(List<Soft> newData){
			datas.clear();
			datas.addAll(newData);
			this.notifyDataSetChanged();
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
			// Scaling by screenWidthScale runs only on a fresh inflate, so recycled rows are not
			// relaid out again.
			if(convertView==null){
				convertView =SoftwareActivity2.this.getLayoutInflater().inflate(resource, null);
				RelayoutTool.relayoutViewHierarchy(convertView, JC258.screenWidthScale);

			}
			
			LinearLayout layout=(LinearLayout) convertView.findViewById(R.id.layout_item_software2);//整个item设置
			
			ImageView img_logo=(ImageView) convertView.findViewById(R.id.soft_img_logo2);//软件图标
			String img_url=datas.get(position).recommend_soft.img_url;
			// A null image URL leaves the recycled icon as it was.
			if(img_url!=null)
				stuffer.fillImage(img_logo, img_url, false);
			TextView txt_software_name=(TextView) convertView.findViewById(R.id.txt_software_name);
			TextView txt_software_description=(TextView) convertView.findViewById(R.id.txt_software_description);
			
			txt_software_name.setText(datas.get(position).recommend_soft.name);
			txt_software_description.setText(datas.get(position).recommend_soft.description);		
			
			//注册下载按钮监听
			View soft_download=convertView.findViewById(R.id.soft_download);
			// Re-tagged on every bind, so a recycled row's button always points at its current
			// position for the shared listener.
			soft_download.setTag(Integer.valueOf((position)));
			soft_download.setOnClickListener(downloadBtListener);
			
			
			return convertView;
		}
		
		  private OnClickListener downloadBtListener	= new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the position tag to find the row's Soft, then opens its url like a row
					// tap.
					int position= (Integer) v.getTag();
					Soft soft= adapter.getItem(position);
					String url=soft.recommend_soft.url;
					if(url!=null)
					IntentHelper.toWeb(SoftwareActivity2.this, url);
					
				}
			};
		
	}
	

}
