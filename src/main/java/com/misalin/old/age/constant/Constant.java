package com.misalin.old.age.constant;

import android.graphics.Bitmap;

import com.misalin.old.age.ScalingUtilities;

/**
 * 
 * holds the photo that FaceActivity and AgingView work on, and scales bitmaps
 *
 */
public class Constant
{
	private static Bitmap bitmap;

	public static Bitmap getBitmap()
	{
		return bitmap;
	}

	public static void setBitmap(Bitmap bmp)
	{
		bitmap = bmp;
	}

	/**
	 * FIT scales the source to fit inside dstWidth x dstHeight, keeping its aspect ratio:
	 * 800x600 into 800x300 gives 400x300.
	 */
	public static Bitmap createScaledBitmap(Bitmap src, ScalingUtilities.ScalingLogic scalingLogic,
			int dstWidth, int dstHeight)
	{
		float srcAspect = (float) src.getWidth() / src.getHeight();
		int width = dstWidth;
		int height = dstHeight;
		if (srcAspect > (float) dstWidth / dstHeight)
			height = Math.round(dstWidth / srcAspect);
		else
			width = Math.round(dstHeight * srcAspect);
		return Bitmap.createScaledBitmap(src, width, height, true);
	}
}
