package com.misalin.old.age;

/**
 * 
 * the ways Constant.createScaledBitmap can scale a bitmap
 *
 */
public class ScalingUtilities
{
	public static enum ScalingLogic
	{
		FIT
	}
}
