/*
 * Drives Category end to end under Robolectric. Each test opens HomePage, taps Status, starts
 * Category with the intent that tap launched, and inspects the tab pager and the lists the tabs
 * fill over HTTP. serveFeeds writes small media files into a temporary folder and hands the folder
 * and the English feed's port to FeedServer.start, so the tabs reach it without changing
 * resources. After each test the server stops and ImageLoader is destroyed so the singleton can be
 * initialised again.
 */
package com.elrinix.wwevideostatus;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.elrinix.wwevideostatus.Fregment.EnglishVideo;
import com.elrinix.wwevideostatus.Fregment.HindiVideo;
import com.nostra13.universalimageloader.core.ImageLoader;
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

/** Category and its two feed tabs, reached from HomePage, with the feed server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String base;

    @Before
    public void serveFeeds() throws IOException {
        // Each file holds only its own name. The English folder has a clip with a same-named .jpg,
        // a clip without one and a .png picture; the Hindi folder has one clip with its .jpg.
        for (String name : new String[] {"english/Entrance.mp4", "english/Entrance.jpg", "english/Finisher.mp4",
                "english/Belt.png", "hindi/Slam.mp4", "hindi/Slam.jpg"}) {
            File file = new File(folder.getRoot(), name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), name.getBytes());
        }
        // The server takes the English feed's port, and base keeps host and port for building
        // expected URLs; the Hindi assertions use the same base, so both feed resources must point
        // at this one server.
        Uri feed = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.english_feed));
        base = "http://" + feed.getAuthority();
        server = FeedServer.start(folder.getRoot(), feed.getPort());
        // Status opens Category only while the network is reported up, as HomePageTest's offline
        // case shows.
        Host.network(true);
    }

    @After
    public void stop() {
        server.stop(0);
        // Destroying the ImageLoader singleton lets the next test's Category initialise it afresh.
        ImageLoader.getInstance().destroy();
    }

    private Category open() {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Clearing whatever HomePage started during setup leaves the Status tap's launch as the
        // next started activity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.Status).performClick();
        Category category = Robolectric.buildActivity(Category.class, Host.nextActivity()).setup().get();
        Host.idle();
        return category;
    }

    private static ListView list(Category category, Class<? extends Fragment> tab) throws InterruptedException {
        for (Fragment fragment : category.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                final ListView list = (ListView) fragment.getView();
                // The fetch runs on a background thread, so the list is polled until it has rows
                // or an error toast has appeared; the toast branch is what lets the failing-feed
                // test return.
                Host.await(() -> !list.getAdapter().isEmpty() || ShadowToast.getLatestToast() != null);
                return list;
            }
        }
        // Reached only when no attached fragment is an instance of the requested tab class.
        throw new AssertionError(tab + " not shown");
    }

    private static Intent tap(ListView list, int position) {
        // performItemClick reaches the fragment's onItemClick; its startActivity is recorded, and
        // the returned intent is what the detail screen would receive.
        shadowOf(list).performItemClick(position);
        return Host.nextActivity();
    }

    @Test
    public void categoryHasToolbarAndTabsInStepWithThePager() {
        Category category = open();
        assertNotNull(category.getSupportActionBar());
        TabLayout tabs = category.findViewById(R.id.tabs);
        ViewPager pager = category.findViewById(R.id.container);
        // Tab count and page count must agree, and selection is checked both ways: picking a tab
        // moves the pager, and moving the pager selects the tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals("English", tabs.getTabAt(0).getText());
        assertEquals("Hindi", tabs.getTabAt(1).getText());
        assertEquals(2, pager.getAdapter().getCount());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        Host.idle();
        assertEquals(0, tabs.getSelectedTabPosition());
        // Category initialises ImageLoader itself, which the rows need for their thumbnails.
        assertTrue(ImageLoader.getInstance().isInited());
        // An interstitial is loaded on entry; the Back control both consumes it and finishes the
        // screen.
        assertTrue(Host.interstitialLoaded(category));
        Host.click(category.getWindow().getDecorView(), "Back");
        assertTrue(category.isFinishing());
        assertFalse(Host.interstitialLoaded(category));
    }

    @Test
    public void englishTabListsItsFeedAndOpensClipsAndPictures() throws InterruptedException {
        ListView list = list(open(), EnglishVideo.class);
        // Three rows from four English files: the assertions expect the .jpg to serve as its
        // clip's thumbnail rather than form a row of its own.
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the clip with a thumbnail, so it opens Display with all three extras; row 0 is
        // the .png, which opens DisplayDp with the picture URL under Video.
        Intent clip = tap(list, 1);
        assertEquals(Display.class.getName(), clip.getComponent().getClassName());
        assertEquals("Entrance", clip.getStringExtra("Title"));
        assertEquals(base + "/english/Entrance.mp4", clip.getStringExtra("Video"));
        assertEquals(base + "/english/Entrance.jpg", clip.getStringExtra("Image"));
        Intent picture = tap(list, 0);
        assertEquals(DisplayDp.class.getName(), picture.getComponent().getClassName());
        assertEquals("Belt", picture.getStringExtra("Title"));
        assertEquals(base + "/english/Belt.png", picture.getStringExtra("Video"));
    }

    @Test
    public void hindiTabListsItsOwnFeed() throws InterruptedException {
        ListView list = list(open(), HindiVideo.class);
        assertEquals(1, list.getAdapter().getCount());
        Intent clip = tap(list, 0);
        assertEquals(Display.class.getName(), clip.getComponent().getClassName());
        assertEquals(base + "/hindi/Slam.mp4", clip.getStringExtra("Video"));
    }

    @Test
    public void feedThatCannotBeLoadedLeavesTheListEmptyWithAnError() throws InterruptedException {
        // Stopping the server before opening makes the fetch fail, so show receives null: no rows,
        // only the error toast.
        server.stop(0);
        ListView list = list(open(), EnglishVideo.class);
        assertTrue(list.getAdapter().isEmpty());
        assertEquals("Videos could not be loaded", ShadowToast.getTextOfLatestToast());
    }
}
