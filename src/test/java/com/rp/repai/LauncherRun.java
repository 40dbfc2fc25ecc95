/*
 * Walks the changjing, dolla and mine tabs in that order. For each tab it prints the indicator
 * label, then, depth first, every non-empty text and every image that has an id under the tab's
 * root view. The mine tab is read straight from the tabbar's R.id.mine view, while the other two
 * come from their tab activity's decor view.
 */
package com.rp.repai;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizhe.app.jkj.R;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (the default run leaves it out): the README's launcher run. Starts TabbarActivity
 * against the server and prints what each tab shows.
 */
public class LauncherRun extends AppTest {

	@Test
	public void launch() throws Exception {
		TabbarActivity tabbar = tabbar();
		for (String tag : new String[] { "changjing", "dolla", "mine" }) {
			String label = shadowOf(shadowOf(tabbar.getTabHost()).getSpecByTag(tag)).getIndicatorLabel();
			View tab = tag.equals("mine") ? tabbar.findViewById(R.id.mine) : tab(tabbar, tag).getWindow().getDecorView();
			if (tag.equals("changjing")) {
				ImageView last = tab.findViewById(R.id.ll1_iv2);
				// The changjing pictures load after the page opens, so the walk waits until
				// ll1_iv2's drawable is wider than 1 before printing.
				waitFor(() -> last.getDrawable().getIntrinsicWidth() > 1);
			}
			System.out.println("== tab " + label);
			print(tab);
		}
	}

	private static void print(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text  " + ((TextView) view).getText());
		} else if (view instanceof ImageView && view.getId() != View.NO_ID) {
			Drawable d = ((ImageView) view).getDrawable();
			System.out.println("  image " + view.getResources().getResourceEntryName(view.getId()) + ": "
					+ d.getClass().getSimpleName() + " " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());
		}
	}
}
