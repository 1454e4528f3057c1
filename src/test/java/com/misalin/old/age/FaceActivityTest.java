/*
 * Drives FaceActivity in Robolectric from a bitmap placed in Constant, running the main looper's
 * delayed work by hand. The tests cover the no-face path with its retry button, the countdown from
 * start to the aged image in AgingView, saving, sharing and AgingView.reduceColorDepth on its own.
 * Each screen test calls open first, which sets Constant's bitmap before the activity is built.
 */
package com.misalin.old.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.misalin.old.age.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FaceActivityTest {

	/**
	 * Without withFace the photo is one flat colour, the case the tests expect to yield no face.
	 * The 2000 ms idle runs the work posted after setup before any assertion.
	 */
	private FaceActivity open(boolean withFace) {
		// Narrower than the 320 px screen, so the photo is shown 40 px in.
		Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.LTGRAY);
		if (withFace)
			photo.setPixel(160, 120, Color.BLACK);
		Constant.setBitmap(photo);
		FaceActivity activity = Robolectric.buildActivity(FaceActivity.class).setup().get();
		idle(2000);
		return activity;
	}

	/**
	 * idleFor advances the looper's clock and runs every task due by then, so delays pass without
	 * real waiting.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void photoWithoutFaceOffersRetryWhichCloses() {
		FaceActivity activity = open(false);
		assertEquals(View.GONE, activity.findViewById(R.id.start).getVisibility());
		View retry = activity.findViewById(R.id.retry);
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void countdownEndsInTheAgedFace() {
		FaceActivity activity = open(true);
		// Drawing the booth's first child into a bitmap lets single pixels be read where the
		// markers land.
		View booth = ((ViewGroup) activity.findViewById(R.id.age_booth_image)).getChildAt(0);
		Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		booth.draw(new Canvas(screen));
		// The face's midpoint is (120, 120) and its eyes 60 apart: the mouth's marker is centred
		// at 40 + 120 across and 120 + 60 + 20 down.
		Bitmap mouth = BitmapFactory.decodeResource(activity.getResources(), R.drawable.markers_mouth);
		assertEquals(mouth.getPixel(32, 16), screen.getPixel(160, 200));
		// Before the countdown, AgingView's image still holds the untouched grey photo.
		assertEquals(Color.LTGRAY, AgingView.getImage().getPixel(0, 0));

		activity.findViewById(R.id.start).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.timerView).getVisibility());
		// The test expects that 4.2 s after start the countdown is over: oldify set, the timer
		// hidden and the bottom bar shown.
		idle(4000 + 200);
		assertTrue(AgingView.oldify);
		booth.draw(new Canvas(screen));
		int aged = AgingView.getImage().getPixel(120, 120);
		assertNotEquals(Color.LTGRAY, aged);
		// A second draw must leave the centre pixel as it was, so drawing does not age the image
		// again.
		booth.draw(new Canvas(screen));
		assertEquals(aged, AgingView.getImage().getPixel(120, 120));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.timerView).getVisibility());
	}

	@Test
	public void saveWritesAgedAndOriginalImages() {
		FaceActivity activity = open(true);
		// The test expects saved files under getFilesDir() rather than external storage.
		File folder = new File(activity.getFilesDir(), "OldAge");
		activity.findViewById(R.id.saveBtn).performClick();
		String[] names = folder.list();
		Arrays.sort(names);
		assertEquals(2, names.length);
		// Sorting puts the aged image first because '.' sorts before 'o': x.JPEG, then
		// xoriginal.JPEG, the name the replace builds.
		assertEquals(names[0].replace(".JPEG", "original.JPEG"), names[1]);
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheImageAsJpeg() throws Exception {
		FaceActivity activity = open(true);
		activity.findViewById(R.id.shareBtn).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		// Without the read grant the receiving app could not open the content Uri.
		assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertEquals("temporary_file.jpg", stream.getLastPathSegment());
		// Opening the Uri through the activity's resolver and decoding it proves the file behind
		// it holds a readable image.
		try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
			assertNotNull(BitmapFactory.decodeStream(in));
		}
	}

	@Test
	public void darkPixelsTurnBlack() {
		Bitmap grey = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		grey.eraseColor(Color.rgb(100, 100, 100));
		AgingView view = new AgingView(RuntimeEnvironment.getApplication(), null);
		// A mid grey passed with a second argument of 0 is expected back as pure black.
		assertEquals(Color.BLACK, view.reduceColorDepth(grey, 0).getPixel(0, 0));
	}
}
