/*
 * Runs the aging screen. It shows the chosen photo while AgingView, built in onCreate, looks for a
 * face, and 2 seconds later reveals either the marked face with a start button or a retry button.
 * Start hides the photo area and runs a 4 second MyCount animation of four number tiles. When the
 * animation ends, AgingView.oldify is set and the view is redrawn with the mask. Save and share
 * both read the static buffer that AgingView fills, which holds the plain photo until the mask has
 * been drawn into it.
 */
package com.misalin.old.age;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misalin.old.age.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 
 * Activity that shows the detected face, runs the countdown and then applies
 * the aging mask
 *
 */

public class FaceActivity extends Activity implements View.OnClickListener {

	private ImageView defaultImg;
	private ImageView shareBtn;
	private ImageView saveBtn;
	private ImageView msgTextView;
	private RelativeLayout boothLayout;
	/**
	 * The unaged photo from Constant; it is shown while detection runs and is saved as the
	 * original copy.
	 */
	private Bitmap resizeBitmap;
	private Button button;
	private Button retry;
	private RelativeLayout parentView;
	private RelativeLayout bottomView;
	private RelativeLayout timerView;

	private Bitmap numberBitmap;
	private ImageButton firstImg;
	private ImageButton secondImg;
	private ImageButton thirdImg;
	private ImageButton fourImg;
	/**
	 * Display size in pixels, filled in onCreate; AgingView uses the width to centre the photo.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private AgingView boothView;
	private ProgressBar progressBar;
	/**
	 * Target folder, overwritten by every save and share before it is used.
	 */
	private String _location;

	static int imgWidth;
	static int imgHeight;

	private File shareFile = null;
	private static String newFolder = "/OldAge";
	/**
	 * Read once when the class loads, so it holds the external storage path at that time.
	 */
	private static String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString();
	private boolean adsShow = false;

