package com.sy.sdk.utls;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.sy.sdk.able.ImageLoadCallback;
import com.sy.sdk.thread.ImageLoderThread;

public class ImageLoaderUtl {

	/**
	 * 加载图片
	 * @param uri
	 * @param imageview
	 * @param callback
	 */
	public static void getPicture(String uri,ImageView imageview,ImageLoadCallback callback){
		ImageLoderThread thread = new ImageLoderThread(uri,imageview,callback);
		thread.start();
	}
	
	/**
	 * 使用Glide加载图片
	 */
	public static void loadImgae(Context cxt,ImageView img,String url){
		// replace already changes every backslash, so this loop runs at most once; it turns
		// Windows-style separators into URL slashes.
		while(url.indexOf("\\")>-1){
			url = url.replace("\\", "/");
		}
		// The application context ties the load to the app rather than an Activity; the source is
		// cached on disk and the memory cache is skipped.
		Glide.with(cxt.getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(img);
	}
	
	/**
	 * 缓存图片
	 */
	public static void cacheImage(final Context cxt,final String url){
		// Runs off the calling thread; downloadOnly starts the download into Glide's disk cache,
		// and the URL is stored in preferences right after it has been started.
		new Thread(){
			public void run() {
				Glide.with(cxt.getApplicationContext()).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
				BtWanSharedPreferencesUtl.getInstance().setCachAdvertisement(url);
			}
		}.start();
	}
}
