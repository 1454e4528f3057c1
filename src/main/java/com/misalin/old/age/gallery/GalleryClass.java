package com.misalin.old.age.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.misalin.old.age.ImageDetail;
import com.misalin.old.age.R;
import com.misalin.old.age.adapter.GalleryAdapter;

import java.io.File;
import java.util.ArrayList;

/*
 * This class contains all the images from the OldAge folder and displays
 * the images in the grid view.
 */

public class GalleryClass extends Activity implements View.OnClickListener
{
	private GridView gridview;
	private GalleryAdapter galleryAdapter;
	private String _location;
	private String newFolder="/OldAge/";
	private String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	/**
	 * This list is handed to the adapter, so its order must match imageFileList.
	 */
	private ArrayList<Bitmap> photo = new  ArrayList<Bitmap>();
	/**
	 * Grid positions index straight into this array when an image is clicked.
	 */
	private String[] imageFileList;
	private MyGalleryAsy galleryTask;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery_view);
		
		// The ad view becomes visible only after an ad has loaded.
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new  AdListener() {
			
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
			}
		});

		gridview = (GridView) findViewById(R.id.gridview);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		/*
		 * Start a new thread to reading files from the folder 
		 */
		galleryTask = new MyGalleryAsy();
		galleryTask.execute();
		/*
		 * On click on the image, i will call the detail screen.
		 * pass the image file name as a string object
		 */
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Intent intent = new Intent(GalleryClass.this, ImageDetail.class);
				// Relies on grid position i showing the file at imageFileList[i].
				intent.putExtra("ImgUrl",imageFileList[position]);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		/*
		 * if the image has been deleted from oldAge folder,
		 * i will reload the full folder from the beginning
		 */
		if(ImageDetail.deleted)
		{
			// A new list replaces the old one, so the current adapter keeps the old list until the
			// task sets a new adapter.
			photo = new  ArrayList<Bitmap>();
			galleryTask = new MyGalleryAsy();
			galleryTask.execute();
			// The flag is cleared only after the reload has been started.
			ImageDetail.deleted = false;
		}
	}
	
	/**
	 * A load still running when the screen closes is cancelled and its dialog closed, so nothing
	 * touches the closed screen.
	 */
	@Override
	protected void onDestroy()
	{
		galleryTask.cancel(false);
		galleryTask.dialog.dismiss();
		super.onDestroy();
	}

	AdView mAdView;
	
	/**
	 *  function read all the files from the related folder
	 *  if sd card is available:- folderpath will be the external storage directory + /OldAge/
	 *  if sd card is unavailable:- folderpath will be the app files directory + /OldAge/
	 * 
	 */
	private void readImage()
	{		
		try
		{
			/*
			 * checking for sd card
			 */
			if (isSdPresent())
				_location=extStorageDirectory+newFolder;
			else
				_location=getFilesDir()+newFolder;
			
			File sourceLocation = new File(_location);
			
			if(sourceLocation.isDirectory())
			{
				imageFileList = sourceLocation.list();
				/*
				 * Adding all the bitmap into the photo variable
				 */
				if(imageFileList!=null)
				{
					for(int i=0;i<imageFileList.length;i++)
					{
						try
						{
							// decodeFile returns null for a file it cannot decode, so that file
							// still takes a slot and the positions stay aligned.
							photo.add(BitmapFactory.decodeFile(_location+imageFileList[i].trim()));
						}
						catch (Exception e)
						{
							/*
							 * a file that cannot be decoded is skipped
							 */
						}
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	/**
	 * Check whether sd card is present or not.
	 * @return true if external storage is mounted
	 */
	public static boolean isSdPresent()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/*
	 * Reads the images in the background and shows them in the grid
	 */
	public class MyGalleryAsy extends AsyncTask<Void ,Void,Void>
	{
		Bitmap mBitmap;
		private ProgressDialog dialog;
		/*
		 * show dialog box on screen while loading the folder
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute()
		{
			dialog = ProgressDialog.show(GalleryClass.this, "", "Loading ...", true);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Runs off the main thread; the grid is updated only in onPostExecute.
			readImage();
			return null;
		}
		/*
		 * dismiss the dialog further
		 * set the photo arraylist into its adapter
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result)
		{
			dialog.dismiss();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			
				// Cell size comes from the first photo: full width, half height, so 1080x1920
				// gives 1080x960.
				if(photo.size()>0)
				{
					// If the first entry is null, no adapter is set and the grid keeps what it
					// showed before.
					if(photo.get(0)!=null)
					{
						galleryAdapter = new GalleryAdapter(GalleryClass.this,photo,
								photo.get(0).getWidth(),
								photo.get(0).getHeight()/2);
						gridview.setAdapter(galleryAdapter);
					}
				}
				else
				{
					// no images found: set an empty adapter
					galleryAdapter=new GalleryAdapter(GalleryClass.this,photo,0,0);
					gridview.setAdapter(galleryAdapter);
				}

		}

	}
	/*
	 * on click close the gallery screen
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	private ImageView back;
	@Override
	public void onClick(View v)
	{
		finish();
	}
}
