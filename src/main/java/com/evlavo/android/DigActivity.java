/*
 * Android host activity that builds the game with a platform callback object, registers the pixel
 * font and hands control to PlayN's loop. The game calls back through the nested AndroidAds object
 * to vibrate, open a share chooser or ask the user to confirm exit, while its ad methods do
 * nothing. A back press does not close the activity; it only raises a static flag on Dig that the
 * game reads. main() must run before any callback, since it creates the intent, dialog builder and
 * vibrator those callbacks use.
 */
package com.evlavo.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import com.evlavo.core.Dig;

import playn.android.GameActivity;
import playn.core.Font;
import playn.core.PlayN;

public class DigActivity extends GameActivity
{
	Dig game;
	Intent share;
	public boolean adsactive;
	public Vibrator vib;
	AlertDialog.Builder builder;
	@Override
    public void onBackPressed() {
		// Because super is not called, Android never finishes the activity here; the game polls
		// Dig.backPressed and decides what to do.
		Dig.backPressed= true;
    }
    /**
     * main(): creates the game, sets up the share intent, the dialog builder
     * and the vibrator, registers the fonts and starts the PlayN game loop.
     */
    @Override
    public void main() {
    	
    	
    	// The game gets the callback implementation here, so shared core code reaches Android
    	// services only through the Dig.myAds interface.
    	game = new Dig(new AndroidAds());
    	// One intent is reused for every share; each shareIt call overwrites its EXTRA_TEXT before
    	// the chooser opens.
    	share = new Intent( android.content.Intent.ACTION_SEND);
        share.setType("text/plain");   
        builder = new AlertDialog.Builder(this); 
        vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        
        // The same file is registered under one family name for two styles; Dig.init asks for the
        // PLAIN style by that name, so registration has to happen before PlayN.run.
        platform().graphics().registerFont("Text/PressStart2P.ttf", "PressStart2P", Font.Style.PLAIN);
		platform().graphics().registerFont("Text/PressStart2P.ttf", "PressStart2P", Font.Style.BOLD_ITALIC);
        
        PlayN.run(game);
    }
    
    public class AndroidAds implements Dig.myAds
    {
		    		
    	@Override
		public void activateAds() {
		}

		@Override
		public void deactivateAds() {
		}
		
		
		@Override
		public void closeapp() {
			exitDialog();
			
		}
		@Override
		public void callvibrator(long miliduration)
		{
			// Dig.activevib holds the vibration setting read from storage in Dig.init; when it is
			// false the request is dropped.
			if(Dig.activevib)
			{
			vib.vibrate(miliduration);
			}
		}
		@Override
		public void shareIt(String messageToShare)
		{
	        share.putExtra( android.content.Intent.EXTRA_TEXT, messageToShare);
	        startActivity(Intent.createChooser(share, "Share it!"));	
		}
			    		
			
		
		 @Override
		    public void refreshAds()
	        {
			
					
	        }	

    	}
    /**
     * Game callbacks may arrive off the UI thread, so the dialog is built inside runOnUiThread.
     * Yes ends the whole process through System.exit(0); No only dismisses the dialog.
     */
    public void exitDialog()
    {
    	runOnUiThread(new Runnable(){
			 @Override 
			    public void run() { 
				 	
					 
					 DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					            switch (which){
					            case DialogInterface.BUTTON_POSITIVE:
					                //Yes button clicked
					            	System.exit(0);
					                break;

					            case DialogInterface.BUTTON_NEGATIVE:
					                //No button clicked
					                break;
					            }
					        }
					    };  
					    // The builder is shared between calls, so message and both buttons are set
					    // again each time before a new dialog is created.
					    builder.setMessage("Are you sure you want to exit?").setPositiveButton("Yes", dialogClickListener)
					        .setNegativeButton("No", dialogClickListener).create().show();
					    
					    Log.d("502", "Showing exit dialog");
			 }});
    }
	 /**
	  * Gives each child of panel a 100 ms fade-in combined with a 500 ms slide down from one
	  * own-height above its place; the 0.25 delay makes each child start a quarter of the
	  * animation's duration after the previous one.
	  */
	 public static void setLayoutAnim_slidedownfromtop(ViewGroup panel, Context ctx) {

		    AnimationSet set = new AnimationSet(true);

		    Animation animation = new AlphaAnimation(0.0f, 1.0f);
		    animation.setDuration(100);
		    set.addAnimation(animation);

		    animation = new TranslateAnimation(
		        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		    );
		    animation.setDuration(500);
		    set.addAnimation(animation);

		    LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);
		    panel.setLayoutAnimation(controller);


		}

    
}
