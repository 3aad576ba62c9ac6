/*
 * Settings fragment with two switches tied to stored preferences. switch1 mirrors the KEY_SHOW_HUD
 * string flag, where "1" means on and "0" means off. switch2 is the inverse of the boolean
 * pref_key_using_media_codec. Initial states are read before the listeners are attached, and each
 * toggle writes straight back to storage.
 */
package charge.unood.maaa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;

import charge.unood.maaa.R;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.Tools;

public class CacheSetting extends Fragment {
    @Bind(R.id.switch1)
    Switch switch1;
    @Bind(R.id.switch2)
    Switch switch2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cache_setting,container,false);
        ButterKnife.bind(this, view);
        // Any stored value other than "1" leaves switch1 unchecked.
        if(Tools.getInstance().readData(Config.KEY_SHOW_HUD).equals("1")) {
            switch1.setChecked(true);
        }
        // Inverted: checked means media codec off, and with no stored value the default true
        // leaves the switch unchecked.
        if(!Tools.getInstance().readData_Bool("pref_key_using_media_codec",true)){
            switch2.setChecked(true);
        }
        // Listeners are attached after the setChecked calls so that restoring the initial state
        // does not write it back to storage.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    Tools.getInstance().saveData(Config.KEY_SHOW_HUD,"1");
                }else{
                    Tools.getInstance().saveData(Config.KEY_SHOW_HUD,"0");
                }
            }
        });

        switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    // Stores the opposite of the switch state, matching the inverted read above.
                    Tools.getInstance().saveData_Bool("pref_key_using_media_codec",false);
                }else{
                    Tools.getInstance().saveData_Bool("pref_key_using_media_codec",true);
                }
            }
        });

        return view;
    }
}
