/*
 * Game activity that starts the SDK through the U8SDK host when created and tears down CyreLia
 * when destroyed.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import com.u8.sdk.U8SDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：启动时通过U8宿主初始化SDK
 */
public class AppActivity extends Cocos2dxActivity {
    // 引导视频结束时通知的Lua函数，0表示未设置
    public static int m_videoEndHandler = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init runs after super.onCreate, so the activity passed in is already set up.
        U8SDK.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        // 游戏界面销毁时销毁SDK：关闭弹窗，释放单例
        com.sy.sdk.CyreLia.getInstance().onDestroy(this);
        // SDK teardown runs before super.onDestroy, while the activity is still intact.
        super.onDestroy();
    }
}
