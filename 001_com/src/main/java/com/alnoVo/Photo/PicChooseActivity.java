/*
 * Picks photos from device albums and returns their file paths. onCreate reads the max count and
 * editor flag and sets up the views, then loads albums once storage permission is held, asking for
 * it first if needed. Albums load on a background task, and showAlbum swaps the grid's items while
 * the adapter keeps the picks. onDone either returns the paths, sends one path through
 * PicClipActivity and returns its result from onActivityResult, or cancels. The grid adapter owns
 * the thumbnails and frees them in onDestroy.
 */
package com.alnoVo.Photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.DanMuKu.View.adapter.PhotoChooseAdapter;
import com.alnoVo.DanMuKu.View.adapter.PhotoSelectListener;
import com.alnoVo.Widget.XxTopbar;
import com.garrofen.utils.ToastUtil;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The image picker: a photo grid of one album at a time (all pictures first), an album list to
 * switch albums, and Done. The result carries the picked paths, in pick order, as the
 * "photoPathListExtraKey" string list. With KEY_LAUNCH_IMAGE_EDITOR_NEEDED, a single picked photo
 * goes through PicClipActivity first.
 */
public class PicChooseActivity extends Activity
{
    /** How many photos may be picked (int, default 1). */
    public static final String KEY_IMAGE_MAX_COUNT = "maxSelectCountExtraKey";
    /** Whether the picked photo is opened in the image editor before it is returned (boolean). */
    public static final String KEY_LAUNCH_IMAGE_EDITOR_NEEDED = "launchImageEditorNeededExtraKey";
    /** Result extra: ArrayList of picked file paths. */
    public static final String KEY_PHOTO_PATH_LIST = "photoPathListExtraKey";

