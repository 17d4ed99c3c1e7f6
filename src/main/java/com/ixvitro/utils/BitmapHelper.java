package com.ixvitro.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixvitro.application.TheZoneApplication;
import com.ixvitro.info.CacheBitmapBean;
import com.ixvitro.model.ConstData;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Map;

public class BitmapHelper {

	/** Loads the image at url into the view in the background; a recycled view drops its earlier request. */
	public static void drawImageUrlFromPicasso(Context context, String url, ImageView imageView) {
		Picasso.with(context).load(url).into(imageView);
	}

	/**
	 * Downloads the image at url (on a worker thread), keeping it in the app's bitmap cache
	 * for ConstData.CACHE_TIMEOUT. bRefresh skips the cached copy.
	 */
	public static Bitmap getBitmapFromUrlString(Activity activity, String url, boolean bRefresh) throws IOException {
		Map<String, CacheBitmapBean> cache = ((TheZoneApplication) activity.getApplication()).getBitmapCache();
		CacheBitmapBean cached = cache.get(url);
		if (!bRefresh && cached != null
				&& System.currentTimeMillis() - cached.getCachedDate().getTime() < ConstData.CACHE_TIMEOUT)
			return cached.getBitmap();

		InputStream in = new URL(url).openStream();
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (bitmap != null) {
			CacheBitmapBean bean = new CacheBitmapBean();
			bean.setBitmap(bitmap);
			bean.setCachedDate(new Date());
			cache.put(url, bean);
		}
		return bitmap;
	}
}
