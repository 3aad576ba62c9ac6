/*
 * Binds CacheSetting's two Switch fields to their views in the inflated layout, and nulls both on
 * unbind so the fragment keeps no view references.
 */
package charge.unood.maaa.fragment;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;

import charge.unood.maaa.R;

public class CacheSetting$$ViewBinder<T extends CacheSetting> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the layout must contain both switch ids or binding fails.
    view = finder.findRequiredView(source, R.id.switch1, "field 'switch1'");
    target.switch1 = finder.castView(view, R.id.switch1, "field 'switch1'");
    view = finder.findRequiredView(source, R.id.switch2, "field 'switch2'");
    target.switch2 = finder.castView(view, R.id.switch2, "field 'switch2'");
  }

  @Override
  public void unbind(T target) {
    target.switch1 = null;
    target.switch2 = null;
  }
}
