/*
 * Stand-in for the device's face detector: Robolectric has no native library behind
 * android.media.FaceDetector, so this shadow of its native methods answers instead. A photo of
 * one flat colour has no face; any other has one, its midpoint at the photo's centre, its eyes a
 * quarter of the photo's width apart.
 */
package com.misalin.old.age;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {

	private Bitmap bitmap;

	@Implementation
	protected int fft_detect(Bitmap bitmap) {
		this.bitmap = bitmap;
		int width = bitmap.getWidth();
		int[] pixels = new int[width * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
		for (int pixel : pixels) {
			if (pixel != pixels[0])
				return 1;
		}
		return 0;
	}

	@Implementation
	protected void fft_get_face(FaceDetector.Face face, int i) {
		ReflectionHelpers.setField(face, "mConfidence", 0.5f);
		ReflectionHelpers.setField(face, "mMidPointX", bitmap.getWidth() / 2f);
		ReflectionHelpers.setField(face, "mMidPointY", bitmap.getHeight() / 2f);
		ReflectionHelpers.setField(face, "mEyesDist", bitmap.getWidth() / 4f);
	}
}
