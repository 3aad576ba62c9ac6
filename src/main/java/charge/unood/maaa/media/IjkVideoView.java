/*
 * Each setVideoPath releases any current player and builds a new IjkMediaPlayer using the
 * hardware-decoding choice from preferences. It then hooks listeners that update a status string
 * and starts preparing asynchronously. The prepared callback is the load-done signal given to
 * setOnLoadDone. Status, decoder and aspect-ratio label appear in an optional TableLayout that is
 * rebuilt from scratch on every change, and nothing is drawn until setHudView supplies one.
 */
package charge.unood.maaa.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import charge.unood.maaa.base.Tools;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one stream with IjkMediaPlayer and reports, through setOnLoadDone, when it has loaded.
 */
public class IjkVideoView extends FrameLayout {
    private static final String[] ASPECT_RATIOS = {"自動", "填滿", "16:9", "4:3"};

    private IjkMediaPlayer mMediaPlayer;
    private IMediaPlayer.OnCompletionListener mOnLoadDone;
    private TableLayout mHudView;
    private int mAspectRatio;
    private boolean mUsingMediaCodec;
    private String mState = "閒置";

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadDone(IMediaPlayer.OnCompletionListener onLoadDone) {
        mOnLoadDone = onLoadDone;
    }

    public void setHudView(TableLayout hudView) {
        mHudView = hudView;
        updateHud();
    }

    public void toggleAspectRatio() {
        // Cycles through the four labels, wrapping from index 3 back to 0.
        mAspectRatio = (mAspectRatio + 1) % ASPECT_RATIOS.length;
        updateHud();
    }

    public void setVideoPath(String path) {
        // false keeps the current label, which 載入中 replaces below. The old player is released
        // before the new one is built, so two never run at once.
        release(false);
        // Read again for every stream, with hardware decoding on by default, so a changed
        // preference takes effect on the next path.
        mUsingMediaCodec = Tools.getInstance().readData_Bool("pref_key_using_media_codec", true);
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mUsingMediaCodec ? 1 : 0);
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                setState("播放中");
                // Receives the prepared player. A listener set after preparation has finished
                // misses this stream.
                if (mOnLoadDone != null) mOnLoadDone.onCompletion(mp);
            }
        });
        mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                setState("播放錯誤");
                // Reports the error as handled, leaving the state at 播放錯誤.
                return true;
            }
        });
        mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                setState("播放結束");
            }
        });
        mMediaPlayer.setDataSource(path);
        mMediaPlayer.prepareAsync();
        setState("載入中");
    }

    public void start() {
        // Does nothing before setVideoPath or after a release.
        if (mMediaPlayer != null) mMediaPlayer.start();
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) mMediaPlayer.stop();
    }

    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Only a full release resets the label to 閒置.
        if (clearTargetState) setState("閒置");
    }

    /**
     * Playback never moves to a background service here, so there is nothing left to stop.
     */
    public void stopBackgroundPlay() {
    }

    private void setState(String state) {
        mState = state;
        updateHud();
    }

    private void updateHud() {
        if (mHudView == null) return;
        mHudView.removeAllViews();
        addHudRow("狀態", mState);
        addHudRow("解碼", mUsingMediaCodec ? "MediaCodec" : "軟體");
        addHudRow("比例", ASPECT_RATIOS[mAspectRatio]);
    }

    private void addHudRow(String name, String value) {
        TableRow row = new TableRow(getContext());
        TextView nameView = new TextView(getContext());
        nameView.setText(name);
        TextView valueView = new TextView(getContext());
        valueView.setText(value);
        row.addView(nameView);
        row.addView(valueView);
        mHudView.addView(row);
    }
}
