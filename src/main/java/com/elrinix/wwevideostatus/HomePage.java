/*
 * Runs the app's home screen. onCreate loads an Appnext native ad into a container, builds an
 * Appnext interstitial, routes five buttons through this activity's onClick, and asks for a set of
 * runtime permissions. onStart loads the interstitial whenever it is not already loaded.
 * showapnextInterstitial displays it only once loading has finished, right after the category or
 * creations screen is started. The Exit button and the back key open the same dialog, which offers
 * rating, leaving the app or viewing more apps. A Facebook interstitial has its own load and show
 * methods and reloads after each dismissal.
 */
package com.elrinix.wwevideostatus;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class HomePage extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Home buttons. Each one is dispatched by its view id in onClick rather than having its own
     * listener.
     */
    Button MoreApp, Exit, ShareApp, Status,Rateus;
    TextView textView;
    Typeface typeface;
    /**
     * Facebook interstitial. It stays null unless initFBInterstitial runs, and while it is null
     * loadFBInterstitial and showFBInterstitial do nothing.
     */
    private InterstitialAd interstitialAd;
    /**
     * Appnext interstitial. initapnextInterstitial creates it in onCreate, onStart loads it, and
     * the Status and Rateus actions show it.
     */
    private Interstitial interstitial_Ad;

    /**
     * adView is inflated from the native ad layout when an ad arrives; nativeAdContainer is the
     * parent it is added to.
     */
    private RelativeLayout adView, nativeAdContainer;
    /**
     * Native ad whose listener fills adView with the ad's title, icon, rating, description and
     * media.
     */
    NativeAd nativeAds;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // The native ad listener reads nativeAdContainer only inside onAdLoaded, so the lookup two
        // lines below must have run before that callback arrives.
        appnextNative();

        nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container1);

        // Initialises the Appnext SDK before the interstitial is built. appnextNative has already
        // called the same init for the native ad.
        Appnext.init(this);
        initapnextInterstitial(HomePage.this);

        textView = (TextView) findViewById(R.id.textTirale);
        MoreApp = (Button) findViewById(R.id.MoreApp);
        Exit = (Button) findViewById(R.id.Exit);
        ShareApp = (Button) findViewById(R.id.ShareApp);
        Status = (Button) findViewById(R.id.Status);
        Rateus = (Button)findViewById(R.id.Rateus);

        MoreApp.setOnClickListener(this);
        Exit.setOnClickListener(this);
        ShareApp.setOnClickListener(this);
        Status.setOnClickListener(this);
        Rateus.setOnClickListener(this);

        // The font is read from the app's assets on every onCreate and applied only to the title
        // text view.
        typeface = Typeface.createFromAsset(getAssets(), "Cabin.ttf");
        textView.setTypeface(typeface);

        // Runs last in onCreate, after the views and ads are set up. Below Android 6.0 it does
        // nothing.
        requestAppPermissions();
    }

    @Override
    public void onClick(View view)
    {
        // Dispatch by view id. The Exit button opens the exit dialog rather than quitting, and the
        // Rateus button opens the creations screen.
        switch (view.getId())
        {
            case R.id.MoreApp:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                    startActivity(intent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                }
                break;
            case R.id.Exit:
                Rate();
                break;
            case R.id.ShareApp:
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    // The share text is the app's store link as plain text, offered through a
                    // chooser. Any exception is swallowed, so a failed share leaves the screen
                    // unchanged.
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.elrinix.wwevideostatus");
                    sharingIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sharingIntent, "Shearing Option"));
                } catch (Exception e) {
                }
                break;
            case R.id.Status:
                // Looks up the network info for Wi-Fi and for mobile separately so that either one
                // can enable the Status action.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetwork = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetwork = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // A device may lack one of the two networks, a Wi-Fi-only one the mobile one; a
                // missing network counts as not connected.
                if (wifiNetwork != null | mobileNetwork != null) {
                    boolean wifiOn = wifiNetwork != null && wifiNetwork.isConnected();
                    boolean isMobileOn = mobileNetwork != null && mobileNetwork.isConnected();

                    // Either network is enough. For example, Wi-Fi not connected and mobile
                    // connected gives false | true, which is true, so Category opens.
                    if (wifiOn | isMobileOn) {
                        // The category screen starts first, then the interstitial is shown if it
                        // has loaded. The break skips the failure toast below.
                        startActivity(new Intent(HomePage.this, Category.class));
                        showapnextInterstitial();
                        break;
                    }
                }
                // Reached when both network infos are null or when neither network is connected.
                TastyToast.makeText(getApplicationContext(), "NETWORK FAIL", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                break;

            case R.id.Rateus:
                Creaction();
                break;
        }
    }

    /**
     * Opens the creations screen and then shows the Appnext interstitial if one is loaded, the
     * same pattern as the Status action.
     */
    public void Creaction()
    {
        startActivity(new Intent(HomePage.this, MyCreationActivity.class));
        showapnextInterstitial();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // onStart runs each time the activity becomes visible, for example after returning from
        // the category screen, so a new load is requested whenever no ad is loaded.
        loadapnextInterstitial();
    }


    ////////////////--------------appnext interstitial ads-----------------//////////

    private void initapnextInterstitial(Context context)
    {
        // The placement id comes from the HomeVideoAds4 string resource. All callbacks below are
        // empty, so a load error is silent and the ad simply stays unshown.
        interstitial_Ad = new Interstitial(HomePage.this, this.getApplication().getResources().getString(R.string.HomeVideoAds4));
        interstitial_Ad.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerID) {

            }
        });
        interstitial_Ad.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {

            }
        });
        interstitial_Ad.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {

            }
        });
        interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {

            }
        });
        interstitial_Ad.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {

            }
        });
    }

    /**
     * The null check covers calls before onCreate has built the ad. The isAdLoaded check avoids
     * asking for a second load while one ad is ready.
     */
    private void loadapnextInterstitial() {
        if (interstitial_Ad != null) {
            if (!interstitial_Ad.isAdLoaded()) {
                interstitial_Ad.loadAd();
            }
        }
    }

    /**
     * Shows the ad only when it is loaded. Otherwise the call does nothing and navigation
     * continues without an ad.
     */
    public void showapnextInterstitial() {
        if (interstitial_Ad != null) {
            if (interstitial_Ad.isAdLoaded()) {
                interstitial_Ad.showAd();
            }
        }
    }

    ////////////-----------------Appnext  native ads--------------//////////

    private void appnextNative() {
        Appnext.init(this);
        // The placement id comes from the HomeVideoAds1 string resource. Loading starts at the end
        // of this method, and the listener fills the view later.
        nativeAds= new NativeAd(HomePage.this,
                this.getApplication().getResources().getString(R.string.HomeVideoAds1));
        nativeAds.setPrivacyPolicyColor(0);
        nativeAds.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                super.onAdLoaded(ad);

                LayoutInflater inflater = LayoutInflater.from(HomePage.this);
                // Inflates with attachToRoot false so the container's layout params apply, then
                // adds the view explicitly. Each onAdLoaded call adds one more view to the
                // container.
                adView = (RelativeLayout) inflater.inflate(R.layout.appnextnative, nativeAdContainer, false);
                nativeAdContainer.addView(adView);
                NativeAdView naView = (NativeAdView) adView.findViewById(R.id.na_view);
                ImageView iconImage = (ImageView) adView.findViewById(R.id.na_icon);
                TextView titleText = (TextView) adView.findViewById(R.id.na_title);
                MediaView mainImage = (MediaView) adView.findViewById(R.id.na_media);
                // The media view plays muted and starts by itself, and taps on it are handled as
                // ad clicks.
                mainImage.setMute(true);
                mainImage.setAutoPLay(true);
                mainImage.setClickEnabled(true);
                ProgressBar progressBar = (ProgressBar) adView.findViewById(R.id.progressBar);
                Button button = (Button) adView.findViewById(R.id.install);
                TextView rating = (TextView) adView.findViewById(R.id.rating);
                TextView description = (TextView) adView.findViewById(R.id.description);
                ArrayList<View> clickableViews = new ArrayList<View>();

                // The progress bar is hidden once the ad's data is available to fill the views.
                progressBar.setVisibility(View.GONE);
                nativeAds.downloadAndDisplayImage(iconImage, nativeAds.getIconURL());
                titleText.setText(nativeAds.getAdTitle());
                nativeAds.setMediaView(mainImage);
                rating.setText(ad.getStoreRating());
                description.setText(ad.getAdDescription());
                // Only the install button and the media view are registered as clickable; the
                // title, icon and text are not.
                clickableViews.add(button);
                clickableViews.add(mainImage);
                nativeAds.registerClickableViews(clickableViews);
                // The ad view is attached after the clickable views are registered, as the last
                // step of filling the layout.
                nativeAds.setNativeAdView(naView);
            }

            @Override
            public void adImpression(NativeAd ad) {

            }

            @Override
            public void onAdClicked(NativeAd ad) {

            }

            @Override
            public void onError(NativeAd ad, AppnextError error) {

            }
        });

        // Requests static-only caching, any creative type, and short, low-quality video for the
        // native ad.
        nativeAds.loadAd(new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW));
    }


    //////////////-----------------------Facebook Interstitial Ad------------------------////////////////
    private void initFBInterstitial(Context context)
    {
        interstitialAd = new InterstitialAd(HomePage.this, "YOUR_PLACEMENT_ID");

        // Only the dismissal callback does anything; the other callbacks are empty.
        interstitialAd.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {

            }

            @Override
            public void onAdLoaded(Ad ad)
            {

            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad)
            {

            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                // Reloads right after each dismissal so that the next showFBInterstitial call can
                // find a loaded ad.
                loadFBInterstitial();
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });

    }

    /**
     * Same guard as the Appnext load: it skips while the ad is null or already loaded.
     */
    private void loadFBInterstitial()
    {
        if (interstitialAd != null)
        {
            if (!interstitialAd.isAdLoaded())
            {
                interstitialAd.loadAd();
            }
        }
    }

    /**
     * Shows the ad only if it is non-null and loaded; otherwise the call does nothing.
     */
    public void showFBInterstitial()
    {
        if (interstitialAd != null)
        {
            if (interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }
    }


    //////////////----------------Rate  dialog-----------------////////
    private void Rate()
    {

        // Builds a new dialog on each call, whether from the Exit button or the back key, with
        // three buttons in the order Rate, Exit, More App.
        final PrettyDialog prettyDialog = new PrettyDialog(this);

        prettyDialog.setTitle("Exit Application");
        prettyDialog.setMessage("Are You Sure ?");
        prettyDialog.setAnimationEnabled(true);
        prettyDialog.setIcon(R.drawable.close);
        prettyDialog.setIconTint(R.color.RateText);
        prettyDialog.setGravity(Gravity.CENTER);


        prettyDialog.addButton(
                "RATE",
                R.color.RateText,
                R.color.Rate,
                new PrettyDialogCallback()
                {
                    @Override
                    public void onClick() {
                        // Opens the store page for this app's own package through a market URI,
                        // built from getPackageName at the time of the click.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    }
                });


        prettyDialog.addButton(
                "Exit",
                R.color.Hometext, R.color.Home,
                new PrettyDialogCallback()
                {
                    @Override
                    public void onClick()
                    {
                        // Ends the app by killing its own process rather than by finishing the
                        // activity.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                });


        prettyDialog.addButton(
                "More App",
                R.color.RateText,
                R.color.Rate,
                new PrettyDialogCallback()
                {
                    @Override
                    public void onClick()
                    {
                        try
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                            startActivity(intent);
                        }
                        catch (ActivityNotFoundException activityNotFoundException)
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                        }
                    }
                });

        // None of the button callbacks dismiss the dialog themselves.
        prettyDialog.show();

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestAppPermissions() {
        // Each result starts at 0, the value of PackageManager.PERMISSION_GRANTED. Below Android
        // 6.0 every permission therefore counts as granted, and nothing is logged or requested.
        int hasVibrate = 0, hasWriteStoragePermission = 0, hasReadStoragePermission = 0, hasRECEIVE_SMS = 0, notification = 0, WAKE_LOCK = 0, READ_SMS = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            hasVibrate = checkSelfPermission(Manifest.permission.VIBRATE);
            hasReadStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            hasRECEIVE_SMS = checkSelfPermission(Manifest.permission.RECEIVE_SMS);
            notification = checkSelfPermission(Manifest.permission.ACCESS_NOTIFICATION_POLICY);
            WAKE_LOCK = checkSelfPermission(Manifest.permission.WAKE_LOCK);
            READ_SMS = checkSelfPermission(Manifest.permission.READ_SMS);

            // The permission request is made only when write storage is not granted. The other
            // checks inside this branch only write log lines.
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {

                if (hasVibrate != PackageManager.PERMISSION_GRANTED)
                    Log.d("PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED)
                    Log.d("PERMISSION", Manifest.permission.READ_EXTERNAL_STORAGE);

                if (notification != PackageManager.PERMISSION_GRANTED)
                    Log.d("PERMISSION", Manifest.permission.ACCESS_NOTIFICATION_POLICY);

                if (hasRECEIVE_SMS != PackageManager.PERMISSION_GRANTED)
                    Log.d("PERMISSION", Manifest.permission.RECEIVE_SMS);

                if (WAKE_LOCK != PackageManager.PERMISSION_GRANTED)
                    Log.d("PERMISSION", Manifest.permission.WAKE_LOCK);

                if (READ_SMS != PackageManager.PERMISSION_GRANTED)
                    Log.d("PERMISSION", Manifest.permission.READ_SMS);

                // Asks for seven permissions at once with request code 6.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.VIBRATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.WAKE_LOCK,
                                Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS},
                        6);
            }
        }
    }


    @Override
    public void onBackPressed()
    {
        // Overrides the default back behaviour: instead of finishing the activity, the back key
        // opens the exit dialog.
        Rate();
    }

}
