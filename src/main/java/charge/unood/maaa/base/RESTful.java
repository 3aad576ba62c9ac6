/*
 * Turns each backend endpoint into a static call. The endpoint name plus ".php" and a flat map of
 * form fields go as a BaseWebService POST onto the shared Volley queue, and a Parser turns the
 * response text into the listener's type. Parsers come from small factories: Gson JSON, Simple
 * XML, or one member of a JSON object. Many calls read the stored serial through Tools, so
 * Tools.init and MySingleton.init must have run first. download fetches a plain URL on a new
 * thread and reports on the main thread, with a Saver deciding where the bytes go.
 */
package charge.unood.maaa.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import charge.unood.maaa.pojo.AdvertisingPOJO;
import charge.unood.maaa.pojo.EPGPOJO;
import charge.unood.maaa.pojo.MarqueePOJO;
import charge.unood.maaa.pojo.NewsPOJO;
import charge.unood.maaa.pojo.ProCategoryPOJO;
import charge.unood.maaa.pojo.ProListPOJO;
import charge.unood.maaa.pojo.VersionAppXml;
import charge.unood.maaa.pojo.VersionTvLogoXml;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.simpleframework.xml.core.Persister;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 後台 API: 每個呼叫經 BaseWebService 送出, 解密後的內容轉成 listener 的型別.
 */
public class RESTful {
	/**
	 * Shared by every json parser. Date fields such as EPGPOJO's start and end must arrive in this
	 * pattern, or Gson throws and the call reports an error.
	 */
	static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	interface Parser<T> {
		T parse(String text) throws Exception;
	}

	static <T> Parser<T> json(final Type type) {
		return text -> gson.fromJson(text, type);
	}

	static <T> Parser<T> xml(final Class<T> type) {
		// A missing or mismatched element makes read throw, which post turns into onError.
		return text -> new Persister().read(type, text);
	}

	/**
	 * Returns null when the member is absent. Text that is not a JSON object throws
	 * IllegalStateException from getAsJsonObject.
	 */
	static JsonElement member(String text, String name) {
		return JsonParser.parseString(text).getAsJsonObject().get(name);
	}

	static Parser<String> field(final String name) {
		// An absent member leads to a NullPointerException from getAsString, which post catches
		// and reports as an error.
		return text -> member(text, name).getAsString();
	}

