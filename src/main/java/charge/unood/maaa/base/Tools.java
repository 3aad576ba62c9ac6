/*
 * A process-wide helper reached through a static instance that init binds to one Activity. That
 * Activity supplies the loading overlay's parent view, Crouton messages and the default
 * SharedPreferences, so init must run before any other call. loadingParent records whether an
 * overlay is showing so show and hide pair up, and lastRxBytes carries the traffic counter between
 * calls.
 */
package charge.unood.maaa.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import ixnetia.fitsoft.com.lib_loading.Loading;

/**
 * 共用工具: 載入畫面, 提示訊息, 儲存資料, 十六進位轉換, 網速.
 */
public class Tools {
	static Tools tools;
	Activity activity;
	Loading loading = new Loading();
	RelativeLayout loadingParent;
	long lastRxBytes = -1;

	public static void init(Activity activity) {
		tools = new Tools();
		tools.activity = activity;
	}

	public static Tools getInstance() {
		return tools;
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showProgress(String msg) {
		showProgress(msg, false);
	}

	/**
	 * 同時只顯示一個載入畫面; isPassTouch 為 true 時畫面不攔截點擊, 下方的播放畫面仍可操作.
	 */
	public static void showProgress(String msg, boolean isPassTouch) {
		hideProgress();
		// Assumes the content view's first child is a RelativeLayout; any other type throws
		// ClassCastException.
		tools.loadingParent = (RelativeLayout) ((ViewGroup) tools.activity.findViewById(android.R.id.content)).getChildAt(0);
		tools.loading.show(tools.activity, tools.loadingParent, msg);
		// Takes the last child to be the view Loading.show just added. Making it clickable is what
		// lets it swallow taps.
		tools.loadingParent.getChildAt(tools.loadingParent.getChildCount() - 1).setClickable(!isPassTouch);
	}

	public static void hideProgress() {
		// Hiding twice, or with nothing shown, does nothing.
		if (tools.loadingParent != null) {
			tools.loading.hide(tools.loadingParent);
			tools.loadingParent = null;
		}
	}

	public void crouton(String msg, Style style) {
		Crouton.makeText(activity, msg, style).show();
	}

	SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	public String readData(String key) {
		return preferences().getString(key, "");
	}

	public void saveData(String key, String value) {
		preferences().edit().putString(key, value).apply();
	}

	public boolean readData_Bool(String key, boolean defValue) {
		return preferences().getBoolean(key, defValue);
	}

	public void saveData_Bool(String key, boolean value) {
		preferences().edit().putBoolean(key, value).apply();
	}

	public static void log(String text) {
		Log.i(Config.TAG, text);
	}

	/**
	 * 十六進位字串轉 byte, 例如 "0aff" -> {0x0a, 0xff}.
	 */
	public static byte[] str2byte(String hex) {
		// An odd length drops the last character: "abc" gives one byte, 0xab.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	public static String byte2str(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// A negative byte prints as its unsigned value, so -1 becomes "ff" and each byte
			// always yields exactly two characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/**
	 * 串流連結加上帳號與密碼.
	 */
	public static String appendAccount(String link) {
		// With no "?" the account starts the query, so "a/live" becomes "a/live?uid=…&pwd=…"; with
		// one present, "&" is used instead.
		return link + (link.contains("?") ? "&" : "?") + "uid=" + tools.readData(Config.KEY_USERNAME) + "&pwd=" + Config.password;
	}

	/**
	 * 距上次呼叫 (約一秒) 收到的 byte 數; 裝置不提供時為 -1.
	 */
	public long getAppTrafficList() {
		long rx = TrafficStats.getUidRxBytes(Process.myUid());
		if (rx == TrafficStats.UNSUPPORTED) {
			return -1;
		}
		// The first supported call only records a baseline and returns 0. Later calls return the
		// difference, so readings of 5000 then 7000 give 2000. An unsupported reading returns -1
		// and leaves the baseline unchanged.
		long traffic = lastRxBytes < 0 ? 0 : rx - lastRxBytes;
		lastRxBytes = rx;
		return traffic;
	}
}
