package com.velnerix.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Static helpers for storage paths, SharedPreferences access and file MD5 hashing.
 */
public class FileUtils {
	
	/** 默认SharedPreferences文件名 */
	public static final String DEFAUTL_FILE_NAME = "config";
	
	/** 默认的目录名	 */
	private static final String DEFAUTL_DIR = File.separator+"AndroidApp";
	
	/** 默认存储图片缓存的目录名	 */
	private static final String DEFAUTL_IMAGECACHE_DIR = DEFAUTL_DIR + File.separator + "image_cache";
	
	/** 默认存储日志的目录名	 */
	public static final String DEFAUTL_LOG_DIR = DEFAUTL_DIR + File.separator + "log";
	
	/** 默认存储apk的目录名	 */
	public static final String DEFAUTL_APK_DIR = DEFAUTL_DIR + File.separator + "apk";
	
	
	/**
	 * 获取外部存储目录
	 * @return
	 */
	public static String getExternalStorageDir() {
		// The DEFAUTL_* directory constants each begin with a separator, so they are appended
		// directly to this root path.
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	/**
	 * 获取默认的图片缓存目录
	 * @return
	 */
	public static String getImageCacheDir() {
		// Example: a root of "/sdcard" gives "/sdcard/AndroidApp/image_cache".
		return getExternalStorageDir() + DEFAUTL_IMAGECACHE_DIR;
	}
	
	
	/**
	 * 获取默认目录
	 * @return
	 */
	public static String getDefautlDir() {
		return getExternalStorageDir() + DEFAUTL_DIR;
	}
	
	/**
	 * 存放数据
	 * @param context 上下文
	 * @param fileName 存放的文件名
	 * @param columns 字段
	 * @param values 内容
	 */
	public static void setSharedPreferencesValue(Context context, String fileName, String[] columns, String[] values) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// The loop runs over values, so columns must have at least values.length entries. Extra
		// keys are ignored. A shorter columns array throws before commit, so nothing is written.
		for(int i=0; i<values.length; i++) {
			edit.putString(columns[i], values[i]);
		}
		// commit writes synchronously and returns only after the data is stored.
		edit.commit();
	}
	
	/**
	 * 存放数据到默认的文件中
	 * @param context 上下文
	 * @param columns 字段
	 * @param values 内容
	 */
	public static void setSharedPreferencesValue(Context context, String[] columns, String[] values) {
		SharedPreferences sp = context.getSharedPreferences(DEFAUTL_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		for(int i=0; i<values.length; i++) {
			edit.putString(columns[i], values[i]);
		}
		edit.commit();
	}
	
	/**
	 * 存放数据到默认的文件中
	 * @param context 上下文
	 * @param columns 字段
	 * @param values 内容
	 */
	public static void setSharedPreferencesValue(Context context, String[] columns, Integer[] values) {
		SharedPreferences sp = context.getSharedPreferences(DEFAUTL_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		for(int i=0; i<values.length; i++) {
			// Each Integer is unboxed here, so a null entry throws NullPointerException.
			edit.putInt(columns[i], values[i]);
		}
		edit.commit();
	}
	
	/**
	 * 获取存放的数据
	 * @param context 上下文
	 * @param fileName 文件名
	 * @param column 数据对应的字段
	 * @param defaultValue 默认值
	 * @return
	 */
	public static String getSharedPreferencesValue(Context context, String fileName, String column, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getString(column, defaultValue);
	}
	
	/**
	 * 获取存放的数据, 默认值为空字符串
	 * @param context 上下文
	 * @param fileName 文件名
	 * @param column 数据对应的字段
	 * @return
	 */
	public static String getSharedPreferencesValue(Context context, String fileName, String column) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A missing key gives "" rather than null.
		return sp.getString(column, "");
	}
	
	/**
	 * 从默认的文件中获取数据, 默认值为空字符串
	 * @param context 上下文
	 * @param column 字段
	 * @return
	 */
	public static String getSharedPreferencesValue(Context context, String column) {
		SharedPreferences sp = context.getSharedPreferences(DEFAUTL_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString(column, "");
	}
	
	/**
	 * 从默认的文件中获取数据, 默认值为0
	 * @param context 上下文
	 * @param column 字段
	 * @return
	 */
	public static int getSharedPreferencesValueInt(Context context, String column) {
		SharedPreferences sp = context.getSharedPreferences(DEFAUTL_FILE_NAME, Context.MODE_PRIVATE);
		// A missing key reads as 0, which cannot be told apart from a stored 0.
		return sp.getInt(column, 0);
	}
	
	/**
	 * get file md5 value, or return "" if get error
	 * @param fileName
	 * @return
	 */
	public static String getFileMD5String(String fileName) {
		File f = new File(fileName);
		return getFileMD5(f);
	}
	
	/**
	 * get file md5 string value, or return "" if get error
	 * @param file
	 * @return
	 */
	public static String getFileMD5(File file) {
		// Starts as "", so any I/O failure returns the empty string rather than null.
		String md5 = "";
		FileInputStream in = null;
		
		try {
			in = new FileInputStream(file);
			FileChannel ch = in.getChannel();
			// Maps the whole file read-only. The length at this moment fixes the range that is
			// hashed.
			MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
			// messageDigest is one static instance. digest() resets it after each hash, so the
			// next file starts fresh; the lock keeps two hashes from mixing.
			synchronized (messageDigest) {
				messageDigest.update(byteBuffer);
				md5 = bufferToHex(messageDigest.digest());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return md5;
	}
	
	protected static MessageDigest messageDigest = null;

	static {
		try {
			// If MD5 is unavailable the field stays null and getFileMD5 cannot hash.
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	protected static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	private static String bufferToHex(byte bytes[]) {
		return bufferToHex(bytes, 0, bytes.length);
	}

	private static String bufferToHex(byte bytes[], int m, int n) {
		StringBuffer stringbuffer = new StringBuffer(2 * n);
		// Converts n bytes starting at offset m. The output is 2 * n characters.
		int k = m + n;
		for (int l = m; l < k; l++) {
			appendHexPair(bytes[l], stringbuffer);
		}
		return stringbuffer.toString();
	}

	private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
		// High nibble first: byte 0xA7 gives 'a' then '7'. Masking with 0xf0 before shifting keeps
		// negative bytes in the 0-15 index range.
		char c0 = hexDigits[(bt & 0xf0) >> 4];
		char c1 = hexDigits[bt & 0xf];
		stringbuffer.append(c0);
		stringbuffer.append(c1);
	}
}
