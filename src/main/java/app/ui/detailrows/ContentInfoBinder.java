/*
 * Binds a ContentData item into an inflated info overlay. Once the overlay has been laid out, it
 * pins the overlay to the top of its FrameLayout parent if it is taller than the screen.
 * createItemVH inflates the overlay and wraps it in InfoOverlayViewHolder, which looks up each
 * widget once and exposes it through the ContentInfoView getters. bind hands the holder to the
 * fullbleed binder for content, then registers a one-shot global layout listener that checks the
 * container's measured height.
 */
package app.ui.detailrows;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.windstream.tv.platform.R;

import app.content.catalog.AppUtils;
import f.f.a.c.b.fullbleed.ContentInfoView;

/**
 * Contains logic that binds {@link ContentData} to InfoOverlayViewHolder widget.
 */
public class ContentInfoBinder {
    /**
     * Holds the views of the content info overlay.
     */
    public static class InfoOverlayViewHolder implements ContentInfoView {

        public View view;
        public TextView titleText;
        public TextView categoryInfo;
        public TextView descriptionText;
        public TextView directorHeader;
        public TextView directorText;
        public LinearLayout castLayout;
        public TextView castText;
        public TextView episodeTitleText;
        public ImageView providerLogo;
        public LinearLayout layoutContainer;

        /**
         * Each widget is looked up once here and the getters below only return these fields, so an
         * id missing from the inflated layout shows up as null from the matching getter.
         */
        public InfoOverlayViewHolder(View view) {
            this.view = view;
            layoutContainer = view.findViewById(R.id.content_info_layout);
            titleText = view.findViewById(R.id.content_title_text);
            categoryInfo = view.findViewById(R.id.content_category_info_text);
            descriptionText = view.findViewById(R.id.content_description_text);
            directorHeader = view.findViewById(R.id.content_director_header);
            directorText = view.findViewById(R.id.content_director_text);
            castLayout = view.findViewById(R.id.content_cast);
            castText = view.findViewById(R.id.content_cast_text);
            episodeTitleText = view.findViewById(R.id.content_episode_title_text);
            providerLogo = view.findViewById(R.id.img_network_logo);

        }

        @Override
        public TextView getContentTitleInfo() {
            return titleText;
        }

        @Override
        public TextView getCategoryInfo() {
            return categoryInfo;
        }

        @Override
        public TextView getContentDescriptionInfo() {
            return descriptionText;
        }

        @Override
        public TextView getContentDirectorHeader() {
            return directorHeader;
        }

        @Override
        public TextView getContentDirectorInfoText() {
            return directorText;
        }

        @Override
        public LinearLayout getContentCastLayout() {
            return castLayout;
        }

        @Override
        public TextView getContentCastInfoText() {
            return castText;
        }

        @Override
        public TextView getContentEpisodeTitleInfo() {
            return episodeTitleText;
        }

        @Override
        public ImageView getContentProviderLogo() {
            return providerLogo;
        }
    }

    /**
     * Text binding is handed to f.f.a.c.b.fullbleed.ContentInfoBinder, a separate class with the same
     * simple name.
     */
    public f.f.a.c.b.fullbleed.ContentInfoBinder contentInfoBinder;

    public ContentInfoBinder() {
        contentInfoBinder = new f.f.a.c.b.fullbleed.ContentInfoBinder();
    }

    /**
     * The view is inflated with attachToRoot false, so parent only supplies layout params and the
     * caller must add the returned holder's view itself.
     */
    public static InfoOverlayViewHolder createItemVH(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.content_info_overlay, parent, false);
        return new InfoOverlayViewHolder(view);
    }

    /**
     * Content is bound synchronously before the listener is registered. The gravity change waits
     * for a layout pass because the container's height is not known until it has been measured.
     */
    public void bind(ContentData data, InfoOverlayViewHolder vh, Context context) {
        contentInfoBinder.bindInfoView(vh, data);

        //handles creating proper layout params based on whether or not the content fills the screen
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the height check runs once per bind rather than on every later
                // layout pass; each call to bind registers its own new listener.
                vh.layoutContainer.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);

                // The status bar height is subtracted before comparing, so the container must
                // exceed the device height by at least the bar's height. For example, a 2000 px
                // container with a 60 px bar on a 1920 px device gives 1940, which is at least
                // 1920, so it is anchored to the top.
                int layoutHeight = vh.layoutContainer.getMeasuredHeight();

                //if the layout is at least as tall as the screen, anchor it to the top of the screen
                if(layoutHeight - AppUtils.getStatusbarHeight(context) >= AppUtils.getDeviceHeight(context)) {

                    // Assumes the container's parent is a FrameLayout, since any other params type
                    // makes this cast throw ClassCastException; shorter layouts keep the gravity
                    // their layout file gives them.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vh.layoutContainer.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    vh.layoutContainer.setLayoutParams(params);
                }
            }
        };
        vh.layoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
