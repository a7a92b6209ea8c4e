/*
 * Walks the app's startup with no assertions, printing what each step shows. It prints
 * MainActivity's view tree, video URI and playing state, then clicks skip and reports whether the
 * activity finished and what it started. It then starts the game through SdkRun, calls plugin
 * login and prints the Login dialog, so a broken step shows only as an exception.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.VideoView;

import com.belrelor.TankCaptain.R;
import com.sy.sdk.SdkRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 程序的启动：在Robolectric（宿主）中打开MainActivity，打印屏幕上显示的内容，点击跳过进入游戏界面；
 * 游戏界面通过U8宿主初始化SDK（平台接口为本机的替身服务器），初始化成功后游戏调用插件登录。
 * 由README的启动命令运行，不属于测试集。
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SdkRun.show("MainActivity", main.getWindow().getDecorView());
        VideoView video = main.findViewById(R.id.videoview);
        System.out.println("视频: " + shadowOf(video).getVideoURIString() + " 播放中: " + video.isPlaying());

        System.out.println("点击 跳过");
        main.findViewById(R.id.skip_btn).performClick();
        // Robolectric only records the started intent, so the game screen comes from
        // SdkRun.startGame below.
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("MainActivity 已关闭: " + main.isFinishing() + "，启动: " + next.getComponent().getClassName());

        Activity game = SdkRun.startGame();
        System.out.println("当前界面: " + game.getClass().getName());

        System.out.println("游戏调用插件登录");
        SdkRun.loginThroughPlugin();
        DialogFragment login = SdkRun.waitDialog(game, "Login");
        SdkRun.show("登录弹窗", login.getDialog().getWindow().getDecorView());
    }
}