	LinearLayout adLayout;
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.agebooth);

		/*************** Ad *******************/

		adLayout = (LinearLayout) findViewById(R.id.adlayout1);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The banner's container is made visible only once an ad has loaded.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adLayout.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});

		// find screen width & height
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Taken before AgingView is built, because its constructor needs the width to centre the
		// photo.
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		boothLayout = (RelativeLayout) findViewById(R.id.age_booth_image);
		// INVISIBLE rather than GONE keeps the booth laid out while it is hidden.
		boothLayout.setVisibility(View.INVISIBLE);
		timerView = (RelativeLayout) findViewById(R.id.timerView);
		timerView.setVisibility(View.GONE);
		parentView = (RelativeLayout) findViewById(R.id.parentView);
		bottomView = (RelativeLayout) findViewById(R.id.bottomView);
		defaultImg = (ImageView) findViewById(R.id.defaultImg);
		msgTextView = (ImageView) findViewById(R.id.msgTextView);

		saveBtn = (ImageView) findViewById(R.id.saveBtn);
		shareBtn = (ImageView) findViewById(R.id.shareBtn);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);

		button = (Button) findViewById(R.id.start);
		retry = (Button) findViewById(R.id.retry);
		resizeBitmap = Constant.getBitmap();
		// view that detects the face and draws the aging effect
		boothView = new AgingView(this, screenWidth, screenHeight);
		boothLayout.addView(boothView);
		/**
		 * The default image is shown while detection runs; after a delay the
		 * face view is shown if a face was found, otherwise the retry button
		 */
		defaultImg.setImageBitmap(resizeBitmap);
		// Runs on the main thread 2000 ms later. With a face, the start button and the marked face
		// replace the placeholder photo. With no face, only the retry button appears and the photo
		// stays.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (AgingView.faceCount > 0) {
					button.setVisibility(View.VISIBLE);
					msgTextView.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					defaultImg.setVisibility(View.GONE);
					boothLayout.setVisibility(View.VISIBLE);
					// Forces onDraw, which draws the photo and the eye, lip and chin markers while
					// oldify is still false.
					boothView.invalidate();
				} else {
					msgTextView.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					retry.setVisibility(View.VISIBLE);
				}
			}
		}, 2000);

		button.setOnClickListener(this);
		retry.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);

		// A vertical sheet of 8 equal frames; onTick cuts one frame per tile to animate the tiles.
		numberBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.numbers_blur);

		firstImg = (ImageButton) findViewById(R.id.img1);
		secondImg = (ImageButton) findViewById(R.id.img2);
		thirdImg = (ImageButton) findViewById(R.id.img3);
		fourImg = (ImageButton) findViewById(R.id.img4);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tap builds and loads a new interstitial, which is shown as soon as it loads, even
		// while the countdown runs.
		case R.id.start:
			/**
			 * Show interstitial ad
			 */

			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					mInterstitialAd.show();
					super.onAdLoaded();
				}
			});

			// The photo area is hidden and the timer shown at once, without waiting for the ad.
			parentView.setVisibility(View.GONE);
			timerView.setVisibility(View.VISIBLE);

			// 4000 ms in total with a 2 ms interval, so ticks come about every 2 ms and each one
			// advances the animation frame.
			MyCount counter = new MyCount(4000, 2);
			counter.start();
			break;

		case R.id.retry: {
			// Ends this activity and returns to whatever started it.
			finish();
		}
			break;
		case R.id.saveBtn:

			try {
				// Only IOExceptions other than FileNotFoundException reach this catch; saveImage
				// handles that one itself with a toast.
				saveImage();
			} catch (IOException e) {
				e.printStackTrace();
			}

			break;

		case R.id.shareBtn:
			// Falls through into default, which only breaks.
			sharePopup();
			default:
			break;
		}
	}

	/**
	 * Drives the countdown. Four tiles spin through frames of numberBitmap, and as time runs down
	 * they are fixed one by one, first to fourth, on still number drawables.
	 */
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The last tile is fixed here, because onTick has no phase that fixes it.
			fourImg.setBackgroundResource(R.drawable.number_5);

			// After 200 ms the result is revealed: the photo area returns, the timer and start
			// button go, the bottom bar shows, and the view is redrawn.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					
					parentView.setVisibility(View.VISIBLE);
					timerView.setVisibility(View.GONE);
					button.setVisibility(View.GONE);
					bottomView.setVisibility(View.VISIBLE);
					// Static flag read by AgingView.onDraw; setting it before invalidate makes the
					// next draw call oldify.
					AgingView.oldify = true;
					boothView.invalidate();

				}
			}, 200);

		}

		/**
		 * Counts ticks across all phases; frame % 8 picks the strip, so the animation wraps every
		 * 8 ticks.
		 */
		int frame;
		long milli;
		long lastTick;
		long seconds;
		long minutes;

		@Override
		public void onTick(long millisUntilFinished) {

			// Because the timer starts at 4000 ms, this phase covers the first 250 ms, with all
			// four tiles spinning.
			if ((millisUntilFinished < 5000) && (millisUntilFinished > 3750)) {

				// Each tile gets a new bitmap cut from strip frame % 8. For an 800 px tall sheet a
				// strip is 100 px, so at frame 10 the cut starts at y = 2 * 100 = 200.
				BitmapDrawable firstImgDraw = new BitmapDrawable(
						Bitmap.createBitmap(numberBitmap, 0, (frame % 8)
								* (numberBitmap.getHeight() / 8),
								numberBitmap.getWidth(), numberBitmap
										.getHeight() / 8));
				firstImg.setBackgroundDrawable(firstImgDraw);

				BitmapDrawable secondImgDraw = new BitmapDrawable(
						Bitmap.createBitmap(numberBitmap, 0, (frame % 8)
								* (numberBitmap.getHeight() / 8),
								numberBitmap.getWidth(), numberBitmap
										.getHeight() / 8));
				secondImg.setBackgroundDrawable(secondImgDraw);

				BitmapDrawable thirdImgDraw = new BitmapDrawable(
						Bitmap.createBitmap(numberBitmap, 0, (frame % 8)
								* (numberBitmap.getHeight() / 8),
								numberBitmap.getWidth(), numberBitmap
										.getHeight() / 8));
				thirdImg.setBackgroundDrawable(thirdImgDraw);

				BitmapDrawable fourImgDraw = new BitmapDrawable(
						Bitmap.createBitmap(numberBitmap, 0, (frame % 8)
								* (numberBitmap.getHeight() / 8),
								numberBitmap.getWidth(), numberBitmap
										.getHeight() / 8));
				fourImg.setBackgroundDrawable(fourImgDraw);

				frame++;
			}
			// Each range excludes both its ends, so a tick landing exactly on 3750, 2500 or 1250
			// ms leaves every tile as it was.
			if ((millisUntilFinished < 3750) && (millisUntilFinished > 2500)) {
				// From here on, the first tile stays on a fixed drawable while the other three
				// keep spinning.
				firstImg.setBackgroundResource(R.drawable.number_2);

				BitmapDrawable secondImgDraw = new BitmapDrawable(
						Bitmap.createBitmap(numberBitmap, 0, (frame % 8)
								* (numberBitmap.getHeight() / 8),
								numberBitmap.getWidth(), numberBitmap
										.getHeight() / 8));
				secondImg.setBackgroundDrawable(secondImgDraw);

				BitmapDrawable thirdImgDraw = new BitmapDrawable(
						Bitmap.createBitmap(numberBitmap, 0, (frame % 8)
								* (numberBitmap.getHeight() / 8),
								numberBitmap.getWidth(), numberBitmap
										.getHeight() / 8));
				thirdImg.setBackgroundDrawable(thirdImgDraw);

				BitmapDrawable fourImgDraw = new BitmapDrawable(
						Bitmap.createBitmap(numberBitmap, 0, (frame % 8)
								* (numberBitmap.getHeight() / 8),
								numberBitmap.getWidth(), numberBitmap
										.getHeight() / 8));
				fourImg.setBackgroundDrawable(fourImgDraw);

				frame++;

			} else if ((millisUntilFinished < 2500) && (millisUntilFinished > 1250)) {

				// Second tile fixed; the third and fourth tiles keep spinning.
				secondImg.setBackgroundResource(R.drawable.number_0);

				BitmapDrawable thirdImgDraw = new BitmapDrawable(
						Bitmap.createBitmap(numberBitmap, 0, (frame % 8)
								* (numberBitmap.getHeight() / 8),
								numberBitmap.getWidth(), numberBitmap
										.getHeight() / 8));
				thirdImg.setBackgroundDrawable(thirdImgDraw);

				BitmapDrawable fourImgDraw = new BitmapDrawable(
						Bitmap.createBitmap(numberBitmap, 0, (frame % 8)
								* (numberBitmap.getHeight() / 8),
								numberBitmap.getWidth(), numberBitmap
										.getHeight() / 8));
				fourImg.setBackgroundDrawable(fourImgDraw);

				frame++;

			} else if (millisUntilFinished < 1250) {

				// Third tile fixed; only the fourth spins until onFinish.
				thirdImg.setBackgroundResource(R.drawable.number_4);

				BitmapDrawable fourImgDraw = new BitmapDrawable(
						Bitmap.createBitmap(numberBitmap, 0, (frame % 8)
								* (numberBitmap.getHeight() / 8),
								numberBitmap.getWidth(), numberBitmap
										.getHeight() / 8));
				fourImg.setBackgroundDrawable(fourImgDraw);

				frame++;

			}

		}

	}

	/**
	 * Saves the aged image and the original image into the app folder
	 * 
	 * @throws IOException
	 */
	public void saveImage() throws IOException {

		// Uses the external storage root plus /OldAge when storage is mounted writable; otherwise
		// it uses the same folder name under the app's private files directory.
		if (isSdPresent()) {
			File f = new File(extStorageDirectory + newFolder);
			if (!f.exists())
				f.mkdirs();
			_location = extStorageDirectory + newFolder;
		} else {
			try {
				File myNewFolder = new File(getFilesDir() + newFolder);
				if (!myNewFolder.exists())
					myNewFolder.mkdir();
			} catch (Exception e) {
				Toast.makeText(this, "Desire folder in sd card not found",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

			_location = getFilesDir() + newFolder;
		}

		/**
		 * current time is used as file name
		 */

		final Calendar currentDate = Calendar.getInstance();

		// Year, short month name in the default locale, day, hour without padding, minutes and
		// seconds. Two saves in the same second get the same name, and the later one replaces the
		// earlier.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMMddHmmss");

		String dateNow = formatter.format(currentDate.getTime());

		// Both files share the timestamp; the original adds "original" before the extension.
		final File file = new File(_location + "/" + dateNow + ".JPEG");

		File originalFile = new File(_location + "/" + dateNow + "original.JPEG");
		try {

			// The aged buffer is written first. A FileNotFoundException from opening either file is
			// caught below.
			AgingView.saveImage(file);
			// If writing the aged file throws, this line is skipped and the original is not
			// written.
			FileOutputStream fos = new FileOutputStream(originalFile);
			resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			Toast.makeText(this, "Successfully saved", Toast.LENGTH_LONG)
					.show();
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * for share image by using intent
	 */
	private void sharePopup() {
		// The static buffer from AgingView, shared as it stands, with or without the mask
		// depending on whether oldify has run.
		Bitmap image = AgingView.getImage();
		if (isSdPresent()) {
			// Unlike saving, the temporary file goes straight into the storage root or files
			// directory, not into /OldAge.
			_location = extStorageDirectory;
		} else {
			_location = getFilesDir().toString();
		}

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The image is compressed fully in memory first, then written in one call.
		image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

		// The name is fixed, so each share overwrites the previous temporary file.
		shareFile = new File(_location + File.separator + "temporary_file.jpg");

		try {
			// Returns false if the file already exists; the stream below truncates it either way.
			shareFile.createNewFile();
			FileOutputStream fo = new FileOutputStream(shareFile);
			try {
				fo.write(bytes.toByteArray());
			} finally {
				// Closed in finally so the handle is released even when the write fails; the error
				// still reaches the catch below.
				fo.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
			return;
		}
		// A content Uri with a read grant, so the chosen app can read the file wherever it lies.
		share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
				"com.misalin.old.age.fileprovider", shareFile));
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The chooser lets the user pick the receiving app; the file is not deleted and stays
		// until the next share.
		startActivity(Intent.createChooser(share, "Share Image"));
	}

	/**
	 * this method check availability for sd card in mobile
	 * 
	 * @return
	 */
	public static boolean isSdPresent() {
		// Only MEDIA_MOUNTED counts; a read-only mount or absent storage gives false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

	}

}
