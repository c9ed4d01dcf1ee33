/*
 * Checks the main menu. Each button opens its screen, and rewards opens home for a result, with
 * the menu closing only on RESULT_OK. Offline, a button shows a No Internet Connection dialog
 * instead. Other screens reach the menu through the header button, the Menu key and the options
 * menu, and the header button is hidden while nobody is signed in. A test user is signed in before
 * each test.
 */
package com.ralretra.redroyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;

import com.ralretra.redroyalty.photo.PhotoBoothActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void signIn() {
        RRApplication.CurrentUser = TestUsers.user();
    }

    @Test
    public void eachButtonOpensItsScreenAndRewardsClosesTheMenuOnOk() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        // buttons and screens are parallel arrays: clicking buttons[i] must start screens[i].
        int[] buttons = { R.id.buttonCheckIn, R.id.buttonGames, R.id.buttonPhoto, R.id.buttonMenu,
                R.id.buttonTipCalc, R.id.buttonLocation };
        Class<?>[] screens = { CheckInActivity.class, GameActivity.class, PhotoBoothActivity.class,
                OrderActivity.class, TipCalcActivity.class, LocationActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        menu.findViewById(R.id.buttonRewards).performClick();
        // Rewards is started for a result, so the menu can react to what home returns.
        Intent rewards = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(HomeActivity.class.getName(), rewards.getComponent().getClassName());
        shadowOf(menu).receiveResult(rewards, Activity.RESULT_CANCELED, null);
        assertTrue(!menu.isFinishing());
        // A cancel leaves the menu open, while home's RESULT_OK, set on Back when signed out,
        // finishes it.
        shadowOf(menu).receiveResult(rewards, Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void withoutNetworkAButtonShowsTheDialogInstead() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network goes away after the menu is set up, so the check happens at click time.
        shadowOf(cm).setActiveNetworkInfo(null);

        menu.findViewById(R.id.buttonTipCalc).performClick();

        // Nothing is started; the dialog takes the place of the launch.
        assertNull(shadowOf(menu).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void titleBarButtonAndMenuKeyOpenTheMenuFromOtherScreens() {
        TipCalcActivity screen = Robolectric.setupActivity(TipCalcActivity.class);
        View menuButton = screen.getWindow().findViewById(R.id.headerMenuImageButton);
        assertEquals(View.VISIBLE, menuButton.getVisibility());

        menuButton.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), opened.getComponent().getClassName());
        // The intent carries FLAG_ACTIVITY_CLEAR_TASK, asking for the screens behind the menu to
        // be cleared.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // onKeyDown must both report the Menu key as consumed and open the menu.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals(MenuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        RoboMenu options = new RoboMenu(RuntimeEnvironment.getApplication());
        // An empty RoboMenu is filled by onCreateOptionsMenu, and its first item must be
        // action_settings.
        screen.onCreateOptionsMenu(options);
        assertEquals(R.id.action_settings, options.getItem(0).getItemId());
    }

    @Test
    public void menuButtonIsHiddenWhileNobodyIsSignedIn() {
        RRApplication.CurrentUser = null;
        // Signed out before the screen is built; the looper is idled so posted work runs before
        // visibility is checked.
        TipCalcActivity screen = Robolectric.setupActivity(TipCalcActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.getWindow().findViewById(R.id.headerMenuImageButton).getVisibility());
    }
}
