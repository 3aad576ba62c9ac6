/*
 * Connects ProListAV to its inflated view by id. It fills listView, active_av and passwd_view, and
 * sends active_av clicks to mm輸入成人密碼按鈕 through a debouncing listener that ignores rapid repeat
 * taps. findRequiredView fails if an id is missing from the layout. unbind sets all three fields
 * back to null.
 */
package charge.unood.maaa.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import charge.unood.maaa.R;

// Generated code from Butter Knife. Do not modify!
public class ProListAV$$ViewBinder<T extends ProListAV> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    // castView checks that the found view fits the ListView field type.
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.active_av, "field 'active_av' and method 'mm輸入成人密碼按鈕'");
    target.active_av = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm輸入成人密碼按鈕();
      }
    });
    view = finder.findRequiredView(source, R.id.passwd_view, "field 'passwd_view'");
    target.passwd_view = view;
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.active_av = null;
    target.passwd_view = null;
  }
}
