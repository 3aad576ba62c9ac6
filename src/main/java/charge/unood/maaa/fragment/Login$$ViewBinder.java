/*
 * Binds Login's three EditText fields and its signup view, and wires click listeners for sign-up,
 * login and transfer login to the matching fragment methods. The signup view is both stored and
 * given a listener, while login and login2 only get listeners. DebouncingOnClickListener ignores a
 * repeated click until its posted reset runs on the main thread, which limits duplicate requests
 * from double taps. Unbind clears the four fields but leaves the listeners on the views.
 */
package charge.unood.maaa.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import charge.unood.maaa.R;

public class Login$$ViewBinder<T extends Login> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sn1, "field 'sn1'");
    target.sn1 = finder.castView(view, R.id.sn1, "field 'sn1'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwd'");
    target.pwd = finder.castView(view, R.id.pwd, "field 'pwd'");
    view = finder.findRequiredView(source, R.id.sn, "field 'sn'");
    target.sn = finder.castView(view, R.id.sn, "field 'sn'");
    view = finder.findRequiredView(source, R.id.signup, "field 'signup' and method 'mm註冊'");
    target.signup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mm註冊();
      }
    });
    view = finder.findRequiredView(source, R.id.login, "method 'mm登入'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mm登入();
      }
    });
    view = finder.findRequiredView(source, R.id.login2, "method 'mm轉移登入'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mm轉移登入();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.sn1 = null;
    target.pwd = null;
    target.sn = null;
    target.signup = null;
  }
}
