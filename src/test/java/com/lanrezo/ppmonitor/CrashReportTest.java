/*
 * Checks that an exception nobody catches, thrown on a fresh thread, leaves exactly one new log
 * file in the crash folder on external storage. The file must contain the exception line and a
 * stack frame from the throwing code.
 */
package com.lanrezo.ppmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtExceptionWritesStackTraceToCrashLog() throws Exception {
        // Marks external storage as mounted, as the crash log is written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File("/sdcard/crash/ppmonitor/");
        // Names already there are noted so only the file from this crash is checked; a missing
        // folder counts as empty.
        Set<String> before = new HashSet<>(Arrays.asList(dir.list() == null ? new String[0] : dir.list()));

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Uncaught, so it reaches the crash handler registered when the app started.
                throw new IllegalStateException("camera lost");
            }
        });
        thread.start();
        // Waits for the thread to die, so its crash handling has run before the folder is read.
        thread.join();

        File[] logs = dir.listFiles((d, name) -> !before.contains(name));
        assertEquals(1, logs.length);
        String text = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        // Deleted before the checks, so a failing assertion does not leave it for later runs.
        logs[0].delete();
        assertTrue(text.contains("java.lang.IllegalStateException: camera lost"));
        assertTrue(text.contains("at com.lanrezo.ppmonitor.CrashReportTest$1.run(CrashReportTest.java"));
    }
}
