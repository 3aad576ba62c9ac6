package charge.unood.maaa.fragment;

import android.support.v4.app.Fragment;

/**
 * Common parent of the app's screens and panes.
 */
public class Base extends Fragment {
}
