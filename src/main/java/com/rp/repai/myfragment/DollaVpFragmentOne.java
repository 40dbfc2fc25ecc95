/*
 * Shows four image buttons that open token-bound web pages or a points screen when the user holds
 * an access token, and the login screen otherwise. The token is read when the view is built and
 * again in every onResume, so coming back from login switches later taps to the logged-in branch.
 * Each tap first asks SomeUtil.isFastClick and drops repeated taps, and every navigation sets its
 * slide animation on the parent of the hosting activity.
 */
package com.rp.repai.myfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beizhe.app.jkj.R;
import com.rp.repai.JiFenActivity;
import com.rp.repai.LoginActivity;
import com.rp.repai.WebActivity;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;

public class DollaVpFragmentOne extends Fragment{
	
	private ImageView qiandao,guaka,haoli,zhuanpan;
	private Activity mContext;
	/**
	 * A null value is treated as not logged in.
	 */
	private String access_token;
	
	/**
	 * The system recreates the fragment through the no-argument constructor; onCreateView then
	 * takes the Activity it is attached to.
	 */
	public DollaVpFragmentOne() {
	}

	/**
	 * The activity given here is replaced by getActivity in onCreateView.
	 */
	public DollaVpFragmentOne(Activity mContext) {
		this.mContext = mContext;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dollavpfragmentone, null);
		mContext = getActivity();
		access_token = AppFlag.getAccess_token();
		qiandao = (ImageView) view.findViewById(R.id.qiandao);
		guaka = (ImageView) view.findViewById(R.id.guaka);
		haoli = (ImageView) view.findViewById(R.id.haoli);
		zhuanpan = (ImageView) view.findViewById(R.id.zhuanpan);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Listeners can be attached here because onCreateView has already looked up the four
		// views.
		listener();
		super.onActivityCreated(savedInstanceState);
	}
	
	//签到，刮卡，好礼，转盘的点击事件
	private void listener() {

		qiandao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (SomeUtil.isFastClick()) {
					return;
					}
				
				if (access_token != null) {
					Intent intent = new Intent(getActivity(),WebActivity.class);
					// The token is added to the page URL after "&" as one more query parameter.
					intent.putExtra("url", HttpUrl.qiandao + "&access_token=" + access_token);
					startActivity(intent);
					// The hosting activity must have a parent activity, since the animation call
					// goes through getParent.
					mContext.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}else{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					// Login receives the bare page URL and isweb 0, with no token.
					intent.putExtra("url", HttpUrl.qiandao);
					intent.putExtra("isweb", 0);
					startActivity(intent);
					mContext.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		
		guaka.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (SomeUtil.isFastClick()) {
					return;
					}
				
				if (access_token != null) {
					Intent intent = new Intent(getActivity(),WebActivity.class);
					intent.putExtra("url", HttpUrl.guaka + "&access_token=" + access_token);
					startActivity(intent);
					mContext.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}else{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					intent.putExtra("url", HttpUrl.guaka);
					intent.putExtra("isweb", 0);
					startActivity(intent);
					mContext.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});

		zhuanpan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (SomeUtil.isFastClick()) {
					return;
					}
				
				if (access_token != null) {
					Intent intent = new Intent(getActivity(),WebActivity.class);
					intent.putExtra("url", HttpUrl.zhuanpan + "&access_token=" + access_token);
					startActivity(intent);
					mContext.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}else{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					intent.putExtra("url", HttpUrl.zhuanpan);
					intent.putExtra("isweb", 0);
					startActivity(intent);
					mContext.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		
		haoli.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (SomeUtil.isFastClick()) {
					return;
					}
				
				if (access_token != null) {
					// Unlike the other three buttons, this opens JiFenActivity with no URL extra.
					Intent intent = new Intent(getActivity(),JiFenActivity.class);
					startActivity(intent);
					mContext.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}else{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					// Passes flag 4003 to the login screen in place of a URL.
					intent.putExtra("flag", 4003);
					startActivity(intent);
					mContext.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rereading here picks up a token obtained while another screen was in front.
		access_token = AppFlag.getAccess_token();
	}

}
