/*
 * Shows a swipeable guide made of the three images in IMG_IDS. When the last image is tapped, it
 * opens a home screen chosen by JC258.app_type, closes the guide and records in SharedDao that the
 * guide has been shown. MyPagerAdapter inflates each page once, keeps it in views, and adds it
 * back when the pager asks for that position again.
 */
package cn.jc258.android.ui.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jc258.android.JC258;
import cn.jc258.android.dao.SharedDao;
import cn.jc258.android.ui.activity.BaseActivity;
import cn.jc258.android.ui.activity.newversion.HomeActivity4;
import cn.jc258.android.ui.activity.newversion.HomeActivity5;

import com.zaldaria.android.mix.R;
import com.fenrovik.lib.util.RelayoutTool;

/**
 * 
 * 简单引导页 在第一次进入应用时展示3个页面，最后一个页面点击时 ，引导页关闭
 * 
 */
public class SplashPagerActivity extends BaseActivity {
	private static int[] IMG_IDS = { R.drawable.ic_guid_1, R.drawable.ic_guid_2, R.drawable.ic_guid_3 };

	private ViewPager splash_pager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash_pager);

		splash_pager = (ViewPager) findViewById(R.id.splash_pager);
		splash_pager.setAdapter(new MyPagerAdapter());
	}

	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Holds one cached page per image, indexed by pager position.
		 */
		private View[] views = new View[IMG_IDS.length];

		@Override
		public int getCount() {
			return IMG_IDS.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the page; the view stays in views, so instantiateItem can add it back
			// without inflating it again.
			container.removeView(views[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (views[position] == null) {
				View view = View.inflate(SplashPagerActivity.this, R.layout.item_intro, null);
				RelayoutTool.relayoutViewHierarchy(view, JC258.screenWidthScale);

				ImageView iv = (ImageView) view.findViewById(R.id.img_intro);
				iv.setImageResource(IMG_IDS[position]);

				views[position] = view;

				// Only the last page gets a tap handler; the others can only be swiped past.
				if (position == IMG_IDS.length - 1) {// 最后一个点击时，进入主页面
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							goHomeActivity();
						}
					});
				}

			}
			container.addView(views[position]);
			return views[position];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the pager's key and the view are
			// the same object.
			return view.equals(object);
		}

	}

	/**
	 * 跳转到主界面
	 */
	private void goHomeActivity() {
		Class homeClass;
		// An app_type of 6 opens HomeActivity5, 4 or 5 open HomeActivity4, and any other value
		// opens HomeActivity.
		if (JC258.app_type == 6) {
			homeClass = HomeActivity5.class;
		} else if (JC258.app_type == 4) {
			homeClass = HomeActivity4.class;
		} else if (JC258.app_type == 5) {
			homeClass = HomeActivity4.class;
		} else {
			homeClass = HomeActivity.class;
		}
		Intent intent = new Intent(this, homeClass);
		startActivity(intent);
		finish();

		SharedDao.trueBoolean("has_show_launch_page");//标记引导页已展示
	}

}
