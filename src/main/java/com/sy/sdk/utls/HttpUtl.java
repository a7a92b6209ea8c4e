/*
 * Sends HTTP GET and POST requests through one shared OkHttp client and turns each outcome into a
 * SUCCESS or ERROR message. The message goes to a main-thread UIHandler, which calls the
 * RequestCallback with the caller's request code. A 200 body is parsed into a ResultItem by
 * BeanUtl, while a 404 or a network failure becomes a short error text. A static counter limits
 * how often a failed call is re-enqueued. postHttp also shows and hides a loading dialog around
 * the call, and loadImage saves a downloaded image to external storage when that file does not
 * exist yet.
 */
package com.sy.sdk.utls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Request.Builder;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp工具类
 */
public class HttpUtl {
	/**
	 * Message.what codes that UIHandler.handleMessage switches on; msg.arg1 carries the caller's
	 * request code beside them.
	 */
	protected static final int SUCCESS = 0x12;
	protected static final int ERROR = 0x13;
	/**
	 * Built on the first getClient call and reused by every request afterwards.
	 */
	private static OkHttpClient client;
	private static int loadTimes;
	/**
	 * With a limit of 3, a request that keeps timing out is sent at most four times: the first
	 * attempt plus three retries.
	 */
	private static int maxLoadTimes = 3;
	/**
	 * Builds the client with 10-second connect and read timeouts on the first call only, then
	 * returns the same instance; the Context is not used.
	 */
	public static OkHttpClient getClient(Context cxt) {
		if (client == null) {
			client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
					.readTimeout(10, TimeUnit.SECONDS)
					.build();
		}
		return client;
	}

