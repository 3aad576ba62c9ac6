/*
 * Holds one process-wide Volley request queue and an ImageLoader built on it, which RESTful.post
 * uses for its requests. init must run before getInstance, because until then the instance is
 * null. Calling init again replaces both the queue and the image cache.
 */
package charge.unood.maaa.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class MySingleton {
	static MySingleton instance;
	RequestQueue requestQueue;
	ImageLoader imageLoader;

	public static void init(Context context) {
		instance = new MySingleton();
		instance.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		instance.imageLoader = new ImageLoader(instance.requestQueue, new ImageLoader.ImageCache() {
			// LruCache's default sizeOf counts each entry as one, so at most 20 bitmaps are kept
			// by URL and the least recently used is evicted first.
			LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static MySingleton getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
