/*
 * Hosts reporting for posts and photo polls. The static openers start it with an item id and a
 * type extra. onCreate maps the type to 1 or 2 for a PostReportLocalDataSource, which a
 * PostReportPresenter wraps. Each category row asks the presenter for reasons, and the matching
 * ReasonsLoaded callback pushes a PostReportReasonFragment. When that fragment's button is
 * pressed, onReasonSelected submits the report, or just closes for NO_INTEREST. On success the
 * activity shows a toast, broadcasts the removal of the item id and finishes.
 */
package com.evverel.reporting.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.evverel.R;
import com.evverel.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.preview.UrlPreviewActivity;
import com.evverel.util.LinkBuilderHelper;
import com.klinker.android.link_builder.Link;

public class PostReportActivity extends EvveRelActivity implements PostReportView, View.OnClickListener, PostReportReasonFragment.OnReasonSelectedCallback {

    private LoadingView loadingView;
    /**
     * Created in onCreate; every row click and fragment callback goes through it.
     */
    private PostReportPresenter presenter;

    public static void openPostReporting(Context context, String postId) {
        open(context, postId, "post");
    }

    public static void openPhotoPollReporting(Context context, long photoPollId) {
        // The numeric id travels as a string; PostReportLocalDataSource parses it back with
        // Long.parseLong when reporting a photo poll.
        open(context, String.valueOf(photoPollId), "photoPoll");
    }

    private static void open(Context context, String postId, String type) {
        final Intent intent = new Intent(context, PostReportActivity.class);
        intent.putExtra("extraItemId", String.valueOf(postId));
        // This extra decides which network request reportItem uses, through
        // getReportingTypeFromIntent.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        // The layout is loaded first so loadingView exists before the presenter can call
        // showLoading.
        presenter = new PostReportPresenter(this, new PostReportLocalDataSource(this, getReportingTypeFromIntent()));
    }

    private void loadLayout() {
        setContentView(R.layout.activity_post_report);
        loadingView = findViewById(R.id.loadingView);
        findViewById(R.id.reportItemBullingHarassment).setOnClickListener(this);
        findViewById(R.id.reportItemSexuallyExplicitPost).setOnClickListener(this);
        findViewById(R.id.reportItemViolence).setOnClickListener(this);
        findViewById(R.id.reportItemHateSpeech).setOnClickListener(this);
        findViewById(R.id.reportItemSelfHarm).setOnClickListener(this);
        findViewById(R.id.reportItemNotInterested).setOnClickListener(this);
        setupToolbar();
        setupTermsTextView();
    }

    // 1 for a post, 2 for a photo poll
    private int getReportingTypeFromIntent() {
        final Intent intent = getIntent();
        // A missing intent, a missing extra or an unknown type string all fall back to 1. For
        // example, "photoPoll" gives 2 and "video" gives 1.
        if (intent != null && intent.hasExtra("type")) {
            final String type = intent.getStringExtra("type");
            switch (type) {
                case "photoPoll":
                    return 2;
                case "post":
                default:
                    return 1;
            }
        } else {
            return 1;
        }
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.applicationToolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.report_report_post);
    }

    private void setupTermsTextView() {
        final AppCompatTextView termsTextView = findViewById(R.id.termsTextView);
        final String termsFormat = getString(R.string.report_read_guidelines_text);
        final String linkText = getString(R.string.report_read_guidelines_guidelines_link);
        // Same pattern as the block screen: the format placeholder receives linkText, so the link
        // is found by matching that exact text.
        final String text = String.format(termsFormat, linkText);
        termsTextView.setText(text);

        final Link link = LinkBuilderHelper.getInstance().getLink(this, linkText);
        LinkBuilderHelper.getInstance().applyLinks(termsTextView, new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                openCommunityGuidelines();
            }
        }, link);
    }

    private void openCommunityGuidelines() {
        // Opens the guidelines URL resource in the language stored for the user.
        UrlPreviewActivity.openUrlInLanguage(this, R.string.preferenceCommunityGuidelinesRedirectUrl, localStorageLazy.getValue().getUserLanguage());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like back, so it pops the reason fragment when one is on the back stack and
        // otherwise closes the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to one presenter call. With the local data source the reasons come back
        // synchronously, so the reason fragment opens within the same click.
        if (v.getId() == R.id.reportItemBullingHarassment) {
            presenter.getBullingAndHarassmentReasons();
        } else if (v.getId() == R.id.reportItemSexuallyExplicitPost) {
            presenter.getSexuallyExplicitPostReasons();
        } else if (v.getId() == R.id.reportItemViolence) {
            presenter.getViolenceAndCriminalReasons();
        } else if (v.getId() == R.id.reportItemHateSpeech) {
            presenter.getHateSpeechReasons();
        } else if (v.getId() == R.id.reportItemSelfHarm) {
            presenter.getSelfHarmReasons();
        } else if (v.getId() == R.id.reportItemNotInterested) {
            presenter.getNotInterestedReasons();
        }
    }

    /**
     * The callback and the holder must be set before the commit, because the fragment reads the
     * holder in onViewCreated. The back-stack entry lets back return to the category list.
     * commitAllowingStateLoss lets the commit proceed even after the activity state has been
     * saved.
     */
    private void openPostReportingFragment(final ReportReasonHolder reasonsHolder) {
        PostReportReasonFragment reportFragment = new PostReportReasonFragment();
        reportFragment.setOnReasonSelectedCallback(this);
        reportFragment.applyReportReasons(reasonsHolder);

        final String fragmentTag = PostReportReasonFragment.class.getSimpleName();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameContainer, reportFragment)
                .addToBackStack(fragmentTag)
                .commitAllowingStateLoss();
    }

    private String getReportingItemId() {
        // Reads the same id the static openers stored, on every call.
        return getIntent().getStringExtra("extraItemId");
    }

    @Override
    public void onBullingReasonsLoaded(ReportReasonHolder holder) {
        // All six loaded callbacks act the same way; the category difference lives in the holder
        // itself.
        openPostReportingFragment(holder);
    }

    @Override
    public void onSexuallyExplicitPostReasonsLoaded(ReportReasonHolder holder) {
        openPostReportingFragment(holder);
    }

    @Override
    public void onViolenceReasonsLoaded(ReportReasonHolder holder) {
        openPostReportingFragment(holder);
    }

    @Override
    public void onHateSpeechReasonsLoaded(ReportReasonHolder holder) {
        openPostReportingFragment(holder);
    }

    @Override
    public void onSelfHarmReasonsLoaded(ReportReasonHolder holder) {
        openPostReportingFragment(holder);
    }

    @Override
    public void onNotInterestedReasonsLoaded(ReportReasonHolder holder) {
        openPostReportingFragment(holder);
    }

    @Override
    public void onReasonSelected(PostReportCategory category) {
        // NO_INTEREST sends nothing to the server and just closes. Any other category shows
        // loading and submits the report for the item id.
        if (category != PostReportCategory.NO_INTEREST) {
            presenter.reportItem(getReportingItemId(), category);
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
        // Broadcasts the reported item id as removed before finishing, so receivers can drop it
        // from their lists.
        WallItemBroadcastReceiver.notifyAnswerRemoved(this, getReportingItemId());
        finish();
    }

    @Override
    public void showToastMessage(int resourceMessageId) {
        // The empty array means the message takes no format arguments.
        showToastOnTop(resourceMessageId, new int[0]);
    }
}
