/*
 * Covers the personal info screen reached from the tabbar's myinfo button. The first test edits
 * nickname, sex and birthday and saves them. The second picks and crops an avatar, which is
 * uploaded and later served back by RepaiServer. The first two tests log in first, because the
 * server's addinfo and upload cases only act for a known access_token. The third saves while
 * logged out and expects the failure message.
 */
package com.rp.repai;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.beizhe.app.jkj.R;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.HttpUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyinfoTest extends AppTest {

	/**
	 * Casts to EditText, so it only works for the text fields of the info screen.
	 */
	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void savedInfoReachesServerAndFillsTheScreenAgain() throws Exception {
		login();
		tap(tabbar().findViewById(R.id.myinfo));
		MyinfoActivity info = open(next());
		((EditText) info.findViewById(R.id.alias)).setText("小明 & 同学");
		tap(info.findViewById(R.id.nv));
		tap(info.findViewById(R.id.date));
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// 2008 is the year of the field's starting value, 2008年8月8日, which the logged-out test
		// reads.
		assertEquals(2008, dialog.getDatePicker().getYear());
		// Months are zero-based here, so 11 is December and the field must read 1999年12月31日.
		dialog.updateDate(1999, 11, 31);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "1999年12月31日".equals(text(info, R.id.date)));

		tap(info.findViewById(R.id.save));
		Intent home = next();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		TabbarActivity tabbar = open(home);
		// Saving returns to the tabbar on its third tab, index 2.
		assertEquals(2, tabbar.getTabHost().getCurrentTab());

		tap(tabbar.findViewById(R.id.myinfo));
		MyinfoActivity again = open(next());
		assertEquals("小明 & 同学", text(again, R.id.alias));
		assertTrue(((RadioButton) again.findViewById(R.id.nv)).isChecked());
		assertEquals("1999年12月31日", text(again, R.id.date));
	}

	@Test
	public void croppedPictureIsShownSavedAndBecomesTheAvatar() throws Exception {
		String token = login();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(tabbar().findViewById(R.id.myinfo));
		MyinfoActivity info = open(next());
		tap(info.findViewById(R.id.touxiang));
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		tap(popup.getContentView().findViewById(R.id.btn_pick_photo));
		Intent pick = next();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked picture's uri is fed back as the pick result, and the screen must answer with
		// a crop request next.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
		Intent crop = next();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		assertTrue(((ImageView) info.findViewById(R.id.touxiang)).getDrawable() instanceof BitmapDrawable);

		// The upload finishes after the picture is shown, so the test waits for the success toast
		// before asking the server.
		waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// Once an avatar is stored, the info answer points at RepaiServer's avatar case, with a v
		// value that changes with the bytes' hash. The bytes served there must equal the file
		// written to external storage.
		String avatar = new DataParsing().getAvatar(app(), HttpUrl.infoUrl + token);
		try (InputStream in = new URL(avatar).openStream()) {
			assertArrayEquals(Files.readAllBytes(Path.of("/sdcard/userinfo/head.jpg")), in.readAllBytes());
		}
		// shown on the next visit, scaled to 220 and round
		ImageView head = open(new Intent(app(), MyinfoActivity.class)).findViewById(R.id.touxiang);
		// Waits on the intrinsic width because the picture is fetched after the screen opens.
		waitFor(() -> head.getDrawable().getIntrinsicWidth() == 220);
	}

	@Test
	public void savingLoggedOutFailsAndBackCloses() throws Exception {
		tap(tabbar().findViewById(R.id.myinfo));
		MyinfoActivity info = open(next());
		assertEquals("2008年8月8日", text(info, R.id.date));
		tap(info.findViewById(R.id.save));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// With no token the save shows this failure text and the screen stays open. Only the back
		// button closes it.
		assertEquals("保存失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
		tap(info.findViewById(R.id.back));
		assertTrue(info.isFinishing());
	}
}
