package com.symerex.client.connect.core.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symerex.client.connect.core.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The all-in-one badge strip of a content item (live, upcoming, recording state, new), looked up
 * as R.id.badge_view in the item layouts.
 */
public class BadgeView extends LinearLayout {

    private TextView airingBadge;
    private TextView recordingBadge;
    private TextView newBadge;
    private TextView debugText;

    private Subscription badgeUpdateSubscription;

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each badge is a label of its own, made when first shown, kept in this order: airing,
     * recording, new, debug.
     */
    private TextView badge(TextView current) {
        if (current != null) {
            return current;
        }
        TextView label = new TextView(getContext());
        label.setVisibility(View.GONE);
        label.setPadding(4, 0, 4, 0);
        label.setTextColor(getResources().getColor(R.color.badge_text)); // light on its own dark label, over any picture
        label.setBackgroundColor(getResources().getColor(R.color.badge_background));
        addView(label);
        return label;
    }

    private TextView show(TextView label, CharSequence text) {
        label.setText(text);
        label.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        return label;
    }

    public void showLiveBadge() {
        airingBadge = show(badge(airingBadge), getResources().getString(R.string.badge_live));
    }

    public void showUpcomingBadge() {
        airingBadge = show(badge(airingBadge), getResources().getString(R.string.badge_upcoming));
    }

    /** @param date the day the recording starts, already formatted */
    public void showScheduledBadge(String date) {
        recordingBadge = show(badge(recordingBadge), getResources().getString(R.string.badge_scheduled, date));
    }

    public void showOngoingBadge() {
        recordingBadge = show(badge(recordingBadge), getResources().getString(R.string.badge_recording));
    }

    public void showCompletedBadge() {
        recordingBadge = show(badge(recordingBadge), getResources().getString(R.string.badge_recorded));
    }

    public void showNewBadge() {
        newBadge = show(badge(newBadge), getResources().getString(R.string.badge_new));
    }

    public void showJustAddedBadge() {
        newBadge = show(badge(newBadge), getResources().getString(R.string.badge_just_added));
    }

    public void showNewEpisodeBadge() {
        newBadge = show(badge(newBadge), getResources().getString(R.string.badge_new_episode));
    }

    public void showDebugText(String text) {
        debugText = show(badge(debugText), text);
    }

    /** Hides every badge, so the strip can be bound to another item. */
    public void hideBadges() {
        for (TextView label : new TextView[]{airingBadge, recordingBadge, newBadge, debugText}) {
            if (label != null) {
                label.setText(null);
                label.setVisibility(View.GONE);
            }
        }
    }

    /** The texts of the badges on show, for the item's content description. */
    public String getAccessibilityInfo() {
        List<CharSequence> texts = new ArrayList<>();
        for (TextView label : new TextView[]{airingBadge, recordingBadge, newBadge}) {
            if (label != null && label.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(label.getText())) {
                texts.add(label.getText());
            }
        }
        return TextUtils.join(", ", texts);
    }

    /** Keeps the running badge update, ending the one before it. */
    public void setBadgeUpdateSubscription(Subscription subscription) {
        clearBadgeUpdateSubscription();
        badgeUpdateSubscription = subscription;
    }

    public void clearBadgeUpdateSubscription() {
        if (badgeUpdateSubscription != null) {
            badgeUpdateSubscription.unsubscribe();
            badgeUpdateSubscription = null;
        }
    }
}
