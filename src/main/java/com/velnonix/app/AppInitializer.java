package com.velnonix.app;

import android.content.Context;
import android.os.Environment;

import com.velnonix.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Process-wide handler for uncaught exceptions, set up once by MyApplication. Each crash's stack
 * trace is written to a file under AppConfig.errorPath on external storage (when mounted), then
 * the previous default handler gets the exception as before.
 */
public class AppInitializer implements Thread.UncaughtExceptionHandler {
	private static final String TAG = AppInitializer.class.getName();
	private static AppInitializer instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private AppInitializer() {
	}

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		try {
			File dir = new File(Environment.getExternalStorageDirectory() + AppConfig.errorPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			writer.println(context.getPackageName());
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			Logger.error(TAG, "saveCrashInfo", e);
		}
	}
}
