/*
 * Shows a scene page: once the activity exists, a worker thread fetches a ChangjingBean, then a
 * Handler on the main thread hides the progress layout and fills two banner pairs, six category
 * images and nine text links from the bean's two lists. The worker assigns changjingBean before it
 * posts the success code, so the handler reads the bean only after it is set. Each wired image or
 * link opens FenleiItemActivity with that entry's url, name and flag 2. The inflated view is
 * cached, so later onCreateView calls reuse it without looking up the widgets again.
 */
package com.rp.repai.myfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizhe.app.jkj.R;
import com.rp.repai.FenleiItemActivity;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.ConnectInternet;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.CatBean;
import com.rp.repai.vo.ChangjingBean;

import java.util.ArrayList;
import java.util.List;

public class ChangjingFragment extends Fragment {

	/**
	 * Root view inflated once and reused; initView runs only on the first inflation.
	 */
	private View view = null;

	private ImageView iv0_0 = null;
	private ImageView iv0_1 = null;
	private ImageView iv1_0 = null;
	private ImageView iv1_1 = null;

	private List<ImageView> imgList = null;
	private List<TextView> textList = null;
	
	private Thread thread = null;
	
	private DataParsing dataParsing = new DataParsing();
	private ChangjingBean changjingBean = null;
	private List<CatBean> list1 = null;
	private List<CatBean> list2 = null;
	
	private ImageLoader imageLoader = null;
	private View pblayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_changjing, null);
			initView();
		}
		// A cached view may still sit in an earlier container, and detaching it lets the framework
		// add it again instead of failing because the child already has a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {

		imgList = new ArrayList<ImageView>();
		textList = new ArrayList<TextView>();

		iv0_0 = (ImageView) view.findViewById(R.id.iv0_0);
		iv0_1 = (ImageView) view.findViewById(R.id.iv0_1);
		iv1_0 = (ImageView) view.findViewById(R.id.iv1_0);
		iv1_1 = (ImageView) view.findViewById(R.id.iv1_1);

		// These six slots take list1 entries by index, and allListener and setData walk list1 to
		// its full size with no cap, so list1 must hold at most six entries.
		imgList.add((ImageView) view.findViewById(R.id.ll0_iv0));
		imgList.add((ImageView) view.findViewById(R.id.ll0_iv1));
		imgList.add((ImageView) view.findViewById(R.id.ll0_iv2));
		imgList.add((ImageView) view.findViewById(R.id.ll1_iv0));
		imgList.add((ImageView) view.findViewById(R.id.ll1_iv1));
		imgList.add((ImageView) view.findViewById(R.id.ll1_iv2));

		// Nine text slots in rows of three; entries of list2 past the ninth are ignored.
		textList.add((TextView) view.findViewById(R.id.ll2_tv0));
		textList.add((TextView) view.findViewById(R.id.ll2_tv1));
		textList.add((TextView) view.findViewById(R.id.ll2_tv2));
		textList.add((TextView) view.findViewById(R.id.ll3_tv0));
		textList.add((TextView) view.findViewById(R.id.ll3_tv1));
		textList.add((TextView) view.findViewById(R.id.ll3_tv2));
		textList.add((TextView) view.findViewById(R.id.ll4_tv0));
		textList.add((TextView) view.findViewById(R.id.ll4_tv1));
		textList.add((TextView) view.findViewById(R.id.ll4_tv2));
		
		pblayout = view.findViewById(R.id.pblayout);

		imageLoader = new ImageLoader(getActivity());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 1002 selects the scene fetch and is the code posted on success; 1001 is posted on
		// failure.
		loadingData(1002, 1001);
	}

	private void allListener() {
		if (list1 != null && list1.size() != 0) {
			for (int i = 0; i < list1.size(); i++) {
				// Each listener captures its index and reads list1 when clicked, so it uses
				// whatever list is held at that moment.
				final int position = i;
				imgList.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								FenleiItemActivity.class);
						intent.putExtra("url", list1.get(position).getUrlString());
						intent.putExtra("title", list1.get(position).getName());
						intent.putExtra("flag", 2);
						getActivity().startActivity(intent);
					}
				});
			}
		}

		if (list2 != null && list2.size() != 0) {
			// Wires at most the nine text links, and no more than list2 holds.
			for (int j = 0; j < 9 && j < list2.size(); j++) {
				final int position = j;
				textList.get(j).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								FenleiItemActivity.class);
						intent.putExtra("url", list2.get(position).getUrlString());
						intent.putExtra("title", list2.get(position).getName());
						intent.putExtra("flag", 2);
						getActivity().startActivity(intent);
					}
				});
			}
		}
	}

	//根据不同的页面加载不同的数据，必须写个case来进行页面的区别
	private void loadingData(final int flagCodeTrue, final int flagCodeError) {
		//测试网络是否连接
		ConnectInternet.testNetwork(getActivity());
		// Shown before the thread starts; the handler hides it for either message code.
		pblayout.setVisibility(View.VISIBLE);
		//加载数据的线程，并且在结束是发送完成消息
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					getData(flagCodeTrue);
					// Posted only after getData returns, which is what lets handleMessage see the
					// new changjingBean.
					handler.sendMessage(handler.obtainMessage(flagCodeTrue));
				} catch (Exception e) {
					// No case matches 1001, so a failed load only hides the progress layout and
					// leaves the page unfilled.
					handler.sendMessage(handler.obtainMessage(flagCodeError));
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pblayout.setVisibility(View.GONE);
			switch (msg.what) {
			case 1002:
				// A null bean shows nothing and keeps any lists from an earlier load.
				if (changjingBean != null) {
					list1 = changjingBean.getList1();// 由list得到每个图片的url的key
					list2 = changjingBean.getList2();
					System.out.println("list1.size()==>" + list1.size());
					System.out.println("list2.size()==>" + list2.size());
					setData();
				}
				break;
			}
		}
	};

	private void getData(int flagCodeTrue) throws Exception {
		// Only 1002 fetches; any other code leaves changjingBean as it was and still leads to the
		// success message being posted.
		switch (flagCodeTrue) {
		case 1002:	//场景传来此方法
			String url = HttpUrl.changjing_path;
			changjingBean = dataParsing.getChangjingData(getActivity(), url);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread from the handler; it wires clicks first, then hands each title and
	 * entry image URL to the ImageLoader.
	 */
	protected void setData() {
		allListener();
		if (list1 != null && list1.size() != 0) {
			imageLoader.DisplayImage(changjingBean.getSceneobject_title1(),
					getActivity(), iv0_0, 0);
			imageLoader.DisplayImage(changjingBean.getSceneobject_title2(),
					getActivity(), iv0_1, 0);
			for (int i = 0; i < list1.size(); i++) {
				// The category image comes from the entry's flag string, while its url string is
				// kept for the click target.
				imageLoader.DisplayImage(list1.get(i).getFlagString(),
						getActivity(), imgList.get(i), 0);
			}
		}

		if (list2 != null && list2.size() != 0) {
			Log.i("heheheheh", "1");
			imageLoader.DisplayImage(changjingBean.getScenelabel_title1(),
					getActivity(), iv1_0, 0);
			imageLoader.DisplayImage(changjingBean.getScenelabel_title2(),
					getActivity(), iv1_1, 0);
			// At most nine entries, to match textList.
			for (int j = 0; j < 9 && j < list2.size(); j++) {
				// Each link shows the entry name prefixed with "#".
				textList.get(j).setText("#" + list2.get(j).getName());
			}
		}
	}
}
