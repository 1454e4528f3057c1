/*
 * Runs GalleryClass and ImageDetail against real JPEG files in the app's files folder, with the
 * AsyncTask executor overridden so the gallery's load runs either at once or is held back. The
 * tests cover the grid's count, opening an image in ImageDetail and deleting it, which the gallery
 * only notices once it is started again, closing the loading dialog when the screen is left, and
 * the back button.
 */
package com.misalin.old.age;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.misalin.old.age.gallery.GalleryClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * getFilesDir()/OldAge, the folder the tests expect the gallery to read; setUp creates it so
	 * that save can write into it.
	 */
	private File folder;

	@Before
	public void setUp() {
		// The loading task runs on the calling thread, so it is done once the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "OldAge");
		folder.mkdirs();
	}

	/**
	 * Writes an 80x60 red JPEG under the given name; that width is checked again once ImageDetail
	 * decodes the file.
	 */
	private void save(String name) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
	}

	/**
	 * Idling first lets whatever the load posted to the main looper reach the grid before it is
	 * read.
	 */
	private static GridView grid(ActivityController<GalleryClass> controller) {
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) controller.get().findViewById(R.id.gridview);
	}

	@Test
	public void gridShowsEverySavedImage() throws IOException {
		// An empty folder is expected to give an adapter with no items, not a missing adapter.
		assertEquals(0, grid(Robolectric.buildActivity(GalleryClass.class).setup())
				.getAdapter().getCount());
		save("a.JPEG");
		// Originals count too: both files are expected in the grid.
		save("aoriginal.JPEG");
		assertEquals(2, grid(Robolectric.buildActivity(GalleryClass.class).setup())
				.getAdapter().getCount());
	}

	@Test
	public void tappedImageOpensInDetailAndDeleteReloadsTheGallery() throws IOException {
		save("a.JPEG");
		save("b.JPEG");
		ActivityController<GalleryClass> gallery = Robolectric.buildActivity(GalleryClass.class).setup();
		GridView grid = grid(gallery);
		// Position 1 must map to the second name folder.list() returns, the order the gallery is
		// expected to keep.
		grid.performItemClick(null, 1, 0);
		Intent detail = shadowOf(gallery.get()).getNextStartedActivity();
		assertEquals(ImageDetail.class.getName(), detail.getComponent().getClassName());
		String name = detail.getStringExtra("ImgUrl");
		assertEquals(folder.list()[1], name);

		ImageDetail activity = Robolectric.buildActivity(ImageDetail.class, detail).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.detailImg);
		assertEquals(80, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		activity.findViewById(R.id.delete).performClick();
		assertFalse(new File(folder, name).exists());
		assertTrue(activity.isFinishing());

		// Delete only removes the file and sets ImageDetail.deleted, so the gallery is walked back
		// through restart and start before it is counted again.
		gallery.pause().stop().restart().start().resume();
		assertEquals(1, grid(gallery).getAdapter().getCount());
	}

	@Test
	public void leavingWhileLoadingClosesTheDialog() throws IOException {
		save("a.JPEG");
		List<Runnable> loads = new ArrayList<>();
		// Loads only queue here and don't run until the loop below, so the activity is destroyed
		// while its load is still pending.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		ActivityController<GalleryClass> gallery = Robolectric.buildActivity(GalleryClass.class).setup();
		gallery.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Running the held load after destroy must leave the grid without an adapter.
		loads.forEach(Runnable::run);
		assertNull(grid(gallery).getAdapter());
	}

	@Test
	public void backClosesTheGallery() {
		GalleryClass gallery = Robolectric.buildActivity(GalleryClass.class).setup().get();
		gallery.findViewById(R.id.back).performClick();
		assertTrue(gallery.isFinishing());
	}
}
