package com.misalin.old.age;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.misalin.old.age.constant.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class is creating aging view to the user face
 *
 */

class AgingView extends View {

	/**
	 * Set only by the constructor when a bitmap is available. FaceActivity reads it after its
	 * delay to choose between the start and retry buttons.
	 */
	public static int faceCount;
	private Bitmap bitmap;
	private int screenWidth;
	// Left edge of the photo, centred on the screen width.
	private int photoLeft;
	private Bitmap image;
	private Bitmap eye;
	private Bitmap lip;
	private Bitmap chin;
	private Bitmap oldMask;
	/**
	 * Maximum number of faces the detector looks for. With 1, faceCount is 0 or 1 and only
	 * myfaces[0] is ever read.
	 */
	int numberOfFaceDetected = 1;
	int[] fpx = null, fpy = null;
	private FaceDetector.Face[] myfaces;
	private Paint paint;
	private PointF myMidPoint;
	private float myEyesDistance;
	private FaceDetector fdetector;
	/**
	 * Static so that saveImage and getImage can reach the composite without an instance. Each new
	 * view with a bitmap replaces it.
	 */
	private static Bitmap m_hBufferBitmap;
	private Canvas m_hBuffer;
	private Context context;

	/**
	 * The constructor resets this, so every new view starts by showing markers.
	 */
	static boolean oldify = false; // when true, onDraw draws the aging mask

	public AgingView(Context context, AttributeSet attribute) {
		super(context, attribute);

	}

