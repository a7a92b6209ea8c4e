package com.sy.sdk.able;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

/**
 * 下载状态监听：下载器的状态监听，由使用方实现下载中、完成与失败三种状态。
 */
public abstract class OnDownloadStatusListener implements OnFileDownloadStatusListener {

    /**
     * 下载完成
     */
    @Override
    public abstract void onFileDownCompleted(DownloadFileInfo downloadFileInfo);

    /**
     * 下载中
     *
     * @param downloadSpeed 下载速度
     * @param remainingTime 剩余时间
     */
    @Override
    public abstract void onFileDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

    /**
     * 下载失败
     */
    @Override
    public abstract void onFileDownFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason);
}