    /**
     * Request codes let the permission and editor callbacks tell their own results apart.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;
    private static final int REQUEST_EDIT_IMAGE = 2;

    private Context context;
    private XxTopbar topbar;
    private ListView photoListView;
    private ListView albumListView;
    private TextView emptyView;
    private TextView albumButton;
    private TextView countView;

    /**
     * Never below 1; see onCreate.
     */
    private int maxCount;
    private boolean editorNeeded;
    /**
     * Raw list of Album objects filled by loadAlbums; the album adapter shares this same list, so
     * it must be changed in place and then notified.
     */
    private List albums = new ArrayList();
    private PhotoChooseAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    /**
     * Path sent to the editor; used as the result when the editor returns no path of its own.
     */
    private String editingPath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.view_pic_choose);

        // A missing, zero or negative extra is raised to 1, so at least one photo can always be
        // picked.
        this.maxCount = Math.max(1, getIntent().getIntExtra(KEY_IMAGE_MAX_COUNT, 1));
        this.editorNeeded = getIntent().getBooleanExtra(KEY_LAUNCH_IMAGE_EDITOR_NEEDED, false);

        initViews();

        // Runtime permissions exist only from API 23; on older systems the manifest grant is
        // enough and albums load at once.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                    REQUEST_STORAGE_PERMISSION);
        }
        else
        {
            loadAlbums();
        }
    }

    private void initViews()
    {
        this.topbar = (XxTopbar) findViewById(R.id.pic_choose_topbar);
        this.topbar.setTitle(R.string.pic_choose_title);
        this.topbar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        this.topbar.setRightButton(R.string.pic_choose_done, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onDone();
            }
        });

        this.photoListView = (ListView) findViewById(R.id.pic_choose_list);
        this.albumListView = (ListView) findViewById(R.id.pic_choose_album_list);
        this.emptyView = (TextView) findViewById(R.id.pic_choose_empty);
        this.albumButton = (TextView) findViewById(R.id.pic_choose_album);
        this.countView = (TextView) findViewById(R.id.pic_choose_count);

        // The adapter starts empty and gets items from showAlbum. Its callback passes the current
        // pick count, which keeps the counter text in step.
        this.photoAdapter = new PhotoChooseAdapter(this.context, new ArrayList(), this.maxCount, new PhotoSelectListener()
        {
            @Override
            public void onPhotoSelected(int count)
            {
                showCount(count);
            }
        });
        this.photoListView.setAdapter(this.photoAdapter);

        this.albumAdapter = new AlbumAdapter(this.context, this.albums);
        this.albumListView.setAdapter(this.albumAdapter);
        // Choosing an album shows it and closes the list.
        this.albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                showAlbum(position);
                albumListView.setVisibility(View.GONE);
            }
        });

        this.albumButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Before loading finishes, or when there are no albums, the button does nothing
                // rather than open an empty list.
                if (albums.isEmpty())
                {
                    return;
                }
                albumListView.setVisibility(albumListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // Shows "0 of max" until the first pick.
        showCount(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE_PERMISSION)
        {
            return;
        }
        // An empty grantResults means the request was interrupted, and it is handled like a
        // denial: a toast, a cancelled result and the screen closes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            loadAlbums();
        }
        else
        {
            ToastUtil.show(getString(R.string.pic_choose_no_permission));
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** Reads the albums off the main thread; the first one (all pictures) is shown. */
    private void loadAlbums()
    {
        // The MediaStore query runs on a worker thread; the result is applied on the main thread
        // in onPostExecute.
        new AsyncTask<Void, Void, List>()
        {
            @Override
            protected List doInBackground(Void... params)
            {
                try
                {
                    return PhotoAlbumManager.getInstance(getApplicationContext()).getBuckets(true);
                }
                catch (Exception e)
                {
                    // MediaStore can fail (no storage, provider error): show no pictures
                    return new ArrayList();
                }
            }

            @Override
            protected void onPostExecute(List result)
            {
                // The screen may have been closed while the query ran; its views are then left
                // alone.
                if (isFinishing())
                {
                    return;
                }
                albums.clear();
                albums.addAll(result);
                albumAdapter.notifyDataSetChanged();
                // Always shows the first album; with no albums this falls into showAlbum's
                // out-of-range branch and shows the empty view.
                showAlbum(0);
            }
        }.execute();
    }

    /** Shows the photos of one album; picks made in other albums stay picked. */
    private void showAlbum(int position)
    {
        // Any index outside the list, including 0 on an empty list, clears the grid and shows the
        // empty view.
        if (position < 0 || position >= this.albums.size())
        {
            this.photoAdapter.setItems(new ArrayList());
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Exactly one album, the shown one, is marked as checked, so the list highlights only it.
        for (int i = 0; i < this.albums.size(); i++)
        {
            ((Album) this.albums.get(i)).setChecked(i == position);
        }
        this.albumAdapter.notifyDataSetChanged();

        Album album = (Album) this.albums.get(position);
        this.albumButton.setText(album.getName());
        this.photoAdapter.setItems(album.getImages());
        // Scrolls back to the top, since the previous album's scroll position does not apply.
        this.photoListView.setSelection(0);
        this.emptyView.setVisibility(album.getImages().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showCount(int count)
    {
        this.countView.setText(getString(R.string.pic_choose_count_format, count, this.maxCount));
    }

    private void onDone()
    {
        ArrayList<String> paths = new ArrayList<String>();
        // Paths are the keys of the adapter's selected-items map, in that map's iteration order.
        for (Object path : this.photoAdapter.getSelectedItems().keySet())
        {
            paths.add((String) path);
        }
        // Done with nothing picked ends the screen as a cancel, not as an empty OK result.
        if (paths.isEmpty())
        {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The editor runs only when it was asked for and exactly one photo is picked; two or more
        // picks are returned unedited.
        if (this.editorNeeded && paths.size() == 1)
        {
            this.editingPath = paths.get(0);
            Intent intent = new Intent(this.context, PicClipActivity.class);
            intent.putExtra("photoPathExtraKey", this.editingPath);
            startActivityForResult(intent, REQUEST_EDIT_IMAGE);
            return;
        }
        finishWithPaths(paths);
    }

    private void finishWithPaths(ArrayList<String> paths)
    {
        Intent data = new Intent();
        // Result is a single string ArrayList under KEY_PHOTO_PATH_LIST, and is also used after
        // the editor.
        data.putStringArrayListExtra(KEY_PHOTO_PATH_LIST, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both editor cancel and unrelated request codes leave the picker open with the picks
        // unchanged.
        if (requestCode != REQUEST_EDIT_IMAGE || resultCode != RESULT_OK)
        {
            // editor cancelled: stay in the picker
            return;
        }
        // The editor returns its output as "photoPathExtraKey"; without one the picked file is used.
        String path = this.editingPath;
        // Example: the picker sends /a.jpg and the editor answers with /b.jpg, so /b.jpg is
        // returned; an OK with no extra returns /a.jpg.
        if (data != null && data.hasExtra("photoPathExtraKey"))
        {
            path = data.getStringExtra("photoPathExtraKey");
        }
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(path);
        finishWithPaths(paths);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the album list first.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.albumListView.getVisibility() == View.VISIBLE)
        {
            // Consuming the key keeps the screen open; a second Back falls through to the default
            // and closes it.
            this.albumListView.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The grid adapter owns the decoded thumbnails, so they are freed here once the screen is
        // gone.
        this.photoAdapter.recycleBitmaps();
    }
}
