/*
 * Runs the one full-screen screen of a flashing-light and siren app: a main menu, a choice of five
 * colour and sound modes, and a return to the menu. It creates a GAdv, a SendStat, an SFun and a
 * GameState, and registers itself as callback of the GAdv and the GameState. The yesClick flag
 * gates input: each action clears it before calling into GameState, and the matching on...End
 * callback sets it again, so taps made during a transition are ignored. setColor restarts the two
 * flashing views and replaces the sound player each time a mode is picked.
 */
package com.jallevan.carflashlights;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class MainActivity extends ActionBarActivity implements GameState.GameStateCallback ,GAdv.GAdvCallback{
		
	/**
	 * Input gate; false while a GameState transition runs, set back to true by the on...End
	 * callbacks.
	 */
	private boolean yesClick =true;
	private boolean startGame =true;
	private boolean endGame =false;
	
	public SFun sFun;
	public GameState gameState;
	public GAdv adV;
	public SendStat WAStat;
	
	/**
	 * Set by onShowAd once the interstitial has been shown; startGame requests an ad only while
	 * this is still false.
	 */
	private boolean showAdv = false;
	
	private int shw,shh;
	
	/**
	 * Number of modes picked so far; repeat handles a count of 1 differently from every other
	 * count.
	 */
	private int countGames=0;
    /**
     * Length in ms of one fade of the endless blink used by modes 1 and 5.
     */
    private int animDuration = 300;
    /**
     * Length in ms of the single fade-in used by modes 2 to 4.
     */
    private int animDuration2 = 1000;
    
    private AlphaAnimation flashAnim=null;
    private AlphaAnimation flashAnim2=null;
    private AlphaAnimation flashAnim3=null;
    private AlphaAnimation flashAnim4=null;
    
    private MediaPlayer sound1;
    private MediaPlayer sound2;
    private MediaPlayer sound3;
    private MediaPlayer sound4;
    private MediaPlayer sound5;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	
		// Window features have to be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// GAdv looks up the banner and loading views of activity_main, so it must be created after
		// setContentView.
		adV=new GAdv(this);
		adV.setCallback(this);
		
		WAStat=new SendStat(this);
		WAStat.requestData();
		
		sFun = new SFun(this);
		
		gameState = new GameState(this);
		gameState.setCallback(this);
		
		//определяем размеры экрана
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int displayH = displaymetrics.heightPixels;
		int displayW = displaymetrics.widthPixels;
				
		Log.d("display", String.valueOf(displayW) + " " + String.valueOf(displayH));			
	
		shw=displayW;
		shh=displayH;
		
		//MainMenu Buttons
		
		BitmapDrawable bd2 = (BitmapDrawable) this.getResources().getDrawable(R.mipmap.button11);
        // Height-to-width ratio of the button image, so setting the width keeps the image's shape;
        // e.g. a 300 by 120 bitmap gives 0.4, and on a 1080 px wide screen the button becomes 432
        // by 172 px.
        float ratio2=(float)bd2.getBitmap().getHeight()/(float)bd2.getBitmap().getWidth();
        
        BitmapDrawable bd3 = (BitmapDrawable) this.getResources().getDrawable(R.mipmap.button12);
        float ratio3=(float)bd3.getBitmap().getHeight()/(float)bd3.getBitmap().getWidth();
        
        findViewById(R.id.button1_start).getLayoutParams().width=(int) (displayW*0.4);
        findViewById(R.id.button1_start).getLayoutParams().height=(int) (displayW*0.4*ratio2);
        
        findViewById(R.id.button2_start).getLayoutParams().width=(int) (displayW*0.4);
        findViewById(R.id.button2_start).getLayoutParams().height=(int) (displayW*0.4*ratio3);
        
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(R.id.buttons).getLayoutParams();
        // The buttons block starts 28% down the screen, e.g. 537 px on a 1920 px tall display.
        lp.topMargin=(int) (displayH*0.28);
        findViewById(R.id.buttons).setLayoutParams(lp);
        
		//Загружаем звуки
		sound1 = MediaPlayer.create(this, R.raw.siren01);
		sound1.setLooping(true);
		
		sound2 = MediaPlayer.create(this, R.raw.siren02);
		
		sound3 = MediaPlayer.create(this, R.raw.siren03);
		sound3.setLooping(true);
		
		sound4 = MediaPlayer.create(this, R.raw.siren04);
		
		sound5 = MediaPlayer.create(this, R.raw.siren05);
		sound5.setLooping(true);
        
		//Задаем анимации
		
		flashAnim = new AlphaAnimation(0.0f, 1.0f);
        flashAnim.setDuration(animDuration);
        flashAnim.setFillAfter(true);
        // REVERSE with INFINITE repeat makes alpha go 0 to 1 to 0 without end until
        // onRepeatGameEnd cancels it.
        flashAnim.setRepeatMode(AlphaAnimation.REVERSE);
        flashAnim.setRepeatCount(Animation.INFINITE);

        flashAnim2 = new AlphaAnimation(0.0f, 1.0f);
        flashAnim2.setDuration(animDuration);
        flashAnim2.setFillAfter(true);
        flashAnim2.setRepeatMode(AlphaAnimation.REVERSE);
        flashAnim2.setRepeatCount(Animation.INFINITE);
        
        flashAnim3 = new AlphaAnimation(0.0f, 1.0f);
        // Modes 2 to 4 fade in once over 1000 ms, and setFillAfter keeps the views opaque
        // afterwards.
        flashAnim3.setDuration(animDuration2);
        flashAnim3.setFillAfter(true);

        flashAnim4 = new AlphaAnimation(0.0f, 1.0f);
        flashAnim4.setDuration(animDuration2);
        flashAnim4.setFillAfter(true);
		
		//Установка слушателей
		
		 findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

	     	   @Override
			   public void onClick(View view) {
			      	repeat();
			   }
				  
		 });
		 
		  // A listener, even an empty one, makes the loading, menu and inner views clickable, so
		  // they take taps on their own area.
		  findViewById(R.id.loading).setOnClickListener(new View.OnClickListener() {

		     	   @Override
				   public void onClick(View view) {
				     
				   }
					  
			 });
		 
		 findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {

	     	   @Override
			   public void onClick(View view) {
			      
			   }
				  
		 })	;
		 
		 findViewById(R.id.inner).setOnClickListener(new View.OnClickListener() {

		     	   @Override
				   public void onClick(View view) {
				     
				   }
					  
		 })	;
		 
		 
		 findViewById(R.id.button1_start).setOnClickListener(new View.OnClickListener() {

	     	   @Override
			   public void onClick(View view) {
			      	if(yesClick)
			      	{
			      		startGame();
			      	}
			   }
				  
		 });
		 
		 findViewById(R.id.button2_start).setOnClickListener(new View.OnClickListener() {

		     	   @Override
				   public void onClick(View view) {
	                  
		     		   // Opens the store app's publisher search; if no activity handles market:
		     		   // URIs, the same search opens as a web address instead.
		     		   if(yesClick){
	                       try {
	                           startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Demo+Studio")));
	                       } catch (ActivityNotFoundException anfe) {
	                           startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Demo+Studio")));
	                       }
		                }
				   }
					  
		 });
		 
		 // Binds the views named choose_01 to choose_05 by resource name; finalI carries the mode
		 // number, 1 to 5, into setColor.
		 for(int i=1;i<=5;i++)
		 {
			
		  int id=this.getResources().getIdentifier("choose_0"+i, "id", this.getPackageName());
		  final int finalI = i;
		  findViewById(id).setOnClickListener(new View.OnClickListener() {

			     	   @Override
					   public void onClick(View view) {
				     		if(yesClick)
				     		{
				     			// The gate is cleared before setColor so a second tap before
				     			// onChooseGameEnd does nothing.
				     			yesClick=false;
				     			setColor(finalI);
				     			gameState.chooseGame();
				     		}
					   		   
					   }
						  
				 });  
		 }
		 
	}
	
	
	/**
	 * kolor picks colour, animation and sound: 1 and 5 use the turn colour with the endless blink,
	 * 2 to 4 use their own colour with the single fade-in; the sounds for 1, 3 and 5 loop, those
	 * for 2 and 4 play once. Any other value shows both views and stops the sound but starts
	 * nothing new. Each call increments countGames.
	 */
	public void setColor(int kolor)
	{
		
		findViewById(R.id.inner).setBackgroundResource(R.mipmap.bg);
		
		countGames++;
		
		findViewById(R.id.color1_img).setVisibility(View.VISIBLE);
		findViewById(R.id.color2_img).setVisibility(View.VISIBLE);
		
      // Stops and releases every existing player first, so only the new siren plays.
      stopSound();
      
      if(kolor==1)
      {   
    		  findViewById(R.id.color1_img).setBackgroundColor(getResources().getColor(R.color.turn_color));
    		  findViewById(R.id.color2_img).setBackgroundColor(getResources().getColor(R.color.turn_color));
    		  
    		  findViewById(R.id.color1_img).startAnimation(flashAnim);
    		  findViewById(R.id.color2_img).startAnimation(flashAnim2);
          
    		  // A new player is created on each pick because stopSound has released the old one.
    		  sound1 = MediaPlayer.create(this, R.raw.siren01);
    		  sound1.setLooping(true);
    		  sound1.seekTo(0);
    		  sound1.start(); 
      }
      else if(kolor==2)
      {	  
    		  findViewById(R.id.color1_img).setBackgroundColor(getResources().getColor(R.color.light_color));
    		  findViewById(R.id.color2_img).setBackgroundColor(getResources().getColor(R.color.light_color));
    		  
    		  findViewById(R.id.color1_img).startAnimation(flashAnim3);
    		  findViewById(R.id.color2_img).startAnimation(flashAnim4);
    		  
    		  sound2 = MediaPlayer.create(this, R.raw.siren02);
    		  sound2.seekTo(0);
    		  sound2.start(); 
      }
      else if(kolor==3)
      {    
    		  findViewById(R.id.color1_img).setBackgroundColor(getResources().getColor(R.color.reverse_color));
    		  findViewById(R.id.color2_img).setBackgroundColor(getResources().getColor(R.color.reverse_color));
    		  
    		  findViewById(R.id.color1_img).startAnimation(flashAnim3);
    		  findViewById(R.id.color2_img).startAnimation(flashAnim4);
    		  
    		  sound3 = MediaPlayer.create(this, R.raw.siren03);
    		  sound3.setLooping(true);
    		  
    		  sound3.seekTo(0);
    		  sound3.start(); 
      }
      else if(kolor==4)
      {
    		 findViewById(R.id.color1_img).setBackgroundColor(getResources().getColor(R.color.stop_color));
    		 findViewById(R.id.color2_img).setBackgroundColor(getResources().getColor(R.color.stop_color));
    		 
    		 findViewById(R.id.color1_img).startAnimation(flashAnim3);
    		 findViewById(R.id.color2_img).startAnimation(flashAnim4);
    		 
    		 sound4 = MediaPlayer.create(this, R.raw.siren04);
    		 sound4.seekTo(0);
    		 sound4.start(); 
      }
      else if(kolor==5)
      {   
    		  findViewById(R.id.color1_img).setBackgroundColor(getResources().getColor(R.color.turn_color));
    		  findViewById(R.id.color2_img).setBackgroundColor(getResources().getColor(R.color.turn_color));
    		  
    		  findViewById(R.id.color1_img).startAnimation(flashAnim);
    		  findViewById(R.id.color2_img).startAnimation(flashAnim2);
          
    		  sound5 = MediaPlayer.create(this, R.raw.siren05);
    		  sound5.setLooping(true);
    		  sound5.seekTo(0);
    		  sound5.start(); 
      }
      
      
      
	}
	
	
	/**
	 * Calls GameState.finishGame only while input is open; onFinishGameEnd opens it again.
	 */
	public void myfinish()
	{
		if(yesClick)
		{
			yesClick=false;
			
			gameState.finishGame();
			
		}
		
	}
	
	
	/**
	 * Does not check yesClick itself; the button1_start listener does that before calling. An
	 * interstitial is asked for 600 ms later only until one has been shown.
	 */
	public void startGame()
	{
		    yesClick=false;
			endGame=false;
			
			if(!showAdv){
				adV.showAD(600);
			}
			findViewById(R.id.inner).setBackgroundResource(R.mipmap.choose_back);
			
			gameState.startGame();			
	
	}
	
	
	/**
	 * Each player is stopped, released and set to null so later calls skip it; if release throws,
	 * the trace is printed and that field keeps its reference.
	 */
	private void stopSound()
	{
		if(sound1!=null)
		{
			sound1.stop();
    		
    		 try {
					sound1.release();
					sound1 = null;
		              } catch (Exception e) {
		                  e.printStackTrace();
		              }
		}
		
		if(sound2!=null)
		{
			sound2.stop();
    		
    		 try {
					sound2.release();
					sound2 = null;
		              } catch (Exception e) {
		                  e.printStackTrace();
		              }
		}
		
		if(sound3!=null)
		{
			sound3.stop();
    		
    		 try {
					sound3.release();
					sound3 = null;
		              } catch (Exception e) {
		                  e.printStackTrace();
		              }
		}
		
		if(sound4!=null)
		{
			sound4.stop();
    		
    		 try {
					sound4.release();
					sound4 = null;
		              } catch (Exception e) {
		                  e.printStackTrace();
		              }
		}
		
		if(sound5!=null)
		{
			sound5.stop();
    		
    		 try {
					sound5.release();
					sound5 = null;
		              } catch (Exception e) {
		                  e.printStackTrace();
		              }
		}
		
	}
	
	/**
	 * Goes back from a mode to the menu. When countGames is 1, SendStat.showAD(1800) is tried
	 * first and the interstitial is asked for only if that returns false and an interstitial has
	 * already been shown; for any other count the interstitial is asked for directly, 600 ms
	 * later.
	 */
	public void repeat()
	{
		if(yesClick)
		{
			yesClick=false;
				
			endGame=true;
			
			stopSound();
			
			if(countGames==1)
			{
				if(!WAStat.showAD(1800))
				{
					if(showAdv)
					{
						adV.showAD(600);
					}
				}
			}
			else
			{
				adV.showAD(600);
			}
			gameState.repeatGame();
			
		}
	
	}
	

	@Override
	public void onBackPressed(){
		
		// While the menu view is invisible, Back goes through repeat instead of closing the
		// activity.
		if(findViewById(R.id.menu).getVisibility()==View.INVISIBLE)
		{
			repeat();
		}
		else super.onBackPressed();
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public void onPause() {
	  super.onPause();
	  
	  
	}
	
	
	  @Override
	  protected void onStart() {
	    super.onStart();
	    
	  }

	  @Override
	  protected void onStop() {
	    super.onStop();
	    
	    // Sound stops whenever the activity is no longer visible.
	    stopSound();
	  }


	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
					
	}


	/**
	 * GameState callback at the end of the repeat transition: opens input, cancels all four
	 * animations and clears them from the two views before hiding them.
	 */
	@Override
	public void onRepeatGameEnd() {
		
		yesClick=true;
		
		flashAnim.cancel();
		flashAnim2.cancel();
		
		flashAnim3.cancel();
		flashAnim4.cancel();
		
        findViewById(R.id.color1_img).clearAnimation();
        findViewById(R.id.color2_img).clearAnimation();
						
		findViewById(R.id.color1_img).setVisibility(View.INVISIBLE);
		findViewById(R.id.color2_img).setVisibility(View.INVISIBLE);
		
	}


	@Override
	public void onFinishGameEnd() {
		yesClick=true;
		
	}


	@Override
	public void onStartGameEnd() {
		yesClick=true;
		
	}


	@Override
	public void onChooseGameEnd() {
		yesClick=true;
		
	}
	
	/**
	 * From now on startGame stops asking for interstitials, while repeat after the first mode may
	 * ask for one.
	 */
	@Override
	public void onShowAd() {
		showAdv = true;
		
	}
	
	 

}
