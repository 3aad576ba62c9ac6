/*
 * Declares the calls a media controller offers: show and hide, with an optional timeout, plus
 * anchoring, enabling, attaching a player and showOnce.
 */
package charge.unood.maaa.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void show();

    void show(int timeout);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void showOnce(View view);
}
