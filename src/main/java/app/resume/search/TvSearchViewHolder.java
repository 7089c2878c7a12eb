/*
 * Adapts the search views for the TV screen: it hides the voice-only parts of the info overlay,
 * keeps the speech orb so it can be hidden, and changes how keyboard dismissal and the overlay
 * update behave.
 */
package app.resume.search;

import android.view.View;

import androidx.leanback.widget.SpeechOrbView;

import app.messaging.MessageBuilder;
import app.playback.AppResources;

public class TvSearchViewHolder extends SearchViewHolder
{

    public SpeechOrbView speechOrb;

    public TvSearchViewHolder(View rootView, RecentSearchController searchController)
    {
        super(rootView, searchController);
        speechOrb = (SpeechOrbView) rootView.findViewById(AppResources.IdResources.lb_search_bar_speech_orb);
        View voiceOnly = infoOverlay.findViewById(AppResources.IdResources.textview_voice_overlay);
        // INVISIBLE hides the voice text and icon while keeping their layout space.
        voiceOnly.setVisibility(View.INVISIBLE);

        voiceOnly = infoOverlay.findViewById(AppResources.IdResources.imageview_voice_overlay);
        voiceOnly.setVisibility(View.INVISIBLE);
    }

    @Override
    public void handleKeyboardDismiss(String query)
    {
        // Unlike the base method, this neither sets the pending-dismiss flag nor forwards to the
        // wrapped listener.
        final boolean noSearchResultVisible = (noResultsText.getVisibility() == View.VISIBLE);
        if (noSearchResultVisible) {
            hideNoResults();
            showRecentContainer();
        } else {
            hideKeyboard();
        }
    }

    @Override
    public void updateOverlay()
    {
        // No announcement is made here, and when the overlay was never shown but MessageBuilder
        // disables it, its visibility is left unchanged.
        if (hasOverlayBeenShown()) {
            infoOverlay.setVisibility(View.GONE);
            if (searchController.getRecentSearchListAdapter().getCount() > 0) {
                hideKeyboard();
            }
        } else if (!MessageBuilder.isSearchOverlayDisabled()) {
            infoOverlay.setVisibility(View.VISIBLE);
            hideKeyboard();
        }
    }

    public void hideSpeechOrb()
    {
        if (null != speechOrb) {
            speechOrb.setVisibility(View.GONE);
        }
    }
}
