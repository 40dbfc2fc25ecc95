/*
 * Hosts the scene fragment as the whole screen content.
 */
package com.rp.repai;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rp.repai.myfragment.ChangjingFragment;

/**
 * 场景标签页
 */
public class ChangjingActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChangjingFragment())
					.commit();
		}
	}
}
