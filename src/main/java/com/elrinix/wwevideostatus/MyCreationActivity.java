/*
 * Lists the files found under the app's edit folder on external storage in a grid, in reverse of
 * their natural sort order. When there are none it shows a placeholder image instead. bindView
 * looks up the views, refills the shared list Globals.IMAGEALLARY through getImage and fetchImage,
 * then sets visibility and attaches a new adapter. On Android 6.0 and later, reading waits for the
 * storage read permission. Once that permission is granted, onRequestPermissionsResult runs
 * bindView again so the grid shows the files.
 */
package com.elrinix.wwevideostatus;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.elrinix.wwevideostatus.adepater.MyPhotoGridAdapter;

import java.io.File;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity implements AdapterView.OnItemClickListener 
{
    ImageView noImage;

    /**
     * Request code used for the storage permission; onRequestPermissionsResult matches on it.
     */
    private static final int MY_REQUEST_CODE = 5;
    private ImageView icBack;
    private GridView photoGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        bindView();
    }

    private void bindView() {

        noImage = (ImageView) findViewById(R.id.novideoimage);

        icBack = (ImageView) findViewById(R.id.icBack);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoGrid = (GridView) findViewById(R.id.photosGridView);

        // If the permission is not yet held, the list is not refilled here, so the checks below
        // see whatever the shared list already held.
        getImage();

        // An empty list shows the placeholder and hides the grid; any entry does the reverse.
        if (Globals.IMAGEALLARY.size() <= 0) {
            noImage.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.GONE);
        } else {
            noImage.setVisibility(View.GONE);
            photoGrid.setVisibility(View.VISIBLE);
        }

        // Sorting and then reversing gives descending order. For example, a, c, b becomes a, b, c
        // and then c, b, a.
        Collections.sort(Globals.IMAGEALLARY);
        Collections.reverse(Globals.IMAGEALLARY);
        // The adapter is built on the shared list itself, after it has been sorted.
        MyPhotoGridAdapter adapter = new MyPhotoGridAdapter(this, Globals.IMAGEALLARY);
        photoGrid.setAdapter(adapter);
    }

    private void getImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                fetchImage();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
            }
        } else {
            fetchImage();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0) {
            // Only the first result is read, since this request asks for a single permission. On
            // denial, the permission is asked for again if it is still not held.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Reads the files again and refreshes the placeholder and the grid.
                bindView();

            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
            }
        }
    }

    private void fetchImage() {
        // Clears the list first so that a repeated bindView, for instance after the permission
        // grant, does not duplicate entries.
        Globals.IMAGEALLARY.clear();
        // The folder path is the external storage root, then "/", then Globals.Edit_Folder_name,
        // then "/".
        Globals.listAllImages(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Globals.Edit_Folder_name + "/"));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }


}
