/*
 * Static helpers for an Android app. They cover: a salted, password-based AES string cipher whose
 * hex output carries its own salt and IV; hex and MD5 formatting; typed key-value storage through
 * DBUtils on Const.dbPath and through one private SharedPreferences file; date checks; network and
 * Wi-Fi queries; and view backgrounds chosen from an address country string. Account and
 * collection lists go through the native JNI cipher, with getEncryptor before saveString and
 * getEncryptordec after queryString. The class keeps no mutable state, and each storage helper
 * opens a fresh DBUtils or preferences handle per call.
 */
package com.calvevel.eiyo.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DBUtils;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.core.Const;
import com.calvevel.eiyo.entity.Address;
import com.calvevel.eiyo.entity.ClientAccount;
import com.calvevel.eiyo.jni.JNI;
import com.calvevel.eiyo.controller.Controler;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;

public class Utils {
	/**
	 * Log tag shared by every Log call in this class.
	 */
	private static String tag = "Utils";
	/**
	 * Uppercase digit table indexed by nibble value 0 to 15, so toHex always emits uppercase
	 * letters.
	 */
	private static final String HEX = "0123456789ABCDEF";

	/**
	 * Truncates instead of rounding, unlike dip2px: 3 dp at density 1.5 gives 4.5, which becomes 4
	 * here but 5 in dip2px.
	 */
	public static int dipToPx(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
			.getDisplayMetrics());
	}

	/**
	 * 随机获取一个本地保存的客户帐号<br/>
	 * 通过注册类型获取不同帐号<br/>
	 * 
	 * @param ctx
	 * @param registerType
	 * @return
	 */
	public static ClientAccount getFirstAccount(Context ctx, int registerType) {
		// Each registration type has its own stored list, so type 2 reads the key localAccount_2.
		String key = "localAccount_" + registerType;
		DBUtils dbUtils = new DBUtils(ctx, Const.dbPath);
		String localAccount = dbUtils.queryString(key);

		List<String> accountList = null;

		// The literal text "null" counts as nothing stored, the same as a null or empty value.
		if (localAccount != null && !"".equals(localAccount) && !"null".equals(localAccount)) {
			// The stored value is natively encrypted JSON, so it is decrypted before being parsed
			// as a list of JSON strings.
			accountList = WifiinJsonUtils.JsonToObj(Utils.getEncryptordec(localAccount), List.class);
		}

		ClientAccount account = null;
		if (accountList != null && accountList.size() > 0) {
			Random rm = new Random();
			// A different element may come back on every call; with an empty list or nothing
			// stored the method returns null.
			int random = rm.nextInt(accountList.size());
			account = WifiinJsonUtils.JsonToObj(accountList.get(random).toString(), ClientAccount.class);
		}

		return account;
	}

	/**
	 * Output is hex(salt) followed by hex(IV plus ciphertext). A 5-byte text pads to one 16-byte
	 * block, so the result is 32 + 2 × (16 + 16) = 96 characters. Any exception is printed and
	 * yields an empty string, so callers never see the declared exception from this body.
	 */
	public static String encrypt(String seed, String cleartext) throws Exception {
		String result = "";
		try {
			// A new random salt for each text goes before the ciphertext, where decrypt reads it.
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			byte[] rawKey = getRawKey(seed.toCharArray(), salt);
			byte[] enc_rawResultData = encrypt(rawKey, cleartext.getBytes());
			// Because the salt and IV are random, the same seed and text give different output on
			// every call, and equality of outputs cannot be used to compare texts.
			result = toHex(salt) + toHex(enc_rawResultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reverses encrypt: the first 32 hex characters are the 16-byte salt, and the rest is hex of
	 * IV plus ciphertext. Unlike encrypt, failures propagate, including a wrong seed, which shows
	 * up as a padding error.
	 */
	public static String decrypt(String seed, String encrypted) throws Exception {
		// The key must be derived again from the stored salt; a fresh salt would give a different
		// key.
		byte[] rawKey = getRawKey(seed.toCharArray(), toByte(encrypted.substring(0, 32)));
		byte[] enc_data = toByte(encrypted.substring(32));
		byte[] result = decrypt(rawKey, enc_data);
		return new String(result);
	}

	/**
	 * PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit output gives a 32-byte AES-256 key.
	 */
	private static byte[] getRawKey(char[] seed, byte[] salt) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		return factory.generateSecret(new PBEKeySpec(seed, salt, 10000, 256)).getEncoded();
	}

	/**
	 * Also turns bytes into bytes: a fresh random IV per call is prepended to the CBC ciphertext.
	 */
	private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The AES block size is 16 bytes, so the IV is 16 bytes.
		byte[] ivBytes = new byte[cipher.getBlockSize()];
		new SecureRandom().nextBytes(ivBytes);
		IvParameterSpec ivParams = new IvParameterSpec(ivBytes);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParams);
		byte[] encrypted = cipher.doFinal(clear);
		// The IV goes before the ciphertext, where decrypt reads it.
		byte[] result = Arrays.copyOf(ivBytes, ivBytes.length + encrypted.length);
		System.arraycopy(encrypted, 0, result, ivBytes.length, encrypted.length);
		return result;
	}

	/**
	 * Expects the layout written by encrypt(byte[], byte[]): the first block-size bytes are the
	 * IV, and everything after is ciphertext.
	 */
	private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		int ivLength = cipher.getBlockSize();
		// Reads the IV straight from the front of the input instead of copying it out.
		IvParameterSpec ivParams = new IvParameterSpec(encrypted, 0, ivLength);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParams);
		// Only the bytes after the IV are decrypted; PKCS5 padding is removed by doFinal.
		return cipher.doFinal(encrypted, ivLength, encrypted.length - ivLength);
	}

	/**
	 * 字符串转为16进制字符串 ascii to hex
	 * 
	 * @param txt
	 * @return
	 */
	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}

	/**
	 * 16进制字符串转为字符串。
	 * 
	 * @param hex
	 * @return
	 */
	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}

	/**
	 * Parses two hex characters per byte with either case accepted; an odd trailing character is
	 * ignored, so "ABC" gives one byte, 0xAB.
	 */
	public static byte[] toByte(String hexString) {
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		// Integer.valueOf gives 0 to 255, and byteValue wraps values above 127, so "FF" becomes
		// -1.
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		return result;
	}

	/**
	 * Null input yields an empty string instead of an exception; each byte becomes exactly two
	 * characters.
	 */
	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		// The shift sign-extends negative bytes, so both nibbles are masked: (byte)0xA7 gives 10
		// and 7, which append "A7".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	/**
	 * Joins the ten fields with semicolons and ends the record with CRLF; a null field is written
	 * as the text null by string concatenation.
	 */
	public static String formatLog(String time, String type, String ssid, String mac, String cover, String download, String upload,
			String connection, String rank, String mark) {
		return new StringBuffer().append(time + ";").append(type + ";").append(ssid + ";").append(mac + ";").append(cover + ";").append(
			download + ";").append(upload + ";").append(connection + ";").append(rank + ";").append(mark + "\r\n").toString();
	}

	/**
	 * The copy only starts when the file is missing, and it runs on a new thread, so this returns
	 * before the copy ends.
	 */
	public static void copyDbFile(final Context context) {
		File dbFile = new File(Const.dbPath);
		if (!dbFile.exists()) {
			new Thread(new DatabaseCopyTask(dbFile, context)).start();
		}
	}

	/**
	 * Uses the default time zone and locale; a parse failure is printed and returns 0, which
	 * isToday and isWithin both treat as no date.
	 */
	public static long dateConvert2long(String dateString, String pattern) {
		long time = 0;
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		try {
			Date date = formatter.parse(dateString);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Zero or negative timestamps are always false.
	 */
	public static boolean isToday(long datetime) {

		boolean result = false;
		if (datetime > 0)
			try {
				Date day = new Date(datetime);
				Date currentDay = new Date();
				// Compares year, month and day of month in the default time zone, so a time one
				// second after local midnight counts as today.
				if ((day.getYear() == currentDay.getYear()) && (day.getMonth() == currentDay.getMonth())
						&& (day.getDate() == currentDay.getDate())) {
					result = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		return result;
	}

	/**
	 * True when the time plus the interval has not yet passed. With datetime 5000 ms ago and an
	 * interval of 10000 ms, the sum is 5000 ms ahead of now, so the result is true. Zero or
	 * negative datetimes are false.
	 */
	public static boolean isWithin(long datetime, long interval) {
		boolean result = false;
		if (datetime > 0)
			try {

				if ((datetime + interval) >= System.currentTimeMillis()) {
					result = true;
				}
			} catch (Exception ex) {

			}
		return result;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetAvailable(Context con) {
		boolean isAvailable = false;
		ConnectivityManager manager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is checked; when there is none the result is false.
		NetworkInfo network = manager.getActiveNetworkInfo();

		if (network != null) {
			isAvailable = network.isAvailable();
		}
		return isAvailable;
	}

	/**
	 * Overwrites any existing file at the path and closes the caller's stream after copying;
	 * errors are printed, not thrown.
	 */
	public static void saveToFile(String destinationPath, InputStream ins) {
		try {
			File destination = new File(destinationPath);
			// Parent directories are created only when the file itself is absent.
			if (!destination.exists())
				destination.getParentFile().mkdirs();

			BufferedInputStream bis = null;

			int len;
			byte[] buffer = new byte[1024];
			bis = new BufferedInputStream(ins);
			FileOutputStream fos = new FileOutputStream(destinationPath);
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			bis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 每个字符只取低8位参与MD5计算
	public static String str2md5(String text) {

		byte[] digestBytes = null;
		MessageDigest md5 = null;
		try {

			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		char[] chars = text.toCharArray();
		byte[] inputBytes = new byte[chars.length];

		for (int i = 0; i < chars.length; i++) {
			inputBytes[i] = ((byte) chars[i]);
		}

		digestBytes = md5.digest(inputBytes);

		StringBuffer hexBuffer = new StringBuffer();
		for (int j = 0; j < digestBytes.length; j++) {
			int k = digestBytes[j] & 0xFF;

			// Pads single-digit bytes with a leading zero, so the result is always 32 lowercase
			// hex characters.
			if (k < 16) {
				hexBuffer.append("0");
			}
			hexBuffer.append(Integer.toHexString(k));
		}
		return hexBuffer.toString();
	}

	/**
	 * Only the length is logged, never the value; any failure in the native call yields an empty
	 * string.
	 */
	public static String getEncryptor(String value) {
		String spv = "";
		Log.e(tag, "加密前的数据长度：" + (value == null ? 0 : value.length()));
		try {
			spv = JNI.getInstance().getEncrypt(value);
		} catch (Exception e) {
			spv = "";
			Log.e(tag, e.toString());
		}
		return spv;

	}

	public static String getEncryptordec(String str) {
		String spv = "";
		// Null or empty input returns an empty string without calling the native code.
		if (str != null && !"".equals(str))
			try {
				spv = JNI.getInstance().getDecrypt(str);
			} catch (Exception e) {
				spv = "";
				Log.e(tag, e.toString());
			}
		return spv;
	}

	/**
	 * Sorts a flat string map from a server response into raw values, one parsed object under
	 * "bean" and a parsed list under "beanList". For example, a map with sumCount "3", data
	 * "[{..},{..}]" and msg "ok" gives sumCount "3", a two-item beanList and msg "ok".
	 */
	public static <T1, T2> Map<String, Object> getBeanMap(Map<String, String> map, Class<T1> listClass, Class<T2> beanclass) {
		Map<String, Object> beanMap = new HashMap<String, Object>();

		List<T1> list = new ArrayList<T1>();

		Gson gson = new Gson();
		Iterator iter = map.keySet().iterator();

		while (iter.hasNext()) {

			String key = (String) iter.next();
			// sumCount is always copied as is, even if it looks like JSON.
			if ("sumCount".equals(key)) {
				beanMap.put(key, map.get(key));
			} else if ((map.get(key) != null && !"".equals(map.get(key)))
					&& listClass != null
					&& map.get(key).startsWith("[")) {
				// Values that start with "[" are parsed only when a list class is given; otherwise
				// they fall through to the raw copy.
				JSONArray jsonArray = (JSONArray) JSONValue.parse(map.get(key));
				if (jsonArray.size() > 0) {
					for (int i = 0; i < jsonArray.size(); i++) {
						// Each element is written back to JSON by Gson and read again into
						// listClass, which converts the map form into the typed bean.
						list.add((T1) gson.fromJson(gson.toJson(jsonArray.get(i)), listClass));
					}
					// All array-valued keys add to the same list under one "beanList" entry, and
					// an empty array adds no entry at all.
					beanMap.put("beanList", list);
				}
			} else if ((map.get(key) != null && !"".equals(map.get(key))) && beanclass != null
					&& map.get(key).startsWith("{")) {
				// Several object-valued keys overwrite one another under "bean", so the last key
				// in map iteration order wins.
				beanMap.put("bean", gson.fromJson(map.get(key), beanclass));
			} else {
				beanMap.put(key, map.get(key));
			}
		}

		return beanMap;
	}

	/**
	 * Formats today as a dash-separated year, month and day in the default time zone.
	 */
	public static String getSystemDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return sdf.format(curDate);
	}

	/**
	 * Width of the default display in pixels.
	 */
	public static int getWidth(Context context) {
		WindowManager windowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowService.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3 dp at
		// density 1.5 gives 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Every storage helper below opens a new DBUtils on Const.dbPath for that single call.
	 */
	public static void saveString(Context context, String key, String value) {
		DBUtils dbUtils = new DBUtils(context, Const.dbPath);
		dbUtils.saveString(key, value);
	}

	public static String queryString(Context context, String key) {

		DBUtils dbUtils = new DBUtils(context, Const.dbPath);
		return dbUtils.queryString(key);
	}

	public static void deleteString(Context context, String key) {
		DBUtils dbUtils = new DBUtils(context, Const.dbPath);
		dbUtils.deleteString(key);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		DBUtils dbUtils = new DBUtils(context, Const.dbPath);
		dbUtils.saveBoolean(key, value);
	}

	public static boolean queryBoolean(Context context, String key) {
		DBUtils dbUtils = new DBUtils(context, Const.dbPath);
		return dbUtils.queryBoolean(key);
	}

	public static void saveLong(Context context, String key, long value) {
		DBUtils dbUtils = new DBUtils(context, Const.dbPath);
		dbUtils.saveLong(key, value);
	}

	public static long queryLong(Context context, String key) {
		DBUtils dbUtils = new DBUtils(context, Const.dbPath);
		return dbUtils.queryLong(key);
	}

	public static void saveInt(Context context, String key, int value) {
		DBUtils dbUtils = new DBUtils(context, Const.dbPath);
		dbUtils.saveInt(key, value);
	}

	public static int queryInt(Context context, String key) {
		DBUtils dbUtils = new DBUtils(context, Const.dbPath);
		return dbUtils.queryInt(key);
	}

	/**
	 * Hex-encodes the MD5 of the text's default-charset bytes in lowercase; unlike str2md5,
	 * characters above 255 contribute all their encoded bytes.
	 */
	public static String getMD5(String content) {
		String result = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bs = digest.digest(content.getBytes());
			result = byteArrayToHexString(bs);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String byteArrayToHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(byteToHexString(bytes[i]));
		}
		return sb.toString();
	}

	private static String byteToHexString(byte value) {
		int signValue = value;
		int leftValue;
		int rightValue;
		int bitMask = 0x0000000f;
		// The mask drops sign extension, so (byte)-1 becomes 255 and gives the nibbles 15 and 15,
		// which return "ff".
		signValue &= 0x000000ff;
		leftValue = signValue >>> 4;
		rightValue = bitMask & signValue;
		return (Integer.toString(leftValue, 16) + Integer.toString(rightValue, 16));
	}

	public static boolean getPreferenceBoolean(Context ctx, String key, boolean defaultvalue) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("wifiin_share", Context.MODE_PRIVATE);
		// All preference helpers use the same private file. The default is returned for a missing
		// key, but an exception, such as a value stored under another type, returns false, 0 or
		// null instead of the default.
		boolean keyvalue = false;
		try {
			keyvalue = sharedPreferences.getBoolean(key, defaultvalue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyvalue;
	}

	public static void setPreferenceBoolean(Context ctx, String key, boolean value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("wifiin_share", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously, so the value is on disk when the method returns.
		editor.commit();
	}

	public static long getPreferenceLong(Context ctx, String key, long defaultvalue) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("wifiin_share", Context.MODE_PRIVATE);
		long keyvalue = 0;
		try {
			keyvalue = sharedPreferences.getLong(key, defaultvalue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyvalue;
	}

	public static void setPreferenceLong(Context ctx, String key, long value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("wifiin_share", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void setPreferenceInt(Context ctx, String key, int value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("wifiin_share", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getPreferenceInt(Context ctx, String key, int defaultvalue) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("wifiin_share", Context.MODE_PRIVATE);
		int keyvalue = 0;
		try {
			keyvalue = sharedPreferences.getInt(key, defaultvalue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyvalue;
	}

	public static String getPreferenceString(Context ctx, String key, String defaultvalue) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("wifiin_share", Context.MODE_PRIVATE);
		String keyvalue = null;
		try {
			keyvalue = sharedPreferences.getString(key, defaultvalue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyvalue;
	}

	public static void setPreferenceString(Context ctx, String key, String value) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("wifiin_share", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void removePreference(Context ctx, String key) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("wifiin_share", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Never returns null: when nothing is stored under bd_location_address, or parsing yields
	 * null, an empty Address is returned.
	 */
	public static Address getBDLocation(Context context) {
		String locationjson = getPreferenceString(context, "bd_location_address", "");
		Address address = null;
		if (locationjson != null && !"".equals(locationjson)) {
			address = WifiinJsonUtils.JsonToObj(locationjson, Address.class);
			if (address != null)
				return address;
		}

		if (address == null)
			address = new Address();

		return address;
	}

	/**
	 * Removes the first saved Wi-Fi configuration whose SSID matches; a null context or no match
	 * does nothing.
	 */
	public static void removeSsid(Context mContext, String mSsid) {

		if (mContext != null) {
			WifiManager mWm = (WifiManager) (mContext != null ? mContext.getSystemService(Context.WIFI_SERVICE) : null);
			WifiConfiguration mW = findConfiguredNetwork(mSsid, mWm);
			if (mW != null) {
				Log.i(tag, "removeSsid:" + mW.SSID);
				mWm.removeNetwork(mW.networkId);
			}
		}

	}

	private static WifiConfiguration findConfiguredNetwork(String SSID, WifiManager mWm) {
		WifiConfiguration wconfig = null;
		try {
			List<WifiConfiguration> existingConfigs = mWm.getConfiguredNetworks();
			if (existingConfigs != null) {
				for (WifiConfiguration existingConfig : existingConfigs) {
					// Saved SSIDs are compared in quoted form, so Cafe matches the stored value
					// "Cafe" with its quotes; the first match is returned.
					if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
						return existingConfig;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return wconfig;
	}

	public static void setCardBackground(String addressCountry, ImageView country_icon, View detail_info_bottom) {
		// Checks run in order and the first matching substring wins. A null or unmatched country
		// falls back to the hkong resources.
		if (addressCountry != null)
			if (addressCountry.contains("台湾")) {
				country_icon.setImageResource(R.drawable.icon_category_taiwan);
				detail_info_bottom.setBackgroundResource(R.drawable.card_info_top_taiwan);
			} else if (addressCountry.contains("香港")) {
				country_icon.setImageResource(R.drawable.icon_category_hkong);
				detail_info_bottom.setBackgroundResource(R.drawable.card_info_top_hkong);
			} else if (addressCountry.contains("澳门")) {
				country_icon.setImageResource(R.drawable.icon_category_macao);
				detail_info_bottom.setBackgroundResource(R.drawable.card_info_top_macao);
			} else {
				country_icon.setImageResource(R.drawable.icon_category_hkong);
				detail_info_bottom.setBackgroundResource(R.drawable.card_info_top_hkong);
			}
		else {
			country_icon.setImageResource(R.drawable.icon_category_hkong);
			detail_info_bottom.setBackgroundResource(R.drawable.card_info_top_hkong);
		}
	}

	/**
	 * Same country checks and fallback as setCardBackground, but applied to a single background
	 * view.
	 */
	public static void setTitleBackground(String addressCountry, View top_background) {
		if (addressCountry != null)
			if (addressCountry.contains("台湾")) {
				top_background.setBackgroundResource(R.drawable.card_info_top_taiwan);
			} else if (addressCountry.contains("香港")) {
				top_background.setBackgroundResource(R.drawable.card_info_top_hkong);
			} else if (addressCountry.contains("澳门")) {
				top_background.setBackgroundResource(R.drawable.card_info_top_macao);
			} else {
				top_background.setBackgroundResource(R.drawable.card_info_top_hkong);
			}
		else {
			top_background.setBackgroundResource(R.drawable.card_info_top_hkong);
		}
	}

	/**
	 * Applies one country's drawable set to the icon and to all three background views, with the
	 * same order and fallback rules.
	 */
	public static void setTitleBackgroundForDetail(String addressCountry, ImageView country_icon, View top_background, View bottom_background,
			View button_group_background) {
		if (addressCountry != null)
			if (addressCountry.contains("台湾")) {
				country_icon.setImageResource(R.drawable.icon_category_taiwan);
				top_background.setBackgroundResource(R.drawable.card_info_top_taiwan);
				bottom_background.setBackgroundResource(R.drawable.card_info_top_taiwan);
				button_group_background.setBackgroundResource(R.drawable.card_info_top_taiwan);
			} else if (addressCountry.contains("香港")) {
				country_icon.setImageResource(R.drawable.icon_category_hkong);
				top_background.setBackgroundResource(R.drawable.card_info_top_hkong);
				bottom_background.setBackgroundResource(R.drawable.card_info_top_hkong);
				button_group_background.setBackgroundResource(R.drawable.card_info_top_hkong);
			} else if (addressCountry.contains("澳门")) {
				country_icon.setImageResource(R.drawable.icon_category_macao);
				top_background.setBackgroundResource(R.drawable.card_info_top_macao);
				bottom_background.setBackgroundResource(R.drawable.card_info_top_macao);
				button_group_background.setBackgroundResource(R.drawable.card_info_top_macao);
			} else {
				country_icon.setImageResource(R.drawable.icon_category_hkong);
				top_background.setBackgroundResource(R.drawable.card_info_top_hkong);
				bottom_background.setBackgroundResource(R.drawable.card_info_top_hkong);
				button_group_background.setBackgroundResource(R.drawable.card_info_top_hkong);
			}
		else {
			country_icon.setImageResource(R.drawable.icon_category_hkong);
			top_background.setBackgroundResource(R.drawable.card_info_top_hkong);
			bottom_background.setBackgroundResource(R.drawable.card_info_top_hkong);
			button_group_background.setBackgroundResource(R.drawable.card_info_top_hkong);
		}
	}
	/**
	 * Same mapping extended to five views, so every view always ends up with the same country's
	 * resources.
	 */
	public static void setTitleBackgroundForOrderDetail(String addressCountry, ImageView country_icon, View top_background, View bottom_background, View active_card_background, View foot_layout) {
		if (addressCountry != null)
			if (addressCountry.contains("台湾")) {
				country_icon.setImageResource(R.drawable.icon_category_taiwan);
				top_background.setBackgroundResource(R.drawable.card_info_top_taiwan);
				bottom_background.setBackgroundResource(R.drawable.card_info_top_taiwan);
				active_card_background.setBackgroundResource(R.drawable.card_info_top_taiwan);
				foot_layout.setBackgroundResource(R.drawable.card_info_top_taiwan);
			} else if (addressCountry.contains("香港")) {
				country_icon.setImageResource(R.drawable.icon_category_hkong);
				top_background.setBackgroundResource(R.drawable.card_info_top_hkong);
				bottom_background.setBackgroundResource(R.drawable.card_info_top_hkong);
				active_card_background.setBackgroundResource(R.drawable.card_info_top_hkong);
				foot_layout.setBackgroundResource(R.drawable.card_info_top_hkong);
			} else if (addressCountry.contains("澳门")) {
				country_icon.setImageResource(R.drawable.icon_category_macao);
				top_background.setBackgroundResource(R.drawable.card_info_top_macao);
				bottom_background.setBackgroundResource(R.drawable.card_info_top_macao);
				active_card_background.setBackgroundResource(R.drawable.card_info_top_macao);
				foot_layout.setBackgroundResource(R.drawable.card_info_top_macao);
			} else {
				country_icon.setImageResource(R.drawable.icon_category_hkong);
				top_background.setBackgroundResource(R.drawable.card_info_top_hkong);
				bottom_background.setBackgroundResource(R.drawable.card_info_top_hkong);
				active_card_background.setBackgroundResource(R.drawable.card_info_top_hkong);
				foot_layout.setBackgroundResource(R.drawable.card_info_top_hkong);
			}
		else {
			country_icon.setImageResource(R.drawable.icon_category_hkong);
			top_background.setBackgroundResource(R.drawable.card_info_top_hkong);
			bottom_background.setBackgroundResource(R.drawable.card_info_top_hkong);
			active_card_background.setBackgroundResource(R.drawable.card_info_top_hkong);
			foot_layout.setBackgroundResource(R.drawable.card_info_top_hkong);
		}
	}
	/**
	 * 读取并解析数据库中缓存的收藏列表，始终返回true
	 * 
	 * @param ctx
	 * @param registerType
	 * @param id
	 */
	public static boolean collectGoodsDB(Context ctx, int registerType, int id) {
		// Reads the cached collection, decrypts it natively and parses it through
		// Controler.getJsonMap; the result of the parse does not change the return value.
		String collection = getCollectionListFromDb(ctx);
		Controler serverConnect = new Controler();
		if (collection != null) {
			Map<String, String> map = serverConnect.getJsonMap(getEncryptordec(collection));
			if (map != null && map.size() > 0) {
				// The status check has no effect on the outcome, and the method returns true on
				// every path.
				if ("1".equals(map.get("status"))) {
				}
			}
		}

		return true;
	}

	public static String getCollectionListFromDb(Context ctx) {
		String collectionKey = "mealscollectionlist";
		String collection = Utils.queryString(ctx, collectionKey);
		// An empty stored string is turned into null, so callers only need a null check.
		if (collection != null && !collection.equals("")) {
			Log.e(tag, "从数据库得到的商品列表:" + collection);
		} else {
			Log.e(tag, "没有缓存的数据");
			collection = null;
		}
		return collection;
	}

	public static void addCollection(Context ctx, String netData) {
		// Appends the item to the list from Cache, then stores the whole list as natively
		// encrypted JSON under mealscollection; the same item can be added more than once.
		Cache cache = Cache.getInstance();
		List<String> collList = cache.getCollList(ctx);
		// With no list available, a new one-item list is built so the item is still saved.
		if (collList != null)
			collList.add(netData);
		else {
			collList = new ArrayList<String>();
			collList.add(netData);
		}
		if (collList != null) {
			String vals = WifiinJsonUtils.ObjToJson(collList);
			Utils.saveString(ctx, "mealscollection", Utils.getEncryptor(vals));
		}

	}

	public static void removeOneCollection(Context ctx, String netData) {
		Cache cache = Cache.getInstance();
		List<String> collList = cache.getCollList(ctx);
		if (collList != null) {
			// List.remove removes only the first equal entry, so a duplicate added twice needs two
			// calls. The list is saved again even when nothing was removed.
			if (collList.contains(netData))
				collList.remove(netData);
			String vals = WifiinJsonUtils.ObjToJson(collList);
			Utils.saveString(ctx, "mealscollection", Utils.getEncryptor(vals));
		}

	}

	/**
	 * Instance method, unlike the static isNetAvailable: it returns true as soon as any network
	 * reports CONNECTED, and it prints each network's state and type to standard output along the
	 * way.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		} else {

			NetworkInfo[] netinfo = cm.getAllNetworkInfo();

			if (netinfo != null && netinfo.length > 0) {
				for (int i = 0; i < netinfo.length; i++) {
					System.out.println(i + "===状态===" + netinfo[i].getState());
					System.out.println(i + "===类型===" + netinfo[i].getTypeName());

					// Stops at the first connected network; networks in a connecting state do not
					// count.
					if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
