/*
 * Shows a scrollable notice fetched from the server and the installed app's version name. On view
 * creation it inflates the layout and binds the version field through ButterKnife. It then starts
 * the news request, whose callback later fills the text view. Last, it reads the version name from
 * the package manager.
 */
package charge.unood.maaa.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import charge.unood.maaa.R;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.pojo.NewsPOJO;

import java.util.List;

public class SystemNotice extends Base {
    String TAG = "指令";
    @Bind(R.id.version)
    TextView version;
    Button send;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.system_notice, container, false);
        // Must run before version is used below, since binding is what fills that field.
        ButterKnife.bind(this, view);
        final TextView text = (TextView) view.findViewById(R.id.text);
        text.setMovementMethod(new ScrollingMovementMethod());
        // The request completes later; text is final so the listener can still reach the view when
        // it does.
        RESTful.news(new BaseWebService.OnRestRequestDoneListener<List<NewsPOJO>>() {
            @Override
            public void onDone(List<NewsPOJO> json) {
                // Only the first element is shown; an empty list leaves the text as it is.
                if (json.size() > 0) text.setText(json.get(0).getNotice());
            }

            // Failures are ignored, so the notice text keeps whatever the layout gave it.
            @Override
            public void onError(String msg) {

            }
        });
        try {
            // Looks up this app's own package with no flags and takes only its versionName.
            String verName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            version.setText(verName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup throws, the stack trace is printed and the version text is left as the
            // layout set it.
            e.printStackTrace();
        }

        return view;
    }

}
