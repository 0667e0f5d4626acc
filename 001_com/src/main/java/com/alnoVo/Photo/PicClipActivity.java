/*
 * Crop screen for one photo. onCreate inflates the layout and wires the top bar and clip view in
 * initViews, then decodes the incoming photo into that view. initViews must run first because
 * loadPhoto uses the clip view it looks up. The back button finishes without a result; OK writes
 * the clipped bitmap to a new cache file before finishing.
 */
package com.alnoVo.Photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;

import com.alnoVo.DanMuKu.Widget.ClipImageLayout;
import com.alnoVo.Widget.XxTopbar;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.image.BitmapSaver;
import com.xxnews.R;

/**
 * Shows the photo named by the "photoPathExtraKey" extra for cropping. The OK button saves the clipped
 * picture and reports RESULT_OK with its path in "photoPathExtraKey".
 */
public class PicClipActivity extends Activity
{
    private Context context;
    private XxTopbar topbar;
    ClipImageLayout clipImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.view_inputsystem_image_clip);
        initViews();
        loadPhoto();
    }

    private void initViews()
    {
        this.topbar = (XxTopbar) findViewById(R.id.view_actionbar);
        this.topbar.setTitle(R.string.view_inputsystem_image_clip_title);
        this.topbar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PicClipActivity.this.finish();
            }
        });

        this.topbar.setRightButton(R.string.ok, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // the clipped picture goes back as a file named by the "photoPathExtraKey" extra
                File clipped = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
                // The result is set only when the save reports success; otherwise finish leaves
                // the Activity default, RESULT_CANCELED, with no data. The millisecond timestamp
                // in the name gives each clip its own file in the cache directory.
                if (BitmapSaver.save(clipImageLayout.clip(), clipped)) {
                    PicClipActivity.this.setResult(RESULT_OK, new Intent().putExtra("photoPathExtraKey", clipped.getAbsolutePath()));
                }
                PicClipActivity.this.finish();
            }
        });

        this.clipImageLayout = (ClipImageLayout) findViewById(R.id.widget_clipimagelayout);
        this.clipImageLayout.setClipSize(640, 640);
    }

    private void loadPhoto()
    {
        // Without the extra, nothing is decoded and the clip view stays empty.
        if(getIntent().hasExtra("photoPathExtraKey"))
        {
            String photoPath = getIntent().getStringExtra("photoPathExtraKey");
            try{
                // The first decode asks ImageLoader2 for size 900; only an OutOfMemoryError
                // triggers the 640 retry, and a second such error is not caught.
                this.clipImageLayout.setZoomImageViewSrc(ImageLoader2.decodeScaledBitmap(photoPath,900));
            }catch(OutOfMemoryError e)
            {
                // retry with a smaller size
                this.clipImageLayout.setZoomImageViewSrc(ImageLoader2.decodeScaledBitmap(photoPath,640));
            }

        }
    }



}
