/*
 * Shows one remote image with its title and lets the user save it through the system
 * DownloadManager or share it. onCreate reads the image link and title from the starting intent,
 * loads the image, prepares the progress HUD and ads, and registers a receiver for
 * download-complete broadcasts. Save, Share and the direct share button call DownloadData, which
 * records the id of the download it enqueued in downloadId. When that download finishes, the
 * receiver checks its status, sets fileSaved, opens the share chooser and dismisses the HUD. Every
 * share and save path builds the same file location, external storage
 * root/WWEVideoStatus/<title>.jpg, so DownloadData and the FileProvider URIs must stay in step.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
import com.facebook.ads.InterstitialAd;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class DisplayDp extends AppCompatActivity implements View.OnClickListener {

    ImageView pictureView;

    private KProgressHUD kProgressHUD;
    /**
     * Assigned in DownloadData just before the enqueue; the receiver reads it to look up the
     * status of the finished download.
     */
    DownloadManager downloadManager;

    /**
     * link is the "Video" extra and is used both as the image to display and as the download
     * source; sVideoTitle names the saved file and labels the screen, toasts and download
     * notification.
     */
    String link, sVideoTitle;
    /**
     * Parsed once in onCreate from link and passed to every DownloadData call.
     */
    Uri uri;
    Button save, share, btnWPShare;
    TextView textView, textView1;
    Typeface typeface;

    /**
     * Appended after a fixed line of text in the EXTRA_TEXT of each share intent.
     */
    private String storeLink="https://play.google.com/store/apps/details?id=com.elrinix.wwevideostatus";
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast without the id extra yields -1, the same value downloadId holds before
            // any download is enqueued.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Only this screen's download is handled.
            if (reference != downloadId) {
                return;
            }
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            // True only when the query returns a row and that row's status is STATUS_SUCCESSFUL; a
            // failed, removed or missing download leaves it false.
            boolean saved = cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            // The cursor is closed before the share chooser starts so it is not held while another
            // activity is in front.
            cursor.close();
            // Once it has succeeded, the share chooser opens, after a Save tap too.
            if (saved) {
                fileSaved = true;
                // The authority is the package name plus ".fileprovider", and the path repeats
                // DownloadData's destination; for the title "Royal Rumble" it resolves to
                // WWEVideoStatus/Royal Rumble.jpg under external storage.
                Uri uri = FileProvider.getUriForFile(DisplayDp.this, getPackageName() + ".fileprovider",
                        new File(Environment.getExternalStorageDirectory(), "WWEVideoStatus/" + sVideoTitle + ".jpg"));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("*/*");
                // The read grant lets the app picked in the chooser open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_TEXT, "WWE Video Status"+ "\n"+storeLink);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Sound File"));
            }
            // The HUD is dismissed on success and on failure, since setAutoDismiss(false) in
            // onCreate keeps it up until this call.
            kProgressHUD.dismiss();
            TastyToast.makeText(DisplayDp.this, sVideoTitle + (saved ? " Download Complete" : " Download Failed"), TastyToast.LENGTH_SHORT, saved ? TastyToast.SUCCESS : TastyToast.ERROR).show();
        }
    };
    /**
     * This is false until a download from this screen completes successfully, and nothing here
     * resets it. Later share taps then point at the stored file.
     */
    boolean fileSaved = false;
    /** The id of the download that DownloadData enqueued last, or -1. */
    long downloadId = -1;
    private Interstitial interstitial_Ad;
 NativeAd nativeAds;
    private RelativeLayout adView;
    private RelativeLayout nativeAdContainer;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // appnextNative runs before nativeAdContainer is looked up; its load callback adds the ad
        // view to that container, so the field has to be set by the time the callback runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_dp);
        appnextNative();

        nativeAdContainer = (RelativeLayout) findViewById(R.id.banner_container001);
        initapnextInterstitial(getApplicationContext());

        // Starts the interstitial load early so showapnextInterstitial has a loaded ad to show
        // after a later tap.
        loadapnextInterstitial();

        // The HUD is set up once here and reused by every DownloadData call; cancellable lets the
        // user close it while the download keeps going.
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setLabel("DOWNLOADING");
        kProgressHUD.setMaxProgress(100);
        kProgressHUD.setCornerRadius(14f);
        kProgressHUD.setAutoDismiss(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setCancellable(true);
        kProgressHUD.setDimAmount(0.5f);


        ImageView imageView=(ImageView) findViewById(R.id.Home1);
        imageView.setOnClickListener(this);

        // The starting intent must carry extras with "Video" and "Title" strings; a missing
        // "Title" makes the replace call throw.
        Bundle bundle = getIntent().getExtras();
        link = bundle.getString("Video");
        // Only encoded spaces are decoded: "Royal%20Rumble" becomes "Royal Rumble", and that text
        // becomes the file name too.
        sVideoTitle = bundle.getString("Title").replace("%20", " ");
        uri = Uri.parse(link);


        save =(Button)findViewById(R.id.Save1);
        share = (Button)findViewById(R.id.share1);
        btnWPShare = (Button)findViewById (R.id.btn_whatsapp_share1);
        textView = (TextView)findViewById(R.id.Titale1);
        textView.setText(sVideoTitle);

        pictureView = (ImageView)findViewById(R.id.Display1);
        try {
            // The image loads off the main thread and shows once it has arrived.
            ImageLoader.getInstance().displayImage(link, pictureView);
        } catch (Exception e) {
            Log.e("Video Stream Error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        save.setOnClickListener(this);
        share.setOnClickListener (this);
        btnWPShare.setOnClickListener (this);

        textView1=(TextView)findViewById(R.id.TextD1);
        // Both title views use the Cabin.ttf asset; each createFromAsset call builds its own
        // Typeface object.
        typeface = Typeface.createFromAsset(getAssets(), "Cabin.ttf");
            textView1.setTypeface(typeface);

        Typeface typeface1=Typeface.createFromAsset(getAssets(),"Cabin.ttf");
        textView.setTypeface(typeface1);
        // This listens for every download-complete broadcast. The receiver compares the download
        // id.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Initialises the ad SDK, creates a native ad for the placement id in the HomeVideoAds1
     * string, attaches a listener that fills the ad layout on load, and then requests the ad.
     */
    private void appnextNative() {
        Appnext.init(this);
        nativeAds = new NativeAd(this, getApplication().getResources().getString(R.string.HomeVideoAds1));
        nativeAds.setPrivacyPolicyColor(0);
        nativeAds.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                super.onAdLoaded(ad);

                LayoutInflater inflater = LayoutInflater.from(DisplayDp.this);
                // Inflated with attachToRoot false and then added explicitly, so the container
                // gets exactly one new child on each load callback.
                adView = (RelativeLayout) inflater.inflate(R.layout.appnextnative, nativeAdContainer, false);
                nativeAdContainer.addView(adView);


                NativeAdView nav = (NativeAdView) adView.findViewById(R.id.na_view);
                ImageView img = (ImageView) adView.findViewById(R.id.na_icon);
                TextView title = (TextView) adView.findViewById(R.id.na_title);
                MediaView media = (MediaView) adView.findViewById(R.id.na_media);
                // The media view autoplays muted and stays clickable.
                media.setMute(true);
                media.setAutoPLay(true);
                media.setClickEnabled(true);

                ProgressBar progress = (ProgressBar) adView.findViewById(R.id.progressBar);
                Button btn = (Button) adView.findViewById(R.id.install);
                TextView rating = (TextView) adView.findViewById(R.id.rating);
                TextView desc = (TextView) adView.findViewById(R.id.description);
                ArrayList<View> viewArrayList = new ArrayList<>();
                // The loading indicator in the ad layout is hidden at once, because this callback
                // only runs after the ad data has arrived.
                progress.setVisibility(View.GONE);

                nativeAds.downloadAndDisplayImage(img, nativeAds.getIconURL());
                title.setText(nativeAds.getAdTitle());
                nativeAds.setMediaView(media);
                rating.setText(ad.getStoreRating());
                desc.setText(ad.getAdDescription());

                // Only the install button and the media view are registered as clickable, so taps
                // on the icon, title, rating or description do not count as ad clicks.
                viewArrayList.add(btn);
                viewArrayList.add(media);
                nativeAds.registerClickableViews(viewArrayList);
                nativeAds.setNativeAdView(nav);
            }

            // Errors, impressions and clicks are ignored; on an error the container simply stays
            // empty.
            @Override
            public void onError(NativeAd ad, AppnextError error) {
            }

            @Override
            public void adImpression(NativeAd ad) {
            }

            @Override
            public void onAdClicked(NativeAd ad) {
            }
        });
        // Asks for any creative type with short, low-quality video and a static-only caching
        // policy.
        nativeAds.loadAd(new NativeAdRequest()
                .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                .setCreativeType(NativeAdRequest.CreativeType.ALL)
                .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                .setVideoQuality(NativeAdRequest.VideoQuality.LOW));
    }


    /**
     * Save asks for storage permission or starts the download. Share and the direct share button
     * share the stored file once fileSaved is set at completion. Otherwise they download first, and
     * the completion receiver opens the chooser.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Save1:
                // When the permission is missing this tap only raises the request with code 102
                // and no download starts; a later tap, once permission is granted, reaches
                // DownloadData.
                if (ContextCompat.checkSelfPermission(DisplayDp.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "Storage write permission is needed to save the Video.", 102);
                } else {
                    DownloadData(uri);
                }
                break;
            case R.id.share1:
                // fileSaved is set only by the receiver after a successful download, so this
                // branch shares the file already on storage without downloading again.
                if (fileSaved) {
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                            new File(Environment.getExternalStorageDirectory(), "WWEVideoStatus/" + sVideoTitle + ".jpg"));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("*/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_TEXT, "WWE Video Status"+ "\n"+storeLink);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share, "Share Sound File"));
                   // The interstitial appears only if it has finished loading; otherwise nothing
                   // extra happens.
                   showapnextInterstitial();
                } else {
                    if (ContextCompat.checkSelfPermission(DisplayDp.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "Storage write permission is needed to save the Video.", 102);
                    } else {
                        // The chooser is not opened here; it opens from the receiver when this
                        // download completes.
                        DownloadData(uri);
                        showapnextInterstitial();
                    }
                }
                break;
            case R.id.Home1:
                // The Home1 image opens the rating dialog instead of navigating.
                Rate();
                break;
            case R.id.btn_whatsapp_share1:
                if (fileSaved) {
                    // Builds the same FileProvider URI as the share1 branch, so both buttons share
                    // the same stored file.
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                            new File(Environment.getExternalStorageDirectory(), "WWEVideoStatus/" + sVideoTitle + ".jpg"));
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("*/*");
                    share.putExtra(Intent.EXTRA_TEXT, "WWE Video Status"+ "\n"+storeLink);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // This limits the send to that one package. If that package is not installed,
                    // an error toast says so.
                    share.setPackage("com.whatsapp");
                    try {
                        startActivity(share);
                    } catch (ActivityNotFoundException ex) {
                        TastyToast.makeText(DisplayDp.this, "WhatsApp is not installed", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                    }
                    showapnextInterstitial();
                } else {
                    if (ContextCompat.checkSelfPermission(DisplayDp.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "Storage write permission is needed to save the Video.", 102);
                    } else {
                        // As in share1, the send happens only after completion, through the
                        // receiver's general chooser.
                        DownloadData(uri);
                        showapnextInterstitial();
                    }
                }
                break;
        }
    }
    /**
     * Requests the single permission with the given request code; the result arrives in the
     * activity's permission callback.
     */
    protected void requestPermission(String permissionType, String messageToUser, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{permissionType}, requestCode);
    }

    /**
     * Builds and shows a dialog with three buttons: rate this app in the store, go back to
     * HomePage, or open the developer's store listing.
     */
    private void Rate() {
        final PrettyDialog pDialog = new PrettyDialog(this);
        pDialog.setTitle("Rate US")
                .setMessage("Please Give Rate 5 STAR")
                .setAnimationEnabled(true)
                .setIconTint(R.color.RateText)
                .setIcon(R.drawable.star)
                .setGravity(Gravity.CENTER)
                .addButton(
                        "RATE",
                        R.color.RateText,
                        R.color.Rate,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                // The market scheme opens the store page for this app's own
                                // package name.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            }
                        }
                )

                .addButton(
                        "LATER",
                        R.color.Hometext,
                        R.color.Home,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent(DisplayDp.this, com.elrinix.wwevideostatus.HomePage.class);
                                // CLEAR_TOP with SINGLE_TOP returns to an existing HomePage
                                // instance, removing the activities above it, rather than stacking
                                // a new copy.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                // The show call needs both a non-null ad and a finished load.
                                if(mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                }

                            }
                        })
                .addButton(
                        "More App",
                        R.color.RateText,  /*button text color*/
                        R.color.Rate,    /*button background color*/
                        new PrettyDialogCallback() {

                            @Override
                            public void onClick() {

                              try {
                                  startActivity(new Intent(Intent.ACTION_VIEW,
                                          Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                              }catch(ActivityNotFoundException ex){
                                      startActivity(new Intent(Intent.ACTION_VIEW,
                                              Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                              }
                            }

                        })
                .show();
    }
    /**
     * Shows the HUD, makes sure the target directory exists, enqueues the download and stores its
     * id in downloadId, so the receiver responds only to the latest enqueue from this screen.
     */
    @SuppressLint("WrongConstant")
    private long DownloadData(Uri uri) {
        kProgressHUD.show();
        // The HUD is given a fixed 90 out of the maximum of 100 set in onCreate.
        kProgressHUD.setProgress(90);
        // mkdirs creates WWEVideoStatus and any missing parents under external storage when it is
        // not there yet.
        File file = new File(Environment.getExternalStorageDirectory() + "/WWEVideoStatus");
        if (!file.exists()) {
            file.mkdirs();
        }
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //Restrict the types of networks over which this download may proceed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //Set whether this download may proceed over a roaming connection.
        request.setAllowedOverRoaming(false);
        //Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle(sVideoTitle);
        //Set a description of this download, to be displayed in notifications (if enabled)
        request.setDescription(sVideoTitle);
        //Show the notification while downloading and after completion; save into the public WWEVideoStatus directory
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Destination and file name match the path the FileProvider URIs point to; changing one
        // without the others breaks sharing.
        request.setDestinationInExternalPublicDir("/WWEVideoStatus", sVideoTitle + ".jpg");
        //Enqueue a new download and save the referenceId
        downloadId = downloadManager.enqueue(request);
        // The receiver handles the completion of this download only.
        return downloadId;
    }

    /**
     * Public with a single View parameter so a layout can bind it as an onClick handler.
     */
    public void Back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a download that finishes after this still lands
        // on storage, but this screen no longer gets its broadcast.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * Creates the interstitial for the same placement id as the native ad and attaches callbacks
     * that all do nothing.
     */
    private void initapnextInterstitial(Context context) {
        interstitial_Ad = new Interstitial(this, getApplication().getResources().getString(R.string.HomeVideoAds1));
        interstitial_Ad.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {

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
     * Loads only when an interstitial exists and is not already loaded, so repeated calls do not
     * start a second load.
     */
    private void loadapnextInterstitial() {
        if (interstitial_Ad != null &&
                !interstitial_Ad.isAdLoaded()) {
            interstitial_Ad.loadAd();
        }
    }


    /**
     * Shows the interstitial only once it is loaded; if it is not loaded, the call does nothing
     * and does not start a load.
     */
    public void showapnextInterstitial() {
        if (interstitial_Ad != null &&
                interstitial_Ad.isAdLoaded()) {
            interstitial_Ad.showAd();
        }
    }
}
