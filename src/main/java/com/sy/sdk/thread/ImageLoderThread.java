/*
 * Downloads an image with HTTP GET on a background thread and hands the result back through a
 * Handler. run reads the whole body into a byte array and posts it with what 1. Otherwise it posts
 * the response message or the exception text with what 0. The Handler is created when the object
 * is constructed, so construction must happen on a thread with a Looper. handleMessage then
 * decodes the bytes into a Bitmap and calls the callback on that thread.
 */
package com.sy.sdk.thread;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.sy.sdk.able.ImageLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoderThread extends Thread {
	private ImageView imageView;
	private String uri;
	ImageLoadCallback callback;

	public ImageLoderThread(String uri, ImageView imageView,ImageLoadCallback callback) {
		this.imageView = imageView;
		this.uri = uri;
		this.callback = callback;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what of 1 carries bytes, and any other value carries a failure string.
			// decodeByteArray returns null for bytes that are not an image, and that null is
			// passed on to onLoadSucces.
			if (1 == msg.what) {
				byte[] imageBytes = (byte[]) msg.obj;
				if (imageBytes != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
							imageBytes.length);
					if(callback!=null) {
						callback.onLoadSucces(bitmap);
					}
				}
			}else{
				String message = (String) msg.obj;
				if(callback!=null) {
					callback.onLoadFail(message);
				}
			}
		}
	};

	@Override
	public void run() {
		try {
			URL url = new URL(uri);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("GET");
			connection.setReadTimeout(10000);
			Message message = new Message();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				byte[] imageBytes = bos.toByteArray();
				bos.close();
				inputStream.close();
				message.what = 1;
				message.obj = imageBytes;
			} else {
				message.what = 0;
				message.obj = connection.getResponseMessage();
			}
			handler.sendMessage(message);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(0, e.toString()));
		}

		super.run();
	}
}
