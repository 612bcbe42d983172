/*
 * Tests HomePage, the start screen: its title and buttons, the native ad, the storage permission
 * request, network gating of Status, the store and share links, and the exit dialog. start builds
 * and resumes the activity, lets pending main-thread work run, then clears recorded launches, so
 * each test sees only what its own click starts. The exit test installs a SecurityManager that
 * turns System.exit into an exception, so the test process survives and the exit code can be
 * checked.
 */
package com.elrinix.wwevideostatus;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * The store developer page that More App opens, both from the screen and from the exit dialog.
     */
    private static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=Example+Developer";

    private HomePage start() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        Host.idle();
        // Runs after idle so that launches made during startup are cleared too.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    @Test
    public void startShowsTitleButtonsAdAndAsksForStorage() {
        HomePage home = start();
        TextView title = home.findViewById(R.id.textTirale);
        assertEquals("WWE Video Status", title.getText().toString());
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        View screen = home.getWindow().getDecorView();
        // Each button is located by its visible label rather than by id.
        for (String label : new String[] {"More App", "Exit", "Share App", "Status", "My Creation"}) {
            assertNotNull(label, Host.find(screen, label));
        }
        RelativeLayout ads = home.findViewById(R.id.native_ad_container1);
        // The native ad container holds exactly one inflated ad view, na_view.
        assertEquals(1, ads.getChildCount());
        assertNotNull(ads.findViewById(R.id.na_view));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Without the permission, start asks for WRITE_EXTERNAL_STORAGE with request code 6.
        assertEquals(6, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    @Test
    public void startWithStorageGrantedAsksNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, start makes no request at all.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void statusOfflineFailsAndOpensNothing() {
        // Offline, Status only shows the NETWORK FAIL toast and launches nothing.
        Host.network(false);
        HomePage home = start();
        home.findViewById(R.id.Status).performClick();
        assertEquals("NETWORK FAIL", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextActivity());
    }

    @Test
    public void statusOnlineOpensCategoryAndShowsTheLoadedInterstitial() {
        Host.network(true);
        // A Wi-Fi-only device has no mobile network.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the mobile entry removed, the online check must pass on the active network alone.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        HomePage home = start();
        // The interstitial loaded at start is consumed by the Status tap, and no toast appears.
        assertTrue(Host.interstitialLoaded(home));
        home.findViewById(R.id.Status).performClick();
        assertEquals(Category.class.getName(), Host.nextActivity().getComponent().getClassName());
        assertFalse(Host.interstitialLoaded(home));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void moreAppOpensTheDeveloperPage() {
        start().findViewById(R.id.MoreApp).performClick();
        Intent intent = Host.nextActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(DEVELOPER_PAGE, intent.getDataString());
    }

    @Test
    public void shareAppOpensTheChooserWithTheStoreLink() {
        start().findViewById(R.id.ShareApp).performClick();
        Intent chooser = Host.nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Shearing Option", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps a plain-text SEND that carries this package's store page.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.elrinix.wwevideostatus",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateusOpensMyCreations() {
        // The button with id Rateus is expected to open MyCreationActivity.
        start().findViewById(R.id.Rateus).performClick();
        assertEquals(MyCreationActivity.class.getName(), Host.nextActivity().getComponent().getClassName());
    }

    @Test
    public void exitAndBackShowTheExitDialog() {
        HomePage home = start();
        home.findViewById(R.id.Exit).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Host.find(dialog, "Exit Application"));
        // The exit dialog's RATE and More App buttons open the store entry and the developer page.
        Host.click(dialog, "RATE");
        assertEquals("market://details?id=com.elrinix.wwevideostatus", Host.nextActivity().getDataString());
        Host.click(dialog, "More App");
        assertEquals(DEVELOPER_PAGE, Host.nextActivity().getDataString());

        // Reset so that getLatestDialog returns the dialog that Back opens, not the one above.
        ShadowDialog.reset();
        // Back shows the exit dialog instead of finishing the activity.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(home.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so the manager blocks nothing else; only checkExit throws,
        // so System.exit surfaces as an exception carrying its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Host.click(exit.getWindow().getDecorView(), "Exit");
            // Reached only if Exit returned without calling System.exit.
            throw new AssertionError("the process was not ended");
        } catch (SecurityException ended) {
            assertEquals("exit 1", ended.getMessage());
        } finally {
            // The previous manager is restored even when an assertion fails, so later tests run
            // without this guard.
            System.setSecurityManager(before);
        }
    }
}
