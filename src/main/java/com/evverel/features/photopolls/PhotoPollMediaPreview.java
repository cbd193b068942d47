/*
 * Full-screen pager activity that shows a list of photo URLs from its intent, starting at a chosen
 * page, with a page indicator. Callers go through open, which packs the URL list and the start
 * index into extras that setupViewPager reads back in onCreate. On a configuration change the
 * adapter's image display is switched off and turned back on after a short delay.
 */
package com.evverel.features.photopolls;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.view.PhotoViewPager;
import com.evverel.core.view.ViewPagerIndicator;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class PhotoPollMediaPreview extends EvveRelActivity {

    private static final String EXTRA_CURRENT_PAGE = "page";
    private static final String EXTRA_PHOTOS = "photos";

    private PhotoPollMediaAdapter adapter;
    private PhotoViewPager viewPager;

    /**
     * The list travels as a string array extra and each element is read back as a photo URL.
     * currentPosition is the zero-based page shown first.
     */
    public static void open(@NonNull Context context, @NonNull ArrayList<String> photoUrls, int currentPosition) {
        Intent intent = new Intent(context, PhotoPollMediaPreview.class);
        intent.putStringArrayListExtra(EXTRA_PHOTOS, photoUrls);
        intent.putExtra(EXTRA_CURRENT_PAGE, currentPosition);
        safedk_Context_startActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            // Images are turned off now and back on 300 ms later. The runnable is posted on the
            // pager, so it runs on the UI thread.
            adapter.setShowImages(false);
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips re-enabling once the activity is destroyed or finishing, because the
                    // delayed runnable can outlive it.
                    if (!isDestroyed() && !isFinishing()) {
                        adapter.setShowImages(true);
                    }
                }
            }, 300);
        }
    }

    private void setupLayout() {
        setContentView(R.layout.activity_profile_image_gallery);
        setupActionBar();
        setupViewPager();
    }

    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_toolbar_gradient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setTitle("");
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.pager);
        adapter = new PhotoPollMediaAdapter(this, viewPager);
        adapter.setItems(getIntent().getStringArrayListExtra(EXTRA_PHOTOS));
        viewPager.setAdapter(adapter);
        viewPager.setBackgroundColor(Color.BLACK);
        // Falls back to page 0 when the start index extra is absent. The adapter is set first so
        // that the index refers to loaded items.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT_PAGE, 0));
        ((ViewPagerIndicator) findViewById(R.id.indicator)).setViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs the startActivity call, then starts the intent unless it is null.
     */
    public static void safedk_Context_startActivity(Context p0, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }
}
