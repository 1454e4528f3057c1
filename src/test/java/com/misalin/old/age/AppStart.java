package com.misalin.old.age;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here:
 * mvn test -Dtest=AppStart [-Dphoto=a photo file]
 * writes the start screen to target/screens/main.png and, with a photo, picks it and writes the
 * face screen 2.5 s later to target/screens/face.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		File screens = new File("target/screens");
		screens.mkdirs();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		write(main, new File(screens, "main.png"));
		String photo = System.getProperty("photo");
		if (photo == null)
			return;

		// The system picker answers with the photo's Uri.
		main.findViewById(R.id.photoBtn).performClick();
		ShadowActivity shadow = shadowOf(main);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(photo))));
		Intent started = shadow.getNextStartedActivity();
		Activity next = Robolectric.buildActivity(
				Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
				started).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		write(next, new File(screens, "face.png"));
	}

	private static void write(Activity activity, File file) throws IOException {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
