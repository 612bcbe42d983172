/*
 * Hosts two video-list pages in a swipeable tab pager, sets up the shared image loader and manages
 * one interstitial ad. onCreate links the pager and the tab strip in both directions, creates the
 * ad object and configures the ImageLoader singleton with memory and disk caching. onStart asks
 * for an ad whenever none is loaded. Going back shows the ad only if it has finished loading by
 * then.
 */
package com.elrinix.wwevideostatus;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;
import com.elrinix.wwevideostatus.Fregment.EnglishVideo;
import com.elrinix.wwevideostatus.Fregment.HindiVideo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Category extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private Interstitial interstitial_Ad;
    private AdView mAdView;


    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_category );
        Toolbar toolbar = ( Toolbar ) findViewById ( R.id.toolbar );
        setSupportActionBar ( toolbar );

        // The adapter uses the support fragment manager, so each page's fragment is created
        // through getItem only when the pager first needs that position.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter ( getSupportFragmentManager () );
        ViewPager mViewPager = ( ViewPager ) findViewById ( R.id.container );
        mViewPager.setAdapter ( mSectionsPagerAdapter );

        // The ad object is created here, before onStart runs, so loadapnextInterstitial finds it
        // non-null on the first start and can request an ad.
        initapnextInterstitial ( this );

        final TabLayout tabLayout = ( TabLayout ) findViewById ( R.id.tabs );
        // The two listeners keep pager and tabs in step: a swipe moves the selected tab, and
        // tapping a tab scrolls the pager to the matching page.
        mViewPager.addOnPageChangeListener ( new TabLayout.TabLayoutOnPageChangeListener ( tabLayout ) );
        tabLayout.addOnTabSelectedListener ( new TabLayout.ViewPagerOnTabSelectedListener ( mViewPager ) );

        // Images are cached in memory and on disk, with a 1 ms delay before each load starts.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder ()
                .cacheInMemory ( true )
                .delayBeforeLoading ( 1 )
                .cacheOnDisk ( true )
                .build ();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder ( getApplicationContext () )
                .defaultDisplayImageOptions ( defaultOptions )
                .build ();
        // The config is applied to the process-wide ImageLoader instance, and Display later draws
        // its thumbnail through that same instance.
        ImageLoader.getInstance ().init ( config );

    }

    @Override
    protected void onStart () {
        super.onStart ();
        loadapnextInterstitial ();

    }

    /**
     * Handler bound from the layout. It navigates back, and onBackPressed shows the interstitial
     * only if one is loaded.
     */
    public void Back ( View view ) {
        onBackPressed ();
    }



    @Override
    public void onBackPressed () {
        // super.onBackPressed runs first and leaves this screen, and the ad is shown afterwards
        // only when one has already loaded.
        super.onBackPressed ();
        showapnextInterstitial ();
    }

    /**
     * The ad id comes from a string resource. All five callbacks are empty, so load, open, click,
     * close and error events change nothing in this activity.
     */
    private void initapnextInterstitial ( Context context ) {
        interstitial_Ad = new Interstitial ( this, getApplication ().getResources ().getString ( R.string.HomeVideoAds1 ) );
        interstitial_Ad.setOnAdLoadedCallback ( new OnAdLoaded () {
            @Override
            public void adLoaded ( String bannerId ) {


            }
        } );
        interstitial_Ad.setOnAdOpenedCallback ( new OnAdOpened () {
            @Override
            public void adOpened () {


            }
        } );
        interstitial_Ad.setOnAdClickedCallback ( new OnAdClicked () {
            @Override
            public void adClicked () {


            }
        } );
        interstitial_Ad.setOnAdClosedCallback ( new OnAdClosed () {
            @Override
            public void onAdClosed () {


            }
        } );

        interstitial_Ad.setOnAdErrorCallback ( new OnAdError () {
            @Override
            public void adError ( String s ) {

            }
        } );
    }

    private void loadapnextInterstitial () {
        // The ad is requested only while none is loaded, so repeated onStart calls do not start a
        // new load while a loaded ad is waiting to be shown.
        if ( interstitial_Ad != null && !interstitial_Ad.isAdLoaded () ) {
            interstitial_Ad.loadAd ();

        }
    }

    public void showapnextInterstitial () {
        // When no ad has loaded yet, nothing is shown and nothing else happens in its place.
        if ( interstitial_Ad != null && interstitial_Ad.isAdLoaded () ) {
            interstitial_Ad.showAd ();
        }
    }


    /**
     * Maps page 0 to EnglishVideo and page 1 to HindiVideo.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter ( FragmentManager fm ) {
            super ( fm );
        }

        @Override
        public Fragment getItem ( int position ) {

            // Any position other than 0 or 1 would return null, and getCount keeps the pager's
            // positions to those two values.
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = new EnglishVideo ();
                    break;
                case 1:
                    fragment = new HindiVideo ();
                    break;

            }

            return fragment;
        }

        @Override
        public int getCount () {
            // This count must match the cases handled in getItem, or the pager would ask for a
            // position that yields null.
            return 2;
        }

    }

}
