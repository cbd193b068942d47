/*
 * Decides whether each promotional dialog is due and builds the display parameters for it. Each
 * shouldShow method is a short-circuiting boolean chain over remote switches read from the
 * AppConfiguration singleton and per-dialog flags read from the Announcements singleton; only the
 * Instagram check uses the injected LocalStorage. Each create method fills a fresh
 * PromoDialogParams builder with color, title, text, video or image, buttons, label and tag. Most
 * create methods wrap the caller's PromoListener in PromoPositiveClick or PromoNegativeClick,
 * which report a fixed tag string, so a single listener can tell the dialogs apart. The class does
 * not tie a check to its builder; the caller pairs them.
 */
package com.evverel.core.dialog

import android.content.Context
import android.view.View
import com.evverel.R
import com.evverel.announcement.Announcements
import com.evverel.configuration.AppConfiguration
import com.evverel.core.promo.PromoDialogParams
import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.user.User
import com.evverel.profile.mood.Mood
import com.evverel.social.instagram.sharestories.profile.InstagramShareStoriesHelper
import com.evverel.util.DimenUtils
import com.evverel.util.LanguageUtils
import com.evverel.util.log.Logger
import com.klinker.android.link_builder.Link

/**
 * Holds no per-dialog state; apart from the flag below and the storage reference, every answer is
 * recomputed from the singletons at call time, so repeated calls can differ as those flags change.
 */
