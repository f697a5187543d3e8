/*
 * Tracks where the app keeps its files and trims them. updateDirs chooses the external files and
 * cache folders when storage is mounted and falls back to internal ones. getDir resolves a
 * StorageDir to a folder under them, initializing lazily and creating the folder if it is missing.
 * trimCache deletes the oldest files of each given StorageDir on a background thread until the
 * folder fits a budget derived from free space. Listeners are kept in a list beside a media mount
 * broadcast receiver that is registered when the first listener is added.
 */
package com.baidu.homework.common.storage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.baidu.homework.base.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 关于app的文件存储系统的管理工具类
 * 
 */
public class StorageManager {

	/**
	 * 初始化全局媒体退出广播接收者
	 */
	public static void registerMediaReceiver() {
		// Replaces the listener list, so listeners added before a repeated call are dropped.
		listeners = new ArrayList<MediaStateListener>();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addDataScheme("file");// 必须添加
		try {
			AppContext.getContext().getApplicationContext()
					.registerReceiver(new MediaMountReceiver(), intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加sdcard挂载/卸载监听
	 * 
	 * @param listener
	 *            监听者
	 */
	public static void addListener(MediaStateListener listener) {
		// The first listener registers the receiver and creates the list.
		if (listeners == null) {
			registerMediaReceiver();
		}
		listeners.add(listener);
	}

	/**
	 * Null until registerMediaReceiver runs.
	 */
	static List<MediaStateListener> listeners;
	/** 由于Android系统的存储规则，这很有可能是在SDCard的File */
	private static File filesDir;
	/** 和filesdir一样，这很可能也是SDCard的File */
	private static File cacheDir;

	/**
	 * 更新分区的方法必须在调用具体的在某一分区增删文件或者判断可用空间之前调用
	 * 
	 * @param context
	 *            应用上下文
	 */
	static synchronized void updateDirs(Context context) {
		// 在存储状态达到挂载状态并且文件目录可写时
		try {
			// External storage is used only when it is mounted and has a files dir; if either
			// external dir is null, both fall back to internal, so the pair never mixes locations.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())
					&& context.getExternalFilesDir(null) != null) {
				filesDir = context.getExternalFilesDir(null);
				cacheDir = context.getExternalCacheDir();
				// 外部目录不可用时退回内部存储目录
				if (cacheDir == null || filesDir == null) {
					filesDir = context.getFilesDir();
					cacheDir = context.getCacheDir();
				}
			} else {
				filesDir = context.getFilesDir();
				cacheDir = context.getCacheDir();
			}
		} catch (NullPointerException e) {
			// 保证至少能正常获得存储目录
			filesDir = context.getFilesDir();
			cacheDir = context.getCacheDir();
		}
	}

	/**
	 * 根据枚举值获得分区文件夹File对象，请在调用增删文件或者获取剩余存储空间之前先调用{@link #updateDirs(Context)}初始化分区
	 * 
	 * @param dir
	 *            枚举值
	 * @return 分区文件夹对象
	 */
	public static synchronized File getDir(StorageDir dir) {
		// Null or unregistered values give null; custom dirs must first be added with registerDir.
		if (dir == null || !StorageDir.DIRS.contains(dir)) {
			return null;
		} else {
			File d;

			// 防止未初始化直接调用错误
			if (cacheDir == null || filesDir == null) {
				updateDirs(AppContext.getContext());
			}

			// CACHE maps to the cache root itself; every other dir is a subfolder of filesDir
			// named by its toString.
			if (dir == StorageDir.CACHE) {
				d = cacheDir;
			} else {
				d = new File(filesDir, dir.toString());
			}

			if (!d.exists()) {
				d.mkdirs();
			}
			return d;
		}
	}

	/**
	 * 释放所有分区中的缓存，须在{@link #updateDirs(Context)}后执行
	 */
	public static void trimAllDirs() {
		trimCache(StorageDir.DIRS);
	}

	/**
	 * 在后台线程中清除所给入的分区中的缓存
	 * 
	 * @param dirList
	 *            分区列表，不可为空值
	 */
	public static void trimCache(final Iterable<StorageDir> dirList) {
		// 回收所有空间不足的文件夹
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				for (StorageDir sd : dirList) {
					// Locking on the StorageDir stops two trims of the same dir from running at
					// once.
					synchronized (sd) {
						// The budget is 10% of free space times the dir's percent: with
						// 1,000,000,000 bytes free and percent 20, targetSize is 20,000,000 bytes.
						int targetSize = (int) (getDir(sd).getFreeSpace() * 0.1f
								* sd.percent / 100f);
						if (targetSize > 0) {
							File dir = getDir(sd);
							if (dir.isDirectory()) {
								long size = 0;
								List<File> files = new ArrayList<File>();
								// 读取所有文件夹
								LinkedList<File> workDirs = new LinkedList<File>();
								// listFiles can return null for an unreadable folder; the caught
								// NullPointerException just skips it.
								try {
									workDirs.addAll(Arrays.asList(dir
											.listFiles()));
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
								// A breadth-first walk collects every file below the dir and sums
								// their sizes.
								while (!workDirs.isEmpty()) {
									File target = workDirs.removeFirst();
									if (target.isFile()) {
										size += target.length();
										files.add(target);
									} else {
										try {
											workDirs.addAll(Arrays.asList(target
													.listFiles()));
										} catch (NullPointerException e) {
											e.printStackTrace();
										}
									}
								}
								workDirs.clear();
								// 释放空间，从最旧的文件开始删除
								if (size > targetSize) {
									// Sorted newest first, because the comparator returns 1 when
									// the second file is newer.
									Collections.sort(files,
											new Comparator<File>() {

												@Override
												public int compare(File lhs,
														File rhs) {
													return compareByModified(
															lhs, rhs);
												}

												public int compareByModified(
														File object1,
														File object2) {
													// Sort by date modified
													long diff = object2
															.lastModified()
															- object1.lastModified();
													return diff == 0 ? 0
															: diff > 0 ? 1 : -1;
												}
											});
									// Taking from the end deletes the oldest file first; only
									// successful deletes lower the running size, and the loop also
									// stops when the list runs out.
									while (size > targetSize && files.size() > 0) {
										File file = files.remove(files.size()-1);
										long filesize = file.length();
										if (file.delete()) {
											size -= filesize;
										}
									}
								}
							}
						}
					}
				}
			}
		});
		t.start();
	}

	/**
	 * 向分区列表中注册一个分区
	 * 
	 * @param addition
	 *            添加的分区
	 */
	public static void registerDir(StorageDir addition) {
		// Null and already present dirs are ignored; contains relies on StorageDir's equality.
		if (addition != null && !StorageDir.DIRS.contains(addition)) {
			StorageDir.DIRS.add(addition);
		}
	}
}
