/*
 * Tests the picture list reached from HomePage's Rateus button, which reads files saved under
 * WWEVideoStatus in external storage. A test may first copy files into that folder with save, then
 * builds the screen through open, which starts HomePage, clicks Rateus and builds the activity
 * from the intent that click started. The tests cover three cases: an empty folder shows the
 * placeholder and back finishes the screen; saved files fill the grid, first item first; and
 * without read access the screen asks for it and lists the files once it is granted.
 */
package com.elrinix.wwevideostatus;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyCreationActivity, opened from HomePage's Rateus button. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * With readable true, READ_EXTERNAL_STORAGE is granted before the screen starts; with false it
     * stays ungranted, so the screen has to ask for it.
     */
    private MyCreationActivity open(boolean readable) {
        if (readable) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Cleared so that nextActivity returns the intent the Rateus click starts, not any
        // activity started earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.Rateus).performClick();
        // The activity is built from the very intent the click started, so its target and any
        // extras come from HomePage.
        return Robolectric.buildActivity(MyCreationActivity.class, Host.nextActivity()).setup().get();
    }

    private static File save(String name) throws IOException {
        // The relative source path assumes the tests run from the module folder, and Files.copy
        // fails if the target already exists, so each name can be saved only once per test.
        File file = new File(Environment.getExternalStorageDirectory(), "WWEVideoStatus/" + name);
        file.getParentFile().mkdirs();
        return Files.copy(new File("src/main/res/drawable/star.png").toPath(), file.toPath()).toFile();
    }

    @Test
    public void withoutSavedFilesThePlaceholderShowsAndBackCloses() {
        MyCreationActivity creations = open(true);
        assertEquals(View.VISIBLE, creations.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.photosGridView).getVisibility());
        creations.findViewById(R.id.icBack).performClick();
        assertTrue(creations.isFinishing());
    }

    @Test
    public void savedFilesAreListedInDescendingOrderWithTheirPictures() throws IOException {
        save("Alpha.jpg");
        // Zeta is saved second and also sorts last by name, so it must head a descending list
        // whichever of the two orders is used.
        String newest = save("Zeta.jpg").getAbsolutePath();
        MyCreationActivity creations = open(true);
        GridView grid = creations.findViewById(R.id.photosGridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newest, grid.getAdapter().getItem(0));
        // getView is given no view to recycle, so it must build an ImageView that already holds
        // the picture.
        assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());
    }

    @Test
    public void readAccessIsAskedForAndTheFilesAreReadOnceGranted() throws IOException {
        String file = save("Alpha.jpg").getAbsolutePath();
        MyCreationActivity creations = open(false);
        ShadowActivity.PermissionsRequest request = shadowOf(creations).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The grant is recorded first so that any permission check the callback makes passes; then
        // the callback is called directly with a granted result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        creations.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        GridView grid = creations.findViewById(R.id.photosGridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(file, grid.getAdapter().getItem(0));
    }
}
