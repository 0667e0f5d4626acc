/*
 * Builds a white FrameLayout with the list and a centred status text stacked over it. It then
 * reads the photos on a new thread and hands them to the adapter on the main thread. The adapter
 * starts empty with a listener that ignores the count. release detaches the adapter from the list
 * and makes a late load result be dropped.
 */
package com.alnoVo.DanMuKu.View.guild;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.DanMuKu.View.adapter.PhotoChooseAdapter;
import com.alnoVo.DanMuKu.View.adapter.PhotoSelectListener;
import com.alnoVo.Photo.PhotoAlbumManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Page of the guild icon steps that lists the phone's photos (PhotoAlbumManager) in a three-column
 * grid; one photo can be picked. contentView is the page the overlay pages switch to;
 * getSelectedImages maps image path to ImageItem.
 */
public class PhotoPickerView {

    public View contentView;

    private final Context context;
    private final ListView listView;
    private final TextView emptyView;
    private PhotoChooseAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * release sets this on the main thread and the posted Runnable reads it. volatile makes the
     * write visible to any thread that reads it.
     */
    private volatile boolean released = false;

    public PhotoPickerView(Context context) {
        this.context = context;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setCacheColorHint(Color.TRANSPARENT);
        root.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.GRAY);
        // This text covers the list until the load finishes.
        emptyView.setText("\u6b63\u5728\u8bfb\u53d6\u56fe\u7247\u2026"); // loading photos
        root.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Starts with an empty list; setItems fills it once the photos are read.
        adapter = new PhotoChooseAdapter(context, new ArrayList(), 1, new PhotoSelectListener() {
            @Override
            public void onPhotoSelected(int count) {
            }
        });
        listView.setAdapter(adapter);
        contentView = root;
        loadImages();
    }

    /** The media store query runs off the main thread. */
    private void loadImages() {
        new Thread() {
            @Override
            public void run() {
                // Only this query runs on the worker thread; everything that touches views is
                // posted back.
                final List images = PhotoAlbumManager.getInstance(context).getImages(false);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If release came before the result, the result is thrown away.
                        if (released || adapter == null) {
                            return;
                        }
                        // The result is copied so the adapter never shares the loader's list.
                        adapter.setItems(new ArrayList(images));
                        // An empty result leaves the status text visible with the no-photos text;
                        // otherwise the text is hidden so the list shows.
                        if (images.isEmpty()) {
                            emptyView.setText("\u6ca1\u6709\u56fe\u7247"); // no photos
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }.start();
    }

    /** Selected photos: image path to ImageItem, in the order picked. */
    public Map getSelectedImages() {
        // After release this returns an empty HashMap, never null.
        return adapter != null ? adapter.getSelectedItems() : new java.util.HashMap();
    }

    /** Drops the list so the thumbnails can be collected. */
    public void release() {
        released = true;
        listView.setAdapter(null);
        adapter = null;
    }
}
