/*
 * Pages through a user's avatar photos in a PhotoViewPager, one zoomable PhotoView per page. Each
 * page view is tagged with its UserAvatar so that onPageSelected can find it again and reset its
 * zoom to 1. setShowImages and remove call notifyDataSetChanged, and getItemPosition decides which
 * pages the pager rebuilds; setItems only swaps the list, so its caller must trigger the refresh.
 */
package com.evverel.features.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.core.view.PhotoViewPager;
import com.evverel.model.domain.user.UserAvatar;
import com.evverel.util.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

class PhotoGalleryAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final PhotoViewPager imageViewPager;
    private LayoutInflater inflater;
    private List<UserAvatar> photos = new ArrayList<>();
    private boolean showImages = true;

    PhotoGalleryAdapter(@NonNull Context context, @NonNull PhotoViewPager viewPager) {
        inflater = LayoutInflater.from(context);
        imageViewPager = viewPager;
        // Registers itself so page changes reach onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The object is the page view returned by instantiateItem; when it is not found in the
        // list, POSITION_NONE makes the pager destroy and recreate that page on the next
        // notifyDataSetChanged.
        int index = photos.indexOf(object);

        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    /**
     * Pages created while this is false stay without an image; the refresh rebuilds pages so the
     * new value applies.
     */
    void setShowImages(boolean showImages) {
        this.showImages = showImages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.pager_item_photo_gallery, container, false);

        PhotoView imageView = imageLayout.findViewById(R.id.photo);

        if (showImages) loadImageToView(imageView, photos.get(position).getUrl());
        // The avatar tag is the key onPageSelected uses to find this page.
        imageLayout.setTag(photos.get(position));

        container.addView(imageLayout, 0);
        return imageLayout;
    }

    private void loadImageToView(final ImageView imageView, String imageUrl) {
        ImageLoader.loadImage(imageView, imageUrl);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated view itself as the page key.
        return view.equals(object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Returns null when the selected page is not instantiated yet; the method then does
        // nothing.
        View view = imageViewPager.findViewWithTag(photos.get(position));
        if (null == view) {
            return;
        }
        PhotoView photoView = view.findViewById(R.id.photo);
        if (null == photoView) {
            return;
        }
        PhotoViewAttacher photoViewAttacher = photoView.getAttacher();
        // Resets zoom to 1 with animation so a newly selected photo never starts zoomed in.
        photoViewAttacher.setScale(1, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setItems(@NonNull List<UserAvatar> photos) {
        // Keeps the caller's list itself, so remove also shrinks that list; no refresh happens
        // here.
        this.photos = photos;
    }

    public void remove(int position) {
        // Positions outside the list are ignored instead of throwing.
        if (photos.size() > position && position >= 0) {
            photos.remove(position);
            notifyDataSetChanged();
        }
    }

    @Nullable
    public UserAvatar getItem(int position) {
        if (position >= 0 && position < photos.size()) {
            return photos.get(position);
        }

        return null;
    }
}
