/*
 * Copies the resource APK named by BTSDKConstants.RES_APKNAME from the app's assets into a
 * directory. The work runs on an RxJava io thread, and the result is delivered on the Android main
 * thread. The chain creates the target file, opens the asset, then streams it to path/name. A step
 * that fails reports a code through CallbackManager.initCallback.initDefeated and yields null,
 * which the next filter drops.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.util.Log;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.ui.manager.CallbackManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AssetsUtl {
	
	public static InputStream getInputStream(Context context,String filename) throws IOException{
		
		return context.getAssets().open(filename);
	}

	public static Observable<Boolean> initResourceApk(final Context context,final String path){
		
		Log.i("CYRELIA","initResourceApk..." );
		
		return Observable.just(path)
				.subscribeOn(Schedulers.io())
				.map(new Func1<String, File>() {
					@Override
					public File call(String path) {
						File file=null;
						try{
							// The created file only gates the chain: an IOException leaves it
							// null, and the filter below then stops the stream here.
							file = FileUtl.createFile(path, BTSDKConstants.RES_APKNAME);
						}catch(IOException e){
							e.printStackTrace();
							Log.i("CYRELIA","initResourceApk defeated..." );
				        	CallbackManager.initCallback.initDefeated(52);
						}
						
						return file;
					}
				})
				.filter(new Func1<File,Boolean>(){

					@Override
					public Boolean call(File file) {
						// A dropped item ends the stream without emitting, so subscribers see
						// completion with no Boolean and learn of the failure through
						// initDefeated.
						return file!=null;
					}
					
				})
				.map(new Func1<File, InputStream>() {
					@Override
					public InputStream call(File file) {
						InputStream is=null;
			    		try {
			    			is = AssetsUtl.getInputStream(context,BTSDKConstants.RES_APKNAME);
						} catch (IOException e) {
							e.printStackTrace();
				        	CallbackManager.initCallback.initDefeated(50);
						}
						
			    		return is;
					}
				})
				.filter(new Func1<InputStream, Boolean>() {
					@Override
					public Boolean call(InputStream is) {
						return is!=null;
					}
				})
				.map(new Func1<InputStream, Boolean>() {
					@Override
					public Boolean call(InputStream is) {
						boolean flag=true;
						try {
							FileUtl.inputstreamToFile(is, path+"/"+BTSDKConstants.RES_APKNAME);
						} catch (IOException e) {
							e.printStackTrace();

							if(e instanceof FileNotFoundException){
					        	CallbackManager.initCallback.initDefeated(50);
							}else{
					        	CallbackManager.initCallback.initDefeated(51);
							}
							flag=false;
						}
						// true after a successful copy; false after reporting 50 for
						// FileNotFoundException or 51 for any other IOException.
						return flag;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				;
	}

}
