/*
 * Downloads an APK from the apkUrl extra into the app's local folder, then opens the package
 * installer on it and closes. The HTTP callback does the work in order: parseNetworkResponse
 * writes the body to the file, then onResponse launches the installer. On failure, onError shows a
 * no-network toast instead.
 */
package com.lanrezo.ppmonitor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrezo.ppmonitor.R;
import com.lanrezo.ppmonitor.commom.DataConstant;
import com.lanrezo.ppmonitor.commom.act.BaseActivity;
import com.lanrezo.ppmonitor.okhttp.HttpClient;
import com.lanrezo.ppmonitor.utils.FileUtils;
import com.lanrezo.ppmonitor.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads the APK given by the extra apkUrl and hands it to the package installer.
 */
public class UpdateApkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_apk);

        HttpClient.get(getIntent().getStringExtra("apkUrl"), null, new Callback<File>() {
            @Override
            public File parseNetworkResponse(Response response, int id) throws Exception {
                // The library runs this on its network thread before onResponse; the APK always
                // goes to the same folder and name, so each update overwrites the last.
                File apk = FileUtils.createFile(DataConstant.DEFAULT_LOCAL_FOLD, DataConstant.APK_NAME);
                // try-with-resources closes both streams even when a read or write fails midway.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    // Copies in chunks of up to 8192 bytes until read returns -1; a 20000-byte
                    // body is written as 8192, 8192 and 3616.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return apk;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(UpdateApkActivity.this, DataConstant.STRING_NO_NETWORK);
                finish();
            }

            @Override
            public void onResponse(File apk, int id) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // A file URI with the APK MIME type lets the system package installer pick up the
                // intent.
                install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                // Gives the installer its own task, so it is not tied to this activity, which
                // finishes right after.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
                finish();
            }
        });
    }
}
