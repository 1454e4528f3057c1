/*
 * Checks Constant.createScaledBitmap with FIT on an 800x600 bitmap against one box wider and one
 * box taller than its 4:3 ratio.
 */
package com.misalin.old.age;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.misalin.old.age.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

	@Test
	public void fitKeepsTheAspectRatioOnEitherSide() {
		Bitmap landscape = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		// 4:3 is narrower than 800:300, so the height limits: width = round(300 * 4 / 3) = 400.
		Bitmap scaled = Constant.createScaledBitmap(landscape, ScalingUtilities.ScalingLogic.FIT, 800, 300);
		assertEquals(400, scaled.getWidth());
		assertEquals(300, scaled.getHeight());
		// 400:600 is narrower than 4:3, so the width limits: height = round(400 * 3 / 4) = 300.
		scaled = Constant.createScaledBitmap(landscape, ScalingUtilities.ScalingLogic.FIT, 400, 600);
		assertEquals(400, scaled.getWidth());
		assertEquals(300, scaled.getHeight());
	}
}
