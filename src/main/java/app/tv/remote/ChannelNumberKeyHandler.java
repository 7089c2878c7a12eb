package app.tv.remote;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.datasource.ContentDataMapper;
import app.dictionary.ClientDictionary;
import app.epg.ChannelItem;
import app.epg.LiveFilterManager;
import app.menu.UIFragmentInterface;
import app.playback.AppResources.Strings;
import app.playback.PlaybackScreen;
import app.pricing.PurchaseChecks;

/**
 * This class extends the {@link KeyActionHandler} class with modified channel look up logic:
 * entered channel numbers are checked against purchase and catch-up rights and the selected
 * channel is passed on to a listener.
 */
public class ChannelNumberKeyHandler extends KeyActionHandler {
    public ChannelSelectionListener listener;

    public ChannelNumberKeyHandler(ChannelSelectionListener listener, UIFragmentInterface navigator, PlaybackScreen controller) {
        super(navigator, controller);
        this.listener = listener;
    }

    /**
     * Null gives wrong_channel_number_entered. On "Live/Catchup", a purchased channel without
     * catch-up is refused and an unpurchased one passes. Elsewhere, an unpurchased channel is
     * refused only while the subscribed-only filter is on.
     */
    @Override
    public int getChannelErrorText(ChannelItem channel) {
        // checks for subscription or purchase and catch-up rights
        if (channel == null) {
            return Strings.wrong_channel_number_entered;
        } else {
            ContentData channelData = ContentDataMapper.fromChannel(channel);
            boolean isPurchased = PurchaseChecks.isPurchased(channelData);

            // Requires a current UI fragment with a non-null screen name.
            String currentScreenName = navigator.getUIFragment().getScreenName();
            if (currentScreenName.equalsIgnoreCase("Live/Catchup")) {
                // is_catchup_enabled is unboxed, so it must not be null for purchased channels.
                if (isPurchased && !channel.getData().is_catchup_enabled.booleanValue()) {
                    return Strings.channel_not_having_catchUp_right;
                } else {
                    return -1;
                }
            } else {
                if (LiveFilterManager.getInstance().isSubscribedOnly() && !isPurchased) {
                    return Strings.wrong_channel_number_entered;
                } else {
                    return -1;
                }
            }
        }
    }

    @Override
    public void switchToChannel(ChannelItem channel) {
        // Non-null here: a lookup only follows an accepted digit, and showNumberToast stores the
        // toast.
        toast.cancel();
        // No playback is started here. The base class's live check and navigation are replaced by
        // the listener.
        listener.onChannelSelection(channel);
    }

    @Override
    public boolean handleGuideKey() {
        listener.onGuideButtonSelected();
        return true;
    }

    @Override
    public boolean handleReplay() {
        listener.onReplayButtonSelected();
        return true;
    }

    @Override
    public void showErrorToast(int messageId) {
        // Unlike the base version, the error toast is stored, so the next digit overflow or lookup
        // cancels it.
        toast = ToastHelper.show(navigator.getActivity(), ClientDictionary.getInstance().getString(messageId));
        digitBuffer = "";
    }

    /**
     * interface - to pass on channel selection and guide / replay key presses
     */
    public interface ChannelSelectionListener {
        /**
         * callback method to be implemented after user has selected a channel
         * @param channel - channel selected by user
         */
        void onChannelSelection(ChannelItem channel);

        /**
         * callback method which gets invoked when user selects guide button from remote
         */
        void onGuideButtonSelected();

        /**
         * callback method which gets invoked when user selects replay button from remote
         */
        void onReplayButtonSelected();
    }
}
