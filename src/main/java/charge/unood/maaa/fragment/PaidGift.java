/*
 * Stored-value screen: the user enters a card number and a card password, and the send button
 * submits both through RESTful.stored_value behind a progress indicator. Afterwards it shows a
 * confirm crouton on success or an alert crouton on failure. The views are looked up with
 * findViewById rather than bound through ButterKnife.
 */
package charge.unood.maaa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import charge.unood.maaa.R;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.base.Tools;

import de.keyboardsurfer.android.widget.crouton.Style;

public class PaidGift extends Base{
    EditText cardnum;
    EditText cardpwd;
    Button send;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paid_gift,container,false);
        cardnum = (EditText) view.findViewById(R.id.cardnum);
        cardpwd = (EditText) view.findViewById(R.id.cardpwd);
        send = (Button) view.findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.showProgress("儲值中");
                // Both fields are read when the button is clicked, so the current text is what
                // gets sent; the Integer passed to onDone is not inspected, so any onDone counts
                // as success.
                RESTful.stored_value(cardnum.getText().toString(),cardpwd.getText().toString(),new BaseWebService.OnRestRequestDoneListener<Integer>(){
                    @Override
                    public void onDone(Integer json) {
                        Tools.hideProgress();
                        Tools.getInstance().crouton("儲值完成!", Style.CONFIRM);
                    }

                    @Override
                    public void onError(String msg) {
                        Tools.hideProgress();
                        Tools.getInstance().crouton("儲值失敗", Style.ALERT);
                    }
                });
            }
        });
        return view;
    }
}
