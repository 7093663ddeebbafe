/*
 * Main screen that lists video files from a per-phone folder and hosts a side drawer, a fragment
 * area, update checks and an idle screen-off timer. onCreate builds and creates the folder from
 * the stored phone number, then loads the list. Each onResume asks ApkUpdateChecker for an update
 * and restarts the idle timer. The checker's callbacks either show a blocking update dialog or, on
 * the first result that offers no update, add MainFragment through switchFragment. Touch releases
 * restart the timer. When it fires, lockScreen hides the system UI and shows a black overlay, and
 * tapping the overlay restores the UI. Playback and the updater both start with request code 300,
 * whose result asks MainFragment to refresh.
 */
package com.lanrezo.ppmonitor.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrezo.ppmonitor.R;
import com.lanrezo.ppmonitor.adapter.VideoListAdapter;
import com.lanrezo.ppmonitor.api.ApkUpdateChecker;
import com.lanrezo.ppmonitor.api.GlobalDataLoader;
import com.lanrezo.ppmonitor.commom.act.BaseActivity;
import com.lanrezo.ppmonitor.entity.ApkUpdateEntity;
import com.lanrezo.ppmonitor.entity.GlobalData;
import com.lanrezo.ppmonitor.fragment.HelpFragment;
import com.lanrezo.ppmonitor.fragment.MainFragment;
import com.lanrezo.ppmonitor.fragment.StatementFragment;
import com.lanrezo.ppmonitor.utils.ActivityUtils;
import com.lanrezo.ppmonitor.utils.DeviceUtils;
import com.lanrezo.ppmonitor.utils.FileUtils;
import com.lanrezo.ppmonitor.utils.Logger;
import com.lanrezo.ppmonitor.utils.PreferenceUtils;
import com.lanrezo.ppmonitor.view.dialog.BindDeviceDialog;
import com.lanrezo.ppmonitor.view.dialog.CustomDialog;
import com.lanrezo.ppmonitor.view.dialog.QRCodeDialog;
import com.lanrezo.ppmonitor.view_pull.PullToRefreshLayout;

