package com.misalin.old.age.data;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 
 * the class contains
 * x ,y, bitmap, type, selected, radius,
 * a white fill paint and a white stroke paint
 */

public final class ArrayDataType
{
	 public float x,y,radius;
	 public Bitmap bitmap;
	 
	 public Paint fillPaint,strokePaint;
	 public int type;
	 /**
	  * Package-private and never set here, so it stays false.
	  */
	 boolean selected;
	 /**
	  * Image entry: type comes from num, while radius stays 0 and both paints stay null.
	  */
	 public ArrayDataType(float x,float y,Bitmap bmp,int num)
	 {
		 this.x=x;
		 this.y=y;
		 
		 this.bitmap = bmp;
		 type=num;
	 }
	 /**
	  * Circle entry: type is always 1, with white stroke and fill paints.
	  */
	 public ArrayDataType(float x,float y,float radius)
	 {
		 this.x=x;
		 this.y=y;
		 this.radius=radius;
		 type=1;
		 strokePaint=new Paint();
		    strokePaint.setColor(Color.WHITE);
		    strokePaint.setStyle(Paint.Style.STROKE);
		    fillPaint = new Paint();
		    fillPaint.setColor(Color.WHITE);
		    fillPaint.setStyle(Paint.Style.FILL);
	 }
}
