/*
 * Downloads a bitmap from the URL given at construction through BitmapHelper and puts it into the
 * given ImageView once loading finishes.
 */
package com.ixvitro.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixvitro.utils.BitmapHelper;

public class ImageLoadingTask extends BaseLoadingTask<Bitmap> {
	
	ImageView imageView;
	String urlString;

	public ImageLoadingTask(Activity activity, boolean cancelable,
			boolean displayLoading, ImageView imageView, String urlString) {
		super(activity, cancelable, displayLoading);
		
		this.imageView = imageView;
		this.urlString = urlString;
	}

	/**
	 * The varargs are ignored because the URL comes from the constructor. Any exception during the
	 * download leaves the result null.
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		
		try {
			bitmap = BitmapHelper.getBitmapFromUrlString(activity, urlString, false);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
    /**
     * A null bitmap leaves the view's current image in place, and the base onPostExecute still
     * runs in every case.
     */
    @Override
    protected void onPostExecute(Bitmap result) {
    	if (result != null) {
    		try
    		{
    		    imageView.setImageBitmap(result);
    		}
    		catch(Exception e)
    		{
    		    e.printStackTrace();
    		}
    	}
        super.onPostExecute(result);
	}
}
