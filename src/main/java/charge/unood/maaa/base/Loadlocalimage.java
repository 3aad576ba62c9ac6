/*
 * Decodes an image file on a background thread and shows it in an ImageView on the UI thread. A
 * missing or undecodable file shows the error drawable instead. The view is made visible only on
 * success.
 */
package charge.unood.maaa.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import charge.unood.maaa.R;

import java.io.File;

public class Loadlocalimage extends AsyncTask<Void, Void, Bitmap> {

	private ImageView imv;
	private File path;

	public Loadlocalimage(ImageView imv, File path) {
		this.imv = imv;
		this.path = path;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bitmap = null;
		if (path.exists()) {
			bitmap = BitmapFactory.decodeFile(path.getAbsolutePath());
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null && imv != null) {
			imv.setVisibility(View.VISIBLE);
			imv.setImageBitmap(result);
		} else if (imv != null) {
			imv.setImageResource(R.drawable.img_landscape_error);
		}
	}

}
