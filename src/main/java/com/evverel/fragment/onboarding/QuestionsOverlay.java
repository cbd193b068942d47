/*
 * Two-step tutorial overlay laid over the main screen. onCreateView records that the user saw it,
 * logs a page render event, wires touches and animations, and shows step 1. Each tap calls
 * showNextOverlayStep: step 1 highlights the floating button, step 2 highlights the first question
 * row, and any later call asks MainActivity to remove the overlay. In each step the highlight
 * shape is registered before the explanation block is inflated, because the block's layout params
 * are computed from that shape's coordinates.
 */
package com.evverel.fragment.onboarding;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.custom.OverlayBackgroundLayer;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;

public class QuestionsOverlay extends GenericOverlay {

    /**
     * The two focus layout ids also serve as the case labels in inflateDynamicExplanationsBlock.
     * The two identifier strings name the shapes on the background layer.
     */
    private final int FRAGMENT_LAYOUT_ID = R.layout.on_boarding_questions_layout;
    private final int RANDOM_BUTTON_FOCUS_LAYOUT = R.layout.on_boarding_random_button_focus_layout;
    private final int QUESTION_FOCUS_LAYOUT = R.layout.on_boarding_first_question_focus_layout;
    private final String RANDOM_BUTTON_IDENTIFIER = "randomButtonIdentifier";
    private final String FIRST_QUESTION_IDENTIFIER = "firstQuestionIdentifier";

    /**
     * Starts at 1 and grows by one on every showNextOverlayStep call, including calls past the
     * last step.
     */
    private int mCurrentStep = 1;

    public QuestionsOverlay() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KoinJavaComponent.<LocalStorage>get(LocalStorage.class).setUserHasSeenOnBoardingQuestions();
        StatisticsManager.instance().addInstantEvent(
                StatisticEventType.PAGE_RENDER,
                StatisticType.ON_BOARDING_INBOX.name());
        View view = inflater.inflate(FRAGMENT_LAYOUT_ID, container, false);
        // The root view takes all touches, so GenericOverlay.onTouch decides when to advance.
        view.setOnTouchListener(this);

        overlayBackgroundLayer = (OverlayBackgroundLayer) view.findViewById(R.id.overlay_background_layer);
        mDynamicTextsHolder = (RelativeLayout) view.findViewById(R.id.question_on_boarding_texts_holder);

        // Must run after mDynamicTextsHolder is assigned, because setupAnimations uses it.
        setupAnimations();

        showNextOverlayStep();

