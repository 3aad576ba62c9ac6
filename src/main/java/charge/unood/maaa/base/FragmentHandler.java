/*
 * Static helpers that add, replace or remove fragments, and do nothing when the manager is null or
 * destroyed. Each one commits with commitAllowingStateLoss, so calls made after state saving do
 * not throw, but that change may be lost on restore.
 */
package charge.unood.maaa.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentHandler {

	public static void add(FragmentManager fm, int id, Fragment fragment, String tag) {
		if (fm != null) {
			if (!fm.isDestroyed()) {
				fm.beginTransaction().add(id, fragment, tag).commitAllowingStateLoss();
			}
		}
	}

	public static void replace(FragmentManager fm, int id, Fragment fragment) {
		// An IllegalArgumentException while building or committing is swallowed, and nothing is
		// replaced.
		try {
			if (fm != null) {
				if (!fm.isDestroyed()) {
					fm.beginTransaction().replace(id, fragment).commitAllowingStateLoss();
				}
			}
		} catch (IllegalArgumentException e) {

		}
	}

	public static void replace(FragmentManager fm, int id, Fragment fragment, String tag) {
		if (fm != null) {
			if (!fm.isDestroyed()) {
				fm.beginTransaction().replace(id, fragment, tag).commitAllowingStateLoss();
			}
		}
	}

	public static void remove(FragmentManager fm, Fragment fragment) {
		if (fm != null) {
			// Fragments that are null or not added are skipped.
			if (!fm.isDestroyed() && fragment != null && fragment.isAdded()) {
				fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
			}
		}
	}

}
