/*
 * Common base for the app's screens: it puts a custom title bar with a menu button above a layout
 * that subclasses choose, and it offers shared helpers for opening the main menu, checking
 * connectivity and showing a no-connection dialog. Both onCreate variants follow the same order:
 * request the window feature, set the content view from getContentViewId, then wire the title
 * bar's button. The menu button, the hardware menu key and showMainMenu all lead to MenuActivity.
 * The button is hidden whenever RRApplication.CurrentUser is null.
 */
package com.ralretra.redroyalty;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

public class BaseActivity extends RRActivity
{
  protected ImageButton menuButton;
  protected RRApplication application;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, and the custom title layout can
    // only be set after it, so these calls keep this order.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(getContentViewId());
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
    menuButton = (ImageButton) getWindow().findViewById(
        R.id.headerMenuImageButton);
    this.menuButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v)
      {
        showMainMenu();
      }
    });
    hideMenuButtonIfNotLoggedIn();
  }

  /**
   * Lets a subclass drop the title bar; when hideTitleBar is true, menuButton stays null and the
   * login check is skipped.
   */
  protected void onCreate(Bundle savedInstanceState, boolean hideTitleBar)
  {
    super.onCreate(savedInstanceState);
    if (!hideTitleBar)
    {
      requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }
    else
    {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    setContentView(getContentViewId());
    if (!hideTitleBar)
    {
      getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
      menuButton = (ImageButton) getWindow().findViewById(
          R.id.headerMenuImageButton);
      menuButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v)
        {
          showMainMenu();
        }
      });
      hideMenuButtonIfNotLoggedIn();
    }
  }

  private void hideMenuButtonIfNotLoggedIn()
  {
    // Uses GONE rather than INVISIBLE, so the hidden button also takes no space in the title bar.
    if (RRApplication.CurrentUser == null)
    {
      menuButton.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.base, menu);
    return true;
  }

  @Override
  public boolean onKeyDown(int keycode, KeyEvent e)
  {
    switch (keycode)
    {
      // The hardware menu key opens the app's own menu screen instead of the options menu, and
      // returning true consumes the event; other keys go to the default handling.
      case KeyEvent.KEYCODE_MENU:
        showMainMenu();
        return true;
    }
    return super.onKeyDown(keycode, e);
  }

  protected void showMainMenu()
  {
    Intent i = new Intent(getApplicationContext(), MenuActivity.class);
    // CLEAR_TASK together with NEW_TASK wipes the current task, so MenuActivity becomes its only
    // activity and Back will not return to this screen.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  /**
   * Subclasses override this to supply their own layout; both onCreate variants read it.
   */
  protected int getContentViewId()
  {
    return R.layout.activity_base;
  }

  protected void showNoInternetDialog(boolean exitAfter)
  {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder.setTitle("No Internet Connection");
    alertDialogBuilder.setMessage("You are not connected to the internet. Please connect and try again.");
    // When exitAfter is true the dialog can't be dismissed by Back, and OK sends the whole task to
    // the background instead of just closing the dialog.
    if (exitAfter)
    {
      alertDialogBuilder.setCancelable(false);
      alertDialogBuilder.setPositiveButton("OK",
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
              dialog.dismiss();
              // send the app to the background
              moveTaskToBack(true);
            }
          });
    }
    else
    {
      //Let the user dismiss this dialog box, whatever.
      alertDialogBuilder.setCancelable(true);
      alertDialogBuilder.setPositiveButton("OK", null);
    }
    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
  }
  
  protected boolean isNetworkAvailable()
  {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // getActiveNetworkInfo returns null when no network is active, so that case counts as offline.
    return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
  }
}
