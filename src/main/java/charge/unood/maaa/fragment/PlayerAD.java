/*
 * Shows a single image in the player container. show stores the URL in a static field, removes any
 * earlier instance found by its class-name tag, and places a new instance in R.id.playerFragment.
 * onCreateView then loads that URL into the bound ImageView through the shared Volley image
 * loader.
 */
package charge.unood.maaa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import charge.unood.maaa.R;
import charge.unood.maaa.base.FragmentHandler;
import charge.unood.maaa.base.MySingleton;

import com.android.volley.toolbox.ImageLoader;

public class PlayerAD extends Fragment {
    @Bind(R.id.img)
    ImageView img;
    /**
     * Static because show sets it before the fragment instance exists; each instance reads
     * whatever URL was stored last.
     */
    static String image_url;

    public static void show(FragmentManager fm, String image_url) {
        PlayerAD.image_url=image_url;
        FragmentHandler.remove(fm, fm.findFragmentByTag(PlayerAD.class.toString()));
        PlayerAD playerAD = new PlayerAD();
        FragmentHandler.replace(fm, R.id.playerFragment, playerAD, PlayerAD.class.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_ad, container, false);
        ButterKnife.bind(this, view);
        // The same drawable serves as placeholder while loading and as the image shown on error.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(img, R.drawable.application_background, R.drawable.application_background);
        MySingleton.getInstance().getImageLoader().get(image_url, listener);
        return view;
    }
}