class PromoDialogManager(
        private val localStorage: LocalStorage) {

    /**
     * Public mutable flag that starts as false. No method in this class reads or writes it, so
     * setting it has no effect on the checks or builders here.
     */
    var shouldSkipMoodCallToAction: Boolean = false

    /**
     * Resolves both codes through LanguageUtils and compares the results rather than the raw
     * strings. Two different codes that map to an equal language give false. If the lookup
     * returned null for both codes, null != null would be false, and no mismatch would be
     * reported. Both lookups are logged before the comparison.
     */
    fun isUserLangDifferentFromPhone(user: User, savedLanguage: String): Boolean {
        val userLang = LanguageUtils.instance().getLanguageByCode(user.lang)
        val appLang = LanguageUtils.instance().getLanguageByCode(savedLanguage)

        Logger.d("LangLogger", "userLang = $userLang for user.lang code: ${user.lang}")
        Logger.d("LangLogger", "appLang = $appLang for code from prefs: $savedLanguage")
        return userLang != appLang
    }

    /**
     * Requires both the Instagram share-stories feature (judged from configuration and context)
     * and the local storage flag. Because && short-circuits, local storage is not read when the
     * feature is off.
     */
    fun shouldShowInstagramShareStoriesPromo(context: Context) = InstagramShareStoriesHelper
            .isInstagramShareStoriesEnabled(AppConfiguration.instance(), context)
            && localStorage.shouldShowInstagramShareStoriesPromo()

    /**
     * Returns a constant false, so this check never selects the summer start promo, whatever the
     * configuration says.
     */
    fun shouldShowSummerPremiumPromo(): Boolean = false

    /**
     * Returns a constant false for every user, so this check never selects the summer end promo.
     */
    fun shouldShowSummerGonePromo(user: User): Boolean = false

    /**
     * True only when Xmas moods are no longer offered for picking or shown on profiles, the end
     * promo is switched on, and its announcement flag is still set. On top of that, the user's
     * current mood must be an Xmas mood or the start-promo flag must be false. Example: a user
     * with a non-Xmas mood whose start-promo flag is still true gets false from the last clause.
     */
    fun shouldShowXmasPremiumGonePromo(user: User): Boolean = (
            !AppConfiguration.instance().shouldPickXmasPremiumMoods() &&
                    !AppConfiguration.instance().shouldShowXmasPremiumMoodsOnProfile() &&
                    AppConfiguration.instance().isXmasPremiumMoodsEndPromoEnabled &&
                    Announcements.instance().shouldShowXmasMoodsGonePromoDialog() &&
                    (Mood.isXmasMood(user.emoodjiId) || !Announcements.instance().shouldShowXmasMoodsPromoDialog()))

    /**
     * Follows the Xmas end check, but with no separate end-promo switch in configuration. Turning
     * off picking and profile display is enough on the configuration side.
     */
    fun shouldShowValentineGonePromo(user: User): Boolean = (
            !AppConfiguration.instance().shouldPickValentinePremiumMoods() &&
                    !AppConfiguration.instance().shouldShowValentinePremiumMoodsOnProfile() &&
                    Announcements.instance().shouldShowValentineMoodsGonePromoDialog() &&
                    (Mood.isValentineMood(user.emoodjiId) || !Announcements.instance().shouldShowValentineMoodsPromoDialog()))

    /**
     * Same five-part shape as the Xmas end check: picking and profile display off, end promo
     * enabled, announcement flag set, and then either a Halloween mood or a false start-promo
     * flag.
     */
    fun shouldShowHalloweenGonePromo(user: User): Boolean = (
            !AppConfiguration.instance().shouldPickHalloweenPremiumMoods() &&
                    !AppConfiguration.instance().shouldShowHalloweenPremiumMoodsOnProfile() &&
                    AppConfiguration.instance().isHalloweenPremiumMoodsEndPromoEnabled &&
                    Announcements.instance().shouldShowHalloweenMoodsGonePromoDialog() &&
                    (Mood.isHalloweenMood(user.emoodjiId) || !Announcements.instance().shouldShowHalloweenMoodsPromoDialog()))

    /**
     * Unlike the other end checks, there is no profile-display condition. The last clause passes
     * if any one of three holds: the user's mood is an Easter premium mood, the Easter start flag
     * is false, or the hatched flag is false. A user with neither flag cleared and a non-Easter
     * mood gets false.
     */
    fun shouldShowEasterPremiumGonePromo(user: User): Boolean = (
            !AppConfiguration.instance().shouldPickEasterPremiumMoods() &&
                    AppConfiguration.instance().isEasterMoodsEndPromoEnabled &&
                    Announcements.instance().shouldShowEasterPremiumMoodsGonePromoDialog() &&
                    (Mood.isEasterPremiumMood(user.emoodjiId)
                            || !Announcements.instance().shouldShowEasterPremiumMoodsPromoDialog()
                            || !Announcements.instance().shouldShowEasterHatchedPremiumMoodsPromoDialog()))

    /**
     * A start promo needs the season's picking switch, its start-promo switch and the announcement
     * flag. Reading the configuration switches first keeps Announcements untouched while the
     * season is off.
     */
    fun shouldShowValentinePromo(): Boolean = (
            AppConfiguration.instance().shouldPickValentinePremiumMoods() &&
                    AppConfiguration.instance().isValentineMoodsStartPromoEnabled &&
                    Announcements.instance().shouldShowValentineMoodsPromoDialog())

    /**
     * Differs from the hatched check below only in requiring areEasterMoodsRevealed() to be false.
     * For one configuration state, at most one of the two can be true.
     */
    fun shouldShowEasterPremiumPromo(): Boolean = (
            AppConfiguration.instance().shouldPickEasterPremiumMoods() &&
                    AppConfiguration.instance().isEasterMoodsStartPromoEnabled &&
                    !AppConfiguration.instance().areEasterMoodsRevealed() &&
                    Announcements.instance().shouldShowEasterPremiumMoodsPromoDialog())

    /**
     * The second Easter start variant is chosen once the moods are revealed. It has its own
     * announcement flag, so it can still show after the first variant's flag is cleared.
     */
    fun shouldShowEasterHatchedPremiumPromo(): Boolean = (
            AppConfiguration.instance().shouldPickEasterPremiumMoods() &&
                    AppConfiguration.instance().isEasterMoodsStartPromoEnabled &&
                    AppConfiguration.instance().areEasterMoodsRevealed() &&
                    Announcements.instance().shouldShowEasterHatchedPremiumMoodsPromoDialog())

    /**
     * Uses the combined pick-and-show switch, where the end check above tests picking and profile
     * display as two separate negations.
     */
    fun shouldShowXmasPremiumPromo(): Boolean = (
            AppConfiguration.instance().shouldPickAndShowXmasPremiumMoods() &&
                    AppConfiguration.instance().isXmasPremiumMoodsStartPromoEnabled &&
                    Announcements.instance().shouldShowXmasMoodsPromoDialog())

    /**
     * Same combined pick-and-show switch as Xmas, followed by the Halloween start switch and its
     * announcement flag.
     */
    fun shouldShowHalloweenPromo(): Boolean = (
            AppConfiguration.instance().shouldPickAndShowHalloweenPremiumMoods() &&
                    AppConfiguration.instance().isHalloweenPremiumMoodsStartPromoEnabled &&
                    Announcements.instance().shouldShowHalloweenMoodsPromoDialog())

    /**
     * The feature switch is checked first. When it is off, the announcement flag is not read.
     */
    fun shouldShowPremiumMoodsPromo(): Boolean = AppConfiguration.instance().isPremiumMoodsCommunicationEnabled
            && Announcements.instance().shouldShowPremiumMoodsPromoDialog()

    /**
     * Pairs the unregistered-questions feature switch with its own announcement flag. Both must be
     * true.
     */
    fun shouldShowUnregisteredQuestionsPromo(): Boolean = AppConfiguration.instance().isUnregisteredQuestionEnabled
            && Announcements.instance().shouldShowUnregisteredQuestionsPromoDialog()

    /**
     * The pack 3 promo needs both its configuration switch and the matching announcement flag.
     */
    fun shouldShowPremiumMoodsPack3Promo(): Boolean = AppConfiguration.instance().isPremiumMoodsPack3PromoEnabled
            && Announcements.instance().shouldShowPremiumMoodsPack3Promo()

    /**
     * Answer cards follow the same pattern: a configuration switch and an announcement flag.
     */
    fun shouldShowAnswerCardsPromo(): Boolean = AppConfiguration.instance().isAnswerCardsPromoEnabled
            && Announcements.instance().shouldShowAnswerCardsPromo()

    /**
     * The wallet condition comes first. A user with zero (or a negative number of) offers gets
     * false without any configuration or announcement lookup.
     */
    fun shouldShowMarketLaunchPromo(user: User): Boolean = user.wallet.offersAmount > 0
            && AppConfiguration.instance().isMarketLaunchPromoEnabled
            && Announcements.instance().shouldShowMarketLaunchPromo()

    /**
     * The configuration side is a method call here rather than a property, but it combines the
     * same way with the announcement flag.
     */
    fun shouldShowCoinRemovalPromo(): Boolean = (AppConfiguration.instance().shouldShowCoinRemovalPromo() &&
            Announcements.instance().shouldShowCoinRemovalPromo())

    /**
     * Needs both the coins-sale switch and the buy-coins announcement flag.
     */
    fun shouldShowBuyCoinsPromo(): Boolean = AppConfiguration.instance().isCoinsSalePromoEnabled &&
            Announcements.instance().shouldShowBuyCoinsPromo()

    /**
     * Needs both the QR-code share switch and the announcement dialog flag.
     */
    fun shouldShowQRCodeSharePromo(): Boolean = (AppConfiguration.instance().isQRCodeSharePromoEnabled
            && Announcements.instance().shouldShowQRCodeSharePromoDialog())

    /**
     * The same string goes into tag() and into both click wrappers, so PromoListener receives the
     * dialog's tag. label() carries a separate value. The container height is derived with
     * DimenUtils.pixelToDp from 300.
     */
    fun createPremiumMoodsPromoParams(promoListener: PromoListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.premiumMoodsPromoDialog)
                .title(R.string.announcements_premium_moods_title)
                .text(R.string.announcements_premium_moods_subtitle)
                .video("premium_moods_promo.mp4")
                .setVideoContainerHeight(DimenUtils.pixelToDp(300))
                .positiveButton(R.string.announcements_set, PromoPositiveClick(promoListener, "PremiumMoodsPromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "PremiumMoodsPromo"))
                .label("premiumMoodsPromo")
                .tag("PremiumMoodsPromo")
                .build()
    }

    /**
     * No dialogColor is set, so the dialog gets whatever the builder uses when none is given. This
     * builder turns on the full-video layout with a height derived from 420.
     */
    fun createChristmasGonePromoParams(promoListener: PromoListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .title(R.string.announcements_xmas_holidays_over)
                .text(R.string.announcements_xmas_and_all_special_moods_gone)
                .video("xmas_promo_end.mp4")
                .setFullVideoDialog(true)
                .setVideoContainerHeight(DimenUtils.pixelToDp(420))
                .positiveButton(R.string.announcements_set, PromoPositiveClick(promoListener, "XmasGonePromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "XmasGonePromo"))
                .label("xmas2018MoodsEnd")
                .tag("XmasGonePromo")
                .build()
    }

    /**
     * Calls setFullVideoDialog before text and video. The builder collects values until build(),
     * so the order of these calls does not change which values are set. The positive button uses
     * the set-mood string instead of announcements_set.
     */
    fun createValentineGonePromoParams(promoListener: PromoListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .title(R.string.announcements_valentine_cupids_are_gone)
                .setFullVideoDialog(true)
                .text(R.string.announcements_valentine_and_all_special_moods_gone)
                .video("valentine_promo_end.mp4")
                .setVideoContainerHeight(DimenUtils.pixelToDp(320))
                .positiveButton(R.string.announcements_xmas_set_mood, PromoPositiveClick(promoListener, "ValentineGonePromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "ValentineGonePromo"))
                .label("valentine2019MoodsEnd")
                .tag("ValentineGonePromo")
                .build()
    }

    /**
     * Shares its text resource with the Easter end promo, while the title, video and color are
     * summer-specific.
     */
    fun createSummerGonePromoParams(promoListener: PromoListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.summerMoodsGonePromoDialog)
                .title(R.string.announcements_summer_will_miss_moods)
                .text(R.string.announcements_easter_time_goodbye)
                .video("summer_promo_end.mp4")
                .setFullVideoDialog(true)
                .setVideoContainerHeight(DimenUtils.pixelToDp(420))
                .positiveButton(R.string.announcements_set, PromoPositiveClick(promoListener, "SummerGonePromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "SummerGonePromo"))
                .label("summer2019MoodsEnd")
                .tag("SummerGonePromo")
                .build()
    }

    /**
     * Here setFullVideoDialog is called after the height. Both values end up in the same built
     * params either way.
     */
    fun createHalloweenGonePromoParams(promoListener: PromoListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.halloweenMoodsGonePromoDialog)
                .title(R.string.announcements_halloween_all_gone)
                .text(R.string.announcements_halloween_end_subtitle)
                .video("halloween_moods_promo_end.mp4")
                .setVideoContainerHeight(DimenUtils.pixelToDp(420))
                .setFullVideoDialog(true)
                .positiveButton(R.string.announcements_set, PromoPositiveClick(promoListener, "HalloweenGonePromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "HalloweenGonePromo"))
                .label("halloween2019MoodsEnd")
                .tag("HalloweenGonePromo")
                .build()
    }

    /**
     * Uses a height derived from 400, where the other end promos use 420, 320 or none.
     */
    fun createEasterPremiumGonePromoParams(promoListener: PromoListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.easterPremiumMoodsGonePromoDialog)
                .title(R.string.announcements_easter_will_miss_moods)
                .text(R.string.announcements_easter_time_goodbye)
                .video("easter_premium_promo_end.mp4")
                .setFullVideoDialog(true)
                .setVideoContainerHeight(DimenUtils.pixelToDp(400))
                .positiveButton(R.string.announcements_set, PromoPositiveClick(promoListener, "EasterPremiumGonePromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "EasterPremiumGonePromo"))
                .label("easter2019MoodsEnd")
                .tag("EasterPremiumGonePromo")
                .build()
    }

    /**
     * Takes the body as a ready-made String instead of a resource id, so any formatting of it
     * happens at the call site. The full-video flag is set last, just before build().
     */
    fun createPremiumMoodsPack3PromoParams(promoListener: PromoListener, text: String): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.premiumMoodsPack3PromoDialog)
                .title(R.string.announcements_premium_moods_pack3_title)
                .text(text)
                .video("premium_moods_pack3_promo.mp4")
                .setVideoContainerHeight(DimenUtils.pixelToDp(400))
                .positiveButton(R.string.announcements_set, PromoPositiveClick(promoListener, "PremiumMoodsPack3Promo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "PremiumMoodsPack3Promo"))
                .label("premiumMoodsPack3Promo")
                .tag("PremiumMoodsPack3Promo")
                .setFullVideoDialog(true)
                .build()
    }

    /**
     * Reuses the Xmas "introducing special" text resource with a Halloween title, color and video.
     */
    fun createHalloweenPromoParams(promoListener: PromoListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.halloweenMoodsPromoDialog)
                .title(R.string.announcements_halloween_spook_up)
                .text(R.string.announcements_xmas_introducing_special)
                .video("halloween_moods_promo_start.mp4")
                .setVideoContainerHeight(DimenUtils.pixelToDp(420))
                .setFullVideoDialog(true)
                .positiveButton(R.string.announcements_set, PromoPositiveClick(promoListener, "HalloweenPromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "HalloweenPromo"))
                .label("halloween2019MoodsStart")
                .tag("HalloweenPromo")
                .build()
    }

    /**
     * Like the Xmas end promo, no dialogColor is set.
     */
    fun createChristmasPromoParams(promoListener: PromoListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .title(R.string.announcements_xmas_moods_be_good)
                .text(R.string.announcements_xmas_introducing_special)
                .video("xmas_promo_start.mp4")
                .setFullVideoDialog(true)
                .setVideoContainerHeight(DimenUtils.pixelToDp(420))
                .positiveButton(R.string.announcements_set, PromoPositiveClick(promoListener, "XmasPromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "XmasPromo"))
                .label("xmas2018MoodsStart")
                .tag("XmasPromo")
                .build()
    }

    /**
     * Uses a static drawable instead of a video, so neither a container height nor the full-video
     * flag is set.
     */
    fun createValentinePromoParams(promoListener: PromoListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.valentineMoodsPromoDialog)
                .title(R.string.announcements_valentine_all_you_need_is_mood)
                .text(R.string.announcements_xmas_introducing_special)
                .image(R.drawable.bg_valentine_start_promo)
                .positiveButton(R.string.announcements_xmas_set_mood, PromoPositiveClick(promoListener, "ValentinePromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "ValentinePromo"))
                .label("valentine2019MoodsStart")
                .tag("ValentinePromo")
                .build()
    }

    /**
     * Shares its title and text resources with the Xmas start promo; only the color, video, label
     * and tag differ.
     */
    fun createSummerPremiumPromoParams(promoListener: PromoListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.summerMoodsPromoDialog)
                .title(R.string.announcements_xmas_moods_be_good)
                .text(R.string.announcements_xmas_introducing_special)
                .video("summer_promo_start.mp4")
                .setFullVideoDialog(true)
                .setVideoContainerHeight(DimenUtils.pixelToDp(420))
                .positiveButton(R.string.announcements_set, PromoPositiveClick(promoListener, "SummerPremiumPromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "SummerPremiumPromo"))
                .label("summer2019MoodsStart")
                .tag("SummerPremiumPromo")
                .build()
    }

    /**
     * The title arrives already formatted as a String, while the body is still a resource id.
     */
    fun createEasterPremiumPromoParams(promoListener: PromoListener, formattedTitle: String): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.easterPremiumMoodsPromoDialog)
                .title(formattedTitle)
                .text(R.string.announcements_easter_grab_yours)
                .video("easter_premium_promo_start.mp4")
                .setFullVideoDialog(true)
                .setVideoContainerHeight(DimenUtils.pixelToDp(400))
                .positiveButton(R.string.announcements_set, PromoPositiveClick(promoListener, "EasterPremiumPromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "EasterPremiumPromo"))
                .label("easter2019MoodsStart")
                .tag("EasterPremiumPromo")
                .build()
    }

    /**
     * The positive button takes the caller's View.OnClickListener directly, so a positive click
     * reaches PromoListener only if that listener forwards it. Negative clicks still report
     * "EasterHatchedPremiumPromo".
     */
    fun createEasterHatchedPremiumPromoParams(promoListener: PromoListener, clickListener: View.OnClickListener, formattedText: String): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.easterHatchedPremiumMoodsPromoDialog)
                .title(R.string.announcements_easter_whoopsy)
                .text(formattedText)
                .video("easter_premium_promo_mid.mp4")
                .setFullVideoDialog(true)
                .setVideoContainerHeight(DimenUtils.pixelToDp(400))
                .positiveButton(R.string.announcements_easter_action_ok, clickListener)
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "EasterHatchedPremiumPromo"))
                .label("easter2019MoodsHatched")
                .tag("EasterHatchedPremiumPromo")
                .build()
    }

    /**
     * All handlers come from the caller, and no PromoListener is wrapped. The additional text is
     * set first, and applyLinksToAdditioanlText then attaches the given Link and its click handler
     * to it.
     */
    fun createUnregisteredQuestionsPromoParams(
            additionalText: String,
            link: Link,
            positiveClick: View.OnClickListener,
            negativeClick: View.OnClickListener,
            linkClick: Link.OnClickListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.unregisteredQuestionsPromoDialog)
                .title(R.string.announcements_unregistered_questions_title)
                .text(R.string.announcements_unregistered_questions_subtitle)
                .image(R.drawable.unreg_q_promo)
                .positiveButton(R.string.announcements_unregistered_questions_tell_friends, positiveClick)
                .negativeButton(R.string.misc_messages_got_it, negativeClick)
                .label("unregQuestions")
                .setAdditionalText(additionalText)
                .applyLinksToAdditioanlText(linkClick, link)
                .tag("UnregisteredQuestionsPromo")
                .build()
    }

    /**
     * Like the builder above, this one takes raw click listeners, so no tag is reported through
     * PromoListener. The dialog is labelled "hashtagsBio".
     */
    fun createHashtagAnnouncementParams(
            positiveClick: View.OnClickListener,
            negativeClick: View.OnClickListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.interesetsPromoDialog)
                .title(R.string.announcements_interests_add_interests)
                .text(R.string.announcements_interests_discover_more)
                .image(R.drawable.interests_promo)
                .positiveButton(R.string.announcements_interests_add, positiveClick)
                .negativeButton(R.string.rate_later, negativeClick)
                .label("hashtagsBio")
                .tag("HashtagAnnouncement")
                .build()
    }

    /**
     * Sets a video but neither a container height nor the full-video flag, so both keep the
     * builder's defaults.
     */
    fun createSetMoodsCTAPromoParams(promoListener: PromoListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.premiumMoodsPromoDialog)
                .title(R.string.announcements_premium_moods_cta_set_mood_title)
                .text(R.string.announcements_premium_moods_cta_set_mood_subtitle)
                .video("premium_moods_cta.mp4")
                .positiveButton(R.string.announcements_set, PromoPositiveClick(promoListener, "SetMoodsCTAPromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "SetMoodsCTAPromo"))
                .label("setMoodsCTA")
                .tag("SetMoodsCTAPromo")
                .build()
    }

    /**
     * Container height and video size are passed through exactly as the caller gives them, without
     * the DimenUtils conversion the other video builders apply.
     */
    fun createChangeMoodsCTAPromoParams(promoListener: PromoListener, containerHeight: Int, videoSize: Int): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.premiumMoodsPromoDialog)
                .title(R.string.announcements_premium_moods_cta_change_mood_title)
                .text(R.string.announcements_premium_moods_cta_change_mood_subtitle)
                .video("premium_moods_cta_rainbow.mp4")
                .positiveButton(R.string.announcements_premium_moods_cta_change_mood_positive_android, PromoPositiveClick(promoListener, "ChangeMoodsCTA"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "ChangeMoodsCTA"))
                .label("changeMoodsCTA")
                .setVideoContainerHeight(containerHeight)
                .setVideoSize(videoSize)
                .tag("ChangeMoodsCTA")
                .build()
    }

    /**
     * Both strings are resolved through the given Context. The label "offersLaunchPromo" differs
     * from the tag "marketLaunchPromo", and only the tag reaches the listener.
     */
    fun createMarketLaunchPromo(context: Context, promoListener: PromoListener): PromoDialogParams {
        // String.format uses the default locale and substitutes the literal into the resource's
        // format specifier. If the resource has no specifier, Java's Formatter ignores the extra
        // argument and the title shows unchanged.
        val title = String.format(context.getString(R.string.announcements_market_title), "\uD83D\uDD25")
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.marketLaunchPromoDialog)
                .title(title)
                .text(context.getString(R.string.announcements_market_subtitle))
                .positiveButton(R.string.announcements_shout_out_try_now, PromoPositiveClick(promoListener, "marketLaunchPromo"))
                .negativeButton(R.string.misc_messages_later_caps, PromoNegativeClick(promoListener, "marketLaunchPromo"))
                .image(R.drawable.ic_market_launch_promo)
                .label("offersLaunchPromo")
                .tag("marketLaunchPromo")
                .build()
    }

    /**
     * Sets a side margin of 8 on the dialog. The builder call order again has no bearing on the
     * result.
     */
    fun createAnswerCardsPromo(promoListener: PromoListener): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.berryDark)
                .title(R.string.announcements_answer_cards_title)
                .text(R.string.announcements_answer_cards_subtitle)
                .dialogSideMargin(8)
                .positiveButton(R.string.announcements_try_caps, PromoPositiveClick(promoListener, "answerCardsPromo"))
                .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "answerCardsPromo"))
                .image(R.drawable.ic_answer_cards_promo)
                .label("answerCardsPromo")
                .tag("answerCardsPromo")
                .build()
    }

    /**
     * Has no title and no negative button: withoutNegativeButton() leaves the caller's positive
     * listener as the only action. Text color and a size of 18 are set explicitly for the white
     * background.
     */
    fun createCoinRemovalPromoParams(positiveClick: View.OnClickListener, text: String): PromoDialogParams {
        return PromoDialogParams.createBuilder()
                .dialogColor(R.color.white)
                .text(text)
                .textColor(R.color.greyishBrown)
                .textSize(18)
                .positiveButton(R.string.misc_messages_got_it_caps, positiveClick)
                .withoutNegativeButton()
                .label("coinRemovalPromo")
                .tag("coinRemovalPromo")
                .build()
    }

    /**
     * Written as an expression body. The title is a caller-supplied String, and both buttons
     * report "buyCoinsPromo".
     */
    fun createBuyCoinsPromo(title: String, promoListener: PromoListener): PromoDialogParams = PromoDialogParams.createBuilder()
            .dialogColor(R.color.black)
            .title(title)
            .text(R.string.announcements_buy_coins_subtitle)
            .positiveButton(R.string.misc_messages_get_caps, PromoPositiveClick(promoListener, "buyCoinsPromo"))
            .negativeButton(R.string.rate_later, PromoNegativeClick(promoListener, "buyCoinsPromo"))
            .image(R.drawable.ic_buy_coins_promo)
            .label("buyCoinsPromo")
            .tag("buyCoinsPromo")
            .build()

    /**
     * Being an inner class, each instance keeps a reference to the enclosing manager as well as
     * the listener. A click ignores the view and forwards only the stored tag.
     */
    private inner class PromoPositiveClick internal constructor(private val promoListener: PromoListener, private val tag: String) : View.OnClickListener {

        override fun onClick(view: View) {
            promoListener.onPromoPositiveClick(tag)
        }
    }

    /**
     * Mirrors the positive wrapper but calls onPromoNegativeClick. Builders that take raw
     * View.OnClickListener values bypass both wrappers.
     */
    private inner class PromoNegativeClick internal constructor(private val promoListener: PromoListener, private val tag: String) : View.OnClickListener {

        override fun onClick(view: View) {
            promoListener.onPromoNegativeClick(tag)
        }
    }
}
