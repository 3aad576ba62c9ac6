/*
 * Connects RepairProgram to its inflated view by id. It casts the channelnumber view into the
 * EditText field and sends clicks on send to mm送出按鈕 through a debouncing listener. The send view
 * is not stored, so unbind clears only channelnumber.
 */
package charge.unood.maaa.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import charge.unood.maaa.R;

// Generated code from Butter Knife. Do not modify!
public class RepairProgram$$ViewBinder<T extends RepairProgram> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channelnumber, "field 'channelnumber'");
    target.channelnumber = finder.castView(view, R.id.channelnumber, "field 'channelnumber'");
    view = finder.findRequiredView(source, R.id.send, "method 'mm送出按鈕'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mm送出按鈕();
      }
    });
  }

  @Override public void unbind(T target) {
    target.channelnumber = null;
  }
}
