package com.misalin.old.age.data;

import android.graphics.Bitmap;

public class GalleryData {
	
	public Bitmap originalImg;
	public Bitmap chnageImg;
	
	/**
	 * Both bitmaps are kept exactly as passed.
	 */
	public GalleryData(Bitmap originalImg,Bitmap chnageImg){
		this.originalImg=originalImg;
		this.chnageImg=chnageImg;
	}

}
