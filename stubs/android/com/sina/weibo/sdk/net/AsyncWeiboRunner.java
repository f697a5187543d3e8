// Stand-in for the unavailable Weibo SDK: sends an open-API request on a background thread (a form,
// or multipart when a parameter is a Bitmap) and answers on the main thread.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * On a new thread, request URL-encodes every non-Bitmap value into the form (appended to the URL
 * for GET), and puts Bitmaps only in the multipart body as JPEG at quality 90. Any status but 200
 * throws a WeiboException holding the response or error body. Both outcomes are posted to the
 * listener through a main-looper Handler. The context is ignored.
 */
public class AsyncWeiboRunner {
	private static final String BOUNDARY = "----WeiboParameters";

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(final String url, final WeiboParameters params, final String httpMethod,
			final RequestListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					final String response = request(url, params, httpMethod);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(response);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onWeiboException(e instanceof WeiboException ? (WeiboException) e : new WeiboException(e));
						}
					});
				}
			}
		}.start();
	}

	static String request(String url, WeiboParameters params, String httpMethod) throws Exception {
		boolean multipart = false;
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, Object> param : params.params.entrySet()) {
			multipart |= param.getValue() instanceof Bitmap;
			if (!(param.getValue() instanceof Bitmap)) {
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
		}
		boolean get = "GET".equalsIgnoreCase(httpMethod);
		HttpURLConnection connection = (HttpURLConnection) new URL(get ? url + "?" + form : url).openConnection();
		connection.setRequestMethod(get ? "GET" : "POST");
		if (!get) {
			connection.setDoOutput(true);
			byte[] body = multipart ? multipart(params) : form.toString().getBytes("UTF-8");
			connection.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + BOUNDARY
					: "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		int code = connection.getResponseCode();
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; in != null && (n = in.read(buffer)) > 0; ) {
			answer.write(buffer, 0, n);
		}
		connection.disconnect();
		String response = answer.toString("UTF-8");
		if (code != HttpURLConnection.HTTP_OK) {
			throw new WeiboException(response);
		}
		return response;
	}

	private static byte[] multipart(WeiboParameters params) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, Object> param : params.params.entrySet()) {
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"").getBytes("UTF-8"));
			if (param.getValue() instanceof Bitmap) {
				body.write("; filename=\"pic.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n".getBytes("UTF-8"));
				((Bitmap) param.getValue()).compress(Bitmap.CompressFormat.JPEG, 90, body);
			} else {
				body.write(("\r\n\r\n" + param.getValue()).getBytes("UTF-8"));
			}
			body.write("\r\n".getBytes("UTF-8"));
		}
		body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return body.toByteArray();
	}
}
