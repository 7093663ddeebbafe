/*
 * Drives MainActivity under Robolectric against a per-phone folder on external storage and checks
 * the alarm-video list, pull-to-refresh, deletion, the drawer, the idle blackout and the dialogs.
 * Each test writes empty files whose modified time and shadowed duration metadata act as recorded
 * videos. start then builds the activity and waits for its requests with settle. setUp stores the
 * phone in preferences and clears the global data. Tests that need server data start the API
 * server before start, so the activity's first load is answered.
 */
package com.lanrezo.ppmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanrezo.ppmonitor.activity.MainActivity;
import com.lanrezo.ppmonitor.activity.PlayActivity;
import com.lanrezo.ppmonitor.api.GlobalDataLoader;
import com.lanrezo.ppmonitor.utils.FileUtils;
import com.lanrezo.ppmonitor.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {

    private File videoDir;
    private MainActivity activity;

    @Before
    public void setUp() {
        PreferenceUtils.saveString(MyApplication.getInstance(), "phone", PHONE);
        // The loaded GlobalData is static and shared by every loader, so without this a demo text
        // or idle delay from one test would carry into the next.
        new GlobalDataLoader().clear();
        // The folder ends with the stored phone, and mkdirs must run before video calls
        // createNewFile inside it.
        videoDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.lanrezo.ppmonitor/files/" + PHONE);
        videoDir.mkdirs();
    }

    /**
     * Creates an empty file and sets its age. When durationMs is not null it also sets the
     * duration the retriever reports for the file's path; null leaves the file with no duration.
     */
    private File video(String name, long modified, String durationMs) throws Exception {
        File file = new File(videoDir, name);
        file.createNewFile();
        file.setLastModified(modified);
        if (durationMs != null) {
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        }
        return file;
    }

    /**
     * Callbacks run by the first settle may enqueue new requests, and the second settle waits for
     * those and runs their replies as well.
     */
    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        settle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.alarm_video_list);
    }

    /**
     * Builds a fresh row view from the adapter instead of reading the list's children, so it also
     * works for positions that are not laid out.
     */
    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Down, move and up share one timestamp. The layout moves the content by half the finger's
     * distance and acts only past 60 dp, so the moved distance is what the layout compares with
     * its threshold.
     */
    private void pull(float distance) {
        View layout = activity.findViewById(R.id.video_refresh_view);
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    /**
     * Taps the middle of the view as a finger would, through the activity's window.
     */
    private void tap(View view) {
        // Goes through the activity's dispatchTouchEvent rather than performClick, so whatever the
        // activity does on every touch also runs. idle then runs the click that the view posts on
        // ACTION_UP.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void settleDrawer(DrawerLayout drawer) {
        // Sixty 16 ms frames, about one second. computeScroll after each frame advances the
        // drawer's settle animation until it is fully open or closed.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /**
     * Only the two files with both a video extension and a duration are expected. b.mkv, one
     * minute newer, comes first. 65900 ms shows as 65 seconds, so the duration is truncated, not
     * rounded.
     */
    @Test
    public void listsVideosNewestFirstWithDateTimeAndDuration() throws Exception {
        long older = 1700000000000L;
        video("a.mp4", older, "65900");
        File newer = video("b.mkv", older + 60000, "3000");
        // notes.txt has a duration but no video extension, and broken.avi has the extension but no
        // duration, so neither may be listed.
        video("notes.txt", older, "1000");
        video("broken.avi", older, null);

        start();

        assertEquals("手机号:" + PHONE, text(activity.getWindow().getDecorView(), R.id.tx_phone_no));
        assertEquals(2, list().getCount());
        assertEquals(newer.getPath(), list().getAdapter().getItem(0));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(newer.lastModified())), text(row(0), R.id.tx_video_date));
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date(newer.lastModified())), text(row(0), R.id.tx_video_time));
        assertEquals("时长：3秒", text(row(0), R.id.tx_video_duration));
        assertEquals("时长：65秒", text(row(1), R.id.tx_video_duration));
        assertEquals(View.GONE, visibility(R.id.tx_video_tip));
    }

    /**
     * listVideoFiles promises no order, so its result is sorted by path before comparing: fresh
     * sorts before old. The upper-case .MOV still counts as a video, while the jpg and the file
     * without a duration are dropped.
     */
    @Test
    public void fileListingKeepsVideosWithDurationNewestFirst() throws Exception {
        File old = video("old.MOV", 1000000L, "1000");
        File fresh = video("fresh.flv", 2000000L, "1000");
        video("cover.jpg", 3000000L, "1000");
        video("empty.mp4", 3000000L, null);

        ArrayList<String> listed = new ArrayList<>(FileUtils.listVideoFiles(videoDir.getPath()));
        Collections.sort(listed);
        assertEquals(Arrays.asList(fresh.getPath(), old.getPath()), listed);

        // sortByModifiedTime is expected to put the newest first: fresh at 2000000 ms, then old at
        // 1000000 ms. File.lastModified returns 0 for a path with no file, so the missing path
        // sorts last.
        String missing = new File(videoDir, "gone.mp4").getPath();
        assertEquals(Arrays.asList(fresh.getPath(), old.getPath(), missing),
                FileUtils.sortByModifiedTime(new ArrayList<>(Arrays.asList(old.getPath(), missing, fresh.getPath()))));
    }

    /**
     * b.mp4 is written after start, so only a reload can show it. pull(40) moves the content 20
     * px, under a 60 px threshold at density 1, and the list keeps one row. pull(400) moves it 200
     * px and reloads to two rows.
     */
    @Test
    public void pullPastThresholdReloadsFolder() throws Exception {
        video("a.mp4", 1000000L, "1000");
        start();
        video("b.mp4", 2000000L, "1000");

        pull(40);
        assertEquals(1, list().getCount());
        pull(400);
        assertEquals(2, list().getCount());
    }

    /**
     * Tapping row 0 is expected to start PlayActivity for a result, with the file path as playUrl.
     * A player built from that same intent plays the path and finishes when playback completes.
     */
    @Test
    public void tapPlaysVideoAndReturnRefreshesMainFragment() throws Exception {
        File file = video("a.mp4", 1000000L, "1000");
        start();

        list().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult play = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals(file.getPath(), play.intent.getStringExtra("playUrl"));

        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play.intent).setup().get();
        VideoView videoView = (VideoView) player.findViewById(R.id.video_view);
        assertEquals(file.getPath(), shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        // The server starts only now, so the global data can have loaded only after the result
        // came back. Reading the demo text afterwards shows that returning from the player
        // triggered a reload.
        startServer("--demo", "扫一扫");
        shadowOf(activity).receiveResult(play.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("扫一扫", new GlobalDataLoader().getGlobalData().getDemo());
    }

    /**
     * Rows are newest first, so the first tap, a real touch on the text control of the first
     * laid-out row, deletes b.mp4. The second deletion clicks the image control on a freshly built
     * row, and the empty list then shows the tip and hides the pull layout.
     */
    @Test
    public void deleteRemovesFileAndRowUntilEmptyTipShows() throws Exception {
        File first = video("a.mp4", 1000000L, "1000");
        File second = video("b.mp4", 2000000L, "1000");
        start();

        assertEquals("删除", text(list().getChildAt(0), R.id.tx_delete_video));
        tap(list().getChildAt(0).findViewById(R.id.tx_delete_video));
        assertFalse(second.exists());
        assertEquals(1, list().getCount());
        assertEquals(View.GONE, visibility(R.id.tx_video_tip));

        row(0).findViewById(R.id.im_delete_video).performClick();
        assertFalse(first.exists());
        assertEquals(0, list().getCount());
        assertEquals(View.VISIBLE, visibility(R.id.tx_video_tip));
        assertEquals(View.GONE, visibility(R.id.video_refresh_view));
    }

    /**
     * Tapping the menu text opens the drawer and clicking the icon closes it. With the drawer
     * open, the first back press only closes it and the second finishes the activity.
     */
    @Test
    public void menuTogglesDrawerAndBackClosesItFirst() throws Exception {
        start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View menu = activity.findViewById(R.id.im_main_menu);
        assertEquals("菜单", text(activity.getWindow().getDecorView(), R.id.tx_main_menu));

        tap(activity.findViewById(R.id.tx_main_menu));
        settleDrawer(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        menu.performClick();
        settleDrawer(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        menu.performClick();
        settleDrawer(drawer);
        activity.onBackPressed();
        settleDrawer(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The up event at 59 s restarts the idle countdown. 59 s later the screen still shows, and 2 s
     * more, 61 s after the touch, it is blacked out. Without global data the default delay
     * therefore lies between 59 and 61 s. Brightness drops to 50 on the 0 to 255 scale.
     */
    @Test
    public void idleBlacksOutScreenUntilTapped() throws Exception {
        start();
        long up = SystemClock.uptimeMillis();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        activity.dispatchTouchEvent(MotionEvent.obtain(up, up, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(View.GONE, visibility(R.id.black_view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, visibility(R.id.black_view));
        assertEquals(50 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        // Clicking the black view restores the screen, and the close-screen control blacks it out
        // at once without waiting for the idle delay.
        activity.findViewById(R.id.black_view).performClick();
        assertEquals(View.GONE, visibility(R.id.black_view));
        activity.findViewById(R.id.tx_close_screen).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.black_view));
    }

    /**
     * The server supplies both the QR tip text and a 5 s idle delay. After 5 s the screen blacks
     * out and the open QR dialog is expected to be dismissed.
     */
    @Test
    public void globalDataGivesQrHintAndIdleDelay() throws Exception {
        startServer("--demo", "用监控端扫码", "--close-scene-time", "5");
        start();

        activity.showQrCode(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("用监控端扫码", text(qr.getWindow().getDecorView(), R.id.tx_qrcode_tip));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, visibility(R.id.black_view));
        assertFalse(qr.isShowing());
    }

    /**
     * Without a server the QR tip keeps its default text. The device list puts each name on its
     * own line, ending in a newline, and an empty list shows a fixed message instead.
     */
    @Test
    public void qrAndDeviceDialogsShowTheirContent() throws Exception {
        start();
        Bitmap code = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        activity.showQrCode(code);
        View qr = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("用另一台手机上的监控软件扫描该二维码即可连接成功", text(qr, R.id.tx_qrcode_tip));
        assertSame(code, ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.im_qrcode)).getDrawable()).getBitmap());

        activity.showVideoListDialog(Arrays.asList("camera-1", "camera-2"));
        assertEquals("camera-1\ncamera-2\n", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_device_list));
        activity.showVideoListDialog(new ArrayList<String>());
        assertEquals("未查到绑定设备", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_device_list));
    }
}
