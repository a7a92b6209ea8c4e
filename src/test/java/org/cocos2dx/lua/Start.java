package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 程序的启动：在Robolectric（宿主）中打开MainActivity，打印屏幕上显示的内容，
 * 点击跳过进入游戏界面。由README的启动命令运行，不属于测试集。
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show("MainActivity", main.getWindow().getDecorView());
        VideoView video = main.findViewById(com.belrelor.TankCaptain.R.id.videoview);
        System.out.println("视频: " + shadowOf(video).getVideoURIString() + " 播放中: " + video.isPlaying());

        System.out.println("点击 跳过");
        main.findViewById(com.belrelor.TankCaptain.R.id.skip_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("MainActivity 已关闭: " + main.isFinishing() + "，启动: " + next.getComponent().getClassName());
        Activity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        System.out.println("当前界面: " + game.getClass().getName());
    }

    /** 打印界面上每个可见控件及其文字 */
    static void show(String title, View root) {
        System.out.println("==== " + title + " ====");
        print(root, "");
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + v.getClass().getSimpleName();
        if (v.getId() != View.NO_ID) {
            try {
                line += " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                // 资源包之外的id没有名字
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            line += " \"" + t.getText() + "\"";
            if (t.getText().length() == 0 && t.getHint() != null) {
                line += " (提示: " + t.getHint() + ")";
            }
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
