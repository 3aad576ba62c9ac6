/*
 * Callback taking a key code and KeyEvent, returning a boolean result.
 */
package charge.unood.maaa.base;

import android.view.KeyEvent;

public interface OnKeyPressDownListener {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
