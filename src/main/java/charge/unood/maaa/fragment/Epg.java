/*
 * Overlay fragment that shows a channel's name and logo, fetches its program guide, fills a
 * now-playing line and a next-up line, and removes itself five seconds later. show() swaps any
 * previous instance in the epgFragment container for a new one carrying the channel, and
 * onCreateView needs that channel to be set first. The fetched list is also handed to
 * EpgList.change, and an empty list is handed over on error. The delayed removal runnable is
 * cancelled in onDestroyView so it does not run once the view is gone.
 */
package charge.unood.maaa.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import charge.unood.maaa.R;
import charge.unood.maaa.base.BaseWebService;
import charge.unood.maaa.base.Config;
import charge.unood.maaa.base.FragmentHandler;
import charge.unood.maaa.base.Loadlocalimage;
import charge.unood.maaa.base.RESTful;
import charge.unood.maaa.pojo.EPGPOJO;
import charge.unood.maaa.pojo.ProListPOJO;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Epg extends Base {
    @Bind(R.id.t1)
    TextView t1;
    @Bind(R.id.t2)
    TextView t2;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.icon)
    ImageView icon;
    ProListPOJO proListPOJO;
    List<EPGPOJO> epgpojoList;
    Handler handler = new Handler();
    /**
     * Removing first keeps a single guide overlay in the container; the tag comes from the base
     * Fragment class, not from Epg.
     */
    public static void show(FragmentManager fm, ProListPOJO proListPOJO){
        FragmentHandler.remove(fm,fm.findFragmentById(R.id.epgFragment));
        Epg epg = new Epg();
        epg.setProListPOJO(proListPOJO);
        FragmentHandler.add(fm,R.id.epgFragment,epg, Fragment.class.toString());
    }

    public void setProListPOJO(ProListPOJO proListPOJO) {
        this.proListPOJO = proListPOJO;
    }

    public void setEpgpojoList(List<EPGPOJO> epgpojoList) {
        this.epgpojoList = epgpojoList;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epg,container,false);
        ButterKnife.bind(this, view);
        title.setText(proListPOJO.getFilmname());
        // Tries the logo as .jpg, then .png, then .gif; if none of them exist, the .gif path is
        // still passed to Loadlocalimage.
        File file = new File( Config.TVLOGO +"/tvlogo/"+proListPOJO.getTvlogo()+".jpg");
        if(!file.exists()){
            file = new File( Config.TVLOGO +"/tvlogo/"+proListPOJO.getTvlogo()+".png");
        }
        if(!file.exists()){
            file = new File( Config.TVLOGO +"/tvlogo/"+proListPOJO.getTvlogo()+".gif");
        }
        new Loadlocalimage(icon,file).execute();

        RESTful.get_epg(proListPOJO.getTvlogo(),new BaseWebService.OnRestRequestDoneListener<List<EPGPOJO>>(){
            @Override
            public void onDone(List<EPGPOJO> json) {
                EpgList.change(json);
                Date date = new Date();
                for(EPGPOJO epgpojo:json){
                    // Now-playing means started before now and not yet ended, and the first entry
                    // wholly in the future sets t2 and stops the loop. Example: with entries
                    // 9:00-10:00, 10:00-11:00 and 11:00-12:00 at 10:30, t1 shows the second entry
                    // and t2 the third, while the past entry matches neither branch.
                    if(date.compareTo(epgpojo.getStartTime())>0 && date.compareTo(epgpojo.getEndTime())<0){
                        t1.setText("正在播放:"+epgpojo.getText());
                    }else if(date.compareTo(epgpojo.getStartTime())<0 && date.compareTo(epgpojo.getEndTime())<0){
                        t2.setText("即將播放:"+epgpojo.getText());
                        break;
                    }
                }
                // Removal is scheduled on both success and error, so the overlay goes away five
                // seconds after the reply either way.
                handler.postDelayed(run移除畫面,5000);
            }

            @Override
            public void onError(String msg) {
                EpgList.change(new ArrayList<EPGPOJO>());
                handler.postDelayed(run移除畫面,5000);
            }
        });
        return view;
    }

    Runnable run移除畫面 = new Runnable() {
        @Override
        public void run() {
            FragmentHandler.remove(getFragmentManager(),Epg.this);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(run移除畫面);
    }
}
