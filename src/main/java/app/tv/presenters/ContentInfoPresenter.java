/*
 * Builds the view holder for the TV content info panel and fills it from a ContentData item.
 * createItemVH inflates the info layout, and the holder looks up its views once in its
 * constructor. bind then hands the item and holder to ContentInfoBinder, which reaches the views
 * only through the ContentInfoView getters the holder implements. Because the lookups happen at
 * construction and not on each bind, a holder reuses the same widgets across binds.
 */
package app.tv.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;

import f.f.a.c.b.fullbleed.ContentInfoBinder;
import f.f.a.c.b.fullbleed.ContentInfoView;
import app.playback.AppResources;

public class ContentInfoPresenter {
    /**
     * Each presenter owns its own binder, and bind delegates all field work to it.
     */
    public ContentInfoBinder infoBinder = new ContentInfoBinder();

    public void bind(ContentData itemData, InfoViewHolder viewHolder) {
        this.infoBinder.bindInfoView(viewHolder, itemData);
    }

    public static InfoViewHolder createItemVH(Context context, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters. The caller must add
        // the returned view to a parent itself.
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.tv_content_info_fragment, parent, false);
        return new InfoViewHolder(view);
    }

    public static class InfoViewHolder implements ContentInfoView {
        public TextView castText;
        public TextView directorHeader;
        public TextView directorText;
        /**
         * Root of the inflated layout. It is not exposed through ContentInfoView, so the binder
         * cannot reach it.
         */
        public View mView;
        public TextView titleText;
        public TextView categoryText;
        public TextView descriptionText;
        public TextView episodeTitleText;
        public LinearLayout castLayout;
        public ImageView providerLogo;

        /**
         * Each lookup is cast to the expected widget type. A layout lacking an id leaves that
         * field null, and a view of a different type throws ClassCastException here.
         */
        public InfoViewHolder(View itemView) {
            this.mView = itemView;
            this.titleText = (TextView) itemView.findViewById(AppResources.ViewIds.tv_content_title_text);
            this.categoryText = (TextView) itemView.findViewById(AppResources.ViewIds.tv_content_category_info_text);
            this.descriptionText = (TextView) itemView.findViewById(AppResources.ViewIds.tv_content_description_text);
            // Director header and text are held separately, as are the cast container and cast
            // text, so the binder can address the header or container apart from the text.
            this.directorHeader = (TextView) itemView.findViewById(AppResources.ViewIds.tv_content_director_header);
            this.directorText = (TextView) itemView.findViewById(AppResources.ViewIds.tv_content_director_text);
            this.castLayout = (LinearLayout) itemView.findViewById(AppResources.ViewIds.tv_content_cast);
            this.castText = (TextView) itemView.findViewById(AppResources.ViewIds.tv_content_cast_text);
            this.episodeTitleText = (TextView) itemView.findViewById(AppResources.ViewIds.tv_content_episode_title_text);
            this.providerLogo = (ImageView) itemView.findViewById(AppResources.ViewIds.img_network_logo);
        }

        /**
         * These getters return the views cached in the constructor, so binding never searches the
         * view hierarchy again.
         */
        @Override
        public TextView getContentTitleInfo() {
            return this.titleText;
        }

        @Override
        public ImageView getContentProviderLogo() {
            return this.providerLogo;
        }

        @Override
        public TextView getContentDescriptionInfo() {
            return this.descriptionText;
        }

        @Override
        public TextView getContentDirectorHeader() {
            return this.directorHeader;
        }

        @Override
        public TextView getContentDirectorInfoText() {
            return this.directorText;
        }

        @Override
        public TextView getContentEpisodeTitleInfo() {
            return this.episodeTitleText;
        }

        @Override
        public TextView getContentCastInfoText() {
            return this.castText;
        }

        @Override
        public TextView getCategoryInfo() {
            return this.categoryText;
        }

        @Override
        public LinearLayout getContentCastLayout() {
            return this.castLayout;
        }
    }
}
