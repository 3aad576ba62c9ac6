/*
 * Holds app-wide state in static fields: sign-up form values, preference key names, session flags
 * and counters, the logo folder path and cached program lists. Any code can read or overwrite
 * them, and the values live only in memory for the life of the process.
 */
package charge.unood.maaa.base;

import android.os.Environment;

import charge.unood.maaa.pojo.AdvertisingPOJO;
import charge.unood.maaa.pojo.ProCategoryPOJO;
import charge.unood.maaa.pojo.ProListPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * 紀錄一些全域設定 e.g. 登入資訊, 快取
 *
 */
public class Config {
	// debug 用的 tag
	public static String TAG = "CCTV";

	// 參數
	public static String birthday = "";
	public static String gender = "";
	public static String nickname = "";
	public static String password_confirmation = "";
	public static String password = "";
	public static String mobile_pin = "";
	public static String mobile = "";

	// 儲存用的 key
	public static String KEY_LOGIN = "KEY_LOGIN";
	public static String KEY_USERNAME = "KEY_USERNAME";
	public static String KEY_PASSWORD = "KEY_PASSWORD";
	public static String KEY_TVLOGO_VERSION = "KEY_TVLOGO_VERSION";
	public static String KEY_LAST_WATCH_PROLIST = "KEY_LAST_WATCH_PROLIST";
	public static String KEY_LAST_SERVER = "KEY_LAST_SERVER";
	public static String KEY_SHOW_HUD = "KEY_SHOW_HUD";

	// 公用變數存放
	public static boolean isSignUp = false;
	public static boolean DEBUG = false;
	public static int days_reming = 0;
	public static int user_type = 0;
	/**
	 * Starts at category 1.
	 */
	public static int lastSelectCategoryId = 1;
	public static boolean isDestory = false;

	// 路徑設定
	public static String TVLOGO = Environment.getExternalStorageDirectory().toString() + "/CCTV";

	static List<ProCategoryPOJO> proCategoryPOJOLists;
	public static List<ProListPOJO> proListPOJOList;
	public static List<AdvertisingPOJO> advertisingPOJOList;

	/**
	 * When nothing is cached, a fresh empty list comes back, so items added to it are not kept;
	 * use the setter to store a list.
	 */
	public static List<ProCategoryPOJO> getProCategoryPOJOLists() {
		return proCategoryPOJOLists == null ? new ArrayList<ProCategoryPOJO>() : proCategoryPOJOLists;
	}

	public static void setProCategoryPOJOLists(List<ProCategoryPOJO> proCategoryPOJOLists) {
		Config.proCategoryPOJOLists = proCategoryPOJOLists;
	}

}
