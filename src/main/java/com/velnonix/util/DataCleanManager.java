/*
 * Deletes the app's data directories and reports their sizes. Each clear method picks a directory
 * and passes it to deleteContents, which removes its entries and then also empties the Universal
 * Image Loader memory and disk caches. Sizes come either from adding up the files under the cache
 * directory or from a package-size query made by reflection. The observer of that query stores its
 * result in the static lastStats, and formatSize turns either size into text.
 */
package com.velnonix.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;

public class DataCleanManager {
	private static DataCleanManager instance=null;
	/**
	 * 最近一次查询到的应用包大小信息
	 */
	private static PackageStats lastStats;
	
	private DataCleanManager(){
		
	}
	
	/**
	 * Double-checked lazy singleton. The only state kept across calls is the static lastStats.
	 */
	public static DataCleanManager getInstance(){
		if (instance == null) {
			synchronized (DataCleanManager.class) {
				if (instance == null) {
					instance = new DataCleanManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
	 * @param activity
	 */
	public void clearAppCache(Activity activity) {
		deleteContents(activity.getCacheDir(),activity);
	}

	/**
	 * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases)
	 * @param context
	 */
	@SuppressLint("SdCardPath") public void clearDatabases(Context context) {
		// The path is built by hand from the package name rather than asked of the Context, so it
		// assumes the /data/data layout.
		deleteContents(new File("/data/data/"+ context.getPackageName() + "/databases"),context);
	}

	/**
	 * 清除本应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs)
	 * @param context
	 */
	@SuppressLint("SdCardPath") 
	public void clearSharedPrefs(Context context) {
		deleteContents(new File("/data/data/" + context.getPackageName() + "/shared_prefs"),context);
	}

	/**
	 * 按名字清除本应用的数据库
	 * @param context
	 * @param filepath 数据库名
	 */
	public void clearDatabase(Context context,String filepath) {
		context.deleteDatabase(filepath);
	}

	/**
	 * 清除/data/data/com.xxx.xxx/files下的内容
	 * @param context
	 */
	public void clearFilesDir(Context context) {
		deleteContents(context.getFilesDir(),context);
	}

	/**
	 * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
	 * @param context
	 */
	public void clearExternalCache(Context context) {
		// The external cache is touched only while external storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteContents(context.getExternalCacheDir(),context);
		}
	}

	/**
	 * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
	 * @param filepath
	 */
	public void clearPath(String filepath,Activity activity){
		deleteContents(new File(filepath),activity);
	}

	/**
	 * 清除本应用所有的数据
	 * @param activity
	 * @param filepath
	 */
	public void clearAllData(Activity activity,String... filepath) {
		// Runs the built-in clears, then deleteContents on each extra path; with no extra paths
		// the loop does nothing. Every deleteContents call clears the image loader caches again.
		clearAppCache(activity);
		clearExternalCache(activity);
		clearDatabases(activity);
		clearSharedPrefs(activity);
		clearFilesDir(activity);
		for (String filePath : filepath) {
			clearPath(filePath,activity);
		}
	}
	/**
	 * 删除目录内所有文件
	 * @param dir
	 * @param mContext
	 */
	private void deleteContents(File dir,Context mContext) {
		File[] files;
		if (dir != null) {
			if (dir.exists() && dir.isDirectory()) {
				files = dir.listFiles();
				for (File item : files) {
					if (item.isDirectory()) {
						File[] childFiles = item.listFiles();
						if (childFiles == null || childFiles.length == 0) {
							item.delete();
							continue;
						}
						for (int i = 0; i < childFiles.length; i++){
							childFiles[i].delete();
						}
						item.delete();
					}else if(item.isFile()){
						item.delete();
					}
				}
			}
		}
		// The image loader caches are cleared on every call, even when dir is null or not a
		// directory.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
	}
	public String clearAndGetCacheSize(Context mContext){
		// The observer fills lastStats asynchronously. The value read on the next line comes from
		// whichever query last completed before it, or 0 if none has completed yet.
		queryPackageSize("com.paofu.education",mContext);
		PackageStats stats = lastStats;
		return formatSize(stats == null ? 0 : stats.cacheSize);
	}
	
	/**
	 * 获取当前APP缓存；
	 * @param activity
	 */
	public String getCacheSize(Activity activity) throws Exception{
		return formatSize(getFolderSize(activity.getCacheDir()));
	}
	/**
	 * Adds up file lengths under file, recursing into subdirectories. For a path that is not a
	 * directory or cannot be listed, listFiles gives null, and the caught exception leaves the
	 * result at 0.
	 */
	public long getFolderSize(java.io.File file) {
		long size = 0;
		try {
			java.io.File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	/**
	 * 格式化单位
	 */
	public  String formatSize(double size) {
		// Divides by 1024 until the value at the next unit would drop below 1, then rounds half up
		// to two decimals. For example, 1536 gives 1.5 KB, shown as "1.50KB", while 500 stays in
		// bytes as "500.0Byte" with no rounding.
		double kiloByte = size/1024;
		if(kiloByte < 1) {
			return size + "Byte";
		}
		double megaByte = kiloByte/1024;
		if(megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte/1024;
		if(gigaByte < 1) {
			BigDecimal result2  = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		double teraBytes = gigaByte/1024;
		if(teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		}
		// Every value of 1024 GB or more ends here as terabytes, however large it is.
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	}
	/**
	 * Calls PackageManager.getPackageSizeInfo by reflection. Any failure, such as the method being
	 * absent, is swallowed, and lastStats keeps its previous value.
	 */
	public void queryPackageSize(String packageName,Context mContent) {
		PackageManager pm = mContent.getPackageManager();
		try {
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo",
					new Class[] { String.class, IPackageStatsObserver.class });

			getPackageSizeInfo.invoke(pm, new Object[] { packageName,
					new PkgSizeObserver() });

		} catch (Exception ex) {

		}
	}

	class PkgSizeObserver extends IPackageStatsObserver.Stub {
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			// Overwrites the shared lastStats with whatever the query returned, whatever the
			// succeeded flag says.
			lastStats = pStats;
			Log.i("",
					"cachesize--->" +pStats.cacheSize
							+ " datasize---->" +pStats.dataSize
							+ " codeSize---->" + pStats.codeSize);
		}

	}
}
