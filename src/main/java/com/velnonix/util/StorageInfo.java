/*
 * Reports total and free bytes for the external storage directory and the data directory using
 * StatFs. A lazily created singleton captures both paths on the first getInstance call and keeps
 * them for later calls. Each availability check pairs a condition with free space above zero, so a
 * full volume counts as unavailable.
 */
package com.velnonix.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.util.ArrayList;
import java.util.List;

public class StorageInfo {
	private static StorageInfo instance;
	private final static String TAG = "MultiCard>>>>>>>>>>>>>>>>>>>>>>>";
	private String externalPath = "";
	private String internalPath = "";
	private List<String> extraPaths=new ArrayList<String>();
	public static StorageInfo getInstance(Context ctx){
		if(null == instance ){
			instance = new StorageInfo();
			instance.externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			instance.internalPath = Environment.getDataDirectory().getPath();
		}
		return instance;		
	}
	private StorageInfo(){
	}
	/** 只要有可用的存储空间就返回true */
	public boolean hasAnyStorage(){
		return isExternalAvailable() || hasExtraCard();
	}
	/** 判断是否有扩展卡 */
	public boolean hasExtraCard(){
		// True only with at least one entry in extraPaths and free space above zero in the data
		// directory.
		return (extraPaths!=null&&extraPaths.size()>0)&& getInternalAvailableSpace()>0;
	}
	/** 判断外部存储卡是否可用 */
	public boolean isExternalAvailable(){
		// Requires MEDIA_MOUNTED, so a card mounted read-only fails this check.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && getExternalAvailableSpace()>0;
	}
	/** 返回外部存储卡的的可用空间大小 */
	public long getExternalAvailableSpace() {
		return getAvailableBytes(externalPath);
	}
	/** 返回外部存储卡的总大小 */
	public long getExternalTotalSpace(){
		return getTotalBytes(externalPath);		
	}
	/** 返回内部存储卡的可用空间大小 */
	public long getInternalAvailableSpace() {
		return getAvailableBytes(internalPath);
	}
	/** 返回内部存储卡的总大小 */
	public long getInternalTotalSpace() {
		return getTotalBytes(internalPath);
	}
	private long getTotalBytes(String absolutePath){
		long block = 0;
		try {
			StatFs statf = new StatFs(absolutePath);
			long blockSize = statf.getBlockSize();
			long blockCount = statf.getBlockCount();
			// Both factors are long, so the product stays exact past int range: 1,000,000 blocks
			// of 4096 bytes gives 4,096,000,000. Any exception, such as an unreadable path, yields
			// 0, and the Logger line prints only when logging is enabled.
			block = blockCount * blockSize;
		} catch (Exception e){
			Logger.warn(TAG, "getTotalSpace异常"+e );
			e.printStackTrace();
		}
		
		return block;
	}
	private long getAvailableBytes(String absolutePath) {
		long reSize = 0;
		try {
			StatFs statf = new StatFs(absolutePath);
			long blockSize = statf.getBlockSize();
			// Available blocks are those usable by apps, excluding the reserved blocks that a
			// free-block count would include.
			long availableBlocks = statf.getAvailableBlocks();
			reSize = availableBlocks * blockSize;
		} catch (Exception e){
			Logger.debug(TAG, "getResidualSpace异常"+e);
			e.printStackTrace();
		}
		
		return reSize;
	}
}
