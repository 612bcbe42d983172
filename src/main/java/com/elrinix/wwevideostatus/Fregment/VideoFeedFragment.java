/*
 * Builds a list tab that fetches one JSON feed and opens a detail screen for a tapped row.
 * onCreateView inflates the list, attaches a fresh VideoListAdapter and starts load. load reads
 * the whole URL body on a new thread and parses it. It posts the array, or null on any read or
 * parse error, back to the main looper, where show fills the adapter. onItemClick copies the
 * tapped object's fields into intent extras.
 */
package com.elrinix.wwevideostatus.Fregment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrinix.wwevideostatus.Display;
import com.elrinix.wwevideostatus.DisplayDp;
import com.elrinix.wwevideostatus.R;
import com.elrinix.wwevideostatus.adepater.VideoListAdapter;
import com.sdsmdg.tastytoast.TastyToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A tab listing the clips of one feed, a JSON array of {"Title", "Image", "Video"} read from the
 * URL in the given string resource. A clip opens Display; a picture opens DisplayDp.
 */
public abstract class VideoFeedFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * String resource id of the feed URL, fixed by each subclass; it is resolved in onCreateView,
     * when the fragment has a context for getString.
     */
    private final int feedUrlId;
    private VideoListAdapter adapter;

    VideoFeedFragment(int feedUrlId) {
        this.feedUrlId = feedUrlId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.video_list, container, false);
        adapter = new VideoListAdapter(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        load(getString(feedUrlId));
        return list;
    }

    /**
     * Fetches the feed off the main thread, then shows it there.
     */
    private void load(final String feedUrl) {
        // Bound to the main looper so that show, which touches the adapter and views, runs on the
        // UI thread.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray feed;
                try {
                    feed = new JSONArray(read(feedUrl));
                } catch (IOException | JSONException e) {
                    // Network and parse failures collapse into null, which show turns into an
                    // error toast.
                    feed = null;
                }
                // feed is assigned in two branches and so is not effectively final; the inner
                // Runnable needs this final copy to capture it.
                final JSONArray loaded = feed;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        show(loaded);
                    }
                });
            }
        }).start();
    }

    private static String read(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each pass copies exactly the
            // n bytes just read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private void show(JSONArray feed) {
        // The fetch can finish after the fragment has left its activity; then there is no context
        // for a toast or a list to fill, so the result is dropped.
        if (!isAdded()) {
            return;
        }
        if (feed == null) {
            TastyToast.makeText(getContext(), "Videos could not be loaded", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            return;
        }
        // Items are appended in feed order, so list position i is feed index i.
        for (int i = 0; i < feed.length(); i++) {
            adapter.add(feed.optJSONObject(i));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = adapter.getItem(position);
        String video = item.optString("Video");
        Intent intent;
        // matches must cover the whole string, so only a value ending in a picture extension
        // counts, in any case: .../Belt.png opens DisplayDp, .../Entrance.mp4 opens Display.
        if (video.toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
            intent = new Intent(getContext(), DisplayDp.class);
        } else {
            intent = new Intent(getContext(), Display.class);
            // Only the clip screen gets the thumbnail URL; both screens get Video and Title below.
            intent.putExtra("Image", item.optString("Image"));
        }
        intent.putExtra("Video", video);
        intent.putExtra("Title", item.optString("Title"));
        startActivity(intent);
    }
}
