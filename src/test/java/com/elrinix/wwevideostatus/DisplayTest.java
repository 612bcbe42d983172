/*
 * Tests Display, the clip screen, opened with the extras the English tab sends for a clip with a
 * thumbnail. open sets the reported network state first, because the screen decides while it is
 * created whether to set up the video. The tests cover playback and the thumbnail frame, the home
 * dialog's three actions, the permission request, saving and sharing through DownloadManager, and
 * how the screen treats a failed or unrelated download. ImageLoader is initialised before each
 * test and destroyed after it.
 */
package com.elrinix.wwevideostatus;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Display, opened as the English tab opens it for a clip. */
@RunWith(RobolectricTestRunner.class)
public class DisplayTest {
    /**
     * No server is started in this class; the URL only has to match between the intent, the player
     * and the download request.
     */
    private static final String VIDEO = "http://localhost:8765/english/Entrance.mp4";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void initImageLoader() {
        // Category initialises ImageLoader before any tab opens Display.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
    }

    @After
    public void destroyImageLoader() throws IOException {
        ImageLoader.getInstance().destroy();
        // Display polls each download until it has ended.
        Host.endDownloads(DownloadManager.STATUS_FAILED);
    }

    private ActivityController<Display> open(boolean online) {
        // Must come before buildActivity: the offline test expects no video path right after
        // setup.
        Host.network(online);
        Intent intent = new Intent(app, Display.class).putExtra("Title", "Entrance").putExtra("Video", VIDEO)
                .putExtra("Image", "http://localhost:8765/english/Entrance.jpg");
        ActivityController<Display> display = Robolectric.buildActivity(Display.class, intent).setup();
        Host.idle();
        return display;
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void displayPlaysTheClipOnlineAndOffersTheRateDialog() throws Exception {
        ActivityController<Display> controller = open(true);
        Display display = controller.get();
        TextView title = display.findViewById(R.id.Titale);
        assertEquals("Entrance", title.getText().toString());
        // The title uses a custom typeface rather than the default.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        View frame = display.findViewById(R.id.Frame);
        // The thumbnail frame stays visible until the player reports it is prepared.
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(1, ((RelativeLayout) display.findViewById(R.id.banner_container01)).getChildCount());

        ShadowVideoView player = shadowOf((android.widget.VideoView) display.findViewById(R.id.Display));
        assertEquals(VIDEO, player.getVideoPath());
        // Online, the screen sets the path and starts playback during setup.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // Registers media info for this source so the shadow player can take it and be prepared;
        // the prepared player is then handed to the screen's own listener.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo());
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(VIDEO);
        media.prepare();
        player.getOnPreparedListener().onPrepared(media);
        assertEquals(View.GONE, frame.getVisibility());
        // Pausing the activity pauses the video; resume follows so the later clicks act on a
        // resumed activity.
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        controller.resume();

        display.findViewById(R.id.Home).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Host.find(dialog, "Rate US"));
        // RATE opens this package's store entry through a market URI; LATER returns to HomePage
        // with CLEAR_TOP, so activities above an existing HomePage are cleared; More App opens a
        // VIEW intent.
        Host.click(dialog, "RATE");
        assertEquals("market://details?id=com.elrinix.wwevideostatus", Host.nextActivity().getDataString());
        Host.click(dialog, "LATER");
        Intent home = Host.nextActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Host.click(dialog, "More App");
        assertEquals(Intent.ACTION_VIEW, Host.nextActivity().getAction());
        // The on-screen Back control finishes the activity.
        Host.click(display.getWindow().getDecorView(), "Back");
        assertTrue(display.isFinishing());
    }

    @Test
    public void offlineTheClipIsNotSetUpAndTheThumbnailStays() {
        Display display = open(false).get();
        // Offline, no path is set and the thumbnail frame stays visible.
        assertNull(shadowOf((android.widget.VideoView) display.findViewById(R.id.Display)).getVideoPath());
        assertEquals(View.VISIBLE, display.findViewById(R.id.Frame).getVisibility());
    }

    @Test
    @Config(sdk = 28)
    public void saveWithoutWritePermissionOnlyAsks() {
        Display display = open(true).get();
        display.findViewById(R.id.Save).performClick();
        // Without write permission, Save requests it with code 102 and queues nothing.
        assertEquals(102, shadowOf(display).getLastRequestedPermission().requestCode);
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    @Config(sdk = 28)
    public void saveDownloadsIntoTheFolderThenSharesTheFile() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Display display = open(true).get();
        // Save consumes the loaded interstitial before it queues the download.
        assertTrue(Host.interstitialLoaded(display));
        display.findViewById(R.id.Save).performClick();
        assertFalse(Host.interstitialLoaded(display));
        assertEquals(1, downloads().getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        assertEquals(VIDEO, request.getUri().toString());
        // Saved under the WWEVideoStatus folder as the title plus .mp4.
        assertTrue(request.getDestination().getPath().endsWith("/WWEVideoStatus/Entrance.mp4"));
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        // A progress dialog reading DOWNLOADING stays up until the download ends.
        assertNotNull(Host.find(hud.getWindow().getDecorView(), "DOWNLOADING"));

        // Success closes the dialog, toasts the title with Download Complete and opens a chooser
        // titled Share Sound File whose stream reads back the expected content.
        Host.completeDownloads(DownloadManager.STATUS_SUCCESSFUL);
        Intent chooser = Host.nextActivity();
        assertEquals("Share Sound File", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(VIDEO, Host.read(file));
        assertFalse(hud.isShowing());
        assertEquals("Entrance Download Complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(sdk = 28)
    public void anotherOrAFailedDownloadIsNotSharedAsSaved() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Display display = open(true).get();
        display.findViewById(R.id.Save).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        // The download fails, and another app's download is reported complete first.
        Host.endDownloads(DownloadManager.STATUS_FAILED);
        // The test treats id 41 as another app's download, so the screen must ignore this
        // broadcast: the dialog stays up and no toast appears.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 41L));
        Host.idle();
        assertTrue(hud.isShowing());
        assertNull(ShadowToast.getLatestToast());

        // Once its own download is reported failed, nothing is shared, the dialog closes and the
        // toast reports the failure.
        Host.completeDownloads(DownloadManager.STATUS_FAILED);
        assertNull(Host.nextActivity());
        assertFalse(hud.isShowing());
        assertEquals("Entrance Download Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(sdk = 28)
    public void shareBeforeADownloadSavesFirstAndAfterItSendsTheFile() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Display display = open(true).get();
        // Share before any save starts the download instead of sending anything.
        display.findViewById(R.id.share).performClick();
        assertEquals(1, downloads().getRequestCount());
        assertNull(Host.nextActivity());
        // While the file is still being written, nothing is sent.
        display.findViewById(R.id.share).performClick();
        assertNull(Host.nextActivity());
        // Completion opens the chooser, just as it does after Save.
        Host.completeDownloads(DownloadManager.STATUS_SUCCESSFUL);
        assertNotNull(Host.nextActivity());

        // After the save, share sends the saved file at once.
        display.findViewById(R.id.share).performClick();
        Intent send = Host.nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(VIDEO, Host.read(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        display.findViewById(R.id.btn_whatsapp_share).performClick();
        Intent whatsapp = Host.nextActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals(VIDEO, Host.read(whatsapp.getParcelableExtra(Intent.EXTRA_STREAM)));
        // checkActivities(true) makes startActivity fail for an intent no installed activity
        // handles, so the direct share must report the missing app by toast.
        shadowOf(app).checkActivities(true);
        display.findViewById(R.id.btn_whatsapp_share).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, downloads().getRequestCount());
    }
}
