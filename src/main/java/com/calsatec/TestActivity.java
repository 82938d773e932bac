/*
 * Builds a menu screen in code: a picture picked from a saved preference, a button that closes the
 * screen, and two buttons that open store pages and then close it. onCreate reads preferences
 * before picking the picture, and builds the buttons before adding views. It ends by asking the
 * speech engine to check its voice data, which onActivityResult answers.
 */
package com.calsatec;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class TestActivity extends Activity implements TextToSpeech.OnInitListener{
	LinearLayout linear;
	private int MY_DATA_CHECK_CODE = 0;
	/**
	 * Stays null until the voice-data check passes in onActivityResult.
	 */
	private TextToSpeech tts;
	
	/**
	 * Picture selector: 3 picks newyear3, and any other value keeps newyear2.
	 */
	public int iView = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView img = new ImageView(this);
		ImageView img1 = new ImageView(this);
		ImageView img2 = new ImageView(this);
		ImageView img3 = new ImageView(this);
		Drawable drw = getResources().getDrawable(R.drawable.newyear2);
		
		  // Must run before the picture checks below, because it overwrites iView from the stored
		  // preference.
		  showUserSettings();
		  
		  if (iView == 2) drw = getResources().getDrawable(R.drawable.newyear2);
		  if (iView == 3) drw = getResources().getDrawable(R.drawable.newyear3);
   
		img.setImageDrawable(drw); 

		img1.setImageDrawable(getResources().getDrawable(R.drawable.blue)); 
		img2.setImageDrawable(getResources().getDrawable(R.drawable.blue)); 
		img3.setImageDrawable(getResources().getDrawable(R.drawable.blue)); 
		// each button factory replaces "linear" with a fresh vertical layout
		Button cont = startButton(); 
		Button rate = rateButton();
		Button num = numButton();
		
		    // Only the layout made by numButton, the last factory called, gets these views and is
		    // shown.
		    linear.addView(img);
			linear.addView(cont);
			linear.addView(img1);
			linear.addView(rate);
			linear.addView(num);
			linear.addView(img3);
			
			setContentView(linear);
			// The voice-data check answers in onActivityResult.
			startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), MY_DATA_CHECK_CODE);
	}
	
	private Button startButton(){
		 Button cont = new Button(this);
		 cont.setWidth(200);
		 linear = new LinearLayout(this);
		 linear.setOrientation(LinearLayout.VERTICAL);
         cont.setText("Start Lucky");
         cont.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View arg0) {
 				arg0.invalidate();
 				
 				// Ends the activity without starting anything else.
 				finish();
 			}
 		});
         
         return cont;
         
	}
	
	private Button rateButton(){
		 Button rate = new Button(this);
		 rate.setWidth(200);
		 linear = new LinearLayout(this);
		 linear.setOrientation(LinearLayout.VERTICAL);
         rate.setText("Rate Our App");
         rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 // Tries the store app's link first; if no app handles it, the same page opens as
				 // a web link, and that second call is not guarded.
				 try{
		               startActivity(new Intent(Intent.ACTION_VIEW,
		              Uri.parse("market://details?id=com.calsatec")));
		        } catch (ActivityNotFoundException e) {
		          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
		                "http://play.google.com/store/apps/details?id=com.calsatec")));
		        }
				// Runs after either launch, so the screen closes once the page is opened.
				finish();
			}
         });
        
		 return rate;
	}
	
	private Button numButton(){
		 Button num = new Button(this);
		 num.setWidth(200);
		 linear = new LinearLayout(this);
		 linear.setOrientation(LinearLayout.VERTICAL);
         num.setText("\ufffd?\ufffd?\u0e23\ufffd?\ufffd?\u0e23\u0e21\ufffd?\u0e36\ufffd?\ufffd?\u0e33\ufffd?\u0e27\u0e13 - \ufffd?\u0e23\u0e30\u0e16\u0e21");
         num.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View arg0) {
 				 // Same store-then-web fallback as the rate button, for a different listing.
 				 try{
 		               startActivity(new Intent(Intent.ACTION_VIEW,
 		              Uri.parse("market://details?id=com.plusnum02")));
 		        } catch (ActivityNotFoundException e) {
 		          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
 		                "http://play.google.com/store/apps/details?id=com.plusnum02")));
 		        }
 				
 				finish();
 			}
          });
		 return num;
	}
	
	@Override
	  protected void onActivityResult(
	    int requestCode, int resultCode, Intent data) {
	      // Only the answer to the check started in onCreate is handled; other request codes are
	      // ignored.
	      if (requestCode == MY_DATA_CHECK_CODE) {
	        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
	            // Passing this as the listener makes the engine call onInit once it has started.
	            tts = new TextToSpeech(this, this);
	          }
	        else {
	            // Without usable voice data the installer opens and no engine is made, so tts
	            // stays null.
	            Intent installIntent = new Intent();
	            installIntent.setAction(
	            TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
	            startActivity(installIntent);
	        }
	    }}
	
	@Override
	public void onInit(int status) {
		// A status other than SUCCESS or ERROR shows nothing.
		if (status == TextToSpeech.SUCCESS)
			Toast.makeText(this, "Text-To-Speech engine is initialized", Toast.LENGTH_LONG).show();
		else if (status == TextToSpeech.ERROR)
			Toast.makeText(this, "Error occurred while initializing Text-To-Speech engine", Toast.LENGTH_LONG).show();
	}

	
	private void showUserSettings() {
	
	      SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);      
	      // A missing key falls back to 1; a stored value that is not a whole number makes
	      // parseInt throw NumberFormatException out of onCreate.
	      iView = Integer.parseInt(sharedPrefs.getString("prefSyncFrequency", "1"));
	          StringBuilder builder = new StringBuilder();      
	         builder.append("\n Username: "+ sharedPrefs.getString("prefUsername", "NULL"));        
	         builder.append("\n Send report:"+ sharedPrefs.getBoolean("prefSendReport", false));        
	         builder.append("\n Sync Frequency: "+ sharedPrefs.getString("prefSyncFrequency", "NULL"));
	     } 
	
	private void xxx(){
	}
	
}
