/*
 * Lets the signed-in user edit nickname, sex and birthday and replace their avatar. The fields are
 * prefilled from the launching intent's "alias", "sex" and "birth" extras, and the current avatar
 * URL is fetched on a worker thread and shown when the handler gets message 3008. Saving builds a
 * query URL, runs it on a worker thread and reports through message 3004, while any exception
 * sends 1001 instead. Replacing the avatar chains activity results: gallery (1) or camera (2)
 * leads to crop (3), whose bitmap is shown rounded, written to path + "head.jpg" and uploaded from
 * that file. Worker threads set status or user_avatar before sending their message, and the
 * main-thread handler reads those fields.
 */
package com.rp.repai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.beizhe.app.jkj.R;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myview.SelectPicPopup;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.DateTimePickDialogUtil;
import com.rp.repai.util.HttpMultipartPost;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.vo.UserAvatarBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyinfoActivity extends SwipeBackActivity {
	private ImageView touxiang, back;

	private EditText alias;// 昵称

	private EditText date;// 日期

	private RadioButton nan, nv;

	private Button save;

	private String access_token;

	private String nickname, birthday, sex;

	private SelectPicPopup spp;

	private Bitmap head;
	/**
	 * Directory for the cropped avatar; setPicToView writes path + "head.jpg" and uploadUserIcon
	 * uploads that same file, so both must use this value.
	 */
	private static String path = "/sdcard/userinfo/";

	private String user_avatar;// 头像地址

	private UserAvatarBean userAvatarBean;

	private String user_avatar_url, infoUrl, addnick_sex_birth;

	/**
	 * Set by the save request; the handler treats only the exact string "true" as success.
	 */
	private String status;// 用于保存数据是否成功

	private DataParsing dataParsing = new DataParsing();

	public ImageLoader imageLoader = new ImageLoader(this);

	/**
	 * Shown when no "birth" extra is passed, and also the starting value given to the date picker.
	 */
	private String initStartDateTime = "2008年8月8日"; // 初始化开始时间

	private String imageScale = "_400x400.jpg";

	/**
	 * Size passed to the image loader when the avatar is displayed.
	 */
	private int imageSize = 220;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setuserinfo);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		MyApplication.getInstance().addActivity(this);
		access_token = AppFlag.getAccess_token();
		init();

		loadHead();

		listener();
	}

	/**
	 * 载入头像
	 */
	private void loadHead() {

		// The access token is appended directly to the info URL with no parameter name.
		user_avatar_url = HttpUrl.infoUrl + access_token;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Stored in a field before the message is sent so the handler on the main
					// thread can read it.
					user_avatar = dataParsing.getAvatar(MyinfoActivity.this, user_avatar_url);

					handler.sendMessage(handler.obtainMessage(3008));
				}

				catch (Exception e) {

					handler.sendMessage(handler.obtainMessage(1001));

					e.printStackTrace();

				}
			}
		}).start();
	}

	private void listener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		touxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setUserIcon();
			}
		});

		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(MyinfoActivity.this,
						initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(date);
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				nickname = alias.getText().toString().trim();

				// If neither button is checked, sex keeps its earlier value, which is null before
				// any choice.
				if (nan.isChecked()) {

					sex = "1";

				} else if (nv.isChecked()) {

					sex = "2";

				}

				birthday = date.getText().toString().trim();

				requestSaveInfo();

			}
		});
	}

	/**
	 * 调用接口保存
	 */
	private void requestSaveInfo() {

		// Nickname and birthday are Uri.encode'd because they may hold spaces or Chinese text
		// (e.g. "a b" becomes "a%20b"); sex is only ever "1", "2" or unset.
		addnick_sex_birth = HttpUrl.addnick_sex_birth + "?access_token=" + access_token + "&rp_nick=" + Uri.encode(nickname)
				+ "&rp_sex=" + sex + "&rp_birthday=" + Uri.encode(birthday);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					status = dataParsing.getSaveInfoStatus(MyinfoActivity.this, addnick_sex_birth);

					handler.sendMessage(handler.obtainMessage(3004));
				}

				catch (Exception e) {

					handler.sendMessage(handler.obtainMessage(1001));

					e.printStackTrace();

				}
			}
		}).start();

	}

	/**
	 * UserIcon 设置
	 */
	private void setUserIcon() {

		spp = new SelectPicPopup(MyinfoActivity.this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed first so the popup is gone whichever button was pressed.
				spp.dismiss();
				switch (v.getId()) {
				// 拍照
				case R.id.btn_take_photo:
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its full image to head.jpg at the storage root; case 2 of
					// onActivityResult reads that same file back.
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
					startActivityForResult(intentFromCapture, 2);
					break;
				case R.id.btn_pick_photo: // 本地上传
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, 1);
					break;
				default:
					break;
				}
			}
		});
		spp.showAtLocation((View) findViewById(R.id.userinfo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void init() {

		touxiang = (ImageView) findViewById(R.id.touxiang);
		alias = (EditText) findViewById(R.id.alias);
		date = (EditText) findViewById(R.id.date);
		nan = (RadioButton) findViewById(R.id.nan);
		nv = (RadioButton) findViewById(R.id.nv);
		save = (Button) findViewById(R.id.save);
		back = (ImageView) findViewById(R.id.back);

		// The extra is read twice; a missing "birth" falls back to the default date.
		if (getIntent().getStringExtra("birth") != null) {

			date.setText(getIntent().getStringExtra("birth"));

		} else {

			date.setText(initStartDateTime);

		}

		// Any sex value other than "1" checks nv; a missing extra leaves both buttons unchecked.
		if (getIntent().getStringExtra("sex") != null) {

			if ("1".equals(getIntent().getStringExtra("sex"))) {

				nan.setChecked(true);

			} else {

				nv.setChecked(true);
			}
		}

		alias.setText(getIntent().getStringExtra("alias"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码为成功时处理
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Gallery result: the picked image URI goes straight to the crop step.
				Uri uri = data.getData();

				cropPhoto(uri);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
				cropPhoto(Uri.fromFile(temp));
			}
			break;
		case 3:
			// The crop intent asked for return-data, so the cropped bitmap comes back in the
			// "data" extra.
			if (data != null) {
				Bundle extras = data.getExtras();
				head = extras.getParcelable("data");
				if (head != null) {
					touxiang.setImageBitmap(SomeUtil.getRoundedCornerBitmap(head));
					// Written to disk before the upload, because the upload reads the file from
					// path rather than taking the bitmap.
					setPicToView(head);
					uploadUserIcon();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传用户头像
	 */
	private void uploadUserIcon() {
		new HttpMultipartPost(this).execute(path + "head.jpg");
	}

	public void cropPhoto(Uri uri) {
		// Requests a square 1:1 crop scaled to 150 x 150 and returned inline, with request code 3
		// so onActivityResult handles it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Bitmap mBitmap) {
		String sdStatus = Environment.getExternalStorageState();
		// Returns without writing anything if external storage is not mounted.
		if (!sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)) {// 检测sd是否可用
			return;
		}

		FileOutputStream b = null;
		File file = new File(path);
		file.mkdirs();// 创建文件夹
		String fileName = path + "head.jpg";// 图片名字
		try {
			b = new FileOutputStream(fileName);
			// Quality 100 gives JPEG at maximum quality.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Flushed and closed in finally so the stream is released even if opening or writing
			// fails part way.
			if (b != null) {
				try {
					b.flush();
					b.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3004:
				// A null or any other status string falls through to the failure toast.
				if ("true".equals(status)) {
					Toast.makeText(MyinfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(MyinfoActivity.this, TabbarActivity.class);

					// Flag 4 is passed to the tab screen that opens after a successful save.
					intent.putExtra("flag", 4);

					startActivity(intent);

				} else {

					Toast.makeText(MyinfoActivity.this, "保存失败，请检查网络连接", Toast.LENGTH_SHORT).show();

				}
				break;
			case 1001:
				Toast.makeText(MyinfoActivity.this, "网络不可用，请检查网络连接", Toast.LENGTH_SHORT).show();
				break;
			case 3008:

				// A null URL leaves the layout's default image; otherwise the loader uses
				// R.drawable.touxiang as its fallback.
				if (user_avatar != null) {

					imageLoader.DisplayImage(user_avatar, MyinfoActivity.this, touxiang, imageSize, R.drawable.touxiang,
							"2");

				}

				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("个人中心"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
