/*
 * Creates and binds focusable DraweeCardView cards for ContentData items in a Leanback row.
 * Builder options are copied once at construction and decide compact mode, image size, card style,
 * badges and the record key. onCreateViewHolder builds and configures each card. onBindViewHolder
 * writes text, card state, image and record key in that order and stores the item on the holder.
 * Badges are bound when the card attaches to the window, and their update subscription is cleared
 * on detach. The static timing counters are shared by all instances and change only while
 * debugTiming is true.
 */
package app.tv.presenters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import androidx.annotation.StyleRes;

import app.content.mapping.BadgePresenter;
import app.logging.AppLogger;
import app.recording.options.RecordingPresenterFactory;
import app.util.StringUtils;
import app.common.text.format.MessageBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ContentCardAdapter extends Presenter {
    public static final int MODE_AUTO = 0;
    public static final int MODE_EPISODE_TILE = 6;
    public static final int MODE_FULL_BLEED = 8;
    public static final int MODE_LANDSCAPE = 1;
    public static final int MODE_LOGO = 5;
    public static final int MODE_POSTER = 2;
    public static final int MODE_RIBBON_CARD = 7;
    public static final int MODE_TILE_SMALL = 3;
    public static final String TAG = "k";
    /**
     * Static, so this count, the start time and the running total aggregate binds across all
     * adapter instances.
     */
    public static long bindCount = 0;
    public static boolean debugTiming = false;
    public static long lastBindStartMillis = 0;
    public static final int MODE_AVATAR_EXTERNAL = 4;
    public static long totalBindMillis;
    public boolean badgesEnabled;
    @StyleRes
    public int cardStyle;
    public boolean compactMode;
    /**
     * One of the MODE_ constants. It is passed to the info and image binders, and MODE_RIBBON_CARD
     * also disables the info area.
     */
    public int imageSizeMode;
    /**
     * Taken from the builder's getUpcomingBadgeDisabled result and passed to
     * BadgePresenter.bindView as its boolean argument.
     */
    public boolean showPlaybackStatus;
    public ContentDataCardBinder infoBinder = new ContentDataCardBinder();
    public BadgePresenter badgeBinder = new BadgePresenter();
    /**
     * Null when the builder supplies no record button presenter, in which case bindRecordStatus
     * binds nothing.
     */
    public RecordingPresenterFactory remoteRecordBinder;

    /**
     * Marker annotation with source retention and no members, so it leaves nothing in the compiled
     * class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardMode {
    }

    public ContentCardAdapter(CardViewBuilder builder) {
        this.imageSizeMode = builder.getImageSizeMode();
        this.cardStyle = builder.getCardViewStyle();
        this.remoteRecordBinder = builder.getRecordButtonPresenter();
        this.badgesEnabled = builder.getBadgesEnabled();
        this.showPlaybackStatus = builder.getUpcomingBadgeDisabled();
        this.compactMode = builder.getCompactInfoViewEnabled();
    }

    /**
     * Must follow markBindStart within the same bind. bindCount is incremented before dividing, so
     * there is no division by zero, and the average is truncated to whole milliseconds. For
     * example, binds of 12 ms and 7 ms give a total of 19, a count of 2 and an average of 9 ms.
     */
    private void logAverageBindTime() {
        long bindTimeMillis = System.currentTimeMillis() - lastBindStartMillis;
        bindCount++;
        totalBindMillis += bindTimeMillis;
        long averageBindTimeMillis = totalBindMillis / bindCount;
        AppLogger.getLog().d(TAG, MessageBuilder.finish(new StringBuilder().append("Avg bind time = ").append(averageBindTimeMillis).append("ms / bind time = "), bindTimeMillis, "ms"));
    }

    private void markBindStart() {
        lastBindStartMillis = System.currentTimeMillis();
    }

    /**
     * In compact mode the card gets no focus listener and no initial hide. Otherwise the info area
     * starts hidden and then follows focus. It is hidden when focus leaves or the card has no info
     * area, made invisible for card type 1, and shown in every other case.
     */
    public void configureCard(final DraweeCardView cardView) {
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        if (this.compactMode) {
            cardView.enableCompactView();
            return;
        }
        cardView.hideInfoArea();
        cardView.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus || !cardView.hasInfoArea()) {
                cardView.hideInfoArea();
            } else if (cardView.getCardType() == 1) {
                cardView.invisibleInfoArea();
            } else {
                cardView.showInfoArea();
            }
        });
    }

    /**
     * The returned subscription is stored on the badge view so onViewDetachedFromWindow can clear
     * it. With badges disabled, nothing is bound or stored.
     */
    public void bindBadges(ContentData item, DraweeCardView cardView) {
        if (this.badgesEnabled) {
            cardView.getBadgeView().setBadgeUpdateSubscription(this.badgeBinder.bindView(cardView.getBadgeView(), cardView.getPlaybackStatusProgressBar(), item, this.showPlaybackStatus, cardView));
        }
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (debugTiming) {
            markBindStart();
        }
        ContentData contentItem = (ContentData) item;
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        // Kept on the holder because badges are bound later, in onViewAttachedToWindow, which
        // receives only the holder.
        cardViewHolder.item = contentItem;
        DraweeCardView cardView = (DraweeCardView) cardViewHolder.view;
        this.infoBinder.bindInfo(cardView, contentItem, this.imageSizeMode);
        if (this.badgesEnabled && MessageBuilder.isDebugEnabled()) {
            cardView.setContentDescription(MessageBuilder.start("{}").append((Object) cardView.getContentDescription()).toString());
        }
        applyCardState(cardView, contentItem);
        this.infoBinder.bindImage(contentItem, cardView, cardView.getMainImageView(), this.imageSizeMode);
        bindRecordStatus(cardView, contentItem);
        if (debugTiming) {
            logAverageBindTime();
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (debugTiming) {
            AppLogger.getLog().d(TAG, "CreateViewHolder()");
        }
        // The card is built with the application context rather than the parent's activity
        // context.
        Context context = parent.getContext().getApplicationContext();
        DraweeCardView cardView = new DraweeCardView(context, this.cardStyle);
        configureCard(cardView);
        return new CardViewHolder(cardView);
    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        // Pairs with the clear in onViewDetachedFromWindow, so each attach starts a new badge
        // subscription for the holder's current item.
        bindBadges(cardViewHolder.item, (DraweeCardView) cardViewHolder.view);
    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        DraweeCardView cardView = (DraweeCardView) viewHolder.view;
        cardView.getBadgeView().clearBadgeUpdateSubscription();
    }

    /**
     * Holders are reused, so the card type is reset to 2 on every bind before it may drop to 1.
     * The info area is allowed unless the mode is MODE_RIBBON_CARD, and for channels only when
     * language metadata is enabled. For example, a CHANNEL with the flag off has no info area,
     * while a VOD item in poster mode has one. A channel's info area is always hidden at bind;
     * only a later focus change can show it.
     */
    private void applyCardState(DraweeCardView cardView, ContentData contentItem) {
        cardView.setCardType(2);
        cardView.hideSelectionDecoration();
        boolean isChannel = contentItem.getType() == ContentData.Type.CHANNEL;
        boolean isInfoAreaSupported = (this.imageSizeMode != MODE_RIBBON_CARD) && (FeatureFlags.getEnableLanguageMetadata() || !isChannel);
        cardView.setHasInfoArea(isInfoAreaSupported);
        if (!isChannel && cardView.hasFocus()) {
            cardView.showInfoArea();
        } else {
            cardView.hideInfoArea();
        }
        // Type 1 marks items with no valid thumbnail id, image set or ref type. For these, the
        // focus listener makes the info area invisible instead of showing it.
        boolean hasIdOrImageUrlOrRefType = StringUtils.isValid(contentItem.getThumbnailId()) || StringUtils.isValid(contentItem.getImages()) || StringUtils.isValid(contentItem.getRefType());
        if (!hasIdOrImageUrlOrRefType) {
            cardView.setCardType(1);
        }
    }

    private void bindRecordStatus(DraweeCardView cardView, final ContentData contentItem) {
        // Record key binding happens only when a factory was supplied. When the record action
        // reports success, badges are bound again for the same item and card.
        RecordingPresenterFactory recordingPresenterFactory = this.remoteRecordBinder;
        if (recordingPresenterFactory != null) {
            recordingPresenterFactory.bindRemoteRecordKey(cardView, contentItem, (actionSuccess, error) -> {
                if (actionSuccess) {
                    bindBadges(contentItem, cardView);
                }
            });
        }
    }

    /**
     * An inner class, so each holder references its adapter. item stays null until the first bind.
     */
    public class CardViewHolder extends Presenter.ViewHolder {
        public ContentData item;

        public CardViewHolder(View view) {
            super(view);
        }
    }
}
