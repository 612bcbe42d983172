/*
 * Plays a streamed video passed in through intent extras, lets the user save it with the system
 * DownloadManager and share the saved file, and hosts a native ad and an interstitial ad. onCreate
 * reads the "Image", "Video" and "Title" extras, shows the thumbnail until playback or buffering
 * starts, and streams only when the network check passes. Save and both share buttons call
 * DownloadData once storage write permission is held. A background thread polls the download to
 * update the progress label, and downloadReceiver, matched against downloadId, sets fileSaved and
 * opens the share chooser on success. The saved file's path is built from the title in several
 * places, and all of them must agree.
 */
package com.elrinix.wwevideostatus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.elrinix.wwevideostatus.Api.ServiceManager;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdsmdg.tastytoast.TastyToast;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class Display extends AppCompatActivity implements View.OnClickListener {
    private UniversalVideoView easyVideoPlayer;
    /**
     * link holds the video URL from the "Video" extra and is also parsed into uri for downloading.
     * sVideoTitle is both the shown title and the saved file's base name.
     */
    String link, sVideoTitle;
    private KProgressHUD kProgressHUD;
    Button save, btnWPShare, share;
    /**
     * This store link is appended to the text of every share intent the screen sends.
     */
    private String storeLink = "https://play.google.com/store/apps/details?id=com.elrinix.wwevideostatus";
    private RotateLoading progressBar;
    DownloadManager downloadManager;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    private Interstitial interstitial_Ad;
    private RelativeLayout adView, nativeAdContainer;
    NativeAd nativeAds;
    Uri uri;
    Typeface typeface;
    TextView textView1;
    private TextView textView;
    UniversalMediaController mMediaController;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_display );
        // The activity expects extras: getExtras returns null when none were passed, and the
        // getString calls below would then throw.
        Bundle bundle = getIntent ().getExtras ();
        final ImageView imageView = ( ImageView ) findViewById ( R.id.Frame );
        // The thumbnail stays visible until the player reports that playback or buffering has
        // started.
        ImageLoader.getInstance ().displayImage ( bundle.getString ( "Image" ), imageView );
        imageView.setVisibility ( android.view.View.VISIBLE );
        mMediaController = ( UniversalMediaController ) findViewById ( R.id.media_controller );
        nativeAdContainer = findViewById ( R.id.banner_container01 );
        // The native ad loads asynchronously, and its view is added to nativeAdContainer only when
        // onAdLoaded fires.
        appnextNative ();

        initapnextInterstitial ( this );

        progressBar = ( RotateLoading ) findViewById ( R.id.progressBar1 );
        progressBar.start ();
        // Max progress of 100 matches the percentage that DownloadData computes. Auto-dismiss is
        // off, so the HUD stays up until downloadReceiver dismisses it, and being cancellable lets
        // the user hide it earlier.
        kProgressHUD = KProgressHUD.create ( this );
        kProgressHUD.setLabel ( "DOWNLOADING" );
        kProgressHUD.setMaxProgress ( 100 );
        kProgressHUD.setCornerRadius ( 14 );
        kProgressHUD.setAutoDismiss ( false );
        kProgressHUD.setAnimationSpeed ( 2 );
        kProgressHUD.setCancellable ( true );
        kProgressHUD.setDimAmount ( 0.5f );

        ImageView Home = ( ImageView ) findViewById ( R.id.Home );
        Home.setOnClickListener ( this );

        link = bundle.getString ( "Video" );
        sVideoTitle = bundle.getString ( "Title" );
        // uri is what DownloadData hands to the DownloadManager request.
        uri = Uri.parse ( link );

        save = ( Button ) findViewById ( R.id.Save );
        share = ( Button ) findViewById ( R.id.share );
        btnWPShare = ( Button ) findViewById ( R.id.btn_whatsapp_share );

        textView = ( TextView ) findViewById ( R.id.Titale );
        textView.setText ( sVideoTitle );

        mMediaController.setTitle ( sVideoTitle );
        mMediaController.showLoading ();

        easyVideoPlayer = ( UniversalVideoView ) findViewById ( R.id.Display );
        easyVideoPlayer.setMediaController ( mMediaController );
        mMediaController.setTitle ( sVideoTitle );
        mMediaController.showLoading ();
        easyVideoPlayer.getBufferPercentage ();
        easyVideoPlayer.isHardwareAccelerated ();
        easyVideoPlayer.setAutoRotation ( true );
        // Streaming starts only when ServiceManager reports a network. Otherwise no video path is
        // set, no callback is registered, and the spinner and thumbnail stay on screen.
        if ( new ServiceManager ( this ).isNetworkAvailable () ) {
            easyVideoPlayer.setVideoPath ( link );
            easyVideoPlayer.start ();


            easyVideoPlayer.setVideoViewCallback ( new UniversalVideoView.VideoViewCallback () {
                @Override
                public void onScaleChange ( boolean isFullscreen ) {

                }

                @Override

                public void onPause ( MediaPlayer mediaPlayer ) {
                }

                @Override
                public void onStart ( MediaPlayer mediaPlayer ) {
                    // When playback starts, the stream is routed to the music audio stream, and
                    // the spinner and thumbnail are hidden.
                    mediaPlayer.start ();
                    mediaPlayer.setAudioStreamType ( AudioManager.STREAM_MUSIC );
                    progressBar.setVisibility ( View.GONE );
                    imageView.setVisibility ( View.GONE );
                }

                @Override
                public void onBufferingStart ( MediaPlayer mediaPlayer ) {
                    // Buffering start also hides the thumbnail and spinner, so they disappear on
                    // whichever of the two events fires first.
                    mediaPlayer.start ();
                    imageView.setVisibility ( View.GONE );
                    progressBar.setVisibility ( View.GONE );
                }

                @Override
                public void onBufferingEnd ( MediaPlayer mediaPlayer ) {

                    // The spinner stays hidden after buffering; nothing in this callback shows it
                    // again.
                    progressBar.setVisibility ( View.GONE );
                }
            } );
        }

        save.setOnClickListener ( this );
        share.setOnClickListener ( this );
        btnWPShare.setOnClickListener ( this );

        textView1 = ( TextView ) findViewById ( R.id.TextD );
        // Both title text views use the Cabin font loaded from the app's assets.
        typeface = Typeface.createFromAsset ( getAssets (), "Cabin.ttf" );
        textView1.setTypeface ( typeface );

        Typeface typeface1 = Typeface.createFromAsset ( getAssets (), "Cabin.ttf" );
        textView.setTypeface ( typeface1 );

        // The receiver hears every download-complete broadcast and handles only this screen's
        // download.
        registerReceiver ( downloadReceiver,
                new IntentFilter ( DownloadManager.ACTION_DOWNLOAD_COMPLETE ) );

    }


    /**
     * Initialises the ad SDK, attaches the listener, then loads a native ad with the same ad-id
     * resource that Category uses for its interstitial.
     */
    private void appnextNative () {
        Appnext.init ( this );
        nativeAds = new NativeAd ( this, getApplication ().getResources ().getString ( R.string.HomeVideoAds1 ) );
        nativeAds.setPrivacyPolicyColor ( 0 );


        nativeAds.setAdListener ( new NativeAdListener () {
            @Override
            public void onAdLoaded ( NativeAd nativeAd ) {
                super.onAdLoaded ( nativeAd );
                LayoutInflater inflater = LayoutInflater.from ( Display.this );
                // The layout is inflated without attaching and then added explicitly, so each
                // onAdLoaded call adds one more ad view to the container.
                adView = ( RelativeLayout ) inflater.inflate (
                        R.layout.appnextnative, nativeAdContainer, false );
                nativeAdContainer.addView ( adView );

                NativeAdView nativeAdLayout = adView.findViewById ( R.id.na_view );
                ImageView naIcon = adView.findViewById ( R.id.na_icon );
                TextView naTitle = adView.findViewById ( R.id.na_title );
                MediaView naXmedia = adView.findViewById ( R.id.na_media );
                // The media view autoplays muted and passes clicks through to the ad.
                naXmedia.setMute ( true );
                naXmedia.setAutoPLay ( true );
                naXmedia.setClickEnabled ( true );
                ProgressBar naProgress = adView.findViewById ( R.id.progressBar );
                Button naInstall = adView.findViewById ( R.id.install );
                TextView naRating = adView.findViewById ( R.id.rating );
                TextView naDescription = adView.findViewById ( R.id.description );
                ArrayList<View> naClickableViews = new ArrayList<> ();

                naProgress.setVisibility ( View.GONE );
                nativeAds.downloadAndDisplayImage ( naIcon, nativeAds.getIconURL () );
                naTitle.setText ( nativeAds.getAdTitle () );
                nativeAds.setMediaView ( naXmedia );

                naRating.setText ( nativeAd.getStoreRating () );
                naDescription.setText ( nativeAd.getAdDescription () );

                // Only the install button and the media view are registered as clickable parts of
                // the ad.
                naClickableViews.add ( naInstall );
                naClickableViews.add ( naXmedia );
                nativeAds.registerClickableViews ( naClickableViews );
                nativeAds.setNativeAdView ( nativeAdLayout );

            }

            @Override
            public void onAdClicked ( NativeAd nativeAd ) {
            }

            @Override
            public void adImpression ( NativeAd ad ) {

            }

            @Override
            public void onError ( NativeAd ad, AppnextError error ) {
            }

        } );


        // Asks for statically cached creatives of any type, limited to short, low-quality video.
        nativeAds.loadAd ( new NativeAdRequest ()
                .setCachingPolicy ( NativeAdRequest.CachingPolicy.STATIC_ONLY )
                .setCreativeType ( NativeAdRequest.CreativeType.ALL )
                .setVideoLength ( NativeAdRequest.VideoLength.SHORT )
                .setVideoQuality ( NativeAdRequest.VideoQuality.LOW ) );
    }


    @Override
    protected void onStart () {
        // Playback resumes on each start. On the first start this comes after onCreate, so it acts
        // on whatever path onCreate set, if it set one.
        easyVideoPlayer.start ();
        super.onStart ();
        loadapnextInterstitial ();

    }


    @Override
    protected void onPause () {
        // Playback is paused whenever the activity leaves the foreground, and onStart resumes it.
        easyVideoPlayer.pause ();
        super.onPause ();

    }


    /**
     * Uses the HomeVideoAds4 resource as its ad id. The callbacks are empty, so ad events cause no
     * action here.
     */
    private void initapnextInterstitial ( Context context ) {
        interstitial_Ad = new Interstitial ( this, getApplication ().getResources ().getString ( R.string.HomeVideoAds4 ) );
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
        // A new request is made only while no ad is loaded, which avoids reloading on every
        // onStart.
        if ( interstitial_Ad != null && !interstitial_Ad.isAdLoaded () ) {
            interstitial_Ad.loadAd ();

        }
    }

    public void showapnextInterstitial () {
        // Nothing is shown when the ad has not loaded yet.
        if ( interstitial_Ad != null && interstitial_Ad.isAdLoaded () ) {
            interstitial_Ad.showAd ();
        }
    }

    @Override
    public void onClick ( View v ) {
        // Home opens the rate dialog and Save downloads. Both share buttons send the saved file
        // once a download has completed, and otherwise start a download first.
        switch (v.getId ()) {
            case R.id.Home:
                Rate ();
                break;
            case R.id.Save:
                // Without write permission only the request is made, and no download starts on
                // this tap.
                if ( ContextCompat.checkSelfPermission ( Display.this, Manifest.permission.WRITE_EXTERNAL_STORAGE )
                        != PackageManager.PERMISSION_GRANTED ) {
                    requestPermission ( Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            "Storage write permission is needed to save the Video.", 102 );
                } else {
                    // The download is enqueued before the interstitial is shown, so an ad covering
                    // the screen does not hold up the download.
                    DownloadData ( uri );
                    showapnextInterstitial ();
                }
                break;
            case R.id.share:
                // fileSaved turns true once a download from this screen has completed.
                if ( fileSaved ) {
                    // This path must match the destination in DownloadData. For example, the title
                    // "Entrance" gives <external storage>/WWEVideoStatus/Entrance.mp4, shared as a
                    // content URI of the app's FileProvider.
                    Uri videoUri = FileProvider.getUriForFile ( this, getPackageName () + ".fileprovider",
                            new File ( Environment.getExternalStorageDirectory (), "WWEVideoStatus/" + sVideoTitle + ".mp4" ) );
                    Intent in = new Intent ( android.content.Intent.ACTION_SEND );
                    in.setType ( "*/*" );
                    in.addFlags ( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                    in.putExtra ( Intent.EXTRA_TEXT, "WWE Video Status\n" + storeLink );
                    in.putExtra ( Intent.EXTRA_STREAM, videoUri );
                    startActivity ( Intent.createChooser ( in, "Share Sound File" ) );
                    showapnextInterstitial ();
                } else {
                    if ( ContextCompat.checkSelfPermission ( Display.this, Manifest.permission.WRITE_EXTERNAL_STORAGE )
                            != PackageManager.PERMISSION_GRANTED ) {
                        requestPermission ( Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                "Storage write permission is needed to save the Video.", 102 );
                    } else {
                        // downloadReceiver opens the share chooser when this download finishes.
                        DownloadData ( uri );
                        showapnextInterstitial ();
                    }
                }
                break;
            case R.id.btn_whatsapp_share:

                // Works like the share branch, but sends straight to one app, and when nothing is
                // saved yet it downloads first.
                if ( fileSaved ) {
                    Uri videoUri = FileProvider.getUriForFile ( this, getPackageName () + ".fileprovider",
                            new File ( Environment.getExternalStorageDirectory (), "WWEVideoStatus/" + sVideoTitle + ".mp4" ) );
                    Intent whatsappIntent = new Intent ();
                    whatsappIntent.setAction ( Intent.ACTION_SEND );
                    whatsappIntent.setType ( "*/*" );
                    whatsappIntent.putExtra ( Intent.EXTRA_TEXT, "WWE Video Status\n" + storeLink );
                    whatsappIntent.putExtra ( Intent.EXTRA_STREAM, videoUri );
                    // setPackage limits the send to that one target app instead of showing a
                    // chooser. Without that app installed, an error toast says so.
                    whatsappIntent.setPackage ( "com.whatsapp" );
                    try {
                        startActivity ( whatsappIntent );
                    } catch (ActivityNotFoundException anfe) {
                        TastyToast.makeText ( Display.this, "WhatsApp is not installed", Toast.LENGTH_SHORT, TastyToast.ERROR ).show ();
                    }
                    showapnextInterstitial ();

                } else {
                    if ( ContextCompat.checkSelfPermission ( Display.this, Manifest.permission.WRITE_EXTERNAL_STORAGE )
                            != PackageManager.PERMISSION_GRANTED ) {

                        requestPermission ( Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                "Storage write permission is needed to save the Video.", 102 );
                    } else {
                        // As in the share branch, this download finishes in downloadReceiver,
                        // which then opens the general share chooser rather than the single-app
                        // send.
                        DownloadData ( uri );
                        showapnextInterstitial ();
                    }
                }
                break;
        }
    }


    /**
     * Every storage request in this class passes request code 102.
     */
    protected void requestPermission ( String permissionType, String messageToUser, int requestCode ) {
        ActivityCompat.requestPermissions ( this, new String[] { permissionType }, requestCode );
    }


    /**
     * Shows a dialog with three buttons. RATE opens this app's store page through a market URI,
     * LATER returns to HomePage, and More App opens a store web page.
     */
    private void Rate () {
        final PrettyDialog pDialog1 = new PrettyDialog ( this );
        pDialog1.setTitle ( "Rate US" ).setMessage ( "Please Give Rate 5 STAR" ).setAnimationEnabled ( true ).setIconTint ( R.color.RateText ).setIcon ( R.drawable.star ).setGravity ( Gravity.CENTER ).addButton ( "RATE", R.color.RateText, R.color.Rate, new PrettyDialogCallback () {
            @Override
            public void onClick () {
                startActivity ( new Intent ( Intent.ACTION_VIEW, Uri.parse ( "market://details?id=" + getPackageName () ) ) );
            }
        } ).addButton ( "LATER", R.color.Hometext, R.color.Home, new PrettyDialogCallback () {
            @Override
            public void onClick () {
                Intent i = new Intent ( Display.this, HomePage.class );
                // CLEAR_TOP with SINGLE_TOP finishes any activities above an existing HomePage and
                // reuses that instance instead of creating a new one.
                i.addFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
                startActivity ( i );
                showapnextInterstitial ();
            }
        } ).addButton ( "More App", R.color.RateText, R.color.Rate, new PrettyDialogCallback () {
            @Override
            public void onClick () {
                try {
                    startActivity ( new Intent ( Intent.ACTION_VIEW, Uri.parse ( "https://play.google.com/store/apps/developer?id=Example+Studio+Apps" ) ) );
                } catch (ActivityNotFoundException anfe) {
                    startActivity ( new Intent ( Intent.ACTION_VIEW, Uri.parse ( "https://play.google.com/store/apps/developer?id=Example+Studio+Apps" ) ) );
                }
            }
        } ).show ();

    }

    @SuppressLint ({"WrongConstant", "NewApi"})
    private long DownloadData ( Uri uri ) {
        kProgressHUD.show ();
        // The folder is created ahead of time under external storage, and the request's
        // public-directory destination names the same folder.
        File WWEVideoStatus = new File ( Environment.getExternalStorageDirectory () + "/WWEVideoStatus" );
        if ( !WWEVideoStatus.exists () ) {
            WWEVideoStatus.mkdirs ();
        }

        downloadManager = ( DownloadManager ) getSystemService ( Context.DOWNLOAD_SERVICE );
        DownloadManager.Request request = new DownloadManager.Request ( uri );
        // The download may use Wi-Fi or mobile data, metered networks included. The notification
        // stays visible during the download and after it completes. The file name is the title
        // plus ".mp4".
        request.setAllowedNetworkTypes ( DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE )
                .setAllowedOverMetered ( true )
                .setTitle ( sVideoTitle )
                .setDescription ( sVideoTitle )
                .setNotificationVisibility ( DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED )
                .setDestinationInExternalPublicDir ( "/WWEVideoStatus", sVideoTitle + ".mp4" );
        request.setNotificationVisibility ( DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED );
        // Media scanning lets the saved video show up in media apps once it completes.
        request.allowScanningByMediaScanner ();
        // enqueue returns the id that both the polling thread and downloadReceiver use to pick out
        // this download.
        final long downloadReference = downloadManager.enqueue ( request );
        // Polls the download and shows its progress until it finishes
        new Thread ( new Runnable () {
            @Override
            public void run () {
                boolean downloading = true;
                // The loop ends when the status becomes successful or failed, or when the
                // download's row can no longer be found.
                while (downloading) {

                    DownloadManager.Query q = new DownloadManager.Query ();
                    q.setFilterById ( downloadReference );
                    Cursor cursor = downloadManager.query ( q );
                    // A missing row means the download no longer exists, for example because it
                    // was removed, so polling stops.
                    if ( !cursor.moveToFirst () ) {
                        cursor.close ();
                        break;
                    }
                    int bytes_downloaded = cursor.getInt ( cursor
                            .getColumnIndex ( DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR ) );
                    int bytes_total = cursor.getInt ( cursor.getColumnIndex ( DownloadManager.COLUMN_TOTAL_SIZE_BYTES ) );
                    int status = cursor.getInt ( cursor.getColumnIndex ( DownloadManager.COLUMN_STATUS ) );
                    // Pending, running and paused statuses keep the loop going, and only the two
                    // final statuses end it.
                    if ( status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED ) {
                        downloading = false;
                    }
                    // Bytes are multiplied by 100L in long arithmetic. For example, 30,000,000 ×
                    // 100 would overflow int, while 2,500,000 of 10,000,000 gives 25. The total is
                    // -1 until it is known; until then 0% shows.
                    final int dl_progress = bytes_total > 0 ? ( int ) ( ( bytes_downloaded * 100L ) / bytes_total ) : 0;
                    // The HUD label is a view, so it is updated on the UI thread rather than on
                    // this polling thread.
                    runOnUiThread ( new Runnable () {
                        @Override
                        public void run () {
                            kProgressHUD.setLabel ( "DOWNLOADING: " + dl_progress + "%" );
                        }
                    } );

                    cursor.close ();
                }

            }
        } ).start ();
        // downloadReceiver handles the completion of this download only.
        downloadId = downloadReference;
        // Playback pauses while the download runs, and onStart or the controller resumes it.
        if ( easyVideoPlayer.isPlaying () ) {
            easyVideoPlayer.pause ();
        }
        return downloadReference;
    }

    /**
     * This stays false until a download from this activity instance completes successfully.
     */
    boolean fileSaved = false;
    /** The id of the download that DownloadData enqueued last, or -1. */
    long downloadId = -1;
    /**
     * Registered for download-complete broadcasts in onCreate and unregistered in onDestroy, so it
     * is active for this activity instance's lifetime.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver () {
        public void onReceive ( Context context, Intent intent ) {
            // Other downloads' completions are ignored.
            if ( intent.getLongExtra ( DownloadManager.EXTRA_DOWNLOAD_ID, -1 ) != downloadId ) {
                return;
            }
            // The status is queried again because the complete broadcast is sent for failed
            // downloads too, not only successful ones.
            Cursor cursor = downloadManager.query ( new DownloadManager.Query ().setFilterById ( downloadId ) );
            boolean saved = cursor.moveToFirst ()
                    && cursor.getInt ( cursor.getColumnIndex ( DownloadManager.COLUMN_STATUS ) ) == DownloadManager.STATUS_SUCCESSFUL;
            cursor.close ();
            // Once this screen's download has succeeded, the share chooser opens for the saved
            // file.
            if ( saved ) {
                fileSaved = true;
                Uri videoUri = FileProvider.getUriForFile ( Display.this, getPackageName () + ".fileprovider",
                        new File ( Environment.getExternalStorageDirectory (), "WWEVideoStatus/" + sVideoTitle + ".mp4" ) );
                Intent in = new Intent ( android.content.Intent.ACTION_SEND );
                in.setType ( "*/*" );
                in.addFlags ( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                in.putExtra ( Intent.EXTRA_TEXT, "WWE Video Status\n" + storeLink );
                in.putExtra ( Intent.EXTRA_STREAM, videoUri );
                startActivity ( Intent.createChooser ( in, "Share Sound File" ) );
            }
            // The HUD is dismissed whether the download failed or succeeded, and the toast's text
            // and style show which.
            kProgressHUD.dismiss ();
            TastyToast.makeText ( Display.this, sVideoTitle + ( saved ? " Download Complete" : " Download Failed" ), Toast.LENGTH_SHORT, saved ? TastyToast.SUCCESS : TastyToast.ERROR ).show ();
        }
    };

    @Override
    protected void onDestroy () {
        // This pairs with registerReceiver in onCreate. Leaving it out would leak the receiver
        // when the activity is destroyed.
        unregisterReceiver ( downloadReceiver );
        super.onDestroy ();
    }

    /**
     * onBackPressed runs first, and an interstitial is then shown only if one has loaded.
     */
    public void Back ( View view ) {
        onBackPressed ();
        showapnextInterstitial ();
    }

}
