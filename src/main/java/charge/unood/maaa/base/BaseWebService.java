/*
 * Volley string request whose responses arrive AES-encrypted as hex. The listener constructor
 * prefixes HOST to the path and decrypts each success body with the shared AESEncrypt instance.
 * The plain text then goes to an OnRestRequestDoneListener, while failures reach it as onError
 * with an empty string. AESEncrypt.init must have run before any response arrives.
 */
package charge.unood.maaa.base;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;

public class BaseWebService extends StringRequest {
	/**
	 * Base address, which the backend.host system property can override.
	 */
	public static final String HOST = System.getProperty("backend.host", "https://media.backend.example/");

	String url;
	Map<String, String> params;

	public static final String TAG = Config.TAG;

	OnRestRequestDoneListener onRestRequestDoneListener;

	public BaseWebService(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	public BaseWebService(int method, final String url, Map<String, String> params, final OnRestRequestDoneListener<String> listener) {
		this(method, HOST + url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// These four endpoints are decrypted with the dynamic key, so setDynamic_key must
				// have been called first; all others use the static key. The key is changed on the
				// shared instance, so the change also affects later decrypts.
				if (url.contains("get_password.php") || url.contains("pro_list.php") || url.contains("showdate.php")
						|| url.contains("pro_list_av.php")) {
					Tools.log("使用動態key");
					AESEncrypt.getInstance().changeKey(AESEncrypt.getInstance().getDynamic_key());
				} else {

					AESEncrypt.getInstance().changeKey(AESEncrypt.getInstance().getStatic_key());
				}
				String decrypt = AESEncrypt.getInstance().decrypt(response);
				log("請求:" + url + " > " + decrypt);
				listener.onDone(decrypt);

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {

					// Logs the server's error body when there is one; the listener gets no detail.
					VolleyError error = new VolleyError(new String(volleyError.networkResponse.data));
					loge("錯誤:" + url + " > " + error.toString());
				}

				listener.onError("");
			}
		});
		this.params = params;
		setTag("123");
		// 10-second timeout, with Volley's default retry count and backoff.
		setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

	}

	private static void loge(String text) {
		Log.e(TAG, text);
	}

	private static void log(String text) {
		Log.i(TAG, text);
	}

	public interface OnRestRequestDoneListener<T1> {
		public void onDone(T1 t1);

		public void onError(String error);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// The superclass reads the charset from the headers, so null headers are replaced with an
		// empty map.
		if (response.headers == null) {
			// cant just set a new empty map because the member is final.
			response = new NetworkResponse(response.statusCode, response.data, Collections.<String, String> emptyMap(),
					response.notModified, response.networkTimeMs);

		}

		return super.parseNetworkResponse(response);
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley sends this map as the form body; a null map sends none.
		return this.params;
	}

}
