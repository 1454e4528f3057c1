/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: it never loads an ad, so no listener fires. */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();
}
