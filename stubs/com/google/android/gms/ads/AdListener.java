// Stand-in for the AdMob SDK's AdListener: no ad ever calls it.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLeftApplication()
	{
	}
}