        return view;
    }

    @Override
    protected void showNextOverlayStep() {
        // Shapes from the previous step are cleared so that only the current target is
        // highlighted.
        overlayBackgroundLayer.clearShapes();
        switch (mCurrentStep) {
            case 1: {
                overlayBackgroundLayer.addCircle(RANDOM_BUTTON_IDENTIFIER, getFloatingButton());
                redrawBackground();
                inflateDynamicExplanationsBlock(RANDOM_BUTTON_FOCUS_LAYOUT);
                break;
            }
            case 2: {
                View firstFocusable = getFirstFocusableQuestion();
                if (firstFocusable != null) {
                    overlayBackgroundLayer.addRectangle(FIRST_QUESTION_IDENTIFIER, firstFocusable);
                } else {
                    overlayBackgroundLayer.addRectangle(FIRST_QUESTION_IDENTIFIER, getFirstFocusablePositionWithoutQuestions());
                    overlayBackgroundLayer.setInvisible(FIRST_QUESTION_IDENTIFIER);
                }
                redrawBackground();
                inflateDynamicExplanationsBlock(QUESTION_FOCUS_LAYOUT);
                break;
            }
            // Step 3 and beyond end the tutorial; the host must be MainActivity for this cast.
            default: {
                ((MainActivity) getActivity()).removeOverlay();
                break;
            }
        }
        mCurrentStep++;
    }

    private void redrawBackground() {
        overlayBackgroundLayer.updateAllCoordinates();
        overlayBackgroundLayer.invalidate();
    }

    protected void inflateDynamicExplanationsBlock(int layoutReference) {
        // Removing the previous block keeps a single explanation on screen. The layout transition
        // from setupAnimations animates the change.
        if (mDynamicTextsHolder.getChildCount() > 0) {
            mDynamicTextsHolder.removeAllViews();
        }

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout params are built below and passed to addView
        // instead.
        View blockToAttach = inflater
                .inflate(layoutReference, null, false);

        // Only the two known focus layouts are attached; any other id is inflated and then
        // dropped.
        switch (layoutReference) {
            case RANDOM_BUTTON_FOCUS_LAYOUT: {
                mDynamicTextsHolder.addView(blockToAttach, constructButtonFocusLayoutParameters());
                break;
            }
            case QUESTION_FOCUS_LAYOUT: {
                mDynamicTextsHolder.addView(blockToAttach, constructQuestionLayoutParameters());
                break;
            }
        }
    }

    private RelativeLayout.LayoutParams constructButtonFocusLayoutParameters() {
        RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (overlayBackgroundLayer.hasObject(RANDOM_BUTTON_IDENTIFIER)) {
            // The bottom margin makes the explanation end at the top of the highlighted button.
            // With a drawer height of 1920 and a circle top at 1700, the margin is 220.
            parameters.bottomMargin = getOverlayHeight()
                    - overlayBackgroundLayer.getCurrentObject(RANDOM_BUTTON_IDENTIFIER)
                    .getTopLeft().y;
        }
        return parameters;
    }

    private RelativeLayout.LayoutParams constructQuestionLayoutParameters() {
        RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (overlayBackgroundLayer.hasObject(FIRST_QUESTION_IDENTIFIER)) {
            // place the explanation below a visible focused item, otherwise just under its top edge
            if (overlayBackgroundLayer.getCurrentObject(FIRST_QUESTION_IDENTIFIER).isVisible()) {
                // A visible shape whose bottom middle sits at y 400 gives a topMargin of 430.
                parameters.topMargin = overlayBackgroundLayer
                        .getCurrentObject(FIRST_QUESTION_IDENTIFIER)
                        .getBottomMiddle().y + 30;
            } else {
                parameters.topMargin = overlayBackgroundLayer
                        .getCurrentObject(FIRST_QUESTION_IDENTIFIER)
                        .getTopMiddle().y + 50;
            }
        }

        return parameters;
    }

    private View getFloatingButton() {
        return getActivity().findViewById(R.id.fab_main);
    }

    private View getFirstFocusableQuestion() {
        // Only rows currently attached to the RecyclerView are checked, in child order. Returns
        // null if the list is absent or no row has a participant name view.
        RecyclerView questionsList = (RecyclerView) getActivity().findViewById(R.id.sidebar_list);
        if (questionsList != null) {
            for (int i = 0; i < questionsList.getChildCount(); i++) {
                View currentQuestionView = questionsList.getChildAt(i);
                if (isDailyQuestion(currentQuestionView) || isRegularQuestion(currentQuestionView)) {
                    return currentQuestionView;
                }
            }
        }
        return null;
    }

    private View findFirstQuestionListItem() {
        RecyclerView questionsList = (RecyclerView) getActivity().findViewById(R.id.sidebar_list);
        return questionsList != null && questionsList.getChildCount() > 0 ?
                questionsList.getChildAt(0) : null;
    }

    /**
     * Falls back from the first list row to the list view itself. Returns null only when the list
     * is not found.
     */
    private View getFirstFocusablePositionWithoutQuestions() {
        View viewToReturn = findFirstQuestionListItem();
        if(viewToReturn == null) {
            viewToReturn = getActivity().findViewById(R.id.sidebar_list);
        }
        return viewToReturn;
    }

    private int getOverlayHeight() {
        // Returns 0 until the drawer layout has been measured and laid out.
        return getActivity().findViewById(R.id.drawer_layout).getHeight();
    }

    private boolean isRegularQuestion(View view) {
        TextView authorView = (TextView) view.findViewById(R.id.item_question_participant_name);
        if (authorView != null) {
            String authorText = String.valueOf(authorView.getText());
            // A row counts as regular when its participant name differs from the trending
            // questions title. isDailyQuestion is the exact opposite check, and both return false
            // when the name view is missing.
            return !authorText.equals(getString(R.string.trending_questions_title));
        }
        return false;
    }

    private boolean isDailyQuestion(View view) {
        TextView authorView = (TextView) view.findViewById(R.id.item_question_participant_name);
        if (authorView != null) {
            String authorText = String.valueOf(authorView.getText());
            return authorText.equals(getString(R.string.trending_questions_title));
        }
        return false;
    }

}
