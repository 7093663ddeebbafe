/*
 * Checks logout handling and the loading dialog on MainActivity. setUp logs in a phone, sets a
 * push alias, starts the test server with a demo value and waits until the global data holds it. A
 * logout must clear the global data, the saved phone and the push alias, show its reason, and lead
 * to the login screen.
 */
package com.lanrezo.ppmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanrezo.ppmonitor.activity.LoginPhoneActivity;
import com.lanrezo.ppmonitor.activity.MainActivity;
import com.lanrezo.ppmonitor.api.GlobalDataLoader;
import com.lanrezo.ppmonitor.utils.JPushAliasUtils;
import com.lanrezo.ppmonitor.utils.PreferenceUtils;
import com.lanrezo.ppmonitor.view.CustomProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends TestSupport {

    /**
     * Action of the broadcast that tells activities to log out.
     */
    private static final String LOGOUT = "com.lanrezo.ppmonitor.action.broadcast.LOGOUT";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        MyApplication app = MyApplication.getInstance();
        PreferenceUtils.saveString(app, "phone", PHONE);
        JPushAliasUtils.setAlias(app, "device-1");
        startServer("--demo", "hint");
        // The activity is fully started before the settle calls let its requests finish.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        settle();
        // The global data is static, so a fresh loader sees what the activity loaded; this proves
        // there is data for logout to clear.
        assertEquals("hint", new GlobalDataLoader().getGlobalData().getDemo());
    }

    private void assertLoggedOut() {
        // Clearing replaces the global data with an empty one, so demo reads as null.
        assertNull(new GlobalDataLoader().getGlobalData().getDemo());
        assertEquals("", PreferenceUtils.getString(activity, "phone", ""));
        assertNull(JPushInterface.currentAlias());
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void logoutBroadcastReturnsToLoginWithTip() {
        // The reason for logging out travels in the errorTip extra.
        activity.sendBroadcast(new Intent(LOGOUT).putExtra("errorTip", "账号已在另一台手机登录"));
        // Idling the main looper delivers the broadcast.
        shadowOf(Looper.getMainLooper()).idle();

        assertLoggedOut();
        assertTrue(activity.isFinishing());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), login.getComponent().getClassName());
        // The main activity is destroyed before the login screen is built from the intent it
        // started.
        controller.pause().stop().destroy();

        LoginPhoneActivity loginActivity = Robolectric.buildActivity(LoginPhoneActivity.class, login).setup().get();
        // The tip passed along in that intent appears as the login screen's dialog message.
        assertEquals("账号已在另一台手机登录", dialogMessage());
        loginActivity.sendBroadcast(new Intent(LOGOUT));
        shadowOf(Looper.getMainLooper()).idle();
        // The login screen itself does not close on a logout broadcast.
        assertFalse(loginActivity.isFinishing());
    }

    @Test
    public void logoutDialogButtonReturnsToLogin() {
        activity.showLogoutDialog("登录已失效");
        // Logging out happens as soon as the dialog is shown, before any button is pressed.
        assertLoggedOut();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已失效", dialogMessage());
        dialog.onBackPressed();
        // Back does not close this dialog, so the user must press the button.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialog_positive).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingShowsOnceIgnoresBackAndHides() {
        activity.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CustomProgressBar);
        // Counts shown dialogs, so a second showLoading that shows nothing new leaves the count
        // unchanged.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.showLoading();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        loading.onBackPressed();
        // Back is ignored while loading; only hideLoading closes it.
        assertTrue(loading.isShowing());
        activity.hideLoading();
        assertFalse(loading.isShowing());
    }
}
