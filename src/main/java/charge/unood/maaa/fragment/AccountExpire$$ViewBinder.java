/*
 * Connects the AccountExpire fragment's signup_acc field to its TextView in the inflated layout,
 * and clears that field again on unbind.
 */
package charge.unood.maaa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import charge.unood.maaa.R;

public class AccountExpire$$ViewBinder<T extends AccountExpire> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.signup_acc, "field 'signup_acc'");
    target.signup_acc = finder.castView(view, R.id.signup_acc, "field 'signup_acc'");
  }

  @Override
  public void unbind(T target) {
    target.signup_acc = null;
  }
}
