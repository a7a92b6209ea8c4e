/*
 * Downloads an update package, shows its progress in a dialog and then installs it. initView
 * starts a DownThread, which gives updateUrl to DownloadUtl along with a listener. The listener
 * does not touch views itself; it posts Messages to the handler, which runs on the thread that
 * built the presenter. Message 1 carries a percentage, 2 the finished file name to install, and 0
 * a failure. A failure reports init failure code 54 or 53, depending on isMandatory, and closes
 * the dialog. gameSize is written by the listener and read by the handler.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sy.sdk.able.OnDownloadStatusListener;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.UpdatingDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.utls.ApkUtl;
import com.sy.sdk.utls.DownloadUtl;
import com.sy.sdk.utls.FileSizeUtil;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.UpdatingView;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.file_download.base.HttpFailReason;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class UpdatingPresenter {

	private UpdatingView view;
	private UpdatingDialog dialog;
	/**
	 * gameSize is reformatted in MB on every progress callback and read when the title is built.
	 */
	private String updateUrl,gameSize;
	private ReflectResource resource;
	private Context context;
	private boolean isMandatory;//强制更新
	public UpdatingPresenter(UpdatingView view,Context context,UpdatingDialog dialog,String url,boolean isMandatory){
		this.dialog = dialog;
		this.updateUrl = url;
		this.view = view;
		resource = ReflectResource.getInstance(context);
		this.context = context;
		this.isMandatory = isMandatory;
	}
	
	public void initView(){
		// The download starts on a new thread, so this returns at once.
		new DownThread().start();
	}
	
	private TextView titleTv(){
		return view.titleTv();
	}
	
	private TextView progressTv(){
		return view.progressTv();
	}
	
	private ProgressBar progressBar(){
		return view.progressBar();
	}
	
	private void dismiss() {
		if (null != dialog && !dialog.isHidden()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * 下载线程
	 * */
	class DownThread extends Thread{
		
		@Override
		public void run() {
			
			DownloadUtl.startDownFile(updateUrl, new DownloadStatusListener());
			super.run();
		}
		
		/**
		 * 下载监听
		 * */
		class DownloadStatusListener extends OnDownloadStatusListener{

			@Override
			public void onFileDownCompleted(DownloadFileInfo fileInfo) {
				// On completion the file name travels in obj under what 2, which the handler uses
				// to install it.
				Message msg = new Message();
				msg.obj = fileInfo.getFileName();
				msg.what = 2;
				handler.sendMessage(msg);
			}

			@Override
			public void onFileDownloading(DownloadFileInfo fileInfo,
					float downloadSpeed, long remainingTime) {
				gameSize = FileSizeUtil.FormetFileSize(fileInfo.getFileSizeLong(), FileSizeUtil.SIZETYPE_MB)+"M";
				float totalSizeF = fileInfo.getFileSizeLong();
				float downloadedSizeF = fileInfo.getDownloadedSizeLong();
				// Progress is worked out in float to avoid integer truncation. For example,
				// 3,000,000 of 12,000,000 bytes gives 100 * 0.25 = 25.
				final int progress = (int) (100f * downloadedSizeF / totalSizeF);
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = progress;
				handler.sendMessage(msg);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onFileDownFailed(String filePath,final DownloadFileInfo fileInfo,
					final OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
				// Four known failure types get their own messages; any other type falls through to
				// the generic download error.
				String failType = failReason.getType();
				String failMsg;
				if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {// 下载地址错误
					failMsg = "下载地址错误";
				} else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {// 本地空间不足
					failMsg = "本地存储空间不足";
				} else if (HttpFailReason.TYPE_NETWORK_DENIED.equals(failType)) {// 无法访问网络（网络被拒绝，如：没有权限）
					failMsg = "无法访问网络";
				} else if (HttpFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {// 连接超时
					failMsg = "连接超时";
				} else {// 下载出现异常
					failMsg = "下载出错";
				}
				// The downloader's entry for this URL is removed before the failure is reported.
				DownloadUtl.getInstance().deleteDownloadFile(updateUrl, null);
				ToastUtls.getInstance().showToast(context, failMsg);
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			
			
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 updates the title with the package size, then the bar and the percent text
			// from arg1.
			if (1 == msg.what) {
				String title = resource.getString("updating_hint")+"\n游戏大小("+gameSize+")";
				titleTv().setText(title);
				int progress = msg.arg1;
				progressBar().setProgress(progress);
				progressTv().setText(progress+"%");
			}else if(msg.what == 0){
				// Mandatory updates report 54 and optional ones 53 to the init callback before the
				// dialog closes.
				CallbackManager.initCallback.initDefeated(isMandatory?54:53);
				dismiss();
			}else if(msg.what == 2){

				// Installation starts from the file name in obj, and then the downloader is asked
				// to delete its entry for the URL.
				ApkUtl.installApp((String)msg.obj, context);
				FileDownloader.delete(updateUrl,false, null);
			}
			
		}
	};
}
