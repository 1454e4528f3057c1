/*
 * Covers MainActivity's two buttons in Robolectric. A picked PNG travels through the picker result
 * into Constant, scaled to the display, and on into FaceActivity, which is expected to show its
 * start button and booth image after 2 s of looper time. The gallery button starts GalleryClass.
 */
package com.misalin.old.age;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.misalin.old.age.constant.Constant;
import com.misalin.old.age.gallery.GalleryClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void pickedPhotoIsScaledAndItsFaceFound() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		File file = new File(main.getCacheDir(), "photo.png");
		// 80x60 is 4:3, so once FIT fills the display's width the height is expected to be three
		// quarters of it, e.g. 240 for a width of 320.
		Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.LTGRAY);
		// The one black pixel keeps the image from being a single flat colour, so face detection
		// can report a face.
		photo.setPixel(40, 30, Color.BLACK);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		main.findViewById(R.id.photoBtn).performClick();
		ShadowActivity shadow = shadowOf(main);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// receiveResult hands the picker's answer to onActivityResult, which reads the file
		// through the content resolver.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		Intent started = shadow.getNextStartedActivity();
		assertEquals(FaceActivity.class.getName(), started.getComponent().getClassName());
		DisplayMetrics metrics = main.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, Constant.getBitmap().getWidth());
		// Integer division rounds down here, while FIT rounds, so the two agree only when the
		// width is a multiple of 4.
		assertEquals(metrics.widthPixels * 3 / 4, Constant.getBitmap().getHeight());

		// Reusing the started intent builds FaceActivity the way the app starts it, after Constant
		// already holds the scaled photo.
		FaceActivity face = Robolectric.buildActivity(FaceActivity.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(View.VISIBLE, face.findViewById(R.id.start).getVisibility());
		assertEquals(View.VISIBLE, face.findViewById(R.id.age_booth_image).getVisibility());
	}

	@Test
	public void galleryButtonOpensTheGallery() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.galleryBtn).performClick();
		assertEquals(GalleryClass.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
