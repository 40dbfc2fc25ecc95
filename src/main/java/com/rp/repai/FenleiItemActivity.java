/*
 * Shows a list of product lines that a background thread loads from the "url" extra, with the
 * "title" extra as the title; the worker stores the list in a field and signals the main-thread
 * handler to bind it.
 */
package com.rp.repai;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.rp.repai.dataload.DataParsing;

import java.util.List;

/**
 * 链接的商品列表：标题为 extra title，商品来自 extra url
 */
public class FenleiItemActivity extends ListActivity {

	private List<String> products;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		final String url = getIntent().getStringExtra("url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					products = new DataParsing().getProducts(FenleiItemActivity.this, url);
					// The message is sent only after products is assigned, so the handler never
					// binds a null list; if loading throws, no message is sent and the list stays
					// empty.
					handler.sendEmptyMessage(1002);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * list view.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			setListAdapter(new ArrayAdapter<String>(FenleiItemActivity.this, android.R.layout.simple_list_item_1,
					products));
		}
	};
}
