/*
 * Shows the picture of a Mood. The mood can come from an integer attribute in XML, from an id
 * looked up through MoodsManager, or be passed in directly. MoodsManager is injected lazily
 * through Koin and resolved only on first use.
 */
package com.evverel.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evverel.R;
import com.evverel.features.profile.mood.Mood;
import com.evverel.features.profile.mood.MoodsManager;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class MoodImageView extends AppCompatImageView {

    private Mood mood;
    private Lazy<MoodsManager> moodsManager = KoinJavaComponent.inject(MoodsManager.class);

    public MoodImageView(Context context) {
        super(context);
    }

    public MoodImageView (Context context, AttributeSet attrs) {
        super(context, attrs);
        resolveAttributeSet(context, attrs, 0);
    }

    public MoodImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolveAttributeSet(context, attrs, defStyleAttr);
    }

    private void resolveAttributeSet(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MoodImageView, defStyleAttr, 0);
        // Index 0 of the MoodImageView styleable holds the mood id; values of zero or below leave
        // the image unset.
        int moodId = typedArray.getInteger(0, 0);
        if (moodId > 0) {
            setMoodById(moodId);
        }
        typedArray.recycle();
    }

    public void setMoodById(int moodId) {
        setMood(moodsManager.getValue().getMoodForShow(moodId));
    }

    public void setMood(Mood mood) {
        if (mood == null) {
            this.mood = null;
            setImageResource(R.drawable.empty_drawable);
        } else if (this.mood == null || mood.getId() != this.mood.getId()) {
            this.mood = mood;
            int moodPicture = mood.getMoodPicture();
            setImageResource(moodPicture != Mood.NO_DRAWABLE ? moodPicture : R.drawable.empty_drawable);
            // Only premium moods whose picture is an AnimationDrawable are started.
            if (mood.isPremium() && getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable)getDrawable()).start();
            }
        }
    }


}
