/*
 * Renders ContentData items as DraweeCardView cards for a recently watched row and can run a live
 * inline preview inside one card. onCreateViewHolder derives the normal and zoomed card sizes into
 * presenter fields that binding and the focus listeners read later, so a view holder must exist
 * before any bind. Binding loads the image, sets the title, secondary and accessibility text by
 * content type, wires the remote record key, and installs a focus listener that animates the image
 * between the two sizes. Channel items start an EPG lookup whose subscription lives in the view
 * holder and is cancelled on unbind.
 */
package app.tv.presenters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.leanback.widget.Presenter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import app.content.catalog.AppUtils;
import app.parental.usecase.ContentRatings;
import app.content.catalog.EllipsizeListener;
import app.content.catalog.ImageLoader;
import app.dictionary.ClientDictionary;
import metadata.format.MetadataFormatter;
import app.datasource.ContentDataMapper;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.playback.AppResources;
import app.tv.playback.PreviewPlaybackController;
import app.tv.details.info.LiveInlinePlayer;
import app.recording.options.RecordingPresenterFactory;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecentlyWatchedPresenter extends Presenter implements LiveInlinePlayer {

    private static final String TAG = RecentlyWatchedPresenter.class.getSimpleName();

    /**
     * The landscape placeholder, loaded in onCreateViewHolder; the drawee hierarchy shows it while
     * a non-fallback image loads.
     */
    private Drawable placeholderDrawable;
    /**
     * One preview player for the whole presenter; inlinePlayerView records the card it was started
     * on, so unbind stops it only for that card.
     */
    private PreviewPlaybackController inlinePlayer;
    private View inlinePlayerView;


    // card dimensions
    private int focusedWidth;
    /**
     * The focused sizes are the card sizes times 1.447, truncated; all four stay 0 until
     * onCreateViewHolder first runs.
     */
    private int focusedHeight;
    private int cardWidth;
    private int cardHeight;


    // remote key recording helper
    private RecordingPresenterFactory remoteRecordHelper;

    @Override
    public void initLiveInlinePlayer(@NonNull Activity hostActivity, @NonNull Presenter.ViewHolder viewHolder,
                                     @NonNull ChannelItem channelItem) {

        // The card's tag carries the ContentData to rate-check, and for channel items bindText's
        // EPG callback sets it to the current program. Without a tag, no preview starts.
        DraweeCardView draweeCardView = (DraweeCardView) viewHolder.view;
        ContentData modelTag = (ContentData) draweeCardView.getTag();

        if (modelTag == null) {
            return;
        }

        // Restricted content gets no preview, and the existing player field is left as it was.
        if (!ContentRatings.isContentRatingRestricted(modelTag)) {
            inlinePlayer = new PreviewPlaybackController();
            inlinePlayer.startInlinePlayback(hostActivity, draweeCardView, channelItem);
            inlinePlayerView = draweeCardView;
        }
    }

    @Override
    public void cleanUpLiveInlinePlayer(@NonNull Presenter.ViewHolder viewHolder) {
        // Unlike onUnbindViewHolder, this stops the player without checking that viewHolder is the
        // card it was started on.
        if (inlinePlayer != null) {
            inlinePlayer.cleanUpInlinePlayback((DraweeCardView) viewHolder.view);
            inlinePlayer = null;
        }
    }

    public RecentlyWatchedPresenter(RecordingPresenterFactory helper) {
        super();
        remoteRecordHelper = helper;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        ContentData contentData = (ContentData) item;
        RecentlyWatchedViewHolder holder = (RecentlyWatchedViewHolder) viewHolder;
        final DraweeCardView cardView = (DraweeCardView) viewHolder.view;

        bindImage(cardView, contentData);
        bindText(holder, cardView, contentData);

        // RECORD
        remoteRecordHelper.bindRemoteRecordKey(cardView, contentData, null);

        // The zoom and shrink animations share this listener. It sets the final size from the
        // card's focus at the moment an animation ends, not from which animation ran, so a focus
        // change mid-animation still settles on the right size and info-area state.
        final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if (cardView.hasFocus()) {
                    cardView.setMainImageDimensions(focusedWidth, focusedHeight);
                    cardView.showInfoArea();
                } else {
                    cardView.setMainImageDimensions(cardWidth, cardHeight);
                    cardView.hideInfoArea();
                }
            }
        };

        cardView.setOnFocusChangeListener((view, hasFocus) ->  {
            DraweeCardView card = (DraweeCardView)view;
            card.clearAnimation();
            if (hasFocus) {
                Animation zoom = new ImageResizeAnimation(card, focusedWidth, focusedHeight);
                zoom.setAnimationListener(animationListener);
                card.getMainImageView().startAnimation(zoom);
            } else {
                Animation shrink = new ImageResizeAnimation(card, cardWidth, cardHeight);

                shrink.setAnimationListener(animationListener);
                card.getMainImageView().startAnimation(shrink);

                // fail-safe
                card.post(() -> {
                    // If the shrink has not started by the next main-loop pass, onAnimationEnd
                    // would never run, so the unfocused size and hidden info area are applied
                    // directly.
                    if (!shrink.hasStarted()) {
                        card.setMainImageDimensions(cardWidth, cardHeight);
                        card.hideInfoArea();
                    }
                });
            }
        });

    }

    private void bindImage(DraweeCardView cardView, ContentData contentData) {
        // The fallback applies only when both the thumbnail id and the image list are empty. It
        // then shows the title as placeholder text over the local landscape drawable, and no
        // remote load happens.
        boolean showFallback = StringUtils.isEmpty(contentData.getThumbnailId())
                && StringUtils.isEmpty(contentData.getImages());

        SimpleDraweeView mainImage = cardView.getMainImageView();
        GenericDraweeHierarchy hierarchy = mainImage.getHierarchy();

        if (showFallback) {
            cardView.setMainImageDimensions(cardWidth, cardHeight);
            cardView.setImagePlaceHolderInfo(contentData.getTitle());
            mainImage.setImageResource(AppResources.DrawableIds.placeholder_landscape);

        } else {
            // Channel logos get 30 px padding on every side and FIT_CENTER so the whole logo
            // shows. All other types fill the card with CENTER_CROP, for both the image and the
            // placeholder.
            int channelPadding = contentData.getType() == ContentData.Type.CHANNEL ? 30 : 0;
            mainImage.setPadding(channelPadding, channelPadding, channelPadding, channelPadding);
            hierarchy.setActualImageScaleType(contentData.getType() != ContentData.Type.CHANNEL ?
                    ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.FIT_CENTER);
            cardView.setMainImageDimensions(cardWidth, cardHeight);


            hierarchy.setPlaceholderImage(placeholderDrawable,
                    contentData.getType() != ContentData.Type.CHANNEL ?
                    ScalingUtils.ScaleType.CENTER_CROP : ScalingUtils.ScaleType.FIT_CENTER);

            cardView.setImagePlaceHolderInfo(contentData.getSeriesName());

            // Requests the thumbnail source at the recently watched item image size.
            new ImageLoader.Builder(mainImage)
                    .sizeIntRes(AppResources.Dimens.tv_recently_watched_item_image_width,
                            AppResources.Dimens.tv_recently_watched_item_image_height)
                    .source(contentData, "thumbnail")
                    .listener(new EllipsizeListener(cardView.getImagePlaceHolderInfo(), false))
                    .load();
        }
    }

    private void bindText(RecentlyWatchedViewHolder holder, DraweeCardView cardView, ContentData contentData) {
        // The title defaults to the content's title and the secondary text to empty; each case
        // below may replace either before the language code is appended.
        String contentText = "";
        String titleText = contentData.getTitle();

        switch (contentData.getType()){
            case PROGRAM:
                String secondaryText = "";
                titleText = resolveTitle(contentData);
                secondaryText = getSecondaryText(contentData);
                List<String> categories = contentData.getCatList();
                // Programs in the movies category that have program data show that data's year in
                // place of the secondary text.
                if (categories != null && contentData.getProgramData() != null && categories.contains("movies")) {
                    secondaryText = contentData.getProgramData() != null ? contentData.getProgramData().year : contentData.getYear();

                }
                contentText = secondaryText;

                break;
            case INDIVIDUAL_RECORDING:
                // Movie recordings keep their own title, while other recordings switch to the
                // series name; both take their secondary line from getSecondaryText.
                if (AppUtils.containsIgnoreCase("movies", contentData.getCatList())) {
                    contentText = getSecondaryText(contentData);
                } else {
                    titleText = contentData.getSeriesName();
                    contentText = getSecondaryText(contentData);
                }

                break;

            case VOD:
                // Movies keep the title and show the VOD year, or nothing when there is no VOD
                // data. Other VOD shows the series name with getSecondaryText.
                if(ContentData.ContentType.MOVIE == contentData.getContentType()) {
                    contentText = contentData.getVodData() != null ? contentData.getVodData().year : "";
                } else {
                    titleText = contentData.getSeriesName();
                    contentText = getSecondaryText(contentData);
                }
                break;

            case SERIES:
            case SERIES_RECORDING:
                // An invalid series name keeps the plain title; the secondary line is the network
                // name either way.
                if (StringUtils.isValid(contentData.getSeriesName())) {
                    titleText = contentData.getSeriesName();
                }
                contentText = contentData.getNetworkName();
                break;

            // Types not listed keep the plain title and empty secondary text; placing default
            // before CHANNEL does not change which case matches.
            default:
                break;
            case CHANNEL:
                // load program from channel and replace data with it
                holder.subscription = AppManager.getModels().getEpgDataLoader()
                        .getProgramDataFromChannelId(contentData.getChannelData().getId(), TimeUtils.getCurrentTimeSeconds())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(programData -> {
                            // This runs on the main thread after the io lookup. The mapped program
                            // becomes the card's tag, which initLiveInlinePlayer later
                            // rate-checks. The callback also replaces the text set synchronously
                            // below with the channel name plus language code, and with the
                            // upper-cased live label followed by the program's resolved title.
                            ContentData programContentData = ContentDataMapper.fromProgram(programData);
                            cardView.setTag(programContentData);
                            cardView.setTitleText(contentData.getChannelData().getName() + AppUtils.getFormattedLanguageCode(contentData));
                            cardView.setContentText(ClientDictionary.getInstance().getString(AppResources.Strings.live).toUpperCase() + ' ' + resolveTitle(programContentData));

                            cardView.setContentDescription(StringUtils.listToSpacedString(cardView.getTitleText().toString(), cardView.getContentText()));
                        }, throwable -> AppLogger.getLog().e(TAG, "Error while getting program data from channel id: {}", throwable));
                break;
        }

        // Appended after the switch, so every type gets the language code; a channel card shows
        // its title plus code until the callback replaces the text.
        titleText += AppUtils.getFormattedLanguageCode(contentData);

        cardView.setTitleText(titleText);
        cardView.setContentText(contentText);

        String accessibility;

        // For accessibility, movies read the year, and everything else reads the accessibility
        // season-and-episode text and then the title.
        if (ContentData.ContentType.MOVIE == contentData.getContentType()) {
            accessibility = MetadataFormatter.formatContentData(contentData, "{year}");
        } else {
            accessibility = MetadataFormatter.formatContentData(contentData, "{season_and_episode_accessibility} - {title}");
        }

        // The formatted text is appended unless it equals the title ignoring case; for example,
        // the title Foo and the year 2019 give Foo 2019.
        if (!titleText.equalsIgnoreCase(accessibility)) {
            titleText = titleText + " " + accessibility;
        }

        cardView.setContentDescription(titleText);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Resources res = parent.getResources();
        // Recomputed from resources for every new view holder, so all cards share the most recent
        // values.
        cardWidth = res.getDimensionPixelSize(AppResources.DimenIds.tv_recently_watched_card_width);
        cardHeight = res.getDimensionPixelSize(AppResources.DimenIds.tv_recently_watched_card_height);
        // The zoom factor for a focused card. The casts truncate, so a 300 by 150 card zooms to
        // 434 by 217.
        float scale = 1.447f;
        focusedWidth = (int) (cardWidth * scale);
        focusedHeight = (int) (cardHeight * scale);

        placeholderDrawable = res.getDrawable(AppResources.DrawableIds.placeholder_landscape);

        DraweeCardView cardView = new DraweeCardView(parent.getContext(),
                AppResources.CardStyleRes.RecentlyWatchedImageCardView, true);

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        RelativeLayout container = cardView.getContainer();
        // The container is as tall as the zoomed image, so zooming does not change its height; its
        // width follows the content.
        container.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.getLayoutParams().height = focusedHeight;
        container.setGravity(Gravity.CENTER);


        return new RecentlyWatchedViewHolder(cardView);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Stops this card's running preview and cancels a pending channel lookup before the view
        // is reused.
        if (inlinePlayer != null && inlinePlayerView == viewHolder.view) {
            inlinePlayer.cleanUpInlinePlayback((DraweeCardView) viewHolder.view);
            inlinePlayer = null;
        }
        RecentlyWatchedViewHolder holder = (RecentlyWatchedViewHolder) viewHolder;
        holder.releaseSubscription();
    }

    // series name for sports, news and tv with a valid series name, else the title
    private String resolveTitle(ContentData program) {
        String title;

        List<String> categories = program.getCatList();

        // Sports and news always use the series name, even when it is null or empty, and tv needs
        // a valid series name. Any other list, or a null list, gives the title.
        if (categories != null && (categories.contains("sports") || categories.contains("news") ||
                (categories.contains("tv") && StringUtils.isValid(program.getSeriesName())))) {

            title = program.getSeriesName();

        } else {
            title = program.getTitle();
        }

        return title;
    }

    private String getSecondaryText(ContentData contentData) {
        String secondaryText = "";
        List<String> categories = contentData.getCatList();
        if (categories != null) {
            // Movies is checked first, so a list holding both movies and tv yields the year; a
            // null list or other categories give empty text.
            if (categories.contains("movies")) {
                secondaryText = contentData.getYear();

            } else if (categories.contains("sports") || categories.contains("news") || categories.contains("tv")) {
                secondaryText = MetadataFormatter.formatContentData(contentData, "{season_and_episode} - {title}");
            }
        }
        return secondaryText;
    }

    public static class RecentlyWatchedViewHolder extends Presenter.ViewHolder {

        /**
         * Set by bindText for channel items only; released and nulled on unbind, so a late EPG
         * result no longer reaches the recycled card.
         */
        Subscription subscription;

        public RecentlyWatchedViewHolder(View view) {
            super(view);
        }

        public void releaseSubscription() {
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }
        }
    }
}
