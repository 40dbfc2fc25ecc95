/*
 * Shows one image button that opens a WebTwoActivity page with the access token appended, or the
 * login screen with the bare URL when no token is held; fast repeated taps are dropped and the
 * token is reread in onResume.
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
import com.rp.repai.LoginActivity;
import com.rp.repai.WebTwoActivity;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;

public class DollaVpFragmentTwo extends Fragment{
	
	/**
	 * Replaced by getActivity when the view is created, and used to reach the parent activity for
	 * the slide animation.
	 */
	private Activity mActivity;
	
	private ImageView weixin;
	private String access_token;

	/**
	 * The system recreates the fragment through the no-argument constructor; onCreateView then
	 * takes the Activity it is attached to.
	 */
	public DollaVpFragmentTwo() {
	}

	public DollaVpFragmentTwo(Activity mActivity) {
		this.mActivity = mActivity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dollavpfragmenttwo, null);
		mActivity = getActivity();
		access_token = AppFlag.getAccess_token();
		weixin = (ImageView) view.findViewById(R.id.weixin);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		listener();
		super.onActivityCreated(savedInstanceState);
	}
	
	private void listener() {
		weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (SomeUtil.isFastClick()) {
					return;
					}
				
				// A null token means not logged in; the value checked is the one from the last
				// onCreateView or onResume.
				if (access_token != null) {
					Intent intent = new Intent(getActivity(),WebTwoActivity.class);
					intent.putExtra("url", HttpUrl.weixin + "&access_token=" + access_token);
					startActivity(intent);
					// The hosting activity must have a parent activity for this animation call.
					mActivity.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}else{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					intent.putExtra("url", HttpUrl.weixin);
					// isweb 0 is sent here just as in the login branches of the other fragment.
					intent.putExtra("isweb", 0);
					startActivity(intent);
					mActivity.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rereading here lets a login finished on another screen take effect on the next tap.
		access_token = AppFlag.getAccess_token();
		
	}

}
