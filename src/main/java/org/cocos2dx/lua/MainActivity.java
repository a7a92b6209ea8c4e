/*
 * Shows the intro video full-screen in landscape before the game, then hands over to AppActivity.
 * Pressing the skip button and the video finishing follow the same path. If a Lua handler is
 * stored in AppActivity.m_videoEndHandler, it is notified. This activity then closes and
 * AppActivity is started.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.VideoView;

import com.belrelor.TankCaptain.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class MainActivity extends Cocos2dxActivity
{
    @Override
    @SuppressLint("NewApi") public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		//播放引导视频
		setContentView(R.layout.mainmanifest);
		VideoView videoview = (VideoView) findViewById(R.id.videoview);
		// Plays the cg raw resource bundled in this app package, addressed through an
		// android.resource URI built from the package name.
		videoview.setVideoURI(Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.cg));
		videoview.start();
		Button skip = (Button) findViewById(R.id.skip_btn); 
		skip.setOnClickListener(new View.OnClickListener() { 
			 
		@Override
		public void onClick(View v) { 
//		点击跳过按钮，即关闭此页面
			if(AppActivity.m_videoEndHandler != 0) {
				// A handler value of 0 means none is set, so Lua is only called when one is
				// registered; it receives an empty string.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.m_videoEndHandler, "");
			}
			// finish only marks this activity to close, so the intent below can still be started
			// from it.
			finish(); 
			Log.e("TAG","---------------跳过");
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, AppActivity.class);
			startActivity(intent);
			} 
		});    
		//设置视频播放完毕时的监听
		videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){  
		@Override  
		public void onCompletion(MediaPlayer mp){
			if(AppActivity.m_videoEndHandler != 0) {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.m_videoEndHandler, "");
			}
			// These steps match the skip button's, so both ways out of the video notify Lua, close
			// this screen and open AppActivity.
			finish(); 
			Log.e("TAG","---------------播放完毕");
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, AppActivity.class);
			startActivity(intent);
		}});
    }
}
