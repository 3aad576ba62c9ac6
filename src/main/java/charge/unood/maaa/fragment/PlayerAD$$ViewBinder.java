/*
 * Looks up the view with id R.id.img in the source and assigns it to the PlayerAD's img field,
 * failing if that view is absent. unbind sets the field back to null.
 */
package charge.unood.maaa.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import charge.unood.maaa.R;

public class PlayerAD$$ViewBinder<T extends charge.unood.maaa.fragment.PlayerAD> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
  }

  public void unbind(T target) {
    target.img = null;
  }
}
