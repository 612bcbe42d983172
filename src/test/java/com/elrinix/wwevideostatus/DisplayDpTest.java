package com.elrinix.wwevideostatus;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import feedserver.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DisplayDp, opened as a tab opens it for a picture item served by the feed server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28)
public class DisplayDpTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String picture;

    @Before
    public void servePicture() throws IOException {
        File file = new File(folder.getRoot(), "english/Belt.png");
        file.getParentFile().mkdirs();
        Files.copy(new File("src/main/res/drawable/star.png").toPath(), file.toPath());
        Uri feed = Uri.parse(app.getString(R.string.english_feed));
        server = FeedServer.start(folder.getRoot(), feed.getPort());
        picture = "http://" + feed.getAuthority() + "/english/Belt.png";
        // Category initialises ImageLoader before any tab opens DisplayDp.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        Host.network(true);
    }

    @After
    public void stop() {
        server.stop(0);
        ImageLoader.getInstance().destroy();
    }

    private DisplayDp open() {
        Intent intent = new Intent(app, DisplayDp.class).putExtra("Video", picture).putExtra("Title", "Roman%20Reigns");
        DisplayDp displayDp = Robolectric.buildActivity(DisplayDp.class, intent).setup().get();
        Host.idle();
        return displayDp;
    }

    private static String saved() {
        return Environment.getExternalStorageDirectory().getPath() + "/WWEVideoStatus/Roman Reigns.jpg";
    }

    private static Uri stream(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void displayDpShowsThePictureThenSavesAndSharesItAsJpg() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DisplayDp displayDp = open();
        assertEquals("Roman Reigns", ((TextView) displayDp.findViewById(R.id.Titale1)).getText().toString());
        assertNotNull(((ImageView) displayDp.findViewById(R.id.Display1)).getDrawable());
        assertEquals(1, ((RelativeLayout) displayDp.findViewById(R.id.banner_container001)).getChildCount());

        displayDp.findViewById(R.id.Save1).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(picture, request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/WWEVideoStatus/Roman Reigns.jpg"));
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Host.idle();
        assertEquals(saved(), stream((Intent) Host.nextActivity().getParcelableExtra(Intent.EXTRA_INTENT)).toString());
        assertFalse(hud.isShowing());
        assertEquals("Roman Reigns Download Complete", ShadowToast.getTextOfLatestToast());

        displayDp.findViewById(R.id.share1).performClick();
        Intent chooser = Host.nextActivity();
        assertEquals("Share Sound File", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(saved(), stream((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).toString());
        displayDp.findViewById(R.id.btn_whatsapp_share1).performClick();
        Intent whatsapp = Host.nextActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(saved(), stream(whatsapp).toString());

        displayDp.findViewById(R.id.Home1).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Host.find(dialog, "Rate US"));
        Host.click(dialog, "LATER");
        assertEquals(HomePage.class.getName(), Host.nextActivity().getComponent().getClassName());
    }

    @Test
    public void shareWithoutWritePermissionOnlyAsks() {
        DisplayDp displayDp = open();
        displayDp.findViewById(R.id.share1).performClick();
        assertEquals(102, shadowOf(displayDp).getLastRequestedPermission().requestCode);
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
