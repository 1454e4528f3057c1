package com.misalin.old.age.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.misalin.old.age.R;
import com.misalin.old.age.ScalingUtilities;
import com.misalin.old.age.constant.Constant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * a class which holds all the images in grid view
 *
 */
public class GalleryAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Width and height are static, so they are shared by every adapter instance, and the latest
	 * constructor call sets the cell size for all of them.
	 */
	private static int width;
	private static int height;
	private ArrayList<Bitmap> photo = new  ArrayList<Bitmap>();
	/**
	 * Scaled bitmaps keyed by list position, kept for the adapter's lifetime so each position is
	 * scaled only once.
	 */
	private HashMap<Integer,Bitmap> hashMap = new HashMap<Integer, Bitmap>();

	public GalleryAdapter(Context c,ArrayList<Bitmap> photo,int width,int height)
	{
		context = c;
		// The caller's list is held by reference, so later changes to it show up in getCount and
		// getBitmap.
		this.photo = photo;
		GalleryAdapter.width = width;
		GalleryAdapter.height = height;
	}

	public int getCount()
	{
		return photo.size();
	}

	/**
	 * Items carry no object or id, so click handlers must work from the position alone.
	 */
	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		/*
		 * Creating ImageView dynamically and attached it with the
		 * parent layout 
		 */
		layoutInflater = (LayoutInflater) context.
				          getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is not used, so each returned view
		// holds exactly one new ImageView.
		View v = layoutInflater.inflate(R.layout.gallery_adapter, null);

		RelativeLayout layout =(RelativeLayout) v.findViewById(R.id.galleryLayout);
		final ImageView imageView = new ImageView(context);
		layout.addView(imageView,new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				height));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(3,3,3,3);
		// Every cell gets the same fixed height, taken from the shared static height.
		layout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				height));
		
		/*
		 * set the bitmap in the image view
		 */
		imageView.setImageBitmap(getBitmap(position));
		return v;
	}
	
	/**
	 * 
	 * @param position
	 * @return returns the Bitmap of given position
	 */
	private Bitmap getBitmap(int position)
	{		
		Bitmap bmp;
		/*
		 * firstly checks bitmap is present in hash map. if present it will
		 * load from that otherwise it will create a scaled bitmap and put it
		 * in hash map for future use.
		 */
		if(hashMap.containsKey(position))
			bmp=hashMap.get(position);
		else
		{
			// Scaled to width x height with FIT logic; for a first photo of 800x600 the gallery
			// passes 800 and 300.
			bmp = Constant.createScaledBitmap(photo.get(
					position),ScalingUtilities.ScalingLogic.FIT,
					width, height);
			hashMap.put(position,bmp);
		}
		return bmp;
	}
}
