/*
 * Holds the on/off state of each in-app announcement, promo dialog and tooltip as plain boolean
 * fields. A true flag means the item should still be shown, and clearing it to false marks it
 * seen. Gson turns the whole object to and from JSON, using the field names as keys. Announcements
 * owns the single live copy, reads the flags through these accessors, clears them once an item is
 * seen, and stores the result. Most flags start false, so an item shows only once a server
 * response or stored JSON turns it on.
 */
package com.evverel.announcement;

public class AnnounceableFeatures {

  private boolean hashtagsBio;
  private boolean newHashtagTooltip;
  private boolean premiumMoodsPromo;
  private boolean buyCoinsPromo;

  /**
   * Read and written through the MarketLaunchPromo accessors, but serialized under this field
   * name, offersLaunchPromo. That is also the key that Announcements.syncAnnouncementKey matches
   * to clear it.
   */
  private boolean offersLaunchPromo;
  /**
   * Starts true, unlike most flags. When Gson parses JSON that lacks this key, for example the
   * empty object "{}" used when nothing is stored, it builds the object with the no-arg
   * constructor, so the promo stays on until it is cleared.
   */
  private boolean coinRemovalPromo = true;

  private boolean searchHashtagTooltip;
  private boolean summer2019MoodsStart;
  private boolean summer2019MoodsEnd;
  private boolean xmas2018MoodsStart;
  private boolean xmas2018MoodsEnd;
  private boolean valentine2019MoodsStart;
  private boolean valentine2019MoodsEnd;
  private boolean easter2019MoodsStart;
  private boolean easter2019MoodsEnd;
  /**
   * The JSON key and the sync key are the short field name unregQuestions, even though the
   * accessors say UnregisteredQuestions.
   */
  private boolean unregQuestions;
  /**
   * Starts true, so the set-mood call to action shows by default. It is cleared only through
   * setPremiumMoodsSetMoodCTA, because syncAnnouncementKey has no case for this key.
   */
  private boolean setMoodCTA = true;
  private boolean qrCodeSharePromo;
  private boolean easter2019MoodsHatched;
  private boolean halloween2019MoodsStart;
  private boolean halloween2019MoodsEnd;
  private boolean premiumMoodsPack3Promo;
  private boolean answerCardsPromo;
  private boolean copyLinkSharePromo;

  /**
   * Accessors without a modifier are package-private and can be called only from
   * com.evverel.announcement, while the public ones are open to any package.
   */
  boolean getHashtagsBio() {
    return hashtagsBio;
  }

  void setHashtagsBio(boolean hashtagsBio) {
    this.hashtagsBio = hashtagsBio;
  }

  boolean getNewHashtagTooltip() {
    return newHashtagTooltip;
  }

  void setNewHashtagTooltip(boolean newHashtagTooltip) {
    this.newHashtagTooltip = newHashtagTooltip;
  }

  boolean getSearchHashtagTooltip() {
    return searchHashtagTooltip;
  }

  void setSearchHashtagTooltip(boolean searchHashtagTooltip) {
    this.searchHashtagTooltip = searchHashtagTooltip;
  }

  boolean getXmas2018MoodsStart() {
    return xmas2018MoodsStart;
  }

  void setXmas2018MoodsStart(boolean xmas2018MoodsStart) {
    this.xmas2018MoodsStart = xmas2018MoodsStart;
  }

  boolean getXmas2018MoodsEnd() {
    return xmas2018MoodsEnd;
  }

  void setXmas2018MoodsEnd(boolean xmas2018MoodsEnd) {
    this.xmas2018MoodsEnd = xmas2018MoodsEnd;
  }

  boolean getValentineMoodsStart() {
    return valentine2019MoodsStart;
  }

  /**
   * Despite the parameter name, this stores into valentine2019MoodsStart. The JSON key therefore
   * stays valentine2019MoodsStart.
   */
  void setValentineMoodsStart(boolean xmasMoodsStart) {
    this.valentine2019MoodsStart = xmasMoodsStart;
  }

  boolean getValentineMoodsEnd() {
    return valentine2019MoodsEnd;
  }

  /**
   * Likewise writes valentine2019MoodsEnd, whatever the parameter is called.
   */
  void setValentineMoodsEnd(boolean xmasMoodsEnd) {
    this.valentine2019MoodsEnd = xmasMoodsEnd;
  }

