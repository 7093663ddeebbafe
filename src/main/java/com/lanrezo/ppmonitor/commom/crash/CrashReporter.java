/*
 * Crash callback that logs the error, shows its message in a toast from a new looper thread, and
 * records the app version and build fields. It writes these together with the stack traces to a
 * log file on external storage, then waits three seconds and exits the app. It returns true, so
 * the previous default handler never runs.
 */
package com.lanrezo.ppmonitor.commom.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.lanrezo.ppmonitor.MyApplication;
import com.lanrezo.ppmonitor.commom.act.ActivityStack;
import com.lanrezo.ppmonitor.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashReporter extends CrashHandlerAdapter{
	/**
	 * Key-value pairs written at the top of each crash log. A later crash reuses the map and
	 * overwrites keys with the same name.
	 */
	private Map<String, String> infos = new HashMap<>();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/**
	 * 写crash信息到文件中
	 * 
	 * @param ex 异常
	 * @return 文件名，写入失败时为null
	 */
	private String writeCrashLog(Throwable ex) {
		// Each entry becomes a key=value line, for example versionCode=12, and the stack traces
		// follow after all entries.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// Prints the trace of the throwable, then the trace of each cause in turn until getCause
		// returns null.
		do {
			ex.printStackTrace(printWriter);
			ex = ex.getCause();
		} while (ex != null);
		printWriter.close();
		sb.append(writer.toString());
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The name joins the formatted wall-clock time and the raw millisecond count, as
			// crash-<formatted time>-<millis>.log, so two crashes in the same second still get
			// different names.
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			// The file is written only when external storage is mounted, but the name is returned
			// either way.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = "/sdcard/crash/ppmonitor/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// try-with-resources closes the stream even if the write fails. The failure then
				// reaches the catch below, and the method returns null.
				try (FileOutputStream fos = new FileOutputStream(path + fileName)) {
					fos.write(sb.toString().getBytes());
				}
			}
			return fileName;
		} catch (Exception e) {
			Logger.errorWithThrowable("AllExceptionImpl", "an error occured while writing file...", e);
		}
		return null;
	}
	@Override
	public boolean handleException(final Thread t, final Throwable e) {
		Logger.error("AllExceptionImpl", "非自定义异常，Error:" + e.getMessage());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The toast is shown from a new thread that prepares its own Looper, because Toast
				// needs one and the crashing thread cannot keep running its loop.
				Looper.prepare();
				Toast.makeText(MyApplication.getInstance().getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}).start();
		collectDeviceInfo();
		writeCrashLog(e);
		//延迟3秒杀死程序
		try {
			// The three-second pause gives the toast time to appear before exitApp finishes all
			// activities and kills the process. If the sleep is interrupted, exitApp is skipped
			// and true is still returned.
			Thread.sleep(3000);
			ActivityStack.getInstance().exitApp();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		return true;
	}

	public void collectDeviceInfo() {
		Context ctx = MyApplication.getInstance();
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text null.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.errorWithThrowable("AllExceptionImpl", "an error occured when collect package info", e);
		}
		// Reads the fields declared on Build by reflection, and get(null) reads them as static
		// values. A field whose read fails, or whose value is null, throws at toString and is
		// logged and skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
				Logger.debug("AllExceptionImpl", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Logger.errorWithThrowable("AllExceptionImpl", "an error occured when collect crash info", e);
			}

		}
	}

	
}
