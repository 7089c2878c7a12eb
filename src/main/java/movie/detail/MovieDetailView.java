package movie.detail;

import app.content.model.MovieInfo;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

/**
 * View callbacks used by the {@link MovieDetailPresenter} for a movie detail page.
 */
public interface MovieDetailView {
    /**
     * Called when loading the movie itself fails; failures while loading related content never
     * reach this callback.
     */
    void showFatalError(Throwable e);

    void showInfoPopUp(ContentData contentData);

    void showMovie(MovieInfo movieInfo);

    void showRelatedContent(List<ContentData> relatedContents);
}
