/*
 * Connects PlayerUI's two TextView fields to views in its layout: bind finds each required view by
 * id, casts it and stores it on the target, and unbind nulls both fields so the fragment no longer
 * holds them.
 */
package charge.unood.maaa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import charge.unood.maaa.R;

public class PlayerUI$$ViewBinder<T extends charge.unood.maaa.fragment.PlayerUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channelnumber, "field 'channelnumber'");
    target.channelnumber = finder.castView(view, R.id.channelnumber, "field 'channelnumber'");
    view = finder.findRequiredView(source, R.id.traffic, "field 'traffic'");
    target.traffic = finder.castView(view, R.id.traffic, "field 'traffic'");
  }

  @Override public void unbind(T target) {
    target.channelnumber = null;
    target.traffic = null;
  }
}
