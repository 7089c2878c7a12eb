/*
 * Opens the parental-control PIN screen by building a PlaybackPinFragment that carries a rating
 * and a PinCheckListener, then showing it through a UIFragmentInterface.
 */
package com.symerex.client.connect.tv.settings.parental;

import com.symerex.client.connect.core.datasources.ContentData;

import app.parental.usecase.ContentRatings;
import app.tv.settings.pin.PlaybackPinFragment;
import app.menu.UIFragmentInterface;

public class TVParentalControlOverlay
{

    /**
     * Gets the rating from the content through ContentRatings.getChildProtectionRating and passes
     * it to the String overload.
     */
    public static void showPINEntryUI( ContentData selectedContentData,
                                       UIFragmentInterface fragmentInterface,
                                       ContentRatings.PinCheckListener callback )
    {
        showPINEntryUI( ContentRatings.getChildProtectionRating( selectedContentData ), fragmentInterface, callback );
    }

    public static void showPINEntryUI( String childProtectionRating,
                                       UIFragmentInterface fragmentInterface,
                                       ContentRatings.PinCheckListener callback )
    {
        PlaybackPinFragment pinFragment = new PlaybackPinFragment();
        pinFragment.setChildProtectionRating( childProtectionRating );
        pinFragment.setCallback( callback );
        // If the current fragment is already a PIN screen, it is replaced rather than pushed, so
        // repeated requests leave one PIN screen instead of stacking several.
        if( fragmentInterface.getUIFragment() instanceof PlaybackPinFragment )
        {
            fragmentInterface.replaceUIFragment( pinFragment );
        }
        else
        {
            fragmentInterface.pushUIFragment( pinFragment );
        }
    }

    /**
     * Channel change direction.
     */
    public enum ChannelChangeDirection
    {
        DIRECTION_UP,
        DIRECTION_DOWN,
    }

}
