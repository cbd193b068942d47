package com.evverel.activity;

import com.evverel.features.profile.ProfileActivity;

/**
 * The older versions' screen of another user's profile, opened with the user id in the
 * "user_id_extra" extra; the built profile screen reads that extra and shows the profile.
 */
public class UserProfileActivity extends ProfileActivity {
}
