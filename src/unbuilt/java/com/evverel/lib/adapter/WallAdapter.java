/*
 * Renders a mixed wall feed of gift notices, answered questions and ads in one list, choosing a
 * row layout from each item's type string. getItemViewType maps the types to three view types so
 * the list hands back only recycled rows of the matching layout; getView builds a new row through
 * the matching getNew...View method, then casts the row tag to that type's holder and binds the
 * item. Each holder extends WallBaseHolder and turns clicks, touches and swipes into calls on the
 * HomeActivity. The adapter is itself a LeadingMarginSpan placed on question text, and it also
 * offers helpers to find, insert and remove feed items.
 */
package com.evverel.lib.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.HomeActivity;
import com.evverel.R;
import com.evverel.backend.stats.AdManager;
import com.evverel.lib.AnswerViewBuilder;
import com.evverel.lib.EvverelSpannableStringBuilder;
import com.evverel.lib.DefaultAnswerLikeItem;
import com.evverel.lib.ImageUtils;
import com.evverel.lib.OnSwipeListener;
import com.evverel.lib.WrapHeightImageView;
import com.evverel.lib.model.Ad;
import com.evverel.lib.model.Gift;
import com.evverel.lib.model.WallItem;
import com.evverel.lib.model.WallQuestion;

import java.util.List;

public class WallAdapter extends ArrayAdapter<WallItem> implements LeadingMarginSpan{

    private final HomeActivity baseActivity;
    private final LayoutInflater inflater;
    private final List<WallItem> items;
    /**
     * Shared by all instances and computed only by the first constructor call.
     */
    static Integer likeIconWidthInPx;
    static final float LIKE_ICON_WIDTH_DP = 18.6f;
    /**
     * This one movement method instance is set on every question and gift text view the adapter
     * builds.
     */
    private final MovementMethod movementMethod = new EvverelSpannableStringBuilder.EvverelMovementMethod(null);
  
    public WallAdapter(HomeActivity homeActivity, int layoutResourceId,
				List<WallItem> wallItems) {
		super(homeActivity, layoutResourceId, wallItems);
		this.baseActivity = homeActivity;
    	this.items = wallItems;
    	inflater = homeActivity.getLayoutInflater();
    	// Converts dp to pixels and rounds to nearest: at density 2.0, 18.6 × 2 + 0.5 = 37.7, cast
    	// to 37 px.
    	if(likeIconWidthInPx==null){
    		likeIconWidthInPx = (int) (LIKE_ICON_WIDTH_DP * homeActivity.getResources().getDisplayMetrics().density + 0.5f);
    	}
	}

    /**
     * The values must lie in 0 to getViewTypeCount() - 1, which is why that method returns 3.
     */
    private static int ITEM_TYPE_GIFT = 0;
    private static int ITEM_TYPE_QUESTION = 1;
    private static int ITEM_TYPE_AD = 2;

    @Override
    public int getViewTypeCount() {
        return 3;
    };

    @Override
    public int getItemViewType(int position) {
        WallItem wallItem = items.get(position);
        // Only "gift" and "ad" get their own types; every other type string is treated as a
        // question.
        if (wallItem.getType().equals("gift")) return ITEM_TYPE_GIFT;
        if (wallItem.getType().equals("ad")) return ITEM_TYPE_AD;
        return ITEM_TYPE_QUESTION;
    };
    
