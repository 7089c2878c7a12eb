package com.symerex.client.connect.tv.presenters;

import android.content.Context;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.leanback.widget.BaseCardView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.presenters.BadgeView;
import com.windstream.tv.platform.R;

import app.tv.details.info.ItemSelectionListener;
import app.ui.keyevent.KeyEventInterceptor;
import app.ui.keyevent.KeyEventInterceptorOwner;

/**
 * Leanback card whose main image is a Fresco view. The main region holds the image, the text shown
 * in place of a missing image, the badges, the playback progress and, for cards that play inline,
 * a video container; the info region holds title, content text and air time. The presenters show
 * and hide the info region themselves, so the card keeps it "always" visible for leanback.
 */
public class DraweeCardView extends BaseCardView implements KeyEventInterceptorOwner {

    private static final long IMAGE_FADE_OUT_MS = 500;

    private final RelativeLayout container;
    private final SimpleDraweeView mainImageView;
    private final TextView imagePlaceHolderInfo;
    private final BadgeView badgeView;
    private final ProgressBar playbackStatusProgressBar;
    @Nullable
    private final ViewGroup videoViewContainer;
    private final ViewGroup infoArea;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView airTimeView;

    private boolean hasInfoArea = true;
    private boolean hideUnselectedInfoArea = true;
    @Nullable
    private ItemSelectionListener rowItemEventListener;

    public DraweeCardView(Context context, @StyleRes int styleResId) {
        this(context, styleResId, false);
    }

    /**
     * @param hasVideoView true for a card that plays its content inline: the card then keeps a video
     *                     container over its image.
     */
    public DraweeCardView(Context context, @StyleRes int styleResId, boolean hasVideoView) {
        super(new ContextThemeWrapper(context, styleResId));
        LayoutInflater.from(getContext()).inflate(R.layout.tv_drawee_card_view, this);
        container = findViewById(R.id.drawee_card_container);
        mainImageView = findViewById(R.id.drawee_card_main_image);
        imagePlaceHolderInfo = findViewById(R.id.drawee_card_placeholder_info);
        badgeView = findViewById(R.id.drawee_card_badge);
        playbackStatusProgressBar = findViewById(R.id.drawee_card_progress);
        infoArea = findViewById(R.id.drawee_card_info);
        titleView = findViewById(R.id.drawee_card_title);
        contentView = findViewById(R.id.drawee_card_content);
        airTimeView = findViewById(R.id.drawee_card_air_time);
        ViewGroup video = findViewById(R.id.drawee_card_video_container);
        if (!hasVideoView) {
            container.removeView(video);
            video = null;
        }
        videoViewContainer = video;
        setInfoVisibility(CARD_REGION_VISIBLE_ALWAYS);
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public SimpleDraweeView getMainImageView() {
        return mainImageView;
    }

    /** Sizes the main image (pixels). */
    public void setMainImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = mainImageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mainImageView.setLayoutParams(lp);
    }

    public TextView getImagePlaceHolderInfo() {
        return imagePlaceHolderInfo;
    }

    /** The text shown in the image area while the card has no image. */
    public void setImagePlaceHolderInfo(CharSequence text) {
        imagePlaceHolderInfo.setText(text);
    }

    public BadgeView getBadgeView() {
        return badgeView;
    }

    public ProgressBar getPlaybackStatusProgressBar() {
        return playbackStatusProgressBar;
    }

    /** The container the inline player puts its video in; null on cards made without one. */
    @Nullable
    public ViewGroup getVideoViewContainer() {
        return videoViewContainer;
    }

    /** Fades the image out over the inline video; the image stays invisible until shown again. */
    public void fadeOutImageView() {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(IMAGE_FADE_OUT_MS);
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only if this fade was not cleared meanwhile.
                if (mainImageView.getAnimation() == animation) {
                    mainImageView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mainImageView.startAnimation(fadeOut);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public CharSequence getTitleText() {
        return titleView.getText();
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    public CharSequence getContentText() {
        return contentView.getText();
    }

    public void setContentAirTimeText(CharSequence text) {
        airTimeView.setText(text);
    }

    public CharSequence getContentAirTimeText() {
        return airTimeView.getText();
    }

    public boolean hasInfoArea() {
        return hasInfoArea;
    }

    public void setHasInfoArea(boolean hasInfoArea) {
        this.hasInfoArea = hasInfoArea;
    }

    public void showInfoArea() {
        infoArea.setVisibility(View.VISIBLE);
    }

    /** Hides the info area, unless the card keeps it shown while unselected. */
    public void hideInfoArea() {
        infoArea.setVisibility(hideUnselectedInfoArea ? View.GONE : View.VISIBLE);
    }

    /** Hides the info area but keeps its space. */
    public void invisibleInfoArea() {
        infoArea.setVisibility(View.INVISIBLE);
    }

    /** With false, the info area stays shown while the card is not selected. */
    public void hideUnselectedInfoArea(boolean hide) {
        hideUnselectedInfoArea = hide;
        if (!hide) {
            showInfoArea();
        }
    }

    /** Compact cards show only their title, always, under the image. */
    public void enableCompactView() {
        contentView.setVisibility(View.GONE);
        airTimeView.setVisibility(View.GONE);
        hideUnselectedInfoArea(false);
    }

    /** Drops the focus foreground that the card style draws over a selected card. */
    public void hideSelectionDecoration() {
        setForeground(null);
    }

    /** The listener hears of focus on this card, with the card's tag as the item. */
    public void setRowItemEventListener(@Nullable ItemSelectionListener listener) {
        rowItemEventListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && rowItemEventListener != null && getTag() != null) {
            rowItemEventListener.onItemFocused(getTag());
        }
    }

    /** Set by the remote's record key binding; it sees the card's key events before the card. */
    private KeyEventInterceptor keyEventInterceptor;

    @Override
    public void setKeyEventInterceptor(@Nullable KeyEventInterceptor interceptor) {
        this.keyEventInterceptor = interceptor;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyEventInterceptor != null) {
            if (keyEventInterceptor.dispatchKeyEvent(event)) {
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyEventInterceptor.onKeyDown(event.getKeyCode(), event)) {
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && keyEventInterceptor.onKeyUp(event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
