/*
 * Binds the Epg fragment's three TextViews (t1, t2, title) and its ImageView icon to their views
 * by id, and sets all four back to null on unbind. Each view is required, so a layout lacking any
 * of these ids fails at bind time.
 */
package charge.unood.maaa.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import charge.unood.maaa.R;

public class Epg$$ViewBinder<T extends Epg> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.t1, "field 't1'");
    target.t1 = finder.castView(view, R.id.t1, "field 't1'");
    view = finder.findRequiredView(source, R.id.t2, "field 't2'");
    target.t2 = finder.castView(view, R.id.t2, "field 't2'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
  }

  @Override
  public void unbind(T target) {
    target.t1 = null;
    target.t2 = null;
    target.title = null;
    target.icon = null;
  }
}