    /**
     * Returns the index of the first item that carries an ad, or -1 when none does.
     */
    public int findAd(){
    	for(int i =0; i< getCount(); i++){
    		WallItem temp = getItem(i);
    		if(temp.getAd()!=null){
    			return i;
    		}
    	}
    	return -1;
    }
    
    
    /**
     * Nothing is inserted unless the list holds more than AdManager's default position plus one
     * items. With a non-negative adPlacement the ad goes just before the first item, from
     * AdManager's default position onward, whose timestamp is at or before adPlacement, and null
     * is returned; if no item qualifies nothing is inserted.
     */
    public Long insertAdWhereAppropriate(WallItem newAd, Long adPlacement, int DEFAULT_AD_POSITION){
    	Long retval = null;
     	if(getCount()>AdManager.getDefaultAdPosition()+1){
			if(adPlacement>=0){
	    		for(int i = AdManager.getDefaultAdPosition();i<getCount();i++){
	    			WallItem temp = getItem(i);
	    			if(temp.getTimeStamp()<= adPlacement){
	    				insert(newAd, i);
	    				return retval;
	    			}
	    		}
	    	}else{
	    		// A negative adPlacement puts the ad at DEFAULT_AD_POSITION and returns the
	    		// timestamp of the item just above it: with six items and position 3, the ad lands
	    		// at index 3 and index 2's timestamp is returned.
	    		insert(newAd, DEFAULT_AD_POSITION);
	    		notifyDataSetChanged();
	    		retval = getItem(DEFAULT_AD_POSITION-1).getTimeStamp();
	    	}
    	}
    	return retval;
    }
    
    
    public View getNewAdView(ViewGroup parent){
    	View holder = inflater.inflate(R.layout.list_item_wall_ad, parent, false);
    	AdHolder adHolder = new AdHolder();
    	adHolder.adIcon = (ImageView) holder.findViewById(R.id.wall_ad_avatar);
    	adHolder.adImage = (WrapHeightImageView) holder.findViewById(R.id.wall_ad_image);
    	adHolder.appName = (TextView) holder.findViewById(R.id.wall_ad_appname);
    	adHolder.appDisclaimer = (TextView) holder.findViewById(R.id.wall_ad_disclaimer);
    	adHolder.appDescription = (TextView) holder.findViewById(R.id.wall_ad_description);
    	// The whole ad row is clickable and hands its ad to the activity through the holder.
    	holder.setOnClickListener(adHolder);
    	holder.setTag(adHolder);
    	return holder;
    	
    }
    
    public View getNewQuestionView(ViewGroup parent){
    	QuestionHolder questionHolder = new QuestionHolder();
    	View row = inflater.inflate(R.layout.list_item_wall_question, parent, false);
    	questionHolder.avatar = (ImageView) row.findViewById(R.id.avatar);
    	questionHolder.avatar.setOnClickListener(questionHolder);
    	questionHolder.answerAuthorName = (TextView) row.findViewById(R.id.answer_author_name);
    	questionHolder.answerAuthorName.setOnClickListener(questionHolder);
    	// Each question row gets its own like item, whose view is added to the like_item_holder
    	// frame below.
    	questionHolder.likeItem = new DefaultAnswerLikeItem(baseActivity);
    	questionHolder.questionTextView = (TextView)row.findViewById(R.id.question_body);
		questionHolder.forwardedIconLeft = row.findViewById(R.id.like_answer_icon_left);
		questionHolder.answerHolder = (LinearLayout) row.findViewById(R.id.answer_holder);
		FrameLayout likeItemHolder = ((FrameLayout)row.findViewById(R.id.like_item_holder));
		likeItemHolder.addView(questionHolder.likeItem.getView());
		row.setTag(questionHolder);
		// Touches on the row and on the answer area both go to the holder, which as an
		// OnSwipeListener turns them into swipe and tap callbacks.
		row.setOnTouchListener(questionHolder);
		questionHolder.answerHolder.setOnTouchListener(questionHolder);
    	questionHolder.questionTextView.setMovementMethod(movementMethod);
    	// The report listener belongs to the holder, so it reports whichever question the holder
    	// is bound to when clicked.
    	row.findViewById(R.id.report_button).setOnClickListener(questionHolder.reportButtonClickListener);
    	
    	return row;
    }
    
    public View getNewGiftView(ViewGroup parent){
    	GiftHolder holder = new GiftHolder();
		View row = inflater.inflate(R.layout.list_item_wall_gift, parent, false);
		holder.avatar = (ImageView) row.findViewById(R.id.avatar);
		holder.avatar.setOnClickListener(holder);
		holder.text = (TextView) row.findViewById(R.id.text);
		holder.text.setMovementMethod(movementMethod);
		// The text also gets the holder as touch listener, besides the shared movement method for
		// its clickable name spans.
		holder.text.setOnTouchListener(holder);
		holder.giftImage = (ImageView) row.findViewById(R.id.gift_image);
		// Tapping the gift image opens the gift dialog, while the avatar opens the receiver's
		// profile.
		holder.giftImage.setOnClickListener(holder.onGiftClick);
		row.setTag(holder);
		row.setOnTouchListener(holder);
		return row;
    }
    
