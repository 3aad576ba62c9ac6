/*
 * Fragment that plays mVideoPath in an IjkVideoView as soon as its view is created, and tears
 * playback down when the view is destroyed. Callers must set mVideoPath and mOnCompletionListener
 * before the view is created, since both are read only in onCreateView. The HUD table is attached
 * only when KEY_SHOW_HUD is "1", the same flag that CacheSetting's first switch writes.
 */
package charge.unood.maaa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import charge.unood.maaa.R;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.Tools;
import charge.unood.maaa.media.AndroidMediaController;
import charge.unood.maaa.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class Player extends Fragment {
    private static final String TAG = "VideoActivity";
    private AndroidMediaController mMediaController;
    public String mVideoPath;
    public IMediaPlayer.OnCompletionListener mOnCompletionListener;

    @Bind(R.id.video_view)
    IjkVideoView mVideoView;
    @Bind(R.id.toast_text_view)
    TextView mToastTextView;
    @Bind(R.id.hud_view)
    TableLayout mHudView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player,container,false);
        ButterKnife.bind(this, view);

        mMediaController = new AndroidMediaController(getActivity(), false);

        // The native libraries must be loaded before playback starts, and loadLibrariesOnce makes
        // repeat calls on recreated views do nothing.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        mVideoView.setOnLoadDone(mOnCompletionListener);

        if(Tools.getInstance().readData(Config.KEY_SHOW_HUD).equals("1")){
            mVideoView.setHudView(mHudView);
        }
        mVideoView.toggleAspectRatio();
        // A null path skips setVideoPath and shows a progress message instead, and start() still
        // runs.
        if (mVideoPath != null) {
            mVideoView.setVideoPath(mVideoPath);
        } else {
            Log.e(TAG, "Null Data Source\n");
            Tools.showProgress("3344445113131");
        }
        mVideoView.start();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping, releasing and ending background play all come before native_profileEnd, which
        // closes the profile begun in onCreateView.
        mVideoView.stopPlayback();
        mVideoView.release(true);
        mVideoView.stopBackgroundPlay();

        IjkMediaPlayer.native_profileEnd();
    }
}
