package com.misalin.old.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.misalin.old.age.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FaceActivityTest {

	private FaceActivity open(boolean withFace) {
		Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.LTGRAY);
		if (withFace)
			photo.setPixel(160, 120, Color.BLACK);
		Constant.setBitmap(photo);
		FaceActivity activity = Robolectric.buildActivity(FaceActivity.class).setup().get();
		idle(2000);
		return activity;
	}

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
		activity.findViewById(R.id.start).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.timerView).getVisibility());
		idle(4000 + 200);
		assertTrue(AgingView.oldify);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.timerView).getVisibility());
	}

	@Test
	public void saveWritesAgedAndOriginalImages() {
		FaceActivity activity = open(true);
		File folder = new File(activity.getFilesDir(), "OldAge");
		activity.findViewById(R.id.saveBtn).performClick();
		String[] names = folder.list();
		Arrays.sort(names);
		assertEquals(2, names.length);
		assertEquals(names[0].replace(".JPEG", "original.JPEG"), names[1]);
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheImageAsJpeg() {
		FaceActivity activity = open(true);
		activity.findViewById(R.id.shareBtn).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("temporary_file.jpg", stream.getLastPathSegment());
		assertTrue(new File(stream.getPath()).length() > 0);
	}
}
