/*
 * Pages through a user's avatar photos in a PhotoViewPager, one zoomable PhotoView per page. Each
 * page view is tagged with its UserAvatar. The adapter registers itself as the pager's page-change
 * listener, so it can find the selected page by that tag and reset its zoom. Pages can be built
 * without loading images, and photos can be removed by position.
 */
package com.evverel.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.core.view.PhotoViewPager;
import com.evverel.model.domain.user.UserAvatar;
import com.evverel.util.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

class PhotoGalleryAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * setItems replaces this reference without copying, so remove edits the list the caller passed
     * in.
     */
    private List<UserAvatar> photos = new ArrayList<>();
    private LayoutInflater inflater;

    private final PhotoViewPager imageViewPager;
    /**
     * When false, pages are still inflated and tagged but no image is loaded.
     */
    private boolean showImages = true;


    PhotoGalleryAdapter(final Context context, final PhotoViewPager vp) {
        inflater = LayoutInflater.from(context);
        imageViewPager = vp;
        imageViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(final Object object) {
        // The object is the page view returned by instantiateItem, which is never an element of
        // the avatar list, so this returns POSITION_NONE. The pager then rebuilds every page on
        // notifyDataSetChanged, which is how setShowImages and remove reach pages already on
        // screen.
        int index = photos.indexOf(object);
        //don't cache pages
        return index == -1 ? POSITION_NONE : index;
    }

    void setShowImages(final boolean showImages) {
        this.showImages = showImages;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.pager_item_photo_gallery, container, false);
        PhotoView imageView = imageLayout.findViewById(R.id.photo);

        if (showImages) {
            loadImageToView(imageView, photos.get(position).getUrl());
        }

        imageLayout.setTag(photos.get(position));
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    private void loadImageToView(final ImageView imageView, String url) {
        ImageLoader.loadImage(imageView, url);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public void setItems(List<UserAvatar> items) {
        photos = items;
    }

    public void remove(final int position) {
        // Out-of-range positions are ignored and nothing is notified.
        if (photos.size() > position && position >= 0) {
            photos.remove(position);
            notifyDataSetChanged();
        }
    }

    public UserAvatar getItem(final int position) {
        UserAvatar result = null;
        // Returns null for a position outside the list instead of throwing.
        if (position >= 0 && position < photos.size()) {
            result = photos.get(position);
        }
        return result;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(final int position) {
        // Finds the page by its UserAvatar tag; a page that is not currently built yields null and
        // is skipped.
        final View viewWithTag = imageViewPager.findViewWithTag(photos.get(position));
        if (viewWithTag != null) {
            final PhotoView imageView = viewWithTag.findViewById(R.id.photo);
            if (imageView != null) {
                // Resets the newly selected page to scale 1.0 with animation, so a page left
                // zoomed shows unzoomed when selected again.
                imageView.getAttacher().setScale(1.0f, true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // do nothing
    }
}
