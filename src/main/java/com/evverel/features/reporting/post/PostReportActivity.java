/*
 * Lets the user report a post or a photo poll. A static open call packs the item id and a type
 * string into the intent, and onCreate turns that type into a PostReportLocalDataSource item type
 * and builds the presenter around it. Tapping one of six category rows asks the presenter for that
 * category's reasons, and each loaded callback swaps a PostReportReasonFragment into the frame
 * container. The reason picked in the fragment either closes the screen, for NO_INTEREST, or is
 * sent with the intent's item id through presenter.reportItem. A successful report shows a toast,
 * broadcasts the id as removed and finishes.
 */
package com.evverel.features.reporting.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.util.links.LinkBuilderHelper;
import com.klinker.android.link_builder.Link;

public class PostReportActivity extends EvveRelActivity implements PostReportView, View.OnClickListener,
        PostReportReasonFragment.OnReasonSelectedCallback {

    /**
     * Intent extra keys; both open paths store the item id as a string, so a photo poll id is
     * converted to text here and parsed back to a long when it is reported.
     */
    private static final String INTENT_EXTRA_REPORT_ITEM_ID = "extraItemId";
    private static final String INTENT_EXTRA_TYPE = "type";
    /**
     * Values of the type extra; getReportingTypeFromIntent maps photoPoll to ITEM_TYPE_PHOTO_POLL
     * and anything else, post included, to ITEM_TYPE_ANSWER.
     */
    private static final String REPORT_ANSWER_TYPE = "post";
    private static final String REPORT_PHOTO_POLL_TYPE = "photoPoll";

    private LoadingView loadingView;
    /**
     * Created in onCreate after the layout and used by every category click and by the reason
     * callback; it receives this activity as its PostReportView.
     */
    private PostReportPresenter presenter;

    public static void openPostReporting(Context context, String itemId) {
        open(context, itemId, REPORT_ANSWER_TYPE);
    }

    /**
     * Example: openPhotoPollReporting(context, 42) starts this screen with extras "42" and
     * "photoPoll", so the report later goes to the photo poll request with id 42.
     */
    public static void openPhotoPollReporting(Context context, long itemId) {
        open(context, String.valueOf(itemId), REPORT_PHOTO_POLL_TYPE);
    }

    private static void open(Context context, String itemId, String type) {
        Intent intent = new Intent(context, PostReportActivity.class);
        intent.putExtra(INTENT_EXTRA_REPORT_ITEM_ID, String.valueOf(itemId));
        intent.putExtra(INTENT_EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        // The reporting type is read once here, so the data source's request routing is fixed for
        // this activity instance.
        presenter = new PostReportPresenter(this,
                new PostReportLocalDataSource(this, getReportingTypeFromIntent()));
    }

    private void loadLayout() {
        setContentView(R.layout.activity_post_report);
        loadingView = findViewById(R.id.loadingView);
        // Every category row shares this activity as its listener; onClick tells them apart by
        // view id.
        findViewById(R.id.reportItemBullingHarassment).setOnClickListener(this);
        findViewById(R.id.reportItemSexuallyExplicitPost).setOnClickListener(this);
        findViewById(R.id.reportItemViolence).setOnClickListener(this);
        findViewById(R.id.reportItemHateSpeech).setOnClickListener(this);
        findViewById(R.id.reportItemSelfHarm).setOnClickListener(this);
        findViewById(R.id.reportItemNotInterested).setOnClickListener(this);

        setupToolbar();
        setupTermsTextView();
    }

    private int getReportingTypeFromIntent() {
        final Intent intent = getIntent();
        // A missing intent or missing type extra falls back to the answer type, the same as an
        // unrecognised type string.
        if (intent != null && intent.hasExtra(INTENT_EXTRA_TYPE)) {
            final String type = intent.getStringExtra(INTENT_EXTRA_TYPE);
            switch (type) {
                case REPORT_PHOTO_POLL_TYPE:
                    return PostReportLocalDataSource.ITEM_TYPE_PHOTO_POLL;
                default:
                    return PostReportLocalDataSource.ITEM_TYPE_ANSWER;
            }
        }
        return PostReportLocalDataSource.ITEM_TYPE_ANSWER;
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.applicationToolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.report_report_post);
    }

    private void setupTermsTextView() {
        final AppCompatTextView termsTextView = findViewById(R.id.termsTextView);
        String termsText = getString(R.string.report_read_guidelines_text);
        String termsUnderlinedText = getString(R.string.report_read_guidelines_guidelines_link);
        // The guideline link text fills the sentence's format placeholder, and the link below is
        // built from that same string, so tapping those words opens the guidelines.
        termsTextView.setText(String.format(termsText, termsUnderlinedText));

        Link guidelineLink = LinkBuilderHelper.getInstance().getLink(PostReportActivity.this, termsUnderlinedText);
        LinkBuilderHelper.getInstance().applyLinks(termsTextView, new Link.OnClickListener() {
            @Override
            public void onClick(final String clickedText) {
                openCommunityGuidelines();
            }
        }, guidelineLink);
    }

    private void openCommunityGuidelines() {
        // Opens the guidelines URL resource in the language held by the lazily obtained local
        // storage.
        UrlPreviewActivity.openUrlInLanguage(
                PostReportActivity.this,
                R.string.preferenceCommunityGuidelinesRedirectUrl,
                localStorageLazy.getValue().getUserLanguage());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's home arrow acts like Back: it pops a shown reason fragment off the back
        // stack, or closes the screen when none is left.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Each row maps to one presenter request, and its reasons come back through the matching
        // on...Loaded method below.
        if (view.getId() == R.id.reportItemBullingHarassment) {
            presenter.getBullingAndHarassmentReasons();
        } else if (view.getId() == R.id.reportItemSexuallyExplicitPost) {
            presenter.getSexuallyExplicitPostReasons();
        } else if (view.getId() == R.id.reportItemViolence) {
            presenter.getViolenceAndCriminalReasons();
        } else if (view.getId() == R.id.reportItemHateSpeech) {
            presenter.getHateSpeechReasons();
        } else if (view.getId() == R.id.reportItemSelfHarm) {
            presenter.getSelfHarmReasons();
        } else if (view.getId() == R.id.reportItemNotInterested) {
            presenter.getNotInterestedReasons();
        }
    }

    private void openPostReportingFragment(ReportReasonHolder reasonsHolder) {
        final PostReportReasonFragment fragment = new PostReportReasonFragment();
        fragment.setOnReasonSelectedCallback(this);
        fragment.applyReportReasons(reasonsHolder);
        String tag = PostReportReasonFragment.class.getSimpleName();
        // replace swaps out any earlier reason fragment, and addToBackStack lets Back return to
        // the category list; commitAllowingStateLoss avoids an exception if reasons arrive after
        // the activity state was saved, at the cost that the transaction may be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameContainer, fragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();

    }

    /**
     * Read from the intent on each call; used both for the report request and for the removal
     * broadcast.
     */
    private String getReportingItemId() {
        return getIntent().getStringExtra(INTENT_EXTRA_REPORT_ITEM_ID);
    }

    @Override
    public void onBullingReasonsLoaded(ReportReasonHolder reasonsHolder) {
        openPostReportingFragment(reasonsHolder);
    }

    @Override
    public void onSexuallyExplicitPostReasonsLoaded(ReportReasonHolder reasonsHolder) {
        openPostReportingFragment(reasonsHolder);
    }

    @Override
    public void onViolenceReasonsLoaded(ReportReasonHolder reasonsHolder) {
        openPostReportingFragment(reasonsHolder);
    }

    @Override
    public void onHateSpeechReasonsLoaded(ReportReasonHolder reasonsHolder) {
        openPostReportingFragment(reasonsHolder);
    }

    @Override
    public void onSelfHarmReasonsLoaded(ReportReasonHolder reasonsHolder) {
        openPostReportingFragment(reasonsHolder);
    }

    @Override
    public void onNotInterestedReasonsLoaded(ReportReasonHolder reasonsHolder) {
        openPostReportingFragment(reasonsHolder);
    }

    @Override
    public void onReasonSelected(PostReportCategory reason) {
        // NO_INTEREST carries no reasons and sends no report, so choosing it only closes the
        // screen; every other category is reported against the intent's item id.
        if (reason != PostReportCategory.NO_INTEREST) {
            presenter.reportItem(getReportingItemId(), reason);
        } else {
            finish();
        }
    }

    @Override
    public void showLoading() {
        loadingView.show();
    }

    @Override
    public void hideLoading() {
        loadingView.hide();
    }

    @Override
    public void showSuccessfulReportMessage() {
        showToastMessage(R.string.report_report_submitted);
        WallItemBroadcastReceiver.notifyAnswerRemoved(this, getReportingItemId());
        finish();
    }

    @Override
    public void showToastMessage(int resourceMessageId) {
        showToastOnTop(resourceMessageId);
    }
}
