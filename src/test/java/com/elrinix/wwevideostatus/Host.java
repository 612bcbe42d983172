package com.elrinix.wwevideostatus;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start ask of the host: a network, the screen's views, started activities.
 */
final class Host {

    /** Puts the device on a connected Wi-Fi network, or takes it off every network. */
    static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
        }
        shadowOf(manager).setActiveNetworkInfo(connected ? manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null);
    }

    /** The view under root that shows the text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(View root, String text) {
        find(root, text).performClick();
        idle();
    }

    /** Whether the screen's Appnext interstitial has loaded and not yet been shown. */
    static boolean interstitialLoaded(Object activity) {
        return ((Interstitial) ReflectionHelpers.getField(activity, "interstitial_Ad")).isAdLoaded();
    }

    /**
     * The download manager ends every download with the status, writing each successful one's
     * link into its file.
     */
    static long endDownloads(int status) throws IOException {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        long latest = downloads.getRequestCount() - 1;
        for (long id = 0; id <= latest; id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            request.setStatus(status);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // A device puts the public folder "/WWEVideoStatus" in external storage; Robolectric
                // puts it at the root of the file system.
                File file = new File(Environment.getExternalStorageDirectory(), request.getDestination().getPath());
                Files.write(file.toPath(), request.getUri().toString().getBytes("UTF-8"));
            }
        }
        return latest;
    }

    /** The download manager ends every download with the status and reports the latest one complete. */
    static void completeDownloads(int status) throws IOException {
        // FileProvider keeps the roots it has read in a static cache, while each test has its own
        // external storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, endDownloads(status)));
        idle();
    }

    /** What an app that is sent the stream reads from it. */
    static String read(Uri stream) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for at most ten seconds. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        return condition.getAsBoolean();
    }
}