	/**
	 * 得到网络噢偶去得数据
	 * @param url
	 * @param listener
	 */
	public static void getHttp(Context cxt,final int what,String url, final RequestCallback listener) {
		final OkHttpClient client = getClient(cxt);
		// The same header set is sent by getHttp, postHttp and postHttpNoLoading.
		Builder builder = new Builder().url(url);
		builder.addHeader("Cache-Control", "max-age=0");
		builder.addHeader("Accept",
				"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		builder.addHeader("Accept-Charset", "utf-8, iso-8859-1, utf-16, *;q=0.7");
		builder.addHeader("Accept-Language", "zh-CN, en-US");
		builder.addHeader("X-Requested-With", "com.android.browser");
		// loadTimes is one static counter shared by all requests, so each new request resets the retry
		// count of any request still in flight.
		loadTimes = 0;//重置重试次数
		final Request request = builder.build();
		// The callbacks run on an OkHttp background thread, so results reach the listener through
		// a UIHandler bound to the main looper.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request failedRequest, IOException e) {
				UIHandler mHandler = null;
				// Only timeouts are retried here. Passing this re-enqueues with the same callback,
				// so for example timeouts at loadTimes 0, 1 and 2 retry, and the timeout at 3
				// reports an error.
				if (e instanceof SocketTimeoutException) {
					if (loadTimes < maxLoadTimes) {
						loadTimes++;
						client.newCall(failedRequest).enqueue(this);
					}else{
						if(listener!=null){
							mHandler = new UIHandler(listener);
							Message msg = new Message();
							msg.what = ERROR;
							msg.arg1 = what;
							msg.obj ="连接超时...";
							mHandler.sendMessage(msg);
						}
						e.printStackTrace();
					}
				}else{
					// Every other IOException is reported to the listener as no network
					// connection.
					if(listener!=null){
						mHandler = new UIHandler(listener);
						Message msg = new Message();
						msg.what = ERROR;
						msg.arg1 = what;
						msg.obj ="网络未连接";
						mHandler.sendMessage(msg);
					}
				}
			}
			@Override
			public void onResponse(Response response) throws IOException {
				UIHandler mHandler = null;
				// Status codes other than 200 and 404 produce no callback, but the body is still
				// closed below.
				if (response.code() == 200) {
					String result = response.body().string();
					ResultItem resultItem = BeanUtl.getResultItemByJson(result);
					if(listener!=null){
						mHandler = new UIHandler(listener);
						Message msg = new Message();
						msg.what = SUCCESS;
						msg.arg1 = what;
						msg.obj =resultItem;
						mHandler.sendMessage(msg);
					}
				}
				if(response.code() == 404){
					if(listener!=null){
						mHandler = new UIHandler(listener);
						Message msg = new Message();
						msg.what = ERROR;
						msg.arg1 = what;
						msg.obj ="未找到服务器...";
						mHandler.sendMessage(msg);
					}
				}
				// Closes the body on every path through onResponse.
				response.body().close();
			}
		});
	}

	/**
	 * 得到网络噢偶去的数据
	 * @param cxt 上下文
	 * @param url
	 * @param body 请求体
	 * @param listener
	 */
	public static void postHttp(Context cxt,final int what,String url, RequestBody body,final RequestCallback listener) {
		// The dialog is shown before the request is enqueued and hidden at the top of both
		// callbacks.
		DialogUtl.showLoading(cxt);
		final OkHttpClient client = getClient(cxt);
		Builder builder = new Builder().url(url).post(body);
		builder.addHeader("Cache-Control", "max-age=0");
		builder.addHeader("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		builder.addHeader("Accept-Charset", "utf-8, iso-8859-1, utf-16, *;q=0.7");
		builder.addHeader("Accept-Language", "zh-CN, en-US");
		builder.addHeader("X-Requested-With", "com.android.browser");
		loadTimes = 0;//重置重试次数
		final Request request = builder.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				UIHandler mHandler = null;
				DialogUtl.hideLoading();
				if (response.code() == 200) {
					String result  = response.body().string();
					ResultItem resultItem = BeanUtl.getResultItemByJson(result);
					if(listener!=null){
						mHandler = new UIHandler(listener);
						// obtainMessage takes a pooled Message that already targets this handler.
						Message msg = mHandler.obtainMessage();
						msg.what = SUCCESS;
						msg.arg1 = what;
						msg.obj =resultItem;
						mHandler.sendMessage(msg);
					}
				}
				if(response.code() == 404){
					if(listener!=null){
						// mHandler is set only when the 200 branch ran, and the two codes exclude
						// each other, so a new handler is made here.
						if(mHandler==null){
							mHandler = new UIHandler(listener);
						}
						Message msg = mHandler.obtainMessage();
						msg.what = ERROR;
						msg.arg1 = what;
						msg.obj ="未找到服务器...";
						mHandler.sendMessage(msg);
					}
				}
			}
			@Override
			public void onFailure(Request failedRequest, IOException ex) {
				UIHandler mHandler = null;
				// The dialog is hidden before the retry decision, so retries run without it.
				DialogUtl.hideLoading();
				try{
					if(ex!=null){
						if (ex instanceof SocketTimeoutException) {
							// Each timeout retry first tells the listener it is reconnecting, so
							// onError can fire up to three times before the final message; return
							// skips that final message.
							if (loadTimes < maxLoadTimes) {
								loadTimes++;
								if(listener!=null){
									mHandler = new UIHandler(listener);
									Message msg = new Message();
									msg.what = ERROR;
									msg.arg1 = what;
									msg.obj ="正在重新连接...";
									mHandler.sendMessage(msg);
								}
								client.newCall(failedRequest).enqueue(this);
								return;
							}
						}
					}
					// Reached for non-timeout failures and for exhausted retries, and both get the
					// same text.
					if(listener!=null){
						mHandler = new UIHandler(listener);
						Message msg = new Message();
						msg.what = ERROR;
						msg.arg1 = what;
						msg.obj ="连接超时...";
						mHandler.sendMessage(msg);
					}
				}catch(NullPointerException e){
					if(listener!=null){
						mHandler = new UIHandler(listener);
						Message msg = new Message();
						msg.what = ERROR;
						msg.arg1 = what;
						msg.obj ="连接出错...";
						mHandler.sendMessage(msg);
					}
				}
			}
		});
	}
	
	/**
	 * 得到网络噢偶去的数据
	 * @param cxt 上下文
	 * @param url
	 * @param body 请求体
	 * @param listener
	 */
	public static void postHttpNoLoading(Context cxt,final int what,String url, RequestBody body,final RequestCallback listener) {
		final OkHttpClient client = getClient(cxt);
		Builder builder = new Builder().url(url).post(body);
		builder.addHeader("Cache-Control", "max-age=0");
		builder.addHeader("Accept",
				"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		builder.addHeader("Accept-Charset", "utf-8, iso-8859-1, utf-16, *;q=0.7");
		builder.addHeader("Accept-Language", "zh-CN, en-US");
		builder.addHeader("X-Requested-With", "com.android.browser");
		loadTimes = 0;//重置重试次数
		final Request request = builder.build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				UIHandler mHandler = null;
				// With a null listener the response is ignored entirely.
				if(listener!=null){
					mHandler = new UIHandler(listener);
					Message msg = mHandler.obtainMessage();
					switch (response.code()) {
					case 200:
						
						//返回内容为空时不通知
						String result  = response.body().string();
						// An empty body returns before any message is sent.
						if(!TextUtils.isEmpty(result)){
							ResultItem resultItem = BeanUtl.getResultItemByJson(result);
							msg.what = SUCCESS;
							msg.arg1 = what;
							msg.obj =resultItem;
						}else{
							return ;
						}
						break;
					case 404:
						mHandler = new UIHandler(listener);
						msg.what = ERROR;
						msg.arg1 = what;
						msg.obj ="未找到服务器...";
						break;
					// Any other code sends a message whose what is 0, which handleMessage passes
					// to the default Handler implementation.
					default:
						break;
					}
					if(mHandler!=null){
						mHandler.sendMessage(msg);
					}
				}
			}
			
			@Override
			public void onFailure(Request failedRequest, IOException ex) {
				UIHandler mHandler = null;
				if(listener!=null){
					mHandler = new UIHandler(listener);
					Message msg = mHandler.obtainMessage();
					try{
						// Unlike the other methods, any IOException is retried here, not only
						// timeouts. The message is sent after the call is re-enqueued, so each
						// retry also reports a reconnecting error.
						if (loadTimes < maxLoadTimes) {
							loadTimes++;
							if(listener!=null){
								msg.what = ERROR;
								msg.arg1 = what;
								msg.obj ="正在重新连接...";
							}
							client.newCall(failedRequest).enqueue(this);
						}else if(listener!=null){
							msg.what = ERROR;
							msg.arg1 = what;
							msg.obj ="连接超时...";
						}
					}catch(NullPointerException e){
						msg.what = ERROR;
						msg.arg1 = what;
						msg.obj ="连接出错...";
					}
					if(mHandler!=null){
						mHandler.sendMessage(msg);
					}
				}
			}
		});
	
	}
	

	/**
	 * 加载图片
	 * @param url
	 */
	public static	void loadImage(Context cxt,String url){
		// Uses the shared client without the browser-style headers.
		OkHttpClient client = getClient(cxt);
		final Request request = new Builder().url(url).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request failedRequest, IOException e) {
				Log.e("下载图片", e.toString());
			}
			
			@Override
			public void onResponse(Response response) throws IOException {
				// External storage must be writable for the directory under CYRELIA to be created.
				File sdcard = Environment.getExternalStorageDirectory();
				if(response.code() == 200){
					// mkdir creates only the last directory level, so its parent must already
					// exist.
					File dir =	new File(sdcard, BTSDKConstants.BTW_FOLDER_PATH);
					if(!dir.exists()){
						dir.mkdir();
					}
					File file = new File(dir, BTSDKConstants.ADVERTISEMENT);
					// An existing file is never overwritten, so the first image saved under that
					// name stays.
					if(!file.exists()){
						FileOutputStream out = new FileOutputStream(file);
						out.write(response.body().bytes());
						out.close();
					}
				}
				response.body().close();
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	static class UIHandler extends Handler{
		/**
		 * The handler also keeps the listener itself, so a reply waiting in the queue still reaches
		 * a listener that nothing else holds (an anonymous callback).
		 */
		private WeakReference<RequestCallback> mWeakReference;
		/**
		 * A strong reference to the same listener the weak reference points to.
		 */
		RequestCallback listener;
			 public UIHandler(RequestCallback listener) {
	            // The main looper makes handleMessage run on the UI thread whichever thread built
	            // the handler.
	            super(Looper.getMainLooper());
	            mWeakReference = new WeakReference<>(listener);
	            this.listener = listener;
	        }
		@Override
		public void handleMessage(Message msg) {
			 if (mWeakReference != null) {
				 switch (msg.what) {
				 case SUCCESS:
					 listener = mWeakReference.get();
					 if(listener!=null)
						 listener.onSuccess(msg.arg1,(ResultItem) msg.obj);
					 break;
				case ERROR:
					listener = mWeakReference.get();
					if(listener!=null)
						listener.onError(msg.arg1, msg.obj.toString());
					break;
				default:
					super.handleMessage(msg);
					break;
				}
	        }
		}
	}
}
