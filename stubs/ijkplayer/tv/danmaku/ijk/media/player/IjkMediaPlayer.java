/*
 * Stand-in for ijkplayer's IjkMediaPlayer (the native decoder isn't served and can't run here).
 * It decodes nothing: prepareAsync opens the data source URL, reports prepared once the first
 * bytes arrive, an error when it can't be read, and completion when the stream ends. Callbacks
 * come on the main thread.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Unlike ijkplayer, start does nothing, setOption only logs, and stop releases the player, after
 * which any callback still queued is dropped.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int MEDIA_ERROR_IO = -1004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private String path;
    private volatile boolean released;
    private InputStream stream;

    /** Nothing native to load here. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setOption(int category, String name, long value) {
        Log.i("IjkMediaPlayer", "option " + category + ":" + name + "=" + value);
    }

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        new Thread(() -> {
            boolean prepared = false;
            try (InputStream in = new URL(path).openStream()) {
                stream = in;
                byte[] buffer = new byte[8192];
                // Bytes are read and thrown away until release or end of stream, so completion
                // marks the end of the URL's body.
                while (!released && in.read(buffer) != -1) {
                    if (!prepared) {
                        prepared = true;
                        post(() -> onPreparedListener.onPrepared(this));
                    }
                }
                if (prepared) post(() -> onCompletionListener.onCompletion(this));
            } catch (Exception e) {
                Log.i("IjkMediaPlayer", path + " > " + e);
                if (!prepared) post(() -> onErrorListener.onError(this, MEDIA_ERROR_IO, 0));
            }
        }).start();
    }

    private void post(Runnable callback) {
        handler.post(() -> {
            if (!released) callback.run();
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        release();
    }

    @Override
    public void release() {
        released = true;
        try {
            if (stream != null) stream.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
