/*
 * Shows the stored user name, the password and the remaining-days count in three text views. The
 * name is read through Tools from storage under Config.KEY_USERNAME, while password and days come
 * straight from Config's static fields. A private helper wires a signup view. A click on it sends
 * a registration request, saves the returned UID and PWD, and puts a new Main into the
 * mainFragment container.
 */
package charge.unood.maaa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import charge.unood.maaa.R;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.base.Tools;

import java.util.HashMap;

public class UserInfo extends Fragment {
    String TAG = "指令";
    TextView serial;
    TextView password;
    TextView days_reming;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info, container, false);
        serial = (TextView) view.findViewById(R.id.serial);
        password = (TextView) view.findViewById(R.id.password);
        days_reming = (TextView) view.findViewById(R.id.days_reming);
        serial.setText(Tools.getInstance().readData(Config.KEY_USERNAME));
        password.setText(Config.password);
        // Appending an empty string makes a String, so the String overload of setText is chosen
        // rather than an int one, which Android would read as a resource id.
        days_reming.setText(Config.days_reming+"");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Expects root to contain a view with id signup; the click handler is attached to that view.
     */
    private void registerUser(View root) {
        View signupView = root.findViewById(R.id.signup);
        signupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress shown here is hidden by either callback, on success or on error.
                Tools.showProgress("註冊中");
                RESTful.reg_new_user(new BaseWebService.OnRestRequestDoneListener<HashMap<String, String>>() {
                    @Override
                    public void onDone(HashMap<String, String> json) {
                        // HashMap.get returns null when the response lacks UID or PWD, and that
                        // null is what gets saved.
                        Tools.getInstance().saveData(Config.KEY_USERNAME, json.get("UID") );
                        Tools.getInstance().saveData(Config.KEY_PASSWORD, json.get("PWD"));
                        Tools.hideProgress();
                        // Progress is hidden before the swap, and replace removes whatever
                        // fragment currently sits in mainFragment.
                        getFragmentManager().beginTransaction().replace(R.id.mainFragment, new Main()).commit();
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure only the progress is hidden; nothing is saved and the screen
                        // stays as it is.
                        Tools.hideProgress();
                    }
                });
            }
        });

    }
}
