/*
 * Looks up the four PlayerMenu views by id in the source and assigns them to their fields, each
 * lookup failing if its view is missing. unbind sets all four back to null so the fragment keeps
 * no view references after its view is gone.
 */
package charge.unood.maaa.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import charge.unood.maaa.R;

public class PlayerMenu$$ViewBinder<T extends charge.unood.maaa.fragment.PlayerMenu> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.days_reming, "field 'days_reming'");
    target.days_reming = finder.castView(view, R.id.days_reming, "field 'days_reming'");
    view = finder.findRequiredView(source, R.id.system_date, "field 'system_date'");
    target.system_date = finder.castView(view, R.id.system_date, "field 'system_date'");
    view = finder.findRequiredView(source, R.id.uid, "field 'uid'");
    target.uid = finder.castView(view, R.id.uid, "field 'uid'");
    // btns is the LinearLayout that PlayerMenu fills with its category buttons at run time.
    view = finder.findRequiredView(source, R.id.btns, "field 'btns'");
    target.btns = finder.castView(view, R.id.btns, "field 'btns'");
  }

  public void unbind(T target) {
    target.days_reming = null;
    target.system_date = null;
    target.uid = null;
    target.btns = null;
  }
}
