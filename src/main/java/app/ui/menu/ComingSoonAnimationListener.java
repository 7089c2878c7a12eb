package app.ui.menu;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.windstream.tv.platform.R;

import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;

/**
 * Listens to the fade out of the "coming soon" overlay of a menu cell which is not yet implemented,
 * fading the cell's label back in meanwhile and hiding the overlay once it is done.
 */
public class ComingSoonAnimationListener implements Animation.AnimationListener {

    private final MenuAdapter adapter;
    private final TextView statusView;
    private final TextView contentView;
    private final AlphaAnimation fadeInAnimation;

    public ComingSoonAnimationListener(MenuAdapter adapter, TextView statusView, TextView contentView, AlphaAnimation fadeInAnimation) {
        this.adapter = adapter;
        this.statusView = statusView;
        this.contentView = contentView;
        this.fadeInAnimation = fadeInAnimation;
    }

    /**
     * Runs as the overlay starts fading out, and starts the label fade-in at the same moment, so
     * both transitions overlap for their full length.
     */
    @Override public void onAnimationStart(Animation animation) {
        statusView.setText(ClientDictionary.getInstance().getString(R.string.coming_soon));
        AppUtils.prepareForAlphaAnimation(contentView);
        contentView.startAnimation(fadeInAnimation);
    }

    /**
     * After the overlay reaches zero alpha, the label's alpha state is reset and the overlay is
     * set to GONE, so it takes no space in the cell.
     */
    @Override public void onAnimationEnd(Animation animation) {
        AppUtils.resetAfterAlphaAnimation(contentView);
        statusView.setVisibility(View.GONE);
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }
}
