/*
 * Base activity that keeps the application object, swallows the menu key, and greys out or
 * restores views.
 */
package com.ralretra.redroyalty;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class RRActivity extends Activity {

	public static String LOG_TAG = "RedRoyalty";

	protected RRApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		application = (RRApplication)getApplication();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
	    // Returning true consumes the menu key so default handling never sees it.
	    case KeyEvent.KEYCODE_MENU:
	    	return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void disableView(View v) {
		// A zero-length animation with fill-after holds the view at half alpha. setEnabled(false)
		// then stops it reacting to input.
		AlphaAnimation alpha = new AlphaAnimation(0.5F, 0.5F);
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		v.startAnimation(alpha);
		v.setEnabled(false);		
	}

	protected void enableView(View v) {
		// Same technique, restoring full alpha and re-enabling input.
		AlphaAnimation alpha = new AlphaAnimation(1.0F, 1.0F);
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		v.startAnimation(alpha);
		v.setEnabled(true);
	}
}
