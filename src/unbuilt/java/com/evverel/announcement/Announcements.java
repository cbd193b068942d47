/*
 * Keeps one process-wide copy of the announcement flags, mirrors it into SharedPreferences as a
 * single JSON string, and reports the server that an item was seen. initialize(Context) must run
 * first: it opens the preferences file and loads the stored flags. A server response can then
 * replace every flag through initialize(AnnounceableFeatures). UI code asks shouldShow... to
 * decide whether to display an item. The set...Seen methods clear a flag only in memory.
 * syncAnnouncementKey sends the seen key to the server, clears the matching flag and writes
 * everything back to preferences.
 */
package com.evverel.announcement;

import android.content.Context;
import android.content.SharedPreferences;

import com.evverel.network.request.announcement.SaveAnnouncementRequest;
import com.evverel.network.utils.SimpleNetworkCallback;
import com.google.gson.Gson;

public class Announcements {
  /**
   * Lazily created singleton. Nothing here synchronizes access, so each caller reaches the same
   * unguarded state.
   */
  private static Announcements instance;
  /**
   * Stays null unless initialize(Context) built the instance. Any path that calls
   * updateAnnouncementsPreferences would then fail on this field.
   */
  private SharedPreferences announcementsPreferences;

  /**
   * Default flags, used until stored data or a server response replaces them.
   */
  private AnnounceableFeatures features = new AnnounceableFeatures();

  private Announcements() {
    //empty
  }

  /**
   * Does work only on the first call. If instance() created the singleton earlier, this skips
   * everything, and the preferences are never opened.
   */
  public static void initialize(Context context) {
    if (instance == null) {
      instance = new Announcements();
      instance.announcementsPreferences =
          context.getSharedPreferences("com.evverel.announcement.AnnounceableFeatures", 0);
      // Replaces the default flags with whatever JSON was last stored, or with the defaults parsed
      // from "{}" when nothing is saved yet.
      instance.features = instance.getFromAnnouncementsPreferences();
    }
  }

  /**
   * Creates a bare instance with no preferences when initialize(Context) has not run. Calls that
   * persist would then fail, so startup should call initialize(Context) first.
   */
  public static Announcements instance() {
    if (instance == null) {
      instance = new Announcements();
    }
    return instance;
  }

  /**
   * Swaps in the server's full flag set, dropping any unsaved local clears, and stores it at once.
   */
  public void initialize(AnnounceableFeatures response) {
    features = response;
    updateAnnouncementsPreferences();
  }

  public boolean shouldShowHashtagsBioAnnouncement() {
    return features.getHashtagsBio();
  }

  /**
   * Like every set...Seen method, this changes memory only. The change reaches SharedPreferences
   * the next time initialize(AnnounceableFeatures) or syncAnnouncementKey writes the whole object,
   * and it is lost if the process ends first.
   */
  public void setHashtagsBioAnnouncementSeen() {
    features.setHashtagsBio(false);
  }

  public boolean shouldShowNewHashtagTooltip() {
    return features.getNewHashtagTooltip();
  }

  public void setNewHashtagTooltipSeen() {
    features.setNewHashtagTooltip(false);
  }

  public boolean shouldShowSearchHashtagTooltip() {
    return features.getSearchHashtagTooltip();
  }

  public void setSearchHashtagTooltipSeen() {
    features.setSearchHashtagTooltip(false);
  }

  public boolean shouldShowXmasMoodsPromoDialog() {
    return features.getXmas2018MoodsStart();
  }

  public void setSummerMoodsPromoDialogSeen() {
    features.setSummer2019MoodsStart(false);
  }

  public void setSummerMoodsGonePromoDialogSeen() {
    features.setSummer2019MoodsEnd(false);
  }

  public void setXmasMoodsPromoDialogSeen() {
    features.setXmas2018MoodsStart(false);
  }

  public boolean shouldShowQRCodeSharePromoDialog() {
    return features.isQrCodeSharePromo();
  }

