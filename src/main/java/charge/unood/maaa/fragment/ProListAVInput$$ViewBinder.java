/*
 * Connects ProListAVInput to its inflated view by id. It fills passwd_view and sends clicks on
 * active_av to mm輸入成人密碼按鈕 through a debouncing listener. active_av is looked up only to attach the
 * listener and is not stored, so unbind clears passwd_view alone.
 */
package charge.unood.maaa.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import charge.unood.maaa.R;

// Generated code from Butter Knife. Do not modify!
public class ProListAVInput$$ViewBinder<T extends ProListAVInput> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.passwd_view, "field 'passwd_view'");
    target.passwd_view = view;
    view = finder.findRequiredView(source, R.id.active_av, "method 'mm輸入成人密碼按鈕'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm輸入成人密碼按鈕();
      }
    });
  }

  @Override public void unbind(T target) {
    target.passwd_view = null;
  }
}
