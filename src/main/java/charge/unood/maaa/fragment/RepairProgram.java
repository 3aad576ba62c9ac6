/*
 * Provides a form for reporting a channel as broken. The typed channel number is matched against
 * every category from Config.getProCategoryPOJOLists to find that channel's logo and name, and
 * both are sent with RESTful.bad_channel. A progress indicator covers the request, and a crouton
 * reports success or failure. The form works only after onCreateView has bound channelnumber.
 */
package charge.unood.maaa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import charge.unood.maaa.R;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.base.Tools;
import charge.unood.maaa.pojo.ProCategoryPOJO;
import charge.unood.maaa.pojo.ProListPOJO;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

public class RepairProgram extends Base {

    String TAG="指令";

    @Bind(R.id.channelnumber)
    EditText channelnumber;

    @OnClick(R.id.send)
    void mm送出按鈕(){
        // Shown before the request, and hidden in both callbacks so it cannot stay up after an
        // answer.
        Tools.showProgress("報修中");
        // An unknown number makes both lookups return "", and the report is still sent with two
        // empty strings.
        RESTful.bad_channel(findChannelLogo(channelnumber.getText().toString()), findChannelName(channelnumber.getText().toString()), new BaseWebService.OnRestRequestDoneListener<Boolean>() {
            @Override
            public void onDone(Boolean json) {
                Tools.hideProgress();
                Tools.getInstance().crouton("報修完成!", Style.INFO);
            }

            @Override
            public void onError(String msg) {
                Tools.hideProgress();
                Tools.getInstance().crouton("報修失敗", Style.ALERT);
            }
        });
    }

    /**
     * Scans the categories in list order and returns the first exact match. For example, if "5" is
     * in categories A and B, A's filmname is returned, and "05" does not match "5".
     */
    String findChannelName( String number ){
        for( ProCategoryPOJO cate : Config.getProCategoryPOJOLists() ){
            List<ProListPOJO> pros = cate.getProList();
            for( ProListPOJO pro : pros ){
                if( pro.getChannelnumber().equals( number ) ){
                    return pro.getFilmname();
                }
            }
        }
        return "";
    }

    /**
     * Uses the same search as findChannelName but returns the logo value. The two lookups agree on
     * the row because they follow the same order.
     */
    String findChannelLogo( String number ){
        for( ProCategoryPOJO cate : Config.getProCategoryPOJOLists() ){
            List<ProListPOJO> pros = cate.getProList();
            for( ProListPOJO pro : pros ){
                if( pro.getChannelnumber().equals( number ) ){
                    return pro.getTvlogo();
                }
            }
        }
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.repair_program, container, false);
        // Binding here gives mm送出按鈕 the channelnumber field it reads.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
