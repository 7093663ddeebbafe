/*
 * Runs the phone login screen against the test server. It covers the SMS code flow from request to
 * opening the main screen, the messages shown for bad input and server refusals, skipping login
 * when a phone is saved, the terms dialog, the code button's countdown and the phone number rule.
 * Each screen is built fresh by start.
 */
package com.lanrezo.ppmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrezo.ppmonitor.activity.LoginPhoneActivity;
import com.lanrezo.ppmonitor.activity.MainActivity;
import com.lanrezo.ppmonitor.utils.PreferenceUtils;
import com.lanrezo.ppmonitor.utils.StringUtils;
import com.lanrezo.ppmonitor.view.TimerButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest extends TestSupport {

    private LoginPhoneActivity activity;

    /**
     * setupActivity drives the activity through resume, so its views are ready.
     */
    private void start() {
        activity = Robolectric.setupActivity(LoginPhoneActivity.class);
    }

    /**
     * Sets both fields each time, so an empty code clears any earlier one.
     */
    private void enter(String phone, String code) {
        ((EditText) activity.findViewById(R.id.et_phone_no)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_verify)).setText(code);
    }

    private TimerButton codeButton() {
        return (TimerButton) activity.findViewById(R.id.bt_get_vertifycode);
    }

    private Button loginButton() {
        return (Button) activity.findViewById(R.id.bt_login);
    }

    @Test
    public void smsCodeLogsInAndOpensMainScreen() throws Exception {
        startServer();
        start();
        enter(PHONE, "");
        // The countdown starts at 60 on click, before the server replies.
        codeButton().performClick();
        assertEquals("等待(60)", codeButton().getText().toString());
        // settle lets the server's reply arrive and show its toast.
        settle();
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());

        // smsCode reads the code the server issued for this phone.
        enter(PHONE, smsCode(PHONE));
        CheckBox agree = (CheckBox) activity.findViewById(R.id.rb_agree_term);
        // The box starts checked, so this first click unchecks it and the login is refused.
        agree.performClick();
        loginButton().performClick();
        settle();
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        // After the refusal the login button is enabled again and the screen stays open.
        assertTrue(loginButton().isEnabled());
        assertFalse(activity.isFinishing());

        // Checks the box again, so this login goes through.
        agree.performClick();
        loginButton().performClick();
        settle();

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, PreferenceUtils.getString(activity, "phone", ""));
        assertFalse(PreferenceUtils.getString(activity, "alias", "").isEmpty());
        // The device id is saved under IMSI and also set as the push alias.
        String deviceId = PreferenceUtils.getString(activity, "IMSI", "");
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, JPushInterface.currentAlias());
    }

    @Test
    public void badInputAndRefusalsAreShown() throws Exception {
        // The server is started with this number disabled.
        startServer("--disabled", "13900000000");
        start();

        // Ten digits fail the phone rule, so no request is sent and the button stays enabled.
        enter("1380000000", "");
        codeButton().performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton().isEnabled());

        enter("13900000000", "");
        codeButton().performClick();
        settle();
        assertEquals("用户不可用", ShadowToast.getTextOfLatestToast());

        // A missing code is rejected on the screen before any request.
        enter(PHONE, "");
        loginButton().performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(loginButton().isEnabled());

        codeButton().performClick();
        settle();
        // Picks a code that differs from the issued one: 222222 if 111111 was issued, else 111111.
        enter(PHONE, smsCode(PHONE).equals("111111") ? "222222" : "111111");
        loginButton().performClick();
        // The button stays disabled while the login request is pending and comes back after the
        // error.
        assertFalse(loginButton().isEnabled());
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(loginButton().isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savedPhoneGoesStraightToMainScreen() {
        // With a phone already saved, the screen forwards at once without showing the form.
        PreferenceUtils.saveString(MyApplication.getInstance(), "phone", PHONE);
        start();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsDialogStaysUntilConfirmed() {
        start();
        activity.findViewById(R.id.tx_term).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.term_content), ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        // Back does not close the terms dialog; only the confirm button does.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        Button confirm = (Button) dialog.findViewById(R.id.dialog_positive);
        assertEquals("确认", confirm.getText().toString());
        confirm.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void countdownEndsWithFirstTextAndEnabled() {
        start();
        // With 2 seconds the button shows 等待(2); after one tick it reads 等待(1), and after the next
        // it reaches zero and gets back its first text.
        codeButton().start("等待", 2);
        assertFalse(codeButton().isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("等待(1)", codeButton().getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", codeButton().getText().toString());
        assertTrue(codeButton().isEnabled());
    }

    @Test
    public void phoneMustBeElevenDigitsStartingWithOne() {
        // Only the first value is valid; the others fail by length (10, 12), first digit, a
        // letter, and null.
        assertTrue(StringUtils.isValidPhone("13800000000"));
        assertFalse(StringUtils.isValidPhone("1380000000"));
        assertFalse(StringUtils.isValidPhone("138000000000"));
        assertFalse(StringUtils.isValidPhone("23800000000"));
        assertFalse(StringUtils.isValidPhone("1380000000a"));
        assertFalse(StringUtils.isValidPhone(null));
    }
}
