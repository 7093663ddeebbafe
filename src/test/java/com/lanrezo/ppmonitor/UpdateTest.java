/*
 * Checks MainActivity's startup update check and UpdateApkActivity's download against the API
 * server, which is told the latest version and the file to serve as the APK. When the served
 * version is newer, a dialog that back cannot dismiss leads to the download and the installer.
 * When it is not newer, or the server is down, exactly one main fragment is added. The fragment is
 * also added when the reply comes only after the activity has saved its state.
 */
package com.lanrezo.ppmonitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrezo.ppmonitor.activity.MainActivity;
import com.lanrezo.ppmonitor.activity.UpdateApkActivity;
import com.lanrezo.ppmonitor.commom.DataConstant;
import com.lanrezo.ppmonitor.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends TestSupport {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        PreferenceUtils.saveString(MyApplication.getInstance(), "phone", PHONE);
    }

    /**
     * Counts the fragments now held by the activity's fragment manager. The tests use it to see
     * that the main fragment is added exactly once.
     */
    private int mainFragments(MainActivity activity) {
        return activity.getFragmentManager().getFragments().size();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToInstaller() throws Exception {
        File served = folder.newFile("new.apk");
        byte[] apk = "PK apk bytes".getBytes("UTF-8");
        Files.write(served.toPath(), apk);
        // 0_2 is expected to be newer than the installed version. The served file's bytes must
        // come back unchanged in the saved APK.
        startServer("--latest-version", "0_2", "--apk", served.getPath());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现软件有新版本，立即前往更新", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Back leaves the dialog showing and no MAIN fragment is added, so the app cannot go on
        // without updating.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertNull(activity.getFragmentManager().findFragmentByTag("MAIN"));

        dialog.findViewById(R.id.dialog_positive).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateApkActivity.class.getName(), download.getComponent().getClassName());

        UpdateApkActivity updater = Robolectric.buildActivity(UpdateApkActivity.class, download).setup().get();
        settle();
        assertTrue(updater.isFinishing());
        // The installer intent is expected to view the saved APK in the app's default folder, and
        // the APK's bytes must equal what the server sent.
        Intent install = shadowOf(updater).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        assertEquals(new File(DataConstant.DEFAULT_LOCAL_FOLD, DataConstant.APK_NAME), saved);
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void currentVersionOrNoServerAddsMainFragmentOnce() throws Exception {
        startServer("--latest-version", "0_1", "--apk", folder.newFile("same.apk").getPath());
        ActivityController<MainActivity> current = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // A pause and resume, with settle after each, must not add a second main fragment.
        current.pause().resume();
        settle();
        assertEquals(1, mainFragments(current.get()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server stopped, the check fails yet the main fragment is still added once. The
        // download then fails too, so the updater shows the no-network toast and finishes.
        stopServer();
        ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        offline.pause().resume();
        settle();
        assertEquals(1, mainFragments(offline.get()));

        Intent download = new Intent().putExtra("apkUrl", "https://api.example:9575/monitor/api/v1/app/download");
        UpdateApkActivity updater = Robolectric.buildActivity(UpdateApkActivity.class, download).setup().get();
        settle();
        assertEquals(DataConstant.STRING_NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertTrue(updater.isFinishing());
    }

    @Test
    public void checkAnsweredAfterStateSavedStillAddsMainFragment() throws Exception {
        // Listens on port 9575 on loopback and accepts the check's connection without answering,
        // so the request stays open. accept gives up after 10 s if no request arrives. The
        // activity is paused, saves its state and stops. Only then is the socket closed, so the
        // request fails after state is saved, and the main fragment must still be added.
        ServerSocket slowServer = new ServerSocket(9575, 50, InetAddress.getByName("127.0.0.1"));
        slowServer.setSoTimeout(10000);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Socket check = slowServer.accept();
        controller.pause().saveInstanceState(new Bundle()).stop();
        slowServer.close();
        check.close();
        settle();
        assertEquals(1, mainFragments(controller.get()));
    }
}
