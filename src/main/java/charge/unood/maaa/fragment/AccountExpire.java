/*
 * Fragment that inflates the account_expire layout, binds its one TextView and fills it with a
 * fixed label followed by the stored username.
 */
package charge.unood.maaa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import charge.unood.maaa.R;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.Tools;

public class AccountExpire extends Fragment {
    @Bind(R.id.signup_acc)
    TextView signup_acc;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_expire,container,false);
        ButterKnife.bind(this, view);
        // Needs bind() first, or signup_acc is still null; the username is whatever was last saved
        // under KEY_USERNAME, for example by Login.
        signup_acc.setText("註冊帳號:"+ Tools.getInstance().readData(Config.KEY_USERNAME));

        return view;
    }
}
