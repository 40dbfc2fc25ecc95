/*
 * Uploads the files whose paths are given to execute() as a multipart POST to the upload endpoint,
 * with the token in the query, then toasts the outcome on the main thread.
 */
package com.rp.repai.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

/**
 * 以 multipart/form-data 上传文件（头像），带上登录令牌
 */
public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	/**
	 * Built once when the class loads, so every upload in the process uses the same boundary.
	 */
	private static final String BOUNDARY = "----repai" + System.currentTimeMillis();

	private Context context;

	public HttpMultipartPost(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... paths) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpUrl.upload + AppFlag.getAccess_token())
					.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (String path : paths) {
				File file = new File(path);
				// Each file becomes one part named "file" and labelled image/jpeg whatever its
				// type, followed by a CRLF before the next boundary.
				out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n");
				out.write(Files.readAllBytes(file.toPath()));
				out.writeBytes("\r\n");
			}
			// The closing boundary ends with -- and must come after the last part.
			out.writeBytes("--" + BOUNDARY + "--\r\n");
			out.close();
			InputStream in = conn.getInputStream();
			// Returns the whole trimmed body; any exception gives null.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Only a body of exactly true counts as success; null or any other text shows the failure
		// message.
		Toast.makeText(context, "true".equals(result) ? "头像上传成功" : "头像上传失败", Toast.LENGTH_SHORT).show();
	}
}
