/*
 * Plain container of app-wide state, all in public mutable fields: lists of perks, ads, replies,
 * questions and friends, items chosen for the next screen, ad timing values, profile counters and
 * a cache of user details.
 */
package com.evverel.lib.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evverel.features.wall.WallItem;

public class EvverelApplicationData {
	public List<Perk> perks;
	public List<Ad> ads;
	public List<Reply> replies;
	public List<Question> questions;
	public List<Question> myAnswers;
	public List<Question> myLikes;
	
	public List<UserDetails> friends;

	public List<String> usersToAskQuestion;

	public UserDetails userToGiveGift;

	public Question questionToAnswer;
    
	public Question questionToViewLikesOf;

    /**
     * Starts at -1, while the two reset times start null until they are set.
     */
    public Long lastAdTimestamp = (long) -1;
    public Long nextMorningAdResetTime = null;
    public Long nextHourlyAdResetTime = null;
    public int AD_MORNING_RESET_OCLOCK = 5; // 5-ish AM 
    public int AD_RESET_INTERVAL_HOURS = 6; // every 6 hours
    
    /**
     * Counters kept as strings starting at "0"; friendCount is an Integer and starts null.
     */
    public String perksCount = "0";
    public String answersCount = "0";
    public String questionsCount = "0";
    public Integer friendCount;

    public UserDetails currentUser;

    public SharingSettings sharingSettings;

	public List<WallItem> wallItems;

	public final Map<String, UserDetails> userDetailsCache = new HashMap<String, UserDetails>();
	
	public int homeTabToOpen = 0;

	public long installDate = -1;

}