    /**
     * Removes the first item whose question qid equals badId; items without a question or qid are
     * skipped, and a null id does nothing.
     */
    public void removeItemById(Long badId){
    	if(badId == null) {
    		return;
    	}
    	WallItem itemToRemove = null;
    	for (WallItem wallItem : items) {
    		if(wallItem.getQuestion() != null && wallItem.getQuestion().qid != null 
    				&& wallItem.getQuestion().qid.equals(badId)){
    			itemToRemove = wallItem;
    			break;
    		}
		}
    	if(itemToRemove != null) {
    		this.remove(itemToRemove);
    	}
    }


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		WallItem wallItem = items.get(position);
		
		View row = convertView;
		if (row == null)
		{
            // The layout follows getItemViewType while the binding below tests the type string,
            // and the two agree because that method reads the same string.
            if (getItemViewType(position) == ITEM_TYPE_QUESTION)
                row = getNewQuestionView(parent);
            else if (getItemViewType(position) == ITEM_TYPE_AD)
                row = getNewAdView(parent);
            else
                row = getNewGiftView(parent);

		    
		}
		
		if (wallItem.getType().equals("gift"))
		{
			final GiftHolder holder = (GiftHolder) row.getTag();
			holder.wallItem = wallItem;
			holder.gift = wallItem.getGift();
			// Names become clickable spans keyed by user id, so tapping a name in the text acts on
			// that user.
			SpannableString toName = new SpannableString(holder.gift.getToUser().getFullName());
				toName.setSpan(new EvverelSpannableStringBuilder.UserIdClickableSpan(holder.gift.getTo()), 0, toName.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (holder.gift.getFromUser() != null)
			{
				SpannableString fromName = new SpannableString(holder.gift.getFromUser().getFullName());
				fromName.setSpan(new EvverelSpannableStringBuilder.UserIdClickableSpan(holder.gift.getFrom()), 0, fromName.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				
				// TextUtils.replace swaps the literal placeholders in the localized string for the
				// spans and keeps their styling, which String.format would drop.
				String[] findReplaceFrom = new String[] { "%1$s", "%2$s" };
				CharSequence[] replaceToSpan = new CharSequence[] { toName, fromName };
                holder.text.setText(TextUtils.replace(baseActivity.getString(R.string.wall_notifications_received_gift_from),
                        findReplaceFrom, replaceToSpan));
            } else
            {
                String[] findReplaceFrom = new String[] { "%1$s" };
                CharSequence[] replaceToSpan = new CharSequence[] { toName };
                holder.text.setText(TextUtils.replace(baseActivity.getString(R.string.wall_notifications_received_gift), findReplaceFrom,
                        replaceToSpan));
			}
            // The avatar is the receiver's, matching the avatar click that opens the receiver's
            // profile.
            ImageUtils.loadImage(holder.gift.getToUser().getAvatarUrl(), R.drawable.avatar_missing, holder.avatar);
			ImageUtils.loadImage(holder.gift.getImageUrl(), 0, holder.giftImage);
		}else if("ad".equals(wallItem.getType())){
				AdHolder holder = (AdHolder) row.getTag();
				holder.ad = wallItem.getAd();
				
				holder.appName.setText(holder.ad.getCaption());
				holder.appDescription.setText(holder.ad.getDescription());
				ImageUtils.loadImage(holder.ad.getPictureUrl(), 0, holder.adImage);
				ImageUtils.loadImage(holder.ad.getIconUrl(), 0, holder.adIcon);
				
		}else
		{
			QuestionHolder holder = (QuestionHolder)row.getTag();
			 
			holder.question = wallItem.getQuestion();
			// With author details the name helper fills the text; otherwise the body gets the
			// leading margin span at once.
			if(holder.question.getAuthorDetails() != null){
				EvverelSpannableStringBuilder.addNameToTextView(holder.questionTextView, holder.question.body, holder.question.getAuthorDetails());
			}else{
				holder.questionTextView.setText(setLeadingMargin(EvverelSpannableStringBuilder.getSpannableString(holder.question.body)));
			}
			// Forwarded questions get the margin set again on the text now shown, and the icon
			// view is made visible. Other rows have the span removed, which matters for recycled
			// rows that showed a forwarded question, since the adapter itself is the span object.
			if(holder.question.isForwarded()){
				holder.questionTextView.setText(setLeadingMargin((SpannableString) holder.questionTextView.getText()));
				holder.forwardedIconLeft.setVisibility(View.VISIBLE);
			}else{
				((SpannableString)holder.questionTextView.getText()).removeSpan(this);
				holder.forwardedIconLeft.setVisibility(View.GONE);
			}
			
			
			holder.wallItem = wallItem;
			// The name and avatar shown are those of the answer's author.
			holder.answerAuthorName.setText(holder.question.answer.getAuthorUser().getFullName());
			holder.likeItem.setNewQuestion(holder.question);
            ImageUtils.loadImage(holder.question.answer.getAuthorUser().getAvatarUrl(), R.drawable.avatar_missing, holder.avatar);
			// The answer area is rebuilt from the answer's items on every bind.
			AnswerViewBuilder.updateAnswer(this.inflater, holder.answerHolder, holder.question.answer.getAnswerItems(), this.baseActivity, holder);
		}
			// Remember the row's position on its holder.
			try {
				((WallBaseHolder)row.getTag()).position = position;
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		return row;
	}
	
	/**
	 * Attaches the adapter itself as a leading margin span over the whole text and returns the
	 * same object so it can go straight into setText.
	 */
	private SpannableString setLeadingMargin(SpannableString ss){
		ss.setSpan(this, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Base of all three holders: position is written after each bind, and the empty onSwipe makes
	 * swipes do nothing unless a subclass overrides it.
	 */
	public class WallBaseHolder extends OnSwipeListener{
		public int position;
		ImageView avatar;
		WallItem wallItem;
		
		@Override
		public void onSwipe(View v) {
		}
	}
	

	
	
	class QuestionHolder extends WallBaseHolder implements View.OnClickListener {
		WallQuestion question;
		TextView questionTextView;
		TextView answerAuthorName;
		LinearLayout answerHolder;
		DefaultAnswerLikeItem likeItem;
		View forwardedIconLeft;
		
		@Override
		public void onClick(View v){
			// Opens the answer author's profile, reached through the bound wall item rather than
			// the question field.
			baseActivity.openProfile(wallItem.getQuestion().answer.getAuthorUser());
		}
		
		View.OnClickListener reportButtonClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				baseActivity.openWallReportDialog(question.qid);
			}
		};
	}
	
	class GiftHolder extends WallBaseHolder implements View.OnClickListener
	{
		Gift gift;
		TextView text;
		ImageView giftImage;
		
		@Override
		public void onClick(View v)
		{
            baseActivity.openProfile(gift.getToUser());
		}
		
		View.OnClickListener onGiftClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                baseActivity.openGiftDialog(gift);
			}
		};
	}
	
	/**
	 * Public with a getter, so other code can read the ad bound to a row; a click passes that ad
	 * to the activity.
	 */
	public class AdHolder extends WallBaseHolder implements View.OnClickListener{
		TextView appName;
		TextView appDisclaimer;
		TextView appDescription;
		WrapHeightImageView adImage;
		ImageView adIcon;
		Ad ad;
		
		public Ad getAd(){
			return ad;
		}
		
		
		@Override
		public void onClick(View v) {
            baseActivity.openCpiAd(ad);
			
		}

		
	}


	@Override
	public int getLeadingMargin(boolean first) {
		// Only a paragraph's first line is indented, by the like icon width; later lines start at
		// the normal edge.
		return first? likeIconWidthInPx : 0;
	}


	/**
	 * Nothing is drawn, so the margin only reserves empty space.
	 */
	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
			int baseline, int bottom, CharSequence text, int start, int end,
			boolean first, Layout layout) {
		//not implemented
		
	}
}
