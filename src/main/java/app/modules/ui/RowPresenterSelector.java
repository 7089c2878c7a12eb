/*
 * Chooses a row presenter by row type for a leanback rows list. The constructor builds one
 * full-bleed presenter and three InlineRowPresenter variants. The default and featured presenters
 * share one header presenter, and the poster and featured presenters use the poster-row margin.
 * The poster presenter gets no header presenter here.
 */
package app.modules.ui;

import android.content.Context;

import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.ListRow;

import app.content.mapping.FullBleedInfoListener;
import app.playback.AppResources;
import app.tv.presenters.ContentRow2;
import app.tv.presenters.ContentRow;
import app.tv.presenters.InlineRowPresenter;
import app.tv.presenters.TVFullBleedPresenter;

public class RowPresenterSelector extends PresenterSelector {

  public final InlineRowPresenter posterPresenter;
  public final InlineRowPresenter defaultPresenter;
  public final TVFullBleedPresenter infoPresenter;
  public final InlineRowPresenter featuredPresenter;
  /**
   * Holds the default, featured and poster presenters in that order; infoPresenter is not among
   * them.
   */
  public final Presenter[] allPresenters;

  public RowPresenterSelector(Context context, FullBleedInfoListener infoListener) {
    RowHeaderPresenter headerPresenter = new RowHeaderPresenter(
        AppResources.LayoutRes.browse_row_header_layout);
    infoPresenter = new TVFullBleedPresenter(infoListener);
    posterPresenter = new InlineRowPresenter(0, false);
    posterPresenter.setGridViewHorizontalMargin(
        context.getResources().getDimensionPixelSize(AppResources.DimenIds.poster_row_margin));
    defaultPresenter = new InlineRowPresenter();
    defaultPresenter.setHeaderPresenter(headerPresenter);
    featuredPresenter = new InlineRowPresenter();
    featuredPresenter.setGridViewHorizontalMargin(
        context.getResources().getDimensionPixelSize(AppResources.DimenIds.poster_row_margin));
    featuredPresenter.setHeaderPresenter(headerPresenter);
    allPresenters = new Presenter[] { defaultPresenter, featuredPresenter, posterPresenter
    };
  }

  @Override
  public Presenter getPresenter(Object item) {
    // ContentRow2 is a kind of ListRow (RowFactory returns it as one), so the specific row checks must
    // come before the ListRow check.
    if (item instanceof ContentRow2) {
      return featuredPresenter;
    }
    // Checked before the generic ListRow case. Rows matching none of the listed types fall back to
    // the default presenter.
    if (item instanceof ContentRow) {
      return posterPresenter;
    }
    if (item instanceof ListRow) {
      return defaultPresenter;
    }
    if (item instanceof TVFullBleedPresenter.FullBleedRow) {
      return infoPresenter;
    } else {
      return defaultPresenter;
    }
  }

  @Override
  public Presenter[] getPresenters() {
    // Returns the array built once in the constructor.
    return allPresenters;
  }
}
