/*
 * Renders feed entries held as JSON objects into rows; a feed tab fills it through add. Each row
 * shows a title and a thumbnail that the shared ImageLoader singleton loads asynchronously.
 */
package com.elrinix.wwevideostatus.adepater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinix.wwevideostatus.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * The rows of a feed: each item's thumbnail ("Image") and title ("Title").
 */
public class VideoListAdapter extends ArrayAdapter<JSONObject> {

    public VideoListAdapter(Context context) {
        super(context, R.layout.video_row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; only a missing one is inflated from video_row.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.video_row, parent, false);
        JSONObject item = getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(item.optString("Title"));
        // optString does not throw on a missing key, so a row lacking Title or Image still
        // renders.
        ImageLoader.getInstance().displayImage(item.optString("Image"), (ImageView) row.findViewById(R.id.thumbnail));
        return row;
    }
}
