/*
 * Runs two background polling threads that wait on static SDK state. The first waits for
 * initialization and then copies the saved speed permission into BTSDKConstants. The second waits
 * for GM initialization and then posts to the main thread to show the GM ball. Both use waitFor,
 * which checks every 500 ms for up to 240 rounds. Starting either thread again interrupts the
 * previous thread of the same kind, which stops at its next sleep.
 */
package com.sy.sdk.ui.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

/**
 * 轮询线程管理类：初始化轮询(等待初始化完成后应用加速权限)和GM初始化轮询(GM初始化完成后显示GM悬浮球)
 */
public class ThreadManager {
    private static final String TAG = "CYRELIA";
    // 轮询间隔(毫秒)
    private static final long INTERVAL = 500;
    // 最多轮询次数(共约120秒)
    private static final int MAX_TIMES = 240;

    private static ThreadManager instance;

    /**
     * The handler is bound to the main looper so that posted work can add views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread pollingThread;
    private Thread gmPollingThread;

    private ThreadManager() {
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    /**
     * 初始化轮询：等到初始化完成，再按初始化返回的加速权限打开加速开关
     *
     * @param context 上下文对象
     */
    public synchronized void startPollingThread(Context context) {
        // The interrupted thread's sleep throws, so waitFor returns false and that thread exits
        // without applying the speed setting.
        if (pollingThread != null) {
            pollingThread.interrupt();
        }
        pollingThread = new Thread("CyreLia-init-polling") {
            @Override
            public void run() {
                if (!waitFor(new Condition() {
                    @Override
                    public boolean ok() {
                        return BTSDKConstants.isInit();
                    }
                })) {
                    Log.i(TAG, "init polling stopped...");
                    return;
                }
                // 初始化返回的 is_accelerate 决定能否把速度交给原生加速
                BTSDKConstants.setSpeed(BtWanSharedPreferencesUtl.getInstance().getAllowSpeed());
                Log.i(TAG, "init polling done, speed:" + BTSDKConstants.isSpeed());
            }
        };
        pollingThread.start();
    }

    /**
     * GM初始化轮询：等到GM初始化成功后，在主线程显示GM悬浮球
     *
     * @param context 游戏Activity
     */
    public synchronized void startPollingGMInitThread(final Context context) {
        if (gmPollingThread != null) {
            gmPollingThread.interrupt();
        }
        gmPollingThread = new Thread("CyreLia-gm-polling") {
            @Override
            public void run() {
                if (!waitFor(new Condition() {
                    @Override
                    public boolean ok() {
                        return BTSDKConstants.isGMInit();
                    }
                })) {
                    Log.i(TAG, "gm init polling stopped...");
                    return;
                }
                // Views may only be added on the main thread, so showing the ball is posted
                // through mainHandler.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 轮询结束到此期间可能已退出账号
                        if (BTSDKConstants.isGMInit()) {
                            ViewManager.getInstance().showGMBall(context, BTSDKConstants.getGmbX(), BTSDKConstants.getGmbY());
                        }
                    }
                });
            }
        };
        gmPollingThread.start();
    }

    /**
     * 每隔INTERVAL检查一次，条件满足返回true；超过次数或被中断返回false
     */
    private boolean waitFor(Condition condition) {
        // 240 checks spaced 500 ms apart add up to about 120 seconds. The check after the loop
        // gives the condition one last try at the end.
        for (int i = 0; i < MAX_TIMES; i++) {
            if (condition.ok()) {
                return true;
            }
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                // An interrupt during sleep ends the wait immediately with false.
                return false;
            }
        }
        return condition.ok();
    }

    /**
     * This lets waitFor poll any flag. ok runs once per interval on the polling thread.
     */
    private interface Condition {
        boolean ok();
    }
}