	public AgingView(Context context, int width, int height) {
		super(context);

		this.context = context;
		this.screenWidth = width;

		bitmap = Constant.getBitmap();

		paint = new Paint();
		paint.setColor(Color.DKGRAY);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(3);

		oldify = false;

		if (bitmap != null) {

			photoLeft = screenWidth / 2 - bitmap.getWidth() / 2;

			// android.media.FaceDetector only accepts RGB_565 bitmaps, hence the converted copy.
			// The field bitmap keeps the source as loaded.
			image = bitmap.copy(Bitmap.Config.RGB_565, true); // for face

			/**
			 * find face in bitmap
			 */
			myfaces = new FaceDetector.Face[numberOfFaceDetected];
			// findFaces needs a bitmap of exactly the width and height given here.
			fdetector = new FaceDetector(image.getWidth(), image.getHeight(),
					numberOfFaceDetected);
			faceCount = fdetector.findFaces(image, myfaces);

			// initiate bitmaps

			eye = BitmapFactory
					.decodeResource(getResources(), R.drawable.markers_eye);

			lip = BitmapFactory.decodeResource(getResources(),
					R.drawable.markers_mouth);

			chin = BitmapFactory.decodeResource(getResources(),
					R.drawable.markers_chin);

			oldMask = BitmapFactory.decodeResource(getResources(),
					R.drawable.mask_black1);

			m_hBufferBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);

			// The buffer holds the photo at its own size, and later the mask over it. It is shown
			// at the photo's place on the screen and is what gets saved and shared.
			m_hBuffer = new Canvas(m_hBufferBitmap);

		}

	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (faceCount > 0) {

			// Markers go straight to the screen canvas only, so they never reach the saved buffer.
			if (!oldify) {

				// Two points per face. With one face, index 0 is the left eye and index 1 the
				// right eye.
				fpx = new int[faceCount * 2];
				fpy = new int[faceCount * 2];
				myMidPoint = new PointF();
				myfaces[0].getMidPoint(myMidPoint); // middle point of the
													// first face
				myEyesDistance = myfaces[0].eyesDistance();// between eyes
				// Shows the photo centred on the screen width, 20 px down. For example, screen 1080
				// and bitmap 600 gives left 240.
				m_hBuffer.drawBitmap(bitmap, 0, 0, null);
				canvas.drawBitmap(m_hBufferBitmap, photoLeft, 20, null);

				// eyes
				fpx[0] = (int) (myMidPoint.x - myEyesDistance / 2);
				// Both eyes share the midpoint's y. x is the midpoint plus or minus half the eye
				// distance: 300 and 80 give 260 and 340.
				fpy[0] = (int) myMidPoint.y;
				fpx[1] = (int) (myMidPoint.x + myEyesDistance / 2);
				fpy[1] = (int) myMidPoint.y;

				// eye marker bitmap

				Bitmap resizeBmp = Constant.createScaledBitmap(eye,
						ScalingUtilities.ScalingLogic.FIT, (int) (myEyesDistance / 1.5),
						(int) (myEyesDistance / 2));

				// both eyes

				canvas.drawBitmap(resizeBmp, photoLeft + fpx[0] - resizeBmp.getWidth() / 2,
						fpy[0] - resizeBmp.getHeight() / 2
								- resizeBmp.getHeight() / 5 + 20, null);
				// Centred on each eye, lifted by a fifth of the marker height, and moved by the
				// photo's left offset and down 20 px to match its top offset.
				canvas.drawBitmap(resizeBmp, photoLeft + fpx[1] - resizeBmp.getWidth() / 2,
						fpy[1] - resizeBmp.getHeight() / 2
								- resizeBmp.getHeight() / 5 + 20, null);

				// Lip

				resizeBmp = Constant.createScaledBitmap(lip, ScalingUtilities.ScalingLogic.FIT,
						(int) myEyesDistance, (int) (myEyesDistance / 2));

				// calculate the placed left - top for this bitmap

				canvas.drawBitmap(resizeBmp, photoLeft + myMidPoint.x - resizeBmp.getWidth() / 2,
						myMidPoint.y + myEyesDistance - resizeBmp.getHeight()
								/ 2 + 20, null);
				// chin

				resizeBmp = Constant.createScaledBitmap(chin, ScalingUtilities.ScalingLogic.FIT,
						(int) myEyesDistance, (int) (myEyesDistance / 2));
				// calculate the placed left - top for this bitmap
				canvas.drawBitmap(resizeBmp, photoLeft + myMidPoint.x - resizeBmp.getWidth() / 2,
						(float) (myMidPoint.y + myEyesDistance + myEyesDistance
								/ 1.2 - resizeBmp.getHeight() / 2 + 20.0),
						null);

			} else {

				oldify(canvas);

			}

		} else {
			// Shown on every draw while no face was found.
			Toast.makeText(context, "Face Detection not found",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Draws the scaled aging mask over the face into the buffer and shows
	 * the buffer.
	 */
	void oldify(Canvas canvas) {

		// Mask box is 2.7 by 3.6 eye distances. A distance of 80 gives 216 by 288.
		Bitmap resBitmap = Constant.createScaledBitmap(oldMask,
				ScalingUtilities.ScalingLogic.FIT, (int) (myEyesDistance * 2.7),
				(int) (myEyesDistance * 3.6));
		// Centred on the face midpoint, over a fresh copy of the photo so that a redraw does not
		// darken it again. It goes into the buffer, so it is saved and shared.
		m_hBufferBitmap.eraseColor(Color.TRANSPARENT);
		m_hBuffer.drawBitmap(bitmap, 0, 0, null);
		m_hBuffer.drawBitmap(resBitmap, (myMidPoint.x - resBitmap.getWidth() / 2), myMidPoint.y
				- resBitmap.getHeight() / 2, null);

		canvas.drawBitmap(m_hBufferBitmap, photoLeft, 20, null);

	}

	/**
	 * Returns a bitmap in which dark pixels of the source are set to black.
	 */
	public Bitmap reduceColorDepth(Bitmap src, int bitOffset) {

		int width = src.getWidth();
		int height = src.getHeight();
		// Only dark pixels are written. All others keep the new bitmap's initial contents.
		Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
		int pixel, R, G, B;

		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {

				pixel = src.getPixel(x, y);
				R = Color.red(pixel);
				G = Color.green(pixel);
				B = Color.blue(pixel);

				// Dark means the mean of red, green and blue is below 110.
				if (((R + G + B) / 3) < 110) {

					bmOut.setPixel(x, y, Color.BLACK);

				}

			}
		}
		return bmOut;
	}

	/**
	 * 
	 * It will save the output image into the given file
	 * 
	 * @param file
	 * @throws IOException
	 */
	public static void saveImage(File file) throws IOException {

		// A file that cannot be opened is passed on to the caller as a FileNotFoundException.
		try {
			FileOutputStream fos = new FileOutputStream(file);
			m_hBufferBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();

		} catch (FileNotFoundException e) {
			throw e;
		}

	}

	public static Bitmap getImage() {

		// Returns the live buffer, so later draws into it show up in the returned bitmap.
		return m_hBufferBitmap;

	}

}
