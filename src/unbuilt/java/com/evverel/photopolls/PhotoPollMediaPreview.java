/*
 * Full-screen activity that pages through photo URLs passed in its intent, starting at a given
 * index, with a page indicator and an up button that acts as back. open stores the list under
 * "photos" and the index under "page", and setupViewPager reads the same keys, so the two must
 * change together. On a configuration change it hides the adapter's images and shows them again
 * 300 ms later.
 */
package com.evverel.photopolls;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.view.PhotoViewPager;
import com.evverel.core.view.ViewPagerIndicator;

import java.util.ArrayList;

public class PhotoPollMediaPreview extends EvveRelActivity {

    private PhotoViewPager viewPager;
    private PhotoPollMediaAdapter adapter;

    public static void open(Context context, ArrayList<String> photos, int currentPage) {
        Intent intent = new Intent(context, PhotoPollMediaPreview.class);
        intent.putStringArrayListExtra("photos", photos);
        intent.putExtra("page", currentPage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is set up in onCreate; the null check keeps this method from failing if it
        // is not there yet.
        if (adapter != null) {
            adapter.setShowImages(false);
            // Posting on the pager delays re-showing the images by 300 ms; the check inside skips
            // the adapter once the activity is finishing or destroyed.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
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
        Toolbar toolbar = findViewById(R.id.applicationToolbar);
        setSupportActionBar(toolbar);
        // The toolbar just passed to setSupportActionBar becomes the action bar, so
        // getSupportActionBar returns it for the calls that follow.
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_toolbar_gradient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The empty title and the hidden title display together keep the toolbar blank over the
        // gradient.
        setTitle("");
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.pager);
        adapter = new PhotoPollMediaAdapter(this, viewPager);
        // Items are set before the adapter is attached and the page is chosen, so the page count
        // is known when jumping to the stored page; a missing "page" extra starts at 0.
        adapter.setItems(getIntent().getStringArrayListExtra("photos"));
        viewPager.setAdapter(adapter);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setCurrentItem(getIntent().getIntExtra("page", 0));

        ViewPagerIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, returning to whichever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
