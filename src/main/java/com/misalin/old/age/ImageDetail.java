package com.misalin.old.age;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.misalin.old.age.gallery.GalleryClass;

import java.io.File;

/**
 * 
 * Shows one saved image from the OldAge folder and deletes it on request
 *
 */
public class ImageDetail extends Activity implements View.OnClickListener
{
	/**
	 * Set once an image is deleted, so GalleryClass.onStart reloads the folder.
	 */
	public static boolean deleted = false;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);

		// The same folder GalleryClass reads the file name from.
		String location = GalleryClass.isSdPresent()
				? Environment.getExternalStorageDirectory() + "/OldAge/"
				: getFilesDir() + "/OldAge/";
		file = new File(location + getIntent().getStringExtra("ImgUrl"));

		ImageView imageView = (ImageView) findViewById(R.id.detailImg);
		imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		findViewById(R.id.delete).setOnClickListener(this);
	}

	/**
	 * Delete: removes the file and closes the screen.
	 */
	@Override
	public void onClick(View v)
	{
		file.delete();
		deleted = true;
		finish();
	}
}
