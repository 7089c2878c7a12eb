/*
 * Shows a lazy-loading spinner cell inflated from tv_lazy_spinner, resized and centered for
 * series-info placeholders when a height was given.
 */
package app.tv.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.leanback.widget.Presenter;

import app.playback.AppResources;
import app.tv.details.info.SeriesInfoPlaceholder;

public class LazySpinnerPresenter extends Presenter {

    private int spinnerHeight;

    public LazySpinnerPresenter(int height) {
        spinnerHeight = height;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Only a positive height with a SeriesInfoPlaceholder item changes the layout. The spinner
        // gets that height, is centered in its RelativeLayout parent, and has its END_OF rule
        // removed so that only the centering rule places it. Any other item keeps the inflated
        // layout.
        if (spinnerHeight > 0 && item instanceof SeriesInfoPlaceholder) {
            View lazyLoadingSpinner = viewHolder.view.findViewById(AppResources.ViewIds.spinner_lazy);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lazyLoadingSpinner.getLayoutParams();
            layoutParams.height = spinnerHeight;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams.removeRule(RelativeLayout.END_OF);
            lazyLoadingSpinner.setLayoutParams(layoutParams);
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // With attachToRoot false, the parent only supplies layout params here and the hosting
        // adapter attaches the view.
        return new Presenter.ViewHolder(layoutInflater.inflate(AppResources.LayoutRes.tv_lazy_spinner, parent, false));
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }
}
