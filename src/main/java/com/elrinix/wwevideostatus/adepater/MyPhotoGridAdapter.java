/*
 * Turns a caller-supplied list of file paths into image cells for a grid, where position i is path
 * i and item ids equal positions. Each cell's bitmap is built on the calling thread inside
 * getView.
 */
package com.elrinix.wwevideostatus.adepater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrinix.wwevideostatus.R;

import java.util.ArrayList;

/**
 * One grid cell per saved file, showing its picture: a picture file decoded, a video's frame.
 */
public class MyPhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> paths;

    public MyPhotoGridAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; only a missing one is inflated, and the layout root
        // must be an ImageView for the cast to hold.
        ImageView cell = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.photo_cell, parent, false));
        String path = paths.get(position);
        // Only a .mp4 suffix, in any case, takes the video-frame path; every other path is decoded
        // as a picture, and a file that cannot be decoded gives null, leaving the cell empty.
        Bitmap picture = path.toLowerCase().endsWith(".mp4")
                ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
                : BitmapFactory.decodeFile(path);
        cell.setImageBitmap(picture);
        return cell;
    }
}
