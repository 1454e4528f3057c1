/*
 * Start screen that sends the user either to the system content picker for an image or straight to
 * GalleryClass. A picked image comes back through onActivityResult, where it is decoded, scaled to
 * the display and stored with Constant.setBitmap before FaceActivity is started.
 */
package com.misalin.old.age;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.misalin.old.age.constant.Constant;
import com.misalin.old.age.gallery.GalleryClass;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Start screen: pick a photo for FaceActivity, or open the gallery
 *
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code that ties the picker's answer to onActivityResult; a result with any other code
	 * is ignored there.
	 */
	private static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		findViewById(R.id.photoBtn).setOnClickListener(this);
		findViewById(R.id.galleryBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photoBtn:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_PHOTO);
			break;
		case R.id.galleryBtn:
			startActivity(new Intent(this, GalleryClass.class));
			break;
		}
	}

	/**
	 * Decodes the picked photo, scales it to fit the screen and hands it to FaceActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick stores nothing and starts nothing.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK)
			return;
		Bitmap photo = null;
		try {
			// A stream that cannot be opened or an image that cannot be decoded both leave photo
			// null and end in the toast below.
			InputStream in = getContentResolver().openInputStream(data.getData());
			photo = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (photo == null) {
			Toast.makeText(this, "Photo not found", Toast.LENGTH_LONG).show();
			return;
		}

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// FIT keeps the aspect ratio, so the photo fills the display's width or its height: an
		// 800x600 photo on a 320x470 display becomes 320x240.
		Constant.setBitmap(Constant.createScaledBitmap(photo,
				ScalingUtilities.ScalingLogic.FIT, displayMetrics.widthPixels,
				displayMetrics.heightPixels));
		startActivity(new Intent(this, FaceActivity.class));
	}
}
