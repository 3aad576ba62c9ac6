/*
 * Binds Player's video view, toast TextView and HUD TableLayout to their layout ids, and nulls all
 * three on unbind. All three views are required, and each error description uses the field's Java
 * name, such as mVideoView.
 */
package charge.unood.maaa.fragment;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import charge.unood.maaa.R;
import charge.unood.maaa.media.IjkVideoView;

public class Player$$ViewBinder<T extends Player> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.toast_text_view, "field 'mToastTextView'");
    target.mToastTextView = finder.castView(view, R.id.toast_text_view, "field 'mToastTextView'");
    view = finder.findRequiredView(source, R.id.hud_view, "field 'mHudView'");
    target.mHudView = finder.castView(view, R.id.hud_view, "field 'mHudView'");
  }

  @Override
  public void unbind(T target) {
    target.mVideoView = null;
    target.mToastTextView = null;
    target.mHudView = null;
  }
}