  public void setQRCodeSharePromoDialogSeen() {
    features.setQrCodeSharePromo(false);
  }

  public boolean shouldShowXmasMoodsGonePromoDialog() {
    return features.getXmas2018MoodsEnd();
  }

  public void setXmasMoodsGonePromoDialogSeen() {
    features.setXmas2018MoodsEnd(false);
  }

  public boolean shouldShowValentineMoodsPromoDialog() {
    return features.getValentineMoodsStart();
  }

  public void setValentineMoodsPromoDialogSeen() {
    features.setValentineMoodsStart(false);
  }

  public boolean shouldShowValentineMoodsGonePromoDialog() {
    return features.getValentineMoodsEnd();
  }

  public void setValentineMoodsGonePromoDialogSeen() {
    features.setValentineMoodsEnd(false);
  }

  public boolean shouldShowEasterPremiumMoodsPromoDialog() {
    return features.getEaster2019MoodsStart();
  }

  public void setEasterHatchedPremiumMoodsPromoDialogSeen() {
    features.setEaster2019MoodsHatched(false);
  }

  public boolean shouldShowEasterHatchedPremiumMoodsPromoDialog() {
    return features.getEaster2019MoodsHatched();
  }

  public void setEasterPremiumMoodsPromoDialogSeen() {
    features.setEaster2019MoodsStart(false);
  }

  public boolean shouldShowEasterPremiumMoodsGonePromoDialog() {
    return features.getEaster2019MoodsEnd();
  }

  public void setEasterPremiumMoodsGonePromoDialogSeen() {
    features.setEaster2019MoodsEnd(false);
  }

  public boolean shouldShowHalloweenMoodsPromoDialog() {
    return features.isHalloween2019MoodsStart();
  }

  public void setHalloweenMoodsPromoDialogSeen() {
    features.setHalloween2019MoodsStart(false);
  }

  public boolean shouldShowHalloweenMoodsGonePromoDialog() {
    return features.isHalloween2019MoodsEnd();
  }

  public void setHallowingMoodsGonePromoDialogSeen() {
    features.setHalloween2019MoodsEnd(false);
  }

  public boolean shouldShowUnregisteredQuestionsPromoDialog() {
    return features.getUnregisteredQuestions();
  }

  public void setUnregisteredQuestionsDialogSeen() {
    features.setUnregisteredQuestions(false);
  }

  /**
   * Clears the set-mood call to action in memory, following the same unsaved pattern as the
   * set...Seen methods.
   */
  public void updatePremiumMoodsSetMoodCTA() {
    features.setPremiumMoodsSetMoodCTA(false);
  }

  public boolean shouldShowPremiumMoodsSetMoodCTA() {
    return features.getPremiumMoodsSetMoodCTA();
  }

  public boolean shouldShowPremiumMoodsPromoDialog() {
    return features.getPremiumMoodsPromo();
  }

  public void setPremiumMoodsPromoDialogSeen() {
    features.setPremiumMoodsPromo(false);
  }

  public boolean shouldShowPremiumMoodsPack3Promo() {
    return features.isPremiumMoodsPack3Promo();
  }

  public void setPremiumMoodsPack3PromoSeen() {
    features.setPremiumMoodsPack3Promo(false);
  }

  public void setAnswerCardsPromoSeen() {
    features.setAnswerCardsPromo(false);
  }

  public boolean shouldShowAnswerCardsPromo() {
    return features.isAnswerCardsPromo();
  }

  public void setCopyLinkShareProfilePromoSeen() {
    features.setCopyLinkSharePromo(false);
  }

  public boolean shouldShowCopyLinkShareProfilePromo() {
    return features.isCopyLinkSharePromo();
  }

  public void setMarketLaunchPromoSeen() {
    features.setMarketLaunchPromo(false);
  }

  public boolean shouldShowMarketLaunchPromo() {
    return features.isMarketLaunchPromo();
  }

  public void setCoinRemovalPromoSeen() {
    features.setCoinRemovalPromo(false);
  }