	/**
	 * Arguments alternate key and value: params("uid", "1", "svid", "2") gives {uid=1, svid=2}. An
	 * odd count throws ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps
	 * the later value.
	 */
	static Map<String, String> params(String... keyValues) {
		Map<String, String> params = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	static String uid() {
		return Tools.getInstance().readData(Config.KEY_USERNAME);
	}

	/**
	 * Wraps the caller's typed listener in a String listener. A parse exception is logged and,
	 * like a null result (Gson returns null for empty text), reaches the caller as onError with an
	 * empty message. Transport errors pass their own message through unchanged.
	 */
	static <T> void post(String name, Map<String, String> params, final Parser<T> parser, final BaseWebService.OnRestRequestDoneListener<T> listener) {
		MySingleton.getInstance().getRequestQueue().add(new BaseWebService(Request.Method.POST, name + ".php", params, new BaseWebService.OnRestRequestDoneListener<String>() {
			@Override
			public void onDone(String text) {
				T result = null;
				try {
					result = parser.parse(text);
				} catch (Exception e) {
					Tools.log("解析失敗:" + name + " > " + e);
				}
				if (result == null) {
					listener.onError("");
				} else {
					listener.onDone(result);
				}
			}

			@Override
			public void onError(String error) {
				listener.onError(error);
			}
		}));
	}

	public static void check_user(BaseWebService.OnRestRequestDoneListener<HashMap<String, String>> listener) {
		post("check_user", params("uid", uid()), json(new TypeToken<HashMap<String, String>>() {}.getType()), listener);
	}

	public static void get_password(BaseWebService.OnRestRequestDoneListener<String> listener) {
		post("get_password", params("uid", uid()), field("password"), listener);
	}

	public static void reg_new_user(BaseWebService.OnRestRequestDoneListener<HashMap<String, String>> listener) {
		post("reg_new_user", params(), json(new TypeToken<HashMap<String, String>>() {}.getType()), listener);
	}

	public static void old_user(String sn, String pwd, BaseWebService.OnRestRequestDoneListener<String> listener) {
		post("old_user", params("uid", sn, "pwd", pwd), field("code"), listener);
	}

	public static void showdate(BaseWebService.OnRestRequestDoneListener<Integer> listener) {
		post("showdate", params("uid", uid()), text -> member(text, "days").getAsInt(), listener);
	}

	public static void marquee(BaseWebService.OnRestRequestDoneListener<List<MarqueePOJO>> listener) {
		post("marquee", params(), json(new TypeToken<List<MarqueePOJO>>() {}.getType()), listener);
	}

	public static void ad(BaseWebService.OnRestRequestDoneListener<List<AdvertisingPOJO>> listener) {
		post("ad", params(), json(new TypeToken<List<AdvertisingPOJO>>() {}.getType()), listener);
	}

	public static void news(BaseWebService.OnRestRequestDoneListener<List<NewsPOJO>> listener) {
		post("news", params(), json(new TypeToken<List<NewsPOJO>>() {}.getType()), listener);
	}

	public static void pro_list(String svid, BaseWebService.OnRestRequestDoneListener<List<ProCategoryPOJO>> listener) {
		post("pro_list", params("uid", uid(), "svid", svid), json(new TypeToken<List<ProCategoryPOJO>>() {}.getType()), listener);
	}

	public static void pro_list_av(String password, BaseWebService.OnRestRequestDoneListener<List<ProListPOJO>> listener) {
		post("pro_list_av", params("uid", uid(), "pwd", password), json(new TypeToken<List<ProListPOJO>>() {}.getType()), listener);
	}

	public static void get_epg(String tvlogo, BaseWebService.OnRestRequestDoneListener<List<EPGPOJO>> listener) {
		post("get_epg", params("tvlogo", tvlogo), json(new TypeToken<List<EPGPOJO>>() {}.getType()), listener);
	}

	public static void bad_channel(String logo, String name, BaseWebService.OnRestRequestDoneListener<Boolean> listener) {
		post("bad_channel", params("uid", uid(), "logo", logo, "name", name), text -> member(text, "result").getAsBoolean(), listener);
	}

	public static void stored_value(String cardnum, String cardpwd, BaseWebService.OnRestRequestDoneListener<Integer> listener) {
		post("stored_value", params("uid", uid(), "cardnum", cardnum, "cardpwd", cardpwd), text -> member(text, "days").getAsInt(), listener);
	}

	public static void get_app_version(BaseWebService.OnRestRequestDoneListener<VersionAppXml> listener) {
		post("get_app_version", params(), xml(VersionAppXml.class), listener);
	}

	public static void get_tvlogo_version(BaseWebService.OnRestRequestDoneListener<VersionTvLogoXml> listener) {
		post("get_tvlogo_version", params(), xml(VersionTvLogoXml.class), listener);
	}

	/**
	 * Gets the open download stream and must finish reading it before returning, because download
	 * closes it right afterwards.
	 */
	interface Saver {
		void save(InputStream in) throws Exception;
	}

	/**
	 * 在背景下載檔案, 結果回到主執行緒.
	 */
	static void download(final String link, final Saver saver, final BaseWebService.OnRestRequestDoneListener<Boolean> listener) {
		// Bound to the main looper, so the listener always runs on the UI thread, whatever thread
		// calls download.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			boolean ok = false;
			// Any exception while opening, reading or saving counts as a failure.
			// try-with-resources closes the network stream in both outcomes.
			try (InputStream in = new URL(link).openStream()) {
				saver.save(in);
				ok = true;
			} catch (Exception e) {
				Tools.log("下載失敗:" + link + " > " + e);
			}
			final boolean done = ok;
			handler.post(() -> {
				// Success always delivers true; failure carries an empty message, and the detail
				// goes only to the log.
				if (done) listener.onDone(true);
				else listener.onError("");
			});
		}).start();
	}

	/**
	 * Copies in 8 KB chunks until end of stream, overwriting the file. It closes only the output
	 * and leaves the input open, which download_tvlogo needs so its zip stream stays usable
	 * between entries.
	 */
	static void copy(InputStream in, File file) throws Exception {
		try (OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		}
	}

	public static void download_app(Context context, String link, BaseWebService.OnRestRequestDoneListener<Boolean> listener) {
		download(link, in -> {
			File dir = new File(Config.TVLOGO);
			dir.mkdirs();
			copy(in, new File(dir, "cctv.apk"));
		}, listener);
	}

	public static void download_tvlogo(Context context, String link, BaseWebService.OnRestRequestDoneListener<Boolean> listener) {
		download(link, in -> {
			File dir = new File(Config.TVLOGO + "/tvlogo");
			dir.mkdirs();
			// ZipInputStream.read returns -1 at the end of each entry, so each copy writes one
			// entry under its own name inside tvlogo. getNextEntry then moves on to the next
			// entry.
			ZipInputStream zip = new ZipInputStream(in);
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				copy(zip, new File(dir, entry.getName()));
			}
		}, listener);
	}
}