import java.io.File;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, VideoListAdapter.VideoListener, ApkUpdateChecker.ApkUpdateListener {

    /**
     * 菜单栏
     */
    private ImageView menuButton;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 侧边抽屉
     */
    private DrawerLayout drawerLayout;
    /**
     * 黑屏窗口
     */
    private View blackView;
    private PullToRefreshLayout refreshLayout;
    private ListView videoList;
    private VideoListAdapter videoAdapter;

    private List<String> videoUrls;

    /**
     * These tags are how switchFragment and the lifecycle methods find the three fragments in the
     * FragmentManager, so each must stay unique.
     */
    private final String mainTag = "MAIN";
    private final String helpTag = "HELP";
    private final String statementTag = "STATEMENT";
    /**
     * Holds the tag last passed to switchFragment.
     */
    private String currentTag;

    /**
     * Stays true until the first update-check result that offers no update. That result adds
     * MainFragment once; later checks on each resume do not switch fragments again.
     */
    private boolean firstStart = true;

    private ApkUpdateChecker updateChecker;
    private TextView closeScreenText;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so closeSceneRunnable can touch views.
     */
    private Handler handler = new Handler();
    Runnable closeSceneRunnable = new Runnable() {
        @Override
        public void run() {
            lockScreen();
        }
    };

    private TextView phoneText;
    private String videoDir;
    private TextView emptyTipText;

    /**
     * The version argument is ignored; only the url goes on to UpdateApkActivity.
     */
    private void handleUpdateUrl(String url, String version) {
        openUpdateApk(url);
    }

    private CustomDialog updateDialog;

    private QRCodeDialog qrDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //全屏，标题栏也隐藏掉
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        menuButton = (ImageView) findViewById(R.id.im_main_menu);
        titleText = (TextView) findViewById(R.id.tx_main_title);
        closeScreenText = (TextView) findViewById(R.id.tx_close_screen);
        phoneText = (TextView) findViewById(R.id.tx_phone_no);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        blackView = findViewById(R.id.black_view);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.video_refresh_view);
        videoList = (ListView) findViewById(R.id.alarm_video_list);
        emptyTipText = (TextView) findViewById(R.id.tx_video_tip);

        menuButton.setOnClickListener(this);
        closeScreenText.setOnClickListener(this);
        //黑色区域点击后会调用这个方法， 内部会让黑色区域消失
        blackView.setOnClickListener(this);

        //显示手机号码
        String phone = PreferenceUtils.getString(this, "phone", "");
        phoneText.setText("手机号:" + phone);

        // Videos live in a per-phone folder ending with a separator. For phone "123" it is
        // <external storage>/Android/data/com.lanrezo.ppmonitor/files/123/.
        videoDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android" + File.separator
                + "data" + File.separator + "com.lanrezo.ppmonitor" + File.separator + "files" + File.separator + phone + File.separator;

        Logger.error("视频路径", videoDir);

        File videoFile = new File(videoDir);
        // The folder is created up front so listing it yields an empty result rather than a
        // missing directory. The mkdirs result is not checked.
        if (!videoFile.exists()) {
            videoFile.mkdirs();
        }

        // The adapter starts without data; initViews fills it through loadVideos.
        videoAdapter = new VideoListAdapter(this, this, null);

        initViews();

        //禁止滑动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //检查更新
        updateChecker = new ApkUpdateChecker(this);
    }

    private void showUpdateDialog(final String url) {
        // An update check runs on every resume, and this return keeps a second dialog from
        // stacking on one that is still showing.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
        builder.setTitle("更新提示");
        builder.setMessage("发现软件有新版本，立即前往更新");
        builder.setPositiveButton("前去更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleUpdateUrl(url, null);
            }
        });

        // The dialog cannot be cancelled, so its only way out is the update button.
        builder.setCancelable(false);

        updateDialog = builder.create();
        updateDialog.show();
    }

    private void initViews() {
        videoList.setAdapter(videoAdapter);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.PullRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadVideos();

                // loadVideos runs synchronously, so the pull is marked finished right after it
                // returns.
                pullToRefreshLayout.refreshFinish(0);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The list has no paging, so a load-more gesture is finished immediately.
                pullToRefreshLayout.loadMoreFinish(1);
            }
        });

        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes videoUrls, which is the same list loadVideos hands to the
                // adapter, so the rows and the URLs stay aligned.
                playVideo(videoUrls.get(position));
            }
        });

        beforeRefresh();
        loadVideos();
        afterRefresh();
    }

    private void openUpdateApk(String new_version_url) {
        Intent updateIntent = new Intent(this, UpdateApkActivity.class);
        updateIntent.putExtra("apkUrl", new_version_url);
        // Request code 300 is shared with playVideo, and onActivityResult handles both the same
        // way.
        startActivityForResult(updateIntent, 300);
    }

    private void playVideo(String videoUrl) {
        MainFragment fragment = (MainFragment) getFragmentManager().findFragmentByTag(mainTag);
        if (fragment != null) {
            fragment.onVideoPlaying();
        }

        //播放视频之前，去掉计时器
        handler.removeCallbacks(closeSceneRunnable);

        Intent intent = new Intent(this, PlayActivity.class);
        intent.putExtra("videoType", 0);
        intent.putExtra("playUrl", videoUrl);
        startActivityForResult(intent, 300);
    }

    private void loadVideos() {

        // The list is rebuilt from the folder on each call, so files added or removed outside the
        // app appear on the next refresh.
        videoUrls = FileUtils.sortByModifiedTime(FileUtils.listVideoFiles(videoDir));

        videoAdapter.refreshList(videoUrls);

        // Both a null and an empty list hide the list and show the empty tip instead.
        if (videoUrls == null || videoUrls.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyTipText.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyTipText.setVisibility(View.GONE);
        }
    }

    private void beforeRefresh() {
        showLoading();
    }

    private void afterRefresh() {
        hideLoading();
    }

    /**
     * A deleted video reloads the list from the folder, so the empty tip shows after the last one.
     */
    @Override
    public void onDelete(String videoUrl) {
        loadVideos();
    }

    private void switchFragment(String tag) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment main = fm.findFragmentByTag(mainTag);
        Fragment help = fm.findFragmentByTag(helpTag);
        Fragment statement = fm.findFragmentByTag(statementTag);

        //只用show与hide切换页面
        if (mainTag.equals(tag)) {
            if (main == null) {
                ft.add(R.id.main_fragment, new MainFragment(), mainTag);
            } else {
                ft.show(main);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    main.setUserVisibleHint(true);
                }
            }

            if (help != null) {
                ft.hide(help);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    help.setUserVisibleHint(false);
                }
            }

            if (statement != null) {
                ft.hide(statement);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    statement.setUserVisibleHint(false);
                }
            }

        } else if (helpTag.equals(tag)) {
            if (help == null) {
                ft.add(R.id.main_fragment, new HelpFragment(), helpTag);
            } else {
                ft.show(help);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    help.setUserVisibleHint(true);
                }
            }

            if (main != null) {
                ft.hide(main);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    main.setUserVisibleHint(false);
                }
            }

            if (statement != null) {
                ft.hide(statement);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    statement.setUserVisibleHint(false);
                }
            }

        } else if (statementTag.equals(tag)) {
            if (statement == null) {
                ft.add(R.id.main_fragment, new StatementFragment(), statementTag);
            } else {
                ft.show(statement);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    statement.setUserVisibleHint(true);
                }
            }

            if (main != null) {
                ft.hide(main);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    main.setUserVisibleHint(false);
                }
            }

            if (help != null) {
                ft.hide(help);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    help.setUserVisibleHint(false);
                }
            }
        }

        //提交事务
        ft.commitAllowingStateLoss();

        currentTag = tag;
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.error("MainActivity","重力感应");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        MainFragment fragment = (MainFragment) getFragmentManager().findFragmentByTag(mainTag);
        if (fragment != null) {
            fragment.onRestarted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.error("MainActivity", "======activity  onResume=======");

        //检查更新
        updateChecker.checkUpdate(DeviceUtils.getDeviceId(this));

        // 让黑色区域看不到
        showSystemUi();

        // Returning to the screen, for example from playback, starts a fresh idle countdown.
        resetIdleTimer();
    }

    private void showSystemUi() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        blackView.setVisibility(View.GONE);
    }

    private void lockScreen() {
        //如果提示框存在
        if (qrDialog != null && qrDialog.isShowing()) {
            qrDialog.dismiss();
        }
        //锁屏
        ActivityUtils.setScreenLockLevel(this, 50);
        // 让黑色区域看到
        Window window = getWindow();
        // Together, hiding the status bar and showing the black overlay make the screen look off.
        // showSystemUi reverses both.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        blackView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the drawer and reloads the video list.
     */
    public void onSmsSent() {
        drawerLayout.openDrawer(GravityCompat.START, true);
        beforeRefresh();
        loadVideos();
        afterRefresh();
    }

    public void showQrCode(Bitmap bitmap) {

        if (qrDialog != null && qrDialog.isShowing()) {
            return;
        }

        QRCodeDialog.Builder builder = new QRCodeDialog.Builder(this);
        builder.setQRImage(bitmap);
        GlobalData data = new GlobalDataLoader().getGlobalData();
        // A null demo text falls back to the built-in scanning hint.
        String content = data.getDemo() == null ? "用另一台手机上的监控软件扫描该二维码即可连接成功" : data.getDemo();
        builder.setTip(content);
        qrDialog = builder.create();

        qrDialog.show();
    }

    @Override
    public void onUpdateAvailable(ApkUpdateEntity apkUpdateEntity) {
        // Only code 200 offers an update. Any other code is treated like a failed check and, on
        // first start, adds MainFragment.
        if (apkUpdateEntity.getCode() == 200) {
            showUpdateDialog(apkUpdateEntity.getUrl());
        } else {
            if (firstStart) {
                firstStart = false;
                switchFragment(mainTag);
            }
        }
    }

    @Override
    public void onCheckFailed(String msg) {
        if (firstStart) {
            firstStart = false;
            switchFragment(mainTag);
        }
    }

    /**
     * 按返回键时，是否拦截
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        super.onBackPressed();
    }

    public void setCloseScreenText(String text) {
        closeScreenText.setText(text);
    }

    public void showVideoListDialog(List<String> videoUrls) {
        BindDeviceDialog.Builder builder = new BindDeviceDialog.Builder(this);
        builder.setContent(videoUrls);

        builder.show();
    }

    public void showCloseScreenText() {
        closeScreenText.setVisibility(View.VISIBLE);
    }

    public void hideCloseScreenText() {
        closeScreenText.setVisibility(View.GONE);
    }

    public void resetIdleTimer() {
        handler.removeCallbacks(closeSceneRunnable);

        GlobalData globalData = new GlobalDataLoader().getGlobalData();
        String closeSceneTime = globalData.getCloseSceneTime();

        // closeSceneTime is a number of seconds: null gives 60 000 ms, and "30" gives 30 000 ms. A
        // non-numeric value makes Long.valueOf throw NumberFormatException.
        long ms = closeSceneTime == null ? 60 * 1000L : Long.valueOf(closeSceneTime) * 1000;
        handler.postDelayed(closeSceneRunnable, ms);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the release restarts the timer, so a long press counts once when lifted. The event
        // is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            resetIdleTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Both playback and the updater return here, and MainFragment refreshes if it has been
            // added.
            case 300:
                MainFragment fragment = (MainFragment) getFragmentManager().findFragmentByTag(mainTag);
                if (fragment != null) {
                    fragment.refreshData();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.error("MainActivity", "======activity  onPause=======");
    }

    /**
     * 防止activity销毁后仍有消息更新UI
     */
    @Override
    protected void onDestroy() {
        Logger.error("MainActivity", "======activity  onDestroy=======");
        //移除息屏计时
        handler.removeCallbacks(closeSceneRunnable);

        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (qrDialog != null) {
            qrDialog.dismiss();
        }
        // Detaching the listener keeps a late check result from reaching this destroyed activity.
        if (updateChecker != null) {
            updateChecker.setListener(null);
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Logger.error("MainActivity","MainActivity 获取权限");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_main_menu:
                // The menu button toggles the drawer open or closed.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START, true);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START, true);
                }
                break;
            case R.id.tx_close_screen:
                lockScreen();
                break;
            // Tapping the black overlay brings back the system UI and hides the overlay.
            case R.id.black_view:
                showSystemUi();
                break;
        }
    }
}
