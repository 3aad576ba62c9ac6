/*
 * Adapts the platform MediaController to IMediaController; showOnce ignores its view and shows the
 * controller with the default timeout.
 */
package charge.unood.maaa.media;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

public class AndroidMediaController extends MediaController implements IMediaController {

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    @Override
    public void showOnce(View view) {
        show();
    }
}
