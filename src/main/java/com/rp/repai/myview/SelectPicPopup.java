/*
 * A full-width popup with take-photo, pick-photo and cancel buttons that all report to the
 * caller's listener.
 */
package com.rp.repai.myview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.beizhe.app.jkj.R;

/**
 * 选择头像：拍照、本地上传、取消
 */
public class SelectPicPopup extends PopupWindow {

	public SelectPicPopup(Activity context, View.OnClickListener itemsOnClick) {
		// The final true makes the popup focusable, so it takes key and touch focus while shown.
		super(context.getLayoutInflater().inflate(R.layout.select_pic_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		// One listener serves all three buttons, so the caller tells them apart by view id.
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
		// Colour 0 gives a fully transparent background.
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