  public boolean shouldShowCoinRemovalPromo() {
    return features.isCoinRemovalPromo();
  }

  public boolean shouldShowBuyCoinsPromo() {
    return features.isBuyCoinsPromo();
  }

  public void setBuyCoinsPromoSeen() {
    features.setBuyCoinsPromo(false);
  }

  /**
   * Marks one announcement as seen, both on the server and locally. For example,
   * "xmas2018MoodsEnd" sends that key, runs setXmasMoodsGonePromoDialogSeen, which sets
   * xmas2018MoodsEnd to false, and then stores JSON containing "xmas2018MoodsEnd":false.
   */
  public void syncAnnouncementKey(final String announcementKey) {
    // The request is created and executed before the switch. A null key therefore still reaches
    // the request, and only then does the switch on a null String throw NullPointerException.
    new SaveAnnouncementRequest(announcementKey, new SimpleNetworkCallback<>()).execute();
    // Each case string equals an AnnounceableFeatures field name, which is also its JSON key. A
    // key with no case, such as hashtagsBio or setMoodCTA, clears nothing but is still sent and
    // saved.
    switch (announcementKey) {
      case "premiumMoodsPromo":
        setPremiumMoodsPromoDialogSeen();
        break;
      case "coinRemovalPromo":
        setCoinRemovalPromoSeen();
        break;
      case "xmas2018MoodsStart":
        setXmasMoodsPromoDialogSeen();
        break;
      case "valentine2019MoodsStart":
        setValentineMoodsPromoDialogSeen();
        break;
      case "easter2019MoodsStart":
        setEasterPremiumMoodsPromoDialogSeen();
        break;
      case "unregQuestions":
        setUnregisteredQuestionsDialogSeen();
        break;
      case "buyCoinsPromo":
        setBuyCoinsPromoSeen();
        break;
      case "premiumMoodsPack3Promo":
        setPremiumMoodsPack3PromoSeen();
        break;
      case "answerCardsPromo":
        setAnswerCardsPromoSeen();
        break;
      case "qrCodeSharePromo":
        setQRCodeSharePromoDialogSeen();
        break;
      case "copyLinkSharePromo":
        setCopyLinkShareProfilePromoSeen();
        break;
      case "offersLaunchPromo":
        setMarketLaunchPromoSeen();
        break;
      case "summer2019MoodsStart":
        setSummerMoodsPromoDialogSeen();
        break;
      case "summer2019MoodsEnd":
        setSummerMoodsGonePromoDialogSeen();
        break;
      case "halloween2019MoodsStart":
        setHalloweenMoodsPromoDialogSeen();
        break;
      case "halloween2019MoodsEnd":
        setHallowingMoodsGonePromoDialogSeen();
        break;
      case "easter2019MoodsHatched":
        setEasterHatchedPremiumMoodsPromoDialogSeen();
        break;
      case "easter2019MoodsEnd":
        setEasterPremiumMoodsGonePromoDialogSeen();
        break;
      case "valentine2019MoodsEnd":
        setValentineMoodsGonePromoDialogSeen();
        break;
      case "xmas2018MoodsEnd":
        setXmasMoodsGonePromoDialogSeen();
        break;
    }
    // Runs after every key, matched or not, so it also stores any earlier in-memory clears.
    updateAnnouncementsPreferences();
  }

  private void updateAnnouncementsPreferences() {
    // Serializes every flag by field name, so the whole object is rewritten on each save rather
    // than only the changed flag.
    final String json = new Gson().toJson(features);
    // apply() updates the in-memory preferences right away and writes to disk in the background,
    // without reporting failure to the caller.
    announcementsPreferences.edit().putString("data", json).apply();
  }

  private AnnounceableFeatures getFromAnnouncementsPreferences() {
    // When "data" is absent, the empty JSON object yields a fresh AnnounceableFeatures with its
    // field defaults, so coinRemovalPromo and setMoodCTA are true.
    return new Gson().fromJson(announcementsPreferences.getString("data", "{}"), AnnounceableFeatures.class);
  }
}