  public boolean getEaster2019MoodsStart() {
    return easter2019MoodsStart;
  }

  public void setEaster2019MoodsStart(boolean easter2019MoodsStart) {
    this.easter2019MoodsStart = easter2019MoodsStart;
  }

  public boolean getEaster2019MoodsHatched() {
    return easter2019MoodsHatched;
  }

  public void setEaster2019MoodsHatched(boolean easter2019MoodsHatched) {
    this.easter2019MoodsHatched = easter2019MoodsHatched;
  }

  public boolean getEaster2019MoodsEnd() {
    return easter2019MoodsEnd;
  }

  public void setEaster2019MoodsEnd(boolean easter2019MoodsEnd) {
    this.easter2019MoodsEnd = easter2019MoodsEnd;
  }

  public boolean isQrCodeSharePromo() {
    return qrCodeSharePromo;
  }

  public void setQrCodeSharePromo(boolean qrCodeSharePromo) {
    this.qrCodeSharePromo = qrCodeSharePromo;
  }

  boolean getUnregisteredQuestions() {
    return unregQuestions;
  }

  void setUnregisteredQuestions(boolean unregisteredQuestions) {
    this.unregQuestions = unregisteredQuestions;
  }

  /**
   * Exposes setMoodCTA under a PremiumMoods name. Renaming the field would change its JSON key and
   * lose values already stored under the old one.
   */
  public boolean getPremiumMoodsSetMoodCTA() {
    return setMoodCTA;
  }

  public void setPremiumMoodsSetMoodCTA(boolean setMoodCTA) {
    this.setMoodCTA = setMoodCTA;
  }

  boolean getPremiumMoodsPromo() {
    return premiumMoodsPromo;
  }

  void setPremiumMoodsPromo(boolean premiumMoodsPromo) {
    this.premiumMoodsPromo = premiumMoodsPromo;
  }

  public boolean isPremiumMoodsPack3Promo() {
    return premiumMoodsPack3Promo;
  }

  public void setPremiumMoodsPack3Promo(boolean premiumMoodsPack3Promo) {
    this.premiumMoodsPack3Promo = premiumMoodsPack3Promo;
  }

  public boolean isAnswerCardsPromo() {
    return answerCardsPromo;
  }

  public void setAnswerCardsPromo(boolean answerCardsPromo) {
    this.answerCardsPromo = answerCardsPromo;
  }

  public void setCoinRemovalPromo(boolean coinRemovalPromo) {
    this.coinRemovalPromo = coinRemovalPromo;
  }

  public boolean isCoinRemovalPromo() {
    return coinRemovalPromo;
  }

  public boolean isBuyCoinsPromo() {
    return buyCoinsPromo;
  }

  public void setBuyCoinsPromo(boolean buyCoinsPromo) {
    this.buyCoinsPromo = buyCoinsPromo;
  }

  public boolean isCopyLinkSharePromo() {
    return copyLinkSharePromo;
  }

  public void setCopyLinkSharePromo(boolean copyLinkSharePromo) {
    this.copyLinkSharePromo = copyLinkSharePromo;
  }

  /**
   * The two summer flags can be set here, and they are still written to and read from JSON with
   * the rest of the object.
   */
  public void setSummer2019MoodsStart(boolean summer2019MoodsStart) {
    this.summer2019MoodsStart = summer2019MoodsStart;
  }

  public void setSummer2019MoodsEnd(boolean summer2019MoodsEnd) {
    this.summer2019MoodsEnd = summer2019MoodsEnd;
  }

  /**
   * Returns offersLaunchPromo, which starts false, so this promo appears only when a response or
   * stored data sets it to true.
   */
  public boolean isMarketLaunchPromo() {
    return offersLaunchPromo;
  }

  public void setMarketLaunchPromo(boolean offersLaunchPromo) {
    this.offersLaunchPromo = offersLaunchPromo;
  }

  public boolean isHalloween2019MoodsStart() {
    return halloween2019MoodsStart;
  }

  public void setHalloween2019MoodsStart(boolean halloween2019MoodsStart) {
    this.halloween2019MoodsStart = halloween2019MoodsStart;
  }

  public boolean isHalloween2019MoodsEnd() {
    return halloween2019MoodsEnd;
  }

  public void setHalloween2019MoodsEnd(boolean halloween2019MoodsEnd) {
    this.halloween2019MoodsEnd = halloween2019MoodsEnd;
  }
}
