/*
 * Shows a content item's details in an overlay whose view ContentInfoPresenter creates and binds.
 * The content must be set through setContentData before the view is created. Otherwise the view is
 * returned unbound and getScreenName returns an empty name.
 */
package app.vod.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.connect.core.datasources.ContentData;

import analytics.tracking.AnalyticsTracker;
import app.logging.AppLogger;
import app.menu.BaseUiFragment;
import app.tv.presenters.ContentInfoPresenter;

/**
 * Show the built-in content info ui in an overlay.
 */
public class ContentInfoFragment extends BaseUiFragment {
    public static final String TAG = ContentInfoFragment.class.getSimpleName();
    public ContentData contentData;

    @Override
    public String getScreenName() {
        if (contentData == null) {
            return "";
        }
        // MOVIE maps to the movie label; every other type, including a null one, reports the
        // series label.
        return contentData.getContentType() == ContentData.ContentType.MOVIE ? "Movie Info Overlay" :
                "Series Info Overlay";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ContentInfoPresenter.InfoViewHolder viewHolder = ContentInfoPresenter.createItemVH(getContext(), container);
        bindContentInfo(viewHolder.mView, viewHolder);

        return viewHolder.mView;
    }

    private void bindContentInfo(View contentView, ContentInfoPresenter.InfoViewHolder viewHolder) {
        if (contentData == null || contentView == null) {
            return;
        }

        final ContentInfoPresenter presenter = new ContentInfoPresenter();
        presenter.bind(contentData, viewHolder);

        // Analytics and the logger's content info are updated only when a fragment interface is
        // attached, and only after the view is bound.
        if (uiFragmentInterface != null) {
            AnalyticsTracker.fillContentInfo(contentData);
            AppLogger.getLog().getContentInfo().updateContentData(contentData);
        }
    }

    public void setContentData(ContentData data) {
        this.contentData = data;
    }
}
