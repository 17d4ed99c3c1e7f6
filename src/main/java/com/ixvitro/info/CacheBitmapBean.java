/*
 * Pairs a Bitmap with the Date it was stored; both fields stay null until their setters run, and
 * nothing here checks how old an entry is.
 */
package com.ixvitro.info;

import android.graphics.Bitmap;

import java.util.Date;

public class CacheBitmapBean {
	Bitmap          bitmap;
	Date            cachedDate;
	
	
	
	public Bitmap getBitmap() {
		return bitmap;
	}



	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}



	public Date getCachedDate() {
		return cachedDate;
	}



	public void setCachedDate(Date cachedDate) {
		this.cachedDate = cachedDate;
	}



	
}
