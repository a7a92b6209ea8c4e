package com.sy.sdk.able;

import android.graphics.Bitmap;

/**
 * 图片加载回调。
 */
public interface ImageLoadCallback {

    /**
     * 图片加载成功
     *
     * @param bitmap 解码后的图片
     */
    void onLoadSucces(Bitmap bitmap);

    /**
     * 图片加载失败
     *
     * @param msg 失败原因
     */
    void onLoadFail(String msg);
}
