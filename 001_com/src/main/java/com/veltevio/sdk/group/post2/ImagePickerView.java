/*
 * Builds two stacked ListViews, the albums and one album's pictures, with only one visible at a
 * time, and seeds the selection from the request's paths. The selected map is shared with each
 * ImageGridAdapter, which gets this view as its SelectionListener. finishPicking finds the asking
 * page by request.index and passes it the paths. onBack either returns to the album list or
 * leaves.
 */
package com.veltevio.sdk.group.post2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.image.AlbumBucket;
import com.veltevio.sdk.group.image.BucketAdapter;
import com.veltevio.sdk.group.image.ImageGridAdapter;
import com.veltevio.sdk.group.image.ImageItem;
import com.veltevio.sdk.group.image.ImageRepository;
import com.veltevio.sdk.group.image.SelectionListener;
import com.garrofen.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Page 3004: picture picker over the phone's albums. Data: Page{index = the page that asked
 * (3001 post page, 3002 publish page), size = most pictures, list = paths already chosen}. The
 * user picks an album, then pictures (3 a row); "done" hands the whole selection (paths, in
 * picking order) back to the asking page and closes the picker.
 */
public class ImagePickerView extends GroupContentView implements SelectionListener {

    private final Page request;
    /**
     * Keyed by path, so each path is held once, and linked, so iteration follows insertion order,
     * which is the order handed back.
     */
    private final Map selected = new LinkedHashMap();
    private ListView bucketList;
    private ListView imageList;
    private TextView doneButton;
    private TextView titleText;
    private List buckets;

    public ImagePickerView(Context context, Page page) {
        super(context, page);
        // A null page is replaced by an empty Page, and a size of zero or less means a limit of 9.
        request = page == null ? new Page() : page;
        if (request.size <= 0) {
            request.size = 9;
        }
        // Views come first, because loadBuckets sets the adapter on bucketList and updates the
        // done label.
        buildViews(context);
        loadBuckets(context);
    }

    private void buildViews(Context ctx) {
        FrameLayout lists = new FrameLayout(ctx);
        bucketList = new ListView(ctx);
        bucketList.setCacheColorHint(Color.TRANSPARENT);
        lists.addView(bucketList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageList = new ListView(ctx);
        imageList.setCacheColorHint(Color.TRANSPARENT);
        imageList.setDividerHeight(0);
        imageList.setVisibility(View.GONE);
        lists.addView(imageList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        titleText = PageBar.label(ctx, "选择相册");
        RelativeLayout bar = PageBar.page(this, titleText, lists);
        doneButton = PageBar.label(ctx, "");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPicking();
            }
        });
        RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        doneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(doneButton, doneParams);
        // doneButton already exists here, so the label starts at 0 over the limit before any paths
        // are loaded.
        onSelectionChanged(0);
    }

    private void loadBuckets(Context ctx) {
        ImageRepository repository = ImageRepository.getInstance(ctx);
        buckets = repository.getBuckets(true);
        // the paths chosen before become the current selection, in their order
        List all = repository.getImages(false);
        if (request.list != null) {
            for (Object o : request.list) {
                // Each requested path is matched by a linear scan over every image, so the cost is
                // paths times images.
                String path = String.valueOf(o);
                ImageItem item = null;
                for (Object candidate : all) {
                    if (path.equals(((ImageItem) candidate).getPath())) {
                        item = (ImageItem) candidate;
                        break;
                    }
                }
                // A path the repository does not list is still kept, as a bare ImageItem that
                // carries only the path.
                if (item == null) {
                    item = new ImageItem();
                    item.setPath(path);
                }
                // A path given twice stays once, at its first position.
                selected.put(path, item);
            }
        }
        // Shows the loaded count, e.g. 3 earlier paths with a limit of 9 reads 3/9.
        onSelectionChanged(selected.size());
        bucketList.setAdapter(new BucketAdapter(ctx, buckets));
        bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into buckets because this list has no header rows.
                showBucket((AlbumBucket) buckets.get(position));
            }
        });
    }

    private void showBucket(AlbumBucket bucket) {
        titleText.setText(bucket.getName());
        // Each album gets a new adapter with the limit, this view as listener and the same
        // selected map, so choices are kept when moving between albums.
        imageList.setAdapter(new ImageGridAdapter(context, bucket.getImages(), request.size, this, selected));
        bucketList.setVisibility(View.GONE);
        imageList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectionChanged(int selectSize) {
        if (doneButton != null) {
            doneButton.setText("完成(" + selectSize + "/" + request.size + ")");
        }
    }

    /** Hands the selection to the asking page and goes back to it. */
    private void finishPicking() {
        // Copies the keys in insertion order, which is the picking order.
        List paths = new ArrayList();
        Iterator it = selected.keySet().iterator();
        while (it.hasNext()) {
            paths.add(it.next());
        }
        // Any other window type, or no window at that index, receives nothing.
        FloatWindow caller = GroupManager.getInstance().getTracker().getDialog(request.index);
        if (caller instanceof PostInfoView) {
            ((PostInfoView) caller).setSelectedPictures(paths);
        } else if (caller instanceof PublishPostView) {
            ((PublishPostView) caller).updateImages(paths);
        }
        // Leaves the picker through the store's onPause, the same call onBack makes from the album
        // list.
        GroupManager.getInstance().getStore().onPause();
    }

    /** Back from an album's pictures shows the albums again; from the albums it closes the picker. */
    @Override
    protected void onBack() {
        // The pictures list is visible only while an album is open.
        if (imageList.getVisibility() == View.VISIBLE) {
            imageList.setVisibility(View.GONE);
            bucketList.setVisibility(View.VISIBLE);
            // Restores the title that buildViews first set.
            titleText.setText("选择相册");
        } else {
            GroupManager.getInstance().getStore().onPause();
        }
    }

    /**
     * Both lifecycle hooks do nothing here.
     */
    @Override
    public void hide() {
    }

    @Override
    public void destroy() {
    }
}
