/*
 * Pairs two bitmaps, an original and a changed one, storing both references exactly as passed.
 */
package com.misalin.old.age.data;

import android.graphics.Bitmap;

public class GalleryData {
	
	public Bitmap originalImg;
	public Bitmap changeImg;
	
	public GalleryData(Bitmap originalImg,Bitmap changeImg){
		this.originalImg=originalImg;
		this.changeImg=changeImg;
	}

}
