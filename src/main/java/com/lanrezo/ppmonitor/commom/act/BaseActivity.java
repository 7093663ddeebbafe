/*
 * Base activity that ties every screen into the app-wide activity list, a logout broadcast, toast
 * gating and a shared loading dialog. Creation registers the activity, and destruction unregisters
 * it and dismisses any dialog it owns. The logout receiver is live only between onStart and
 * onStop. A logout broadcast, or a direct call to handleLogout, wipes cached data, preferences and
 * the push alias, finishes every tracked activity and opens the phone login screen. Subclasses can
 * override handleLogout, mark a logout in progress to mute the broadcast, and show prompt or
 * loading dialogs.
 */
package com.lanrezo.ppmonitor.commom.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lanrezo.ppmonitor.activity.LoginPhoneActivity;
import com.lanrezo.ppmonitor.api.GlobalDataLoader;
import com.lanrezo.ppmonitor.utils.JPushAliasUtils;
import com.lanrezo.ppmonitor.utils.PreferenceUtils;
import com.lanrezo.ppmonitor.utils.StringUtils;
import com.lanrezo.ppmonitor.utils.ToastUtils;
import com.lanrezo.ppmonitor.view.CustomProgressBar;
import com.lanrezo.ppmonitor.view.dialog.CustomDialog;

public class BaseActivity extends Activity {

    private CustomDialog dialog;
    private CustomDialog otherDeviceDialog;
    private CustomDialog logoutDialog;
    private CustomProgressBar loadingDialog;
    private LogoutReceiver logoutReceiver;
    private IntentFilter receiverFilter;
    /**
     * When true, handleLogout returns right after removing the sticky broadcast, so a logout
     * already under way is not repeated.
     */
    private boolean loggingOut = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per activity. showLoading and hideLoading do nothing once onDestroy has set
        // it to null.
        loadingDialog = new CustomProgressBar(this);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with onPause, this keeps toasts enabled only while an activity is in the resumed
        // state.
        ToastUtils.enableToast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastUtils.disableToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the owned dialogs here keeps them from outliving the window they were
        // attached to.
        if(dialog != null){
            dialog.dismiss();
        }
        if (otherDeviceDialog != null) {
            otherDeviceDialog.dismiss();
        }
        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }
        hideLoading();
        loadingDialog = null;
        // Removing itself keeps finishAll from touching an activity that is already destroyed.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on each start and unregistered in onStop, so only started activities react to
        // a logout broadcast. The two calls must stay paired, or unregisterReceiver throws for a
        // receiver that is not registered.
        registerLogoutReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterReceiver(logoutReceiver);
    }

    private final class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lanrezo.ppmonitor.action.broadcast.LOGOUT".equals(intent.getAction())) {
                handleLogout(intent);
            }
        }
    }

    private void registerLogoutReceiver() {
        // The receiver and its filter are built once, on the first start, and reused across later
        // start and stop cycles.
        if (logoutReceiver == null) {
            logoutReceiver = new LogoutReceiver();
            receiverFilter = new IntentFilter();
            receiverFilter.addAction("com.lanrezo.ppmonitor.action.broadcast.LOGOUT");
            // The filter carries the default category as well as the logout action.
            receiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
        }
        registerReceiver(logoutReceiver, receiverFilter);
    }

    /**
     * 退出登录操作
     */
    private void logout() {
        // Unlike handleLogout, this path adds no tagLogout extra, because showLogoutDialog has
        // already cleared the data before this runs.
        ActivityStack.getInstance().finishAll();

        Intent intent = new Intent(this, LoginPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 接到退出登录广播后的处理操作，子类可覆盖
     *
     * @param intent 退出登录广播，可为null
     */
    public void handleLogout(Intent intent) {
        if (intent != null) {
            // Removing any sticky copy keeps the same logout intent from being delivered again
            // when another activity registers its receiver in onStart.
            removeStickyBroadcast(intent);
        }

        //若当前正在退出登录中，就不再提示
        if (loggingOut) {
            return;
        }

        // A null intent means a direct call, which uses the other-device message. An intent
        // without an errorTip extra gives null here and falls back to that same message at the
        // putExtra below.
        String errorTip = null;
        if(intent == null){
            errorTip = "用户在其他设备上登录";
        }else {
            errorTip = intent.getStringExtra("errorTip");
        }

        // 清除数据
        new GlobalDataLoader().clear();
        // Local state is cleared before activities are finished, so the login screen starts
        // without the old session data or push alias.
        PreferenceUtils.clearDefaultPrefs(this);
        JPushAliasUtils.clearAlias(getApplicationContext());
        // Every tracked activity, this one included, is finished before the login screen starts.
        ActivityStack.getInstance().finishAll();

        Intent loginIntent = new Intent(this, LoginPhoneActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The login screen receives the message under tagLogout. An empty or null tip is replaced
        // by the default other-device text.
        loginIntent.putExtra("tagLogout",StringUtils.isEmpty(errorTip) ? "用户在其他设备上登录" : errorTip);
        startActivity(loginIntent);
    }

    /**
     * 设置是否正在退出登录中
     *
     * @param loggingOut true表示正在退出登录中,此时收到的退出登录广播不再处理
     */
    protected void setLoggingOut(boolean loggingOut) {
        this.loggingOut = loggingOut;
    }

    /**
     * 显示退出登录提示框
     *
     * @param errorTip 错误提示信息
     */
    public void showLogoutDialog(String errorTip) {
        // Returns without clearing data again if the prompt is already visible, so repeated errors
        // show only one dialog.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            return;
        }

        // 清除数据
        new GlobalDataLoader().clear();
        // Data is cleared as soon as the prompt appears, before the user confirms. The button then
        // only finishes activities and opens login.
        PreferenceUtils.clearDefaultPrefs(this);
        JPushAliasUtils.clearAlias(getApplicationContext());

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(errorTip);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });

        // The dialog cannot be cancelled, so the only way out is the button that runs logout.
        builder.setCancelable(false);
        logoutDialog = builder.create();
        logoutDialog.show();
    }

    /**
     * 显示其它设备登录信息
     *
     * @param errorTip 错误提示信息，为空时显示默认提示
     */
    public void showOtherDeviceDialog(String errorTip) {
        // Only one other-device prompt is shown at a time.
        if (otherDeviceDialog != null && otherDeviceDialog.isShowing()) {
            return;
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(StringUtils.isEmpty(errorTip) ? "你的账号在其他设备上登录，请重新验证登录！" : errorTip);
        // The button gets no listener. Unlike showLogoutDialog, this prompt clears nothing and
        // does not log out.
        builder.setPositiveButton("确定", null);

        builder.setCancelable(false);
        otherDeviceDialog = builder.create();
        otherDeviceDialog.show();
    }


    /**
     * 显示加载中界面
     */
    public void showLoading() {
        // The isShowing check makes repeated calls harmless.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载中的界面
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
