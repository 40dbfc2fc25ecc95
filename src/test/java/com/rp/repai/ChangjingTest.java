/*
 * Drives the scene tab under Robolectric against RepaiServer. One test checks the texts, pictures
 * and product links the page shows. One stops the server to see what the scene loader falls back
 * to, first the FileDataCache copy and then nothing at all. One checks the order and drawables of
 * the main category list. The second test shares the inherited server field and must start it
 * again on port 18086 in its finally block, so the field holds a running server afterwards.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizhe.app.jkj.R;
import com.rp.repai.cache.FileDataCache;
import com.rp.repai.dataload.DataCenter;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.CatBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.RepaiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

public class ChangjingTest extends AppTest {

	/**
	 * The nine text links of the scene page, three in each of rows ll2 to ll4, read in row order.
	 * The offline test expects every one of them to stay empty.
	 */
	private static final int[] TEXT_LINKS = { R.id.ll2_tv0, R.id.ll2_tv1, R.id.ll2_tv2, R.id.ll3_tv0, R.id.ll3_tv1,
			R.id.ll3_tv2, R.id.ll4_tv0, R.id.ll4_tv1, R.id.ll4_tv2 };

	@Test
	public void sceneTabShowsServerDataAndLinksOpenTheirProducts() throws Exception {
		Activity scene = tab(tabbar(), "changjing");
		TextView last = scene.findViewById(R.id.ll4_tv2);
		// Waits on the ninth link, the last of TEXT_LINKS, before reading any text, because the
		// texts only appear some time after the page opens.
		waitFor(() -> last.getText().length() > 0);
		assertEquals("#防晒", ((TextView) scene.findViewById(R.id.ll2_tv0)).getText().toString());
		assertEquals("#手套", last.getText().toString());
		ImageView title = scene.findViewById(R.id.iv0_0), link = scene.findViewById(R.id.ll1_iv2);
		// The pictures arrive later than the texts, so the test waits until both the title image
		// and a link image hold a BitmapDrawable.
		waitFor(() -> title.getDrawable() instanceof BitmapDrawable && link.getDrawable() instanceof BitmapDrawable);

		tap(scene.findViewById(R.id.ll0_iv1));
		Intent intent = next();
		assertEquals("露营", intent.getStringExtra("title"));
		// The flag is read with a default of 0, so a missing extra fails the check instead of
		// matching. The same intent then opens FenleiItemActivity, whose title is taken from the
		// title extra.
		assertEquals(2, intent.getIntExtra("flag", 0));
		FenleiItemActivity products = open(intent);
		assertEquals("露营", products.getTitle().toString());
		waitFor(() -> products.getListAdapter() != null);
		assertEquals(2, products.getListAdapter().getCount());
		// Each list item is a title, two spaces, ¥ and the price, built from the server's products
		// answer.
		assertEquals("露营精选A  ¥20.90", products.getListAdapter().getItem(0));

		tap(last);
		assertEquals("手套", next().getStringExtra("title"));
	}

	@Test
	public void serverDownLeavesFreshPageEmptyAndLaterLoadsUseTheCache() throws Exception {
		// Loaded while the server is still up, so that it can be compared with the offline result
		// below.
		List<CatBean> fetched = new DataParsing().getChangjingData(app(), HttpUrl.changjing_path).getList2();
		// A delay of 0 closes the server at once, so every request made inside the try block
		// fails.
		server.stop(0);
		try {
			// what was fetched before comes back from FileDataCache
			assertEquals(fetched.get(3).getName(),
					new DataParsing().getChangjingData(app(), HttpUrl.changjing_path).getList2().get(3).getName());
			// a list2 shorter than the nine links fills its own
			FileDataCache cache = new FileDataCache(app());
			JSONObject data = new JSONObject(cache.get(HttpUrl.changjing_path));
			// Removing index 8 leaves eight entries. The test still waits for text in the eighth
			// link, ll4_tv1, which is index 7 of TEXT_LINKS.
			data.getJSONArray("list2").remove(8);
			cache.put(HttpUrl.changjing_path, data.toString());
			TextView eighth = tab(tabbar(), "changjing").findViewById(R.id.ll4_tv1);
			waitFor(() -> eighth.getText().length() > 0);
			// With the cache emptied here and no active network reported on the next line, the
			// page has neither a server nor a cached copy to load from.
			cache.clear();
			shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			Activity scene = tab(tabbar(), "changjing");
			assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
			// The sleep and the trivial waitFor give any background load time to finish. An empty
			// link below then means nothing arrived, not that the data has not arrived yet.
			Thread.sleep(500);
			waitFor(() -> true);
			for (int id : TEXT_LINKS) {
				assertEquals("", ((TextView) scene.findViewById(id)).getText().toString());
			}
			assertFalse(((ImageView) scene.findViewById(R.id.iv0_0)).getDrawable() instanceof BitmapDrawable);
		} finally {
			// Restarts on the same port even when an assertion above failed, so the inherited
			// server field points at a running server again.
			server = RepaiServer.start(18086);
		}
	}

	@Test
	public void mainCategoriesPutNewSecondWithBothDrawables() {
		List<CatBean> cats = DataCenter.getMainCatData();
		String ids = "";
		for (CatBean cat : cats) {
			ids += cat.getId() + ",";
			// Every category must carry two different drawables, one for its default state and one
			// for its pressed state.
			assertNotEquals(cat.getDefaultRes(), cat.getPressedRes());
		}
		// Id 10 comes second, right after 0, and 1 to 9 follow in order. The trailing comma comes
		// from appending one after each id.
		assertEquals("0,10,1,2,3,4,5,6,7,8,9,", ids);
		assertEquals(R.drawable.new_btn_default, cats.get(1).getDefaultRes());
		assertEquals(R.drawable.womem_btn_pressed, cats.get(2).getPressedRes());
	}
}
