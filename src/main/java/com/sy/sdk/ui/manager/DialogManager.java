/*
 * Keeps a process-wide list of the dialog fragments that registered themselves, so all of them can
 * be closed at once. The fragments add themselves when their view is created and remove themselves
 * in dismiss. reset and destroy close whatever is still listed.
 */
package com.sy.sdk.ui.manager;

import android.annotation.SuppressLint;
import android.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗管理类：记录正在显示的弹窗，退出账号或销毁时统一关闭
 */
@SuppressLint("NewApi")
public class DialogManager {
    private static DialogManager instance;

    // 正在显示的弹窗
    private final List<DialogFragment> dialogs = new ArrayList<>();

    private DialogManager() {
    }

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * 记录显示的弹窗
     *
     * @param dialog 弹窗
     */
    public synchronized void addManager(DialogFragment dialog) {
        // The contains check keeps each fragment in the list only once, even if its view is
        // created again.
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    /**
     * 移除关闭的弹窗
     *
     * @param dialog 弹窗
     */
    public synchronized void removeDialog(DialogFragment dialog) {
        dialogs.remove(dialog);
    }

    /**
     * 关闭所有弹窗(退出账号时)
     */
    public void reset() {
        List<DialogFragment> shown;
        synchronized (this) {
            // The list is copied and cleared while holding the lock, and the dialogs are dismissed
            // afterwards. This way fragment code never runs under the lock, and the loop works on
            // a copy that other calls cannot change.
            shown = new ArrayList<>(dialogs);
            dialogs.clear();
        }
        for (DialogFragment dialog : shown) {
            // 已不在界面上的弹窗(如按返回键关闭的)不再处理
            if (dialog.isAdded()) {
                // dismissAllowingStateLoss still works after the host activity has saved its
                // state, where a plain dismiss would throw.
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * 关闭所有弹窗并释放单例(SDK销毁时)
     */
    public void destroy() {
        reset();
        // This uses the same lock as the static synchronized getInstance, so a later getInstance
        // creates a new empty manager.
        synchronized (DialogManager.class) {
            instance = null;
        }
    }
}
