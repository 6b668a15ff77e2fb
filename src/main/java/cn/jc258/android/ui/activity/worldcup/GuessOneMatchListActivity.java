/*
 * Shows a list of matches fetched by a GetNbaMatchList request run through JcRequestProxy, split
 * into hot matches in a plain list and all others grouped by GameDate in an expandable list.
 * onCreate binds the views and empty adapters, attaches click handlers, then starts the request.
 * The request callback fills the shared list fields, pushes them into the adapters and caches the
 * full result. Tapping a match in either list opens GuessOneMatchActivity with that match as the
 * "match_index" extra, and the rules text opens WebActivity.
 */
package cn.jc258.android.ui.activity.worldcup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jc258.android.dao.CacheDao;
import cn.jc258.android.entity.worldcup.NbaMatch;
import cn.jc258.android.net.JcRequestProxy;
import cn.jc258.android.net.worldcup.GetNbaMatchList;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.adapter.GuessOneMatchAdapter;
import cn.jc258.android.ui.adapter.GuessOneMatchHotAdapter;
import cn.jc258.android.ui.helper.NoScrollExpandableListView;
import cn.jc258.android.ui.helper.NoScrollListView;

import com.zaldaria.android.mix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GuessOneMatchListActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout act_gom_llayout_back;
	private TextView act_gom_txt_gz;
	
	private TextView act_gom_txt_hot_title;
	private NoScrollListView act_gom_lv_hot;
	
	private TextView act_gom_txt_all_title;
	private NoScrollExpandableListView act_gom_elv_all;
	
	private GuessOneMatchHotAdapter guessOneMatchHotAdapter;
	private GuessOneMatchAdapter guessOneMatchAdapter;
	
	/**
	 * matches holds the latest full result, and the hot and other lists receive its entries during
	 * the split in the callback.
	 */
	private List<NbaMatch> matches = new ArrayList<NbaMatch>();
	private List<NbaMatch> nbaHotMatchList = new ArrayList<NbaMatch>();
	private List<NbaMatch> othersMatches = new ArrayList<NbaMatch>();
	/**
	 * nbaMatchTimeList and nbaMatchList are parallel: entry i of the first is the GameDate key for
	 * the group of matches at entry i of the second.
	 */
	private List<String> nbaMatchTimeList = new ArrayList<String>();
	private List<List<NbaMatch>> nbaMatchList = new ArrayList<List<NbaMatch>>(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_gom);
		
		// Order matters: the listeners and the callback use the view and adapter fields that
		// initWidget assigns, so it must run first.
		initWidget();
		setWidgetState();
		reqNbaMatchData();
	}
	
	private void initWidget(){
		act_gom_llayout_back = (LinearLayout) findViewById(R.id.act_gom_llayout_back);
		act_gom_txt_gz = (TextView) findViewById(R.id.act_gom_txt_gz);
		
		act_gom_txt_hot_title = (TextView) findViewById(R.id.act_gom_txt_hot_title);
		act_gom_lv_hot = (NoScrollListView) findViewById(R.id.act_gom_lv_hot);
		
		act_gom_txt_all_title = (TextView) findViewById(R.id.act_gom_txt_all_title);
		act_gom_elv_all = (NoScrollExpandableListView) findViewById(R.id.act_gom_elv_all);
		
		// Both adapters start empty and get their data only through resetData in the request
		// callback.
		guessOneMatchHotAdapter = new GuessOneMatchHotAdapter(GuessOneMatchListActivity.this);
		act_gom_lv_hot.setAdapter(guessOneMatchHotAdapter);
		guessOneMatchAdapter = new GuessOneMatchAdapter(GuessOneMatchListActivity.this);
		act_gom_elv_all.setAdapter(guessOneMatchAdapter);
	}
	
	private void setWidgetState(){
		act_gom_llayout_back.setOnClickListener(this);
		act_gom_txt_gz.setOnClickListener(this);
		act_gom_lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the hot adapter's own data, so position indexes that
				// adapter, and the whole NbaMatch object travels in the extra rather than an
				// index.
				NbaMatch nbaMatch = (NbaMatch) guessOneMatchHotAdapter.getItem(position);
				Intent intent = new Intent(GuessOneMatchListActivity.this, GuessOneMatchActivity.class);
				intent.putExtra("match_index", nbaMatch);
				startActivity(intent);
			}
		});
		act_gom_elv_all.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				NbaMatch nbaMatch = (NbaMatch) guessOneMatchAdapter.getChild(groupPosition, childPosition);
				Intent intent = new Intent(GuessOneMatchListActivity.this, GuessOneMatchActivity.class);
				intent.putExtra("match_index", nbaMatch);
				startActivity(intent);
				// Returning false reports the child click as not handled.
				return false;
			}
		});
	}
	
	private void reqNbaMatchData() {
		final GetNbaMatchList request = new GetNbaMatchList(GuessOneMatchListActivity.this,0);
		
		Runnable callback = new Runnable() {

			@Override
			public void run() {
				// Runs when the proxy completes the request; a null result and an empty result
				// both end in the same no-data toast.
				List<NbaMatch> result = request.getMatches();
				if (result != null) {
					matches.clear();
					matches.addAll(result);
					if (matches.size() > 0) {
						Log.d("tg", "nba_match_list/ " + matches.size());
						List<NbaMatch> nbaMatches = new ArrayList<NbaMatch>();
						for (int i = 0; i < matches.size(); i++) {
							NbaMatch nbaMatch = matches.get(i);
							Log.d("tg", "kim====nbaMatch===>" + nbaMatch.toString());
							Log.d("tg", "kim====nbaMatch.TheIndex====================>" + nbaMatch.TheIndex );
							
							
							// The split rule: TheIndex 3 goes to the hot list, while 999 or higher
							// goes to the others.
							if(nbaMatch.TheIndex < 999) {
								nbaHotMatchList.add(nbaMatch);//热门
							}else {
								othersMatches.add(nbaMatch);//其他
							}
						}
						
						// With no hot matches the title is hidden and the hot adapter keeps its
						// previous data.
						if(nbaHotMatchList.size() > 0) {
							act_gom_txt_hot_title.setVisibility(View.VISIBLE);
							guessOneMatchHotAdapter.resetData(nbaHotMatchList);
						}else {
							act_gom_txt_hot_title.setVisibility(View.GONE);
						}
						 
						groupList(othersMatches);
						// The size check guarantees group 0 exists before it is expanded, so only
						// the first group opens.
						if(nbaMatchTimeList.size() > 0 && nbaMatchList.size() > 0) {
							act_gom_txt_all_title.setVisibility(View.VISIBLE);
							guessOneMatchAdapter.resetData(nbaMatchTimeList, nbaMatchList);
							act_gom_elv_all.expandGroup(0);
						}else {
							act_gom_txt_all_title.setVisibility(View.GONE);
						}
						
						for(int i = 0; i < nbaMatchList.size(); i++) {
							Log.d("tg", "kim====nbaMatchList.get(" + i +").size===>" + nbaMatchList.get(i).size());
						}
						
						// Caching happens only for a non-empty result and stores the whole list,
						// hot and other matches alike.
						CacheDao.cacheNbaMatches(matches);
						
					} else {
						Toast.makeText(GuessOneMatchListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				} 
				else {
					Toast.makeText(GuessOneMatchListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		JcRequestProxy proxy = new JcRequestProxy(GuessOneMatchListActivity.this, request, callback, true, false);
		// The prompt is shown while the request runs.
		proxy.setProgressPrompt("正在请求赛事数据，请稍候...");
		proxy.execute();
	}
	
	/**
	 * 按时间分类赛事
	 * @param list
	 */
	private void groupList(List<NbaMatch> list) {
		// Matches keep their input order inside each date group; for dates A, B, A the result is
		// A: [m1, m3] and B: [m2].
		Map<String, List<NbaMatch>> map = new HashMap<String, List<NbaMatch>>();
		Iterator<NbaMatch> it = list.iterator();
        while (it.hasNext()) {
        	NbaMatch tempMatch  = it.next();
            if(map.containsKey(tempMatch.GameDate)) {
                List<NbaMatch> nbaList = map.get(tempMatch.GameDate);
                nbaList.add(tempMatch);
            }
            else {
                List<NbaMatch> nbaList = new ArrayList<NbaMatch>();
                nbaList.add(tempMatch);
                map.put(tempMatch.GameDate,nbaList);
            }
        }
        
        /*
         * 将key、value分别放入两个列表中
         */
        Log.d("tg", "====map.size====>" + map.size() );
        if(map != null && map.size() > 0) {
        	// Groups follow HashMap key order rather than date order, so group 0 is not
        	// necessarily the earliest date. Each key and its list are appended together, keeping
        	// the two output lists aligned. Both lists are appended to, not replaced.
        	Iterator<String> keys = map.keySet().iterator();
	        while(keys.hasNext())
	        {
	        	String key = keys.next();
	        	Log.d("tg", "====map.key====>" + key );
	            nbaMatchTimeList.add(key);
	            nbaMatchList.add(map.get(key));
	        }
	        
        }
        Log.d("tg", "====map.nbaMatchTimeList.size====>" + nbaMatchTimeList.size() );
        Log.d("tg", "====map.nbaMatchList.size====>" + nbaMatchList.size() );
	}
	
	@Override
	public void onClick(View v) {
		// The back area closes the screen, and the rules text opens WebActivity with the key
		// "key_guess_one_match_gz".
		int id = v.getId();
		switch (id) {
		case R.id.act_gom_llayout_back:
			finish();
			break;
			
		case R.id.act_gom_txt_gz:
			Intent intent_gz = new Intent(GuessOneMatchListActivity.this, WebActivity.class);
			intent_gz.putExtra(WebActivity.INTENT_EXTRA_WEB_KEY, "key_guess_one_match_gz");
			startActivity(intent_gz);
			break;
		}
	}
	
}
