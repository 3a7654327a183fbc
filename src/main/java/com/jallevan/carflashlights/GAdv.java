/*
 * Loads an interstitial ad and a banner ad for the activity given to the constructor, and reveals
 * the two start buttons when loading ends. The constructor starts both requests and schedules
 * hideLoad after AD_WAITING, so the loading view is hidden either when the interstitial loads or
 * when that delay runs out, whichever comes first. showAD later shows the interstitial and
 * notifies the registered GAdvCallback.
 */
package com.jallevan.carflashlights;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GAdv extends Application {
	private static String TAG = "GAdv";
	/**
	 * Milliseconds after which the loading view is hidden even if no interstitial has loaded.
	 */
	private final int AD_WAITING = 5000;
	public InterstitialAd interstitial;
	private Context myActivity;
	/**
	 * True until hideLoad first reveals the start buttons, so a second hideLoad call does not
	 * replay the flip-in animation.
	 */
	private boolean startApp = true;

        public Activity activity;
	
    public interface GAdvCallback {
	    void onShowAd();
	  }
    
	private GAdvCallback callback =null;
	
	public void setCallback(GAdvCallback event) {
		  callback = event;
	}
	
	/**
	 * Checks after time milliseconds on the calling thread's Looper; if the ad is not loaded then,
	 * nothing is shown, there is no retry and the callback is not called. setCallback must have
	 * been called before an ad can show.
	 */
	public void showAD(int time) {
		Handler handler = new Handler();
		
		handler.postDelayed(new Runnable() {
								
				public void run() {
					
					if(interstitial!=null){
					
						if (interstitial.isLoaded()) {
							interstitial.show();
							callback.onShowAd();
					    }
					}
				}
				
		 }, time);
	}
	
		
	
	public GAdv(Context context) {
		myActivity=context;
		
		activity=(Activity)context;
		
		interstitial = new InterstitialAd(myActivity);
		interstitial.setAdUnitId(myActivity.getString(R.string.banner_inter));
		
		AdRequest.Builder requestadBld = new AdRequest.Builder();
		String [] testers = myActivity.getResources().getStringArray(R.array.testersId);
		
		for (int i = 0; i < testers.length; i++) {
		    requestadBld.addTestDevice(testers[i]);
		}
		final AdRequest adRequest = requestadBld.build();    
		
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				hideLoad();
			}
			
			public void onAdClosed() {
				// Requests a fresh interstitial each time one is closed, so a later showAD can
				// find one loaded.
				interstitial.loadAd(adRequest);
			}
		});
		
		interstitial.loadAd(adRequest);
		
		AdView mAdView = activity.findViewById(R.id.adVi);
		AdRequest.Builder bldad2 = new AdRequest.Builder();

		for (int i = 0; i < testers.length; i++) {
		    bldad2.addTestDevice(testers[i]);
		}    
		
		AdRequest adRequest2 = bldad2.build();    
		mAdView.loadAd(adRequest2);
		
		final Handler adHdl = new Handler();
		
		adHdl.postDelayed(new Runnable() {
								
				public void run() {
					hideLoad();
				}
				
		 }, AD_WAITING);
		
	}
	
	
	public void hideLoad()
	{
	 View loading= activity.findViewById(R.id.loading);    
	 
	 if(loading!=null){
		
		loading.setVisibility(View.INVISIBLE);
		
		if(startApp)
		{
			startApp=false;
			
			activity.findViewById(R.id.button1_start).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.button2_start).setVisibility(View.VISIBLE);
			
			YoYo.with(Techniques.FlipInX).duration(500).playOn(activity.findViewById(R.id.button1_start));
			YoYo.with(Techniques.FlipInX).duration(500).playOn(activity.findViewById(R.id.button2_start));
		}
	 }
	}
	
	

}
