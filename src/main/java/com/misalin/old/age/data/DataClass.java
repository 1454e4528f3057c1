/*
 * Pairs a bitmap with an x, y position and a public selected flag.
 */
package com.misalin.old.age.data;

import android.graphics.Bitmap;

public final class DataClass
{
	public Bitmap bitmap;
	public float x,y;
	public boolean selected;
	public DataClass(Bitmap bmp,float x,float y)
	{
		bitmap=bmp;
		this.x=x;
		this.y=y;
	}
}
