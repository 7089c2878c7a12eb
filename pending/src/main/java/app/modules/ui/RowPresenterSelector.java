package app.modules.ui;

import android.content.Context;

import d.r.j.a2;
import d.r.j.t1;
import d.r.j.u1;
import d.r.j.x0;

import app.content.mapping.FullBleedInfoListener;
import app.main.client.connect.tv.AppResources;
import app.tv.presenters.ContentRow2;
import app.tv.presenters.ContentRow;
import app.tv.presenters.InlineRowPresenter;
import app.tv.presenters.TVFullBleedPresenter;

/**
 * Maps row types to row presenters for the browse grid.
 */
public class RowPresenterSelector extends u1 {

  public final InlineRowPresenter posterPresenter;
  public final InlineRowPresenter defaultPresenter;
  public final TVFullBleedPresenter infoPresenter;
  public final InlineRowPresenter featuredPresenter;
  public final t1[] allPresenters;

  public RowPresenterSelector(Context context, FullBleedInfoListener infoListener) {
    // The default and featured presenters share one header presenter. The poster presenter gets
    // none.
    a2 headerPresenter = new a2(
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
    allPresenters = new t1[] { defaultPresenter, featuredPresenter, posterPresenter
    };
  }

  @Override
  public t1 getPresenter(Object item) {
    // ContentRow2 is a kind of x0 (RowFactory returns it as one), so the specific row checks must
    // come before the x0 check.
    if (item instanceof ContentRow2) {
      return featuredPresenter;
    }
    if (item instanceof ContentRow) {
      return posterPresenter;
    }
    if (item instanceof x0) {
      return defaultPresenter;
    }
    // Any other item falls back to the default presenter.
    if (item instanceof TVFullBleedPresenter.FullBleedRow) {
      return infoPresenter;
    } else {
      return defaultPresenter;
    }
  }

  @Override
  public t1[] getPresenters() {
    return allPresenters;
  }
}
