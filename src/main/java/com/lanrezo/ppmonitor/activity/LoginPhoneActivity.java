/*
 * Phone-number login screen. If a non-empty "phone" preference is already stored, it opens
 * MainActivity and finishes before any layout is inflated. Otherwise it wires the phone,
 * verification-code, agreement and terms views to one click handler, which asks LoginModelImpl
 * either to send a code or to log in. The model reports back through the LoginListener callbacks
 * on this activity: a failure shows its message and re-enables the login button, and a success
 * opens MainActivity. The listener is detached in onDestroy.
 */
package com.lanrezo.ppmonitor.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrezo.ppmonitor.R;
import com.lanrezo.ppmonitor.commom.act.BaseActivity;
import com.lanrezo.ppmonitor.model.LoginModelImpl;
import com.lanrezo.ppmonitor.utils.PermissionUtils;
import com.lanrezo.ppmonitor.utils.PreferenceUtils;
import com.lanrezo.ppmonitor.utils.ScreenUtils;
import com.lanrezo.ppmonitor.utils.StringUtils;
import com.lanrezo.ppmonitor.utils.ToastUtils;
import com.lanrezo.ppmonitor.view.TimerButton;
import com.lanrezo.ppmonitor.view.dialog.TermDialog;

/*
 * 手机号登录
 */
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, LoginModelImpl.LoginListener {
    /**
     * 查看用户协议
     */
    private TextView termText;
    /**
     * 判断是否已读条款
     */
    private CheckBox agreeCheck;
    /**
     * 手机号登录
     */
    private Button loginButton;

    private LoginModelImpl loginPresenter;

    private EditText phoneEdit;
    private EditText verifyEdit;

    private TimerButton getCodeButton;

    private View greenArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //已登录
        String phone = PreferenceUtils.getString(getApplicationContext(), "phone", "");
        // A stored phone number counts as logged in. The return keeps the rest of onCreate from
        // touching views that were never inflated.
        if (!StringUtils.isEmpty(phone)) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login_phone);

        setLoggingOut(true);

        // A non-empty "tagLogout" extra is passed on to showOtherDeviceDialog. A missing extra is
        // null, and StringUtils.isEmpty is asked to treat that as empty.
        String tagLogout = getIntent().getStringExtra("tagLogout");
        if (!StringUtils.isEmpty(tagLogout)) {
            showOtherDeviceDialog(tagLogout);
        }

        //权限申请
        PermissionUtils.requestPermissions(this, 0, new String[]{Manifest.permission.READ_PHONE_STATE});

        greenArea = findViewById(R.id.login_green_area);

        phoneEdit = (EditText) findViewById(R.id.et_phone_no);
        verifyEdit = (EditText) findViewById(R.id.et_verify);
        getCodeButton = (TimerButton) findViewById(R.id.bt_get_vertifycode);
        loginButton = (Button) findViewById(R.id.bt_login);
        termText = (TextView) findViewById(R.id.tx_term);
        agreeCheck = (CheckBox) findViewById(R.id.rb_agree_term);

        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        termText.setOnClickListener(this);

        // The activity registers itself as the model's LoginListener, so onVerifySuccess,
        // onLoginSuccess and onFailed below receive the results.
        loginPresenter = new LoginModelImpl(this);

        // The header takes two fifths of the screen height, and the integer division runs first:
        // for 1920 px, 1920 / 5 = 384 and 384 * 2 = 768. For 1921 px the result is also 768.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight(this)) / 5 * 2);
        greenArea.setLayoutParams(param);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_vertifycode://获取验证码

                String phone = phoneEdit.getText().toString().trim();
                // An invalid number shows a toast and returns, so the button timer is not started
                // and no code is requested.
                if(StringUtils.isValidPhone(phone)){
                    //获取验证码
                    getCodeButton.start("等待", 60);
                    loginPresenter.getCode(phone);
                }else{
                    ToastUtils.showToast(this,"请输入正确手机号");
                    return;
                }



                break;
            case R.id.bt_login://登录
                // The button is disabled before validation so repeated taps cannot send several
                // requests. Every path that does not call login re-enables it below. After a login
                // call, only onFailed re-enables it, because on success the activity finishes.
                loginButton.setEnabled(false);

                phone = phoneEdit.getText().toString().trim();
                String verifyCode = verifyEdit.getText().toString().trim();
                String content = "";
                // The checks run in order: agreement, then phone, then code. Only the first
                // failing message is shown.
                if (!agreeCheck.isChecked()) {
                    content = "请先阅读并同意用户协议";
                } else if (StringUtils.isValidPhone(phone)) {
                    if (!StringUtils.isEmpty(verifyCode)) {
                        loginPresenter.login(phone, verifyCode);
                        return;
                    } else {
                        content = "请输入验证码";
                    }
                } else {
                    content = "请输入正确手机号";
                }

                ToastUtils.showToast(this, content);
                loginButton.setEnabled(true);

                break;
            case R.id.tx_term://协议

                showTermDialog();

                break;
        }
    }

    @Override
    public void onVerifySuccess() {
        ToastUtils.showToast(this, "验证码发送成功");
    }

    @Override
    public void onLoginSuccess(String token) {
        // The token is not used here; success only navigates.
        gotoMain();
    }

    @Override
    public void onFailed(int code, String msg) {
        ToastUtils.showToast(this, msg);
        loginButton.setEnabled(true);
    }

    private void gotoMain() {
        Intent in = new Intent(this, MainActivity.class);
        startActivity(in);
        finish();
    }

    private void showTermDialog() {
        TermDialog.TermDialogBuilder builder = new TermDialog.TermDialogBuilder(LoginPhoneActivity.this);
        builder.setConfirmButton("确认", null);

        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 防止activity销毁后仍有消息更新UI
     */
    @Override
    protected void onDestroy() {
        // The presenter is still null when onCreate returned early for a logged-in user.
        if (loginPresenter != null) {
            loginPresenter.setListener(null);
        }

        super.onDestroy();
    }

}
