/*
 * Connects the version TextView in the fragment's layout to the SystemNotice version field through
 * ButterKnife's Finder, and clears that field again on unbind.
 */
package charge.unood.maaa.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import charge.unood.maaa.R;

public class SystemNotice$$ViewBinder<T extends SystemNotice> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		//find view with id .
    View view =
        (View)finder.findRequiredView(source, charge.unood.maaa.R.id.version, "field 'version'");
    // The view is looked up as required and then cast to TextView; the quoted field text names the
    // field in any failure.
    target.version = (TextView)finder.castView(view, charge.unood.maaa.R.id.version, "field 'version'");
	}

	@Override
	public void unbind(T target) {
		// The field is null after unbind.
		target.version = null;
	}
}
