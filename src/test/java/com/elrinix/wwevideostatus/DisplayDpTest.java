/*
 * Tests DisplayDp, the picture screen, against an HTTP server that serves a real PNG from the
 * app's drawables at the English feed's Belt.png path. A latch holds the response back so the test
 * controls when the picture arrives. open builds the intent a feed tab sends for a picture item.
 * The tests then check title decoding, delayed display, saving through DownloadManager, sharing,
 * the home dialog, a failed image load and the permission request.
 */
package com.elrinix.wwevideostatus;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DisplayDp, opened as a tab opens it for a picture item. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28)
public class DisplayDpTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counted down once, by the test to let the picture through, or in stop so that a
     * still-waiting handler returns at once instead of after its 30-second timeout.
     */
    private final CountDownLatch answer = new CountDownLatch(1);
    private HttpServer server;
    private String picture;

    @Before
    public void servePicture() throws IOException {
        // A real PNG is needed so the image loader can decode it into a drawable; the relative
        // path is resolved against the working directory the tests run in.
        final byte[] png = Files.readAllBytes(new File("src/main/res/drawable/star.png").toPath());
        Uri feed = Uri.parse(app.getString(R.string.english_feed));
        // Uses the port of the English feed URL, so picture points at this server.
        server = HttpServer.create(new InetSocketAddress("localhost", feed.getPort()), 0);
        // A slow network: the picture arrives only once the test lets it.
        server.createContext("/english/Belt.png", exchange -> {
            try {
                answer.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still answers, so the client always gets a
                // response.
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        picture = "http://" + feed.getAuthority() + "/english/Belt.png";
        // Category initialises ImageLoader before any tab opens DisplayDp.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        Host.network(true);
    }

    @After
    public void stop() {
        answer.countDown();
        server.stop(0);
        // The failed-load test already destroys the loader, so destroy is repeated only when it is
        // still initialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    private DisplayDp open() {
        // The title arrives percent-encoded; the assertions expect the screen to show it decoded
        // and to use the decoded name for the saved file.
        Intent intent = new Intent(app, DisplayDp.class).putExtra("Video", picture).putExtra("Title", "Roman%20Reigns");
        DisplayDp displayDp = Robolectric.buildActivity(DisplayDp.class, intent).setup().get();
        Host.idle();
        return displayDp;
    }

    private static Uri stream(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void displayDpShowsThePictureThenSavesAndSharesItAsJpg() throws Exception {
        // With write permission granted, Save goes straight to DownloadManager instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DisplayDp displayDp = open();
        assertEquals("Roman Reigns", ((TextView) displayDp.findViewById(R.id.Titale1)).getText().toString());
        ImageView shown = displayDp.findViewById(R.id.Display1);
        // The screen is up before the picture has arrived, and shows it once it does.
        assertNull(shown.getDrawable());
        answer.countDown();
        assertTrue(Host.await(() -> shown.getDrawable() != null));
        // The banner container is expected to hold exactly one view once the screen is up.
        assertEquals(1, ((RelativeLayout) displayDp.findViewById(R.id.banner_container001)).getChildCount());

        displayDp.findViewById(R.id.Save1).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The single request must fetch the picture URL into the WWEVideoStatus folder under the
        // decoded title, with a .jpg name even though a PNG is served.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(picture, request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/WWEVideoStatus/Roman Reigns.jpg"));
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        // After a successful completion the saved file is offered through a chooser whose inner
        // stream reads back the expected content; the progress dialog closes, and a toast names
        // the title.
        Host.completeDownloads(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(picture, Host.read(stream((Intent) Host.nextActivity().getParcelableExtra(Intent.EXTRA_INTENT))));
        assertFalse(hud.isShowing());
        assertEquals("Roman Reigns Download Complete", ShadowToast.getTextOfLatestToast());

        // Share and the direct-share button both reuse the file saved above; the direct share is
        // addressed to one fixed app package.
        displayDp.findViewById(R.id.share1).performClick();
        Intent chooser = Host.nextActivity();
        assertEquals("Share Sound File", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(picture, Host.read(stream((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))));
        displayDp.findViewById(R.id.btn_whatsapp_share1).performClick();
        Intent whatsapp = Host.nextActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(picture, Host.read(stream(whatsapp)));

        // Home shows a rating dialog; its LATER button returns to HomePage.
        displayDp.findViewById(R.id.Home1).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Host.find(dialog, "Rate US"));
        Host.click(dialog, "LATER");
        assertEquals(HomePage.class.getName(), Host.nextActivity().getComponent().getClassName());
    }

    @Test
    public void aPictureThatCannotBeLoadedStillOpensTheScreen() {
        // With the loader destroyed, the picture cannot be displayed, yet open must still finish
        // and set the title.
        ImageLoader.getInstance().destroy();
        assertEquals("Roman Reigns", ((TextView) open().findViewById(R.id.Titale1)).getText().toString());
    }

    @Test
    public void shareWithoutWritePermissionOnlyAsks() {
        DisplayDp displayDp = open();
        displayDp.findViewById(R.id.share1).performClick();
        // Without the permission, share requests it with code 102 and queues no download.
        assertEquals(102, shadowOf(displayDp).getLastRequestedPermission().requestCode);
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
