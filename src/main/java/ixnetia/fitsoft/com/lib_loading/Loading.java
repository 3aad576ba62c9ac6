/*
 * Overlays a loading view with a message on a RelativeLayout and later removes it.
 */
package ixnetia.fitsoft.com.lib_loading;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Loading {
    /**
     * Holds only the view from the latest show, which is the one hide removes.
     */
    View view ;
    public void show(Activity context, RelativeLayout parent, String msg) {
            // Inflated without a parent, so the match-parent size is set by hand below.
            view = context.getLayoutInflater().inflate(R.layout.loading, null);
            ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(vlp);

            parent.addView(view);

        final TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(msg);
    }
    public void hide(RelativeLayout parent) {
        // A second show before hide replaces the stored view, so the earlier overlay is not
        // removed here.
        parent.removeView(view);
    }
}
