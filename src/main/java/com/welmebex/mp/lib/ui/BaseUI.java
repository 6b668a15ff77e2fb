/*
 * Base Activity for the payment pages. onCreate drops the window title, registers the page in a
 * static list and calls the four hooks in order. setContentView nests each page's layout under a
 * shared title bar. exit finishes every registered page. getDataFromServer posts a request off the
 * main thread and hands the parsed reply to a callback on the main thread.
 */
package com.welmebex.mp.lib.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.welmebex.mp.lib.utils.HttpsUtils;
import com.welmebex.mp.lib.utils.Logger;
import com.welmebex.mp.lib.utils.ViewUtils;
import com.welmebex.mp.lib.vo.RequestVO;
import com.welmebex.mp.pay.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 支付页面基类: 标题栏加内容区; 页面按 loadViewLayout, findViewById, setListener, processLogic 的顺序建立.
 */
public abstract class BaseUI extends Activity implements View.OnClickListener {

	/** 打开着的支付页面, exit() 时一起关闭 */
	private static final List<BaseUI> UIS = new ArrayList<BaseUI>();

	protected Context context;

	/** 标题栏的返回按钮 */
	protected ImageView tbarImgBack;

	/** 请求结果回调, 在主线程调用; 请求或解析失败时对象为 null */
	public interface DataCallback<E> {
		/**
		 * The flag is result != null, so it is false both when the request fails and when the
		 * parser finds no root element.
		 */
		void processData(E paramObject, boolean paramBoolean);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, which the loadViewLayout hook calls next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		// The page is removed again in onDestroy, so the static list holds every page that has
		// been created and not yet destroyed.
		UIS.add(this);
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	@Override
	protected void onDestroy() {
		UIS.remove(this);
		super.onDestroy();
	}

	/** 设置页面布局, 放在标题栏下的内容区中 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.payease_ui_mp_base);
		// The page layout is inflated into frame_content of the base layout, so the title bar and
		// its back button exist on every page that sets its content here.
		getLayoutInflater().inflate(layoutResID, (FrameLayout) findViewById(R.id.frame_content));
		tbarImgBack = (ImageView) findViewById(R.id.tbarImgBack);
		tbarImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/** 加载布局, 取得参数 */
	protected abstract void loadViewLayout();

	/** 查找控件 */
	protected abstract void findViewById();

	/** 设置监听 */
	protected abstract void setListener();

	/** 页面逻辑 */
	protected abstract void processLogic();

	/**
	 * Subclasses override the no-argument findViewById hook, so this helper reaches the Activity
	 * lookup by id.
	 */
	protected View findView(int id) {
		return findViewById(id);
	}

	protected void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void log(String msg) {
		Logger.i(getClass().getSimpleName(), msg);
	}

	/** 关闭所有支付页面, 回到调用方 */
	protected void exit() {
		// Iterates over a copy, so removals from UIS during the loop cannot disturb the iteration.
		for (BaseUI ui : new ArrayList<BaseUI>(UIS)) {
			ui.finish();
		}
	}

	/**
	 * 在后台向支付平台提交 reqVo 的参数, 以 reqVo.xmlParser 解析应答, 再在主线程交给 callBack
	 */
	protected <T> void getDataFromServer(final RequestVO reqVo, final DataCallback<T> callBack) {
		final ProgressDialog dialog = ViewUtils.showProgress(context, getString(R.string.loadTitle),
				getString(R.string.LoadContent), true, false);
		new AsyncTask<Void, Void, T>() {

			@SuppressWarnings("unchecked")
			@Override
			protected T doInBackground(Void... params) {
				try {
					// Copying the map keeps the address entry out of reqVo.requestDataMap.
					HashMap<String, String> map = new HashMap<String, String>(reqVo.requestDataMap);
					map.put(HttpsUtils.ACCESS_NETWORK, reqVo.requestUrl);
					HttpResponse response = HttpsUtils.getPostHttpsResponse(map);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						// When the reply names no charset, UTF-8 is used. A status other than 200,
						// or any exception, yields null.
						String charset = EntityUtils.getContentCharSet(entity);
						return (T) reqVo.xmlParser.parseXML(entity.getContent(),
								charset == null ? HTTP.UTF_8 : charset);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(T result) {
				ViewUtils.dismissDia(dialog);
				callBack.processData(result, result != null);
			}
		}.execute();
	}
}
