/*
 * Puts two draggable round buttons, an account ball and a GM ball, directly onto the game
 * Activity's DecorView and keeps at most one of each. Showing a ball first removes the previous
 * one, builds a new TextView in createBall, and records the position and visible state in
 * BTSDKConstants. Hiding removes the view and clears that state. The touch listener from
 * createBall uses the system touch slop to tell a drag from a tap. It keeps the ball inside its
 * parent, saves the final position after a drag, and turns a tap into performClick, which the
 * RxView click stream reacts to. These calls add and remove views, so they belong on the main
 * thread.
 */
package com.sy.sdk.ui.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.utls.DialogUtl;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 悬浮球管理类：登录后的账号悬浮球和GM悬浮球，加在游戏Activity的DecorView上，可拖动
 */
@SuppressLint("NewApi")
public class ViewManager {
    private static ViewManager instance;

    // 账号悬浮球
    private TextView suspensionBall;
    // GM悬浮球
    private TextView gmBall;

    private ViewManager() {
    }

    public static synchronized ViewManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
        }
        return instance;
    }

    /**
     * 显示账号悬浮球，点击后隐藏并打开用户中心
     *
     * @param context 游戏Activity
     * @param x       横坐标(像素)
     * @param y       纵坐标(像素)
     */
    public void showSuspensionBall(final Context context, int x, int y) {
        // Any earlier ball is removed first, so repeated calls never stack two account balls on
        // screen.
        hideSuspensionBall();
        suspensionBall = createBall(context, "账号", "#CC2D8CF0", x, y, false);
        RxView.clicks(suspensionBall).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The ball is removed before the user center opens, so it is not on screen while
                // the user center is shown.
                hideSuspensionBall();
                DialogUtl.showUserCenterDialog(context);
            }
        });
        // The given position is stored in BTSDKConstants. After a drag, the touch listener
        // overwrites it with the new spot.
        BTSDKConstants.setBallX(x);
        BTSDKConstants.setBallY(y);
        BTSDKConstants.setShowBall(true);
    }

    /**
     * 隐藏账号悬浮球
     */
    public void hideSuspensionBall() {
        // removeBall ignores a null or detached view, so this also works when no ball is shown,
        // and the flag is cleared either way.
        removeBall(suspensionBall);
        suspensionBall = null;
        BTSDKConstants.setShowBall(false);
    }

    /**
     * 显示GM悬浮球，点击后打开GM弹窗
     *
     * @param context 游戏Activity
     * @param x       横坐标(像素)
     * @param y       纵坐标(像素)
     */
    public void showGMBall(final Context context, int x, int y) {
        hideGMBall();
        // The GM ball differs only in its text, its colour and the isGM flag, which makes drags
        // write to the GM coordinates.
        gmBall = createBall(context, "GM", "#CCF08C2D", x, y, true);
        RxView.clicks(gmBall).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // 每次打开都从未选道具开始
                DialogUtl.showGMDialog(context, "", "");
            }
        });
        BTSDKConstants.setGmbX(x);
        BTSDKConstants.setGmbY(y);
        BTSDKConstants.setShowGMBall(true);
    }

    /**
     * 隐藏GM悬浮球
     */
    public void hideGMBall() {
        removeBall(gmBall);
        gmBall = null;
        BTSDKConstants.setShowGMBall(false);
    }

    /**
     * 创建圆形悬浮球并加到Activity的DecorView上
     */
    private TextView createBall(Context context, String text, String color, int x, int y, final boolean isGM) {
        Activity activity = (Activity) context;
        // 48 dp is converted to pixels, for example 144 px on a screen with density 3.0. The same
        // size is used for width and height, and the oval background turns the square into a
        // circle.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // The colour strings use #AARRGGBB, so the leading CC gives about 80% opacity (204 of
        // 255).
        background.setColor(Color.parseColor(color));

        final TextView ball = new TextView(context);
        ball.setText(text);
        ball.setTextColor(Color.WHITE);
        ball.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ball.setGravity(Gravity.CENTER);
        ball.setBackground(background);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        // TOP|LEFT places the ball at the parent's origin, so setX and setY below act as pixel
        // offsets from the top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(ball, params);
        ball.setX(x);
        ball.setY(y);

        // Touch slop is the system distance, in pixels, that a finger may move before the gesture
        // counts as a drag.
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ball.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY, startX, startY;
            private boolean dragging;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are screen-based, so they stay steady while the view
                        // itself moves under the finger.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = v.getX();
                        startY = v.getY();
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Until the finger moves at least touchSlop on either axis, the gesture
                        // still counts as a tap. Once dragging starts it stays on, even if the
                        // finger moves back.
                        if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                            break;
                        }
                        dragging = true;
                        // For example, with a parent 1080 px wide, a 144 px ball, startX 900 and
                        // dx 100, the result is max(0, min(936, 1000)), which is 936. The ball
                        // therefore stops flush with the right edge.
                        View parent = (View) v.getParent();
                        // 拖动时不超出屏幕
                        v.setX(Math.max(0, Math.min(parent.getWidth() - v.getWidth(), startX + dx)));
                        v.setY(Math.max(0, Math.min(parent.getHeight() - v.getHeight(), startY + dy)));
                        break;
                    case MotionEvent.ACTION_UP:
                        // A drag stores the new position, truncated from float to whole pixels,
                        // while a tap becomes a click in the else branch.
                        if (dragging) {
                            // 记住拖动后的位置
                            if (isGM) {
                                BTSDKConstants.setGmbX((int) v.getX());
                                BTSDKConstants.setGmbY((int) v.getY());
                            } else {
                                BTSDKConstants.setBallX((int) v.getX());
                                BTSDKConstants.setBallY((int) v.getY());
                            }
                        } else {
                            // The listener consumes every event, so the view never produces its
                            // own click. performClick is what fires the RxView click subscription.
                            v.performClick();
                        }
                        break;
                }
                // Returning true for ACTION_DOWN is what keeps the rest of the gesture coming to
                // this listener.
                return true;
            }
        });
        return ball;
    }

    private void removeBall(View ball) {
        // If there is no ball, or the ball's parent is already gone, nothing is removed.
        if (ball != null && ball.getParent() != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
    }
}
