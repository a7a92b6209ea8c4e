package com.sy.sdk.presenter;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** 设置 → 绑定手机（bind_mobile）；已绑定时显示手机号 → 解绑两步（unbind_mobile） */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    private static final String PHONE = "13900000005";

    @Test
    public void bindAndUnbind() throws InterruptedException, IOException {
        Activity game = UserCentreTest.startAndLogin("binder", null);
        click(UserCentreTest.tapBall(game), "id_fragment_account_setting");
        click(waitDialog(game, "Setting"), "id_setting_bind_phone");
        DialogFragment bind = waitDialog(game, "BindPhone");
        type(bind, "id_bind_phone_phoneEt", PHONE);
        click(bind, "id_bind_phone_next");
        DialogFragment verify = waitDialog(game, "BindPhoneVerify");
        // The code exists only after the server handles the request sent by the next button, so
        // typing must wait for it.
        waitFor(() -> server.lastCode(PHONE) != null, "code sent");
        type(verify, "id_bind_phone_verify_codeEt", server.lastCode(PHONE));
        click(verify, "id_bind_phone_verify_confirm");
        waitFor(() -> "手机绑定成功!".equals(lastToast()), "bind_mobile");

        click(waitDialog(game, "Setting"), "id_setting_bind_phone");
        DialogFragment phone = waitDialog(game, "Phone");
        // The bound number keeps its first three and last four digits: 13900000005 becomes
        // 139****0005.
        assertEquals("已绑定手机: 139****0005", ((TextView) view(phone, "id_phone_phoneTv")).getText().toString());
        click(phone, "id_phone_relieve");
        DialogFragment relieve = waitDialog(game, "RelieveBind");
        type(relieve, "id_relieve_bind_phoneEt", PHONE);
        // performClick without idle: this request is answered but its reply stays queued. Only
        // after holdRequests takes the single slot does waitDialog process the reply and open the
        // code step, whose code request is then held.
        view(relieve, "id_relieve_bind_next").performClick();
        answered();
        Runnable release = holdRequests();
        DialogFragment next = waitDialog(game, "RelivePhoneNext");
        // 倒计时走了一秒、验证码的回复到达之前按返回键：回到手机弹窗，之后的倒计时和回复不再处理
        Thread.sleep(1100);
        // Back is pressed after a real second of countdown; releasing afterwards lets the late
        // code reply arrive, and the flow must still return to the Phone dialog.
        next.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        release.run();
        replies();
        click(waitDialog(game, "Phone"), "id_phone_relieve");
        relieve = waitDialog(game, "RelieveBind");
        type(relieve, "id_relieve_bind_phoneEt", PHONE);
        // The held request reached the server after release, so a first code already exists.
        // Waiting for a different one shows that the second attempt sent its own.
        String firstCode = server.lastCode(PHONE);
        click(relieve, "id_relieve_bind_next");
        next = waitDialog(game, "RelivePhoneNext");
        waitFor(() -> !firstCode.equals(server.lastCode(PHONE)), "unbind code sent");
        type(next, "id_relive_phone_next_codeEt", server.lastCode(PHONE));
        click(next, "id_relive_phone_next_next");
        waitFor(() -> "手机绑定已解除!".equals(lastToast()), "unbind_mobile");
        click(waitDialog(game, "Setting"), "id_setting_bind_phone");
        // Once unbound, the same setting entry leads to BindPhone again rather than the Phone
        // dialog.
        waitDialog(game, "BindPhone");
    }
}
