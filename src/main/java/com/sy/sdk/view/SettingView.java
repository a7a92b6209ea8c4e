package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Views a settings screen exposes so callers can wire clicks and toggle state without knowing the
 * layout.
 */
public interface SettingView {

    /**
     * <p>
     * authentication
     * </p>
     *
     * @return 实名认证View id
     */
    RelativeLayout authentication();


    /**
     * <p>
     * changePwd
     * </p>
     * @return 修改密码id
     */
    RelativeLayout changePwd();


    /**
     * <p>
     * bindPhone
     * </p>
     * @return 绑定手机的id
     */
    RelativeLayout bindPhone();


    /**
     * <p>
     * autoLoginSwitch
     * </p>
     * @return Switch的id
     */
    Switch autoLoginSwitch();

    /**
     * <p>
     * 关闭按钮
     * </p>
     * @return imageview的id
     */
    ImageView imageView();

    /**
     * Returns the label inside the bind-phone row.
     */
    TextView bindPhoneTv();
}
