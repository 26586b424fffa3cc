/*
 * Start screen whose three buttons open the photo mirror, the tabbed creations view and the video
 * mirror. onCreate converts the display size to density-independent units. Half of that height
 * decides whether an ad slot is requested, and at which size, for the bottom container.
 */
package com.lorvibex.photoandvideomirrors.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.a_2;
import com.dexati.adclient.b;
import com.lorvibex.photoandvideomirrors.R;

public class WelcomeScreen extends Activity {

	@Override
	public void onBackPressed()
	{
		// When a_2.c returns true, a_2.a(this) is called instead of super, so this handler does
		// not close the activity.
		if(a_2.c(this.getApplication())) a_2.a(WelcomeScreen.this);
		else super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_screen);
		
		a_2.a(this.getApplication());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Pixels divided by density, for example 1920 px at density 3.0 gives 640.
		int screenHeight = (int) (metrics.heightPixels / metrics.density);
		int screenWidth = (int) (metrics.widthPixels / metrics.density);
		LinearLayout adViewBottom = (LinearLayout) findViewById(R.id.adViewBottom);
		
		// Half the height picks the slot. A height of 640 gives 320, which is above 250, so the
		// large slot is used. A height of 300 gives 150, so the medium slot is used. At 132 or
		// below, no slot is requested.
		if(screenHeight/2>250){
			b.a(this.getApplication(), adViewBottom, "startpage_largead", screenWidth, screenHeight/2);
		}else if(screenHeight/2>132){
			b.a(this.getApplication(), adViewBottom, "startpage_mediumad", screenWidth, screenHeight/2);

		}
	}

	public void photoMirror(View view) {
		
		Intent i = new Intent();
		i.setClass(WelcomeScreen.this, PhotoMirrorMainScreen.class);
		startActivity(i);
		
	}

	public void viewCreations(View view) {
		
		Intent i = new Intent();
		i.setClass(WelcomeScreen.this, TabActivity.class);
		startActivity(i);
		
	}

	public void videoMirror(View view) {
		
		Intent i = new Intent();
		i.setClass(WelcomeScreen.this, VideoMirrorMainScreen.class);
		startActivity(i);
		
	}

}
