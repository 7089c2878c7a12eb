package app.modules.ui;

import android.content.Context;

import com.symerex.client.connect.core.datasources.ContentData;

import d.r.j.f_2;
import d.r.j.o0;
import d.r.j.t1;
import d.r.j.y0;

import app.dictionary.ClientDictionary;
import app.main.client.connect.tv.AppResources;
import app.tv.presenters.ContentRow2;
import app.tv.presenters.InlineRowPresenter;

import java.util.List;

/**
 * Static helpers for the "you might like" row and its presenter.
 */
public class ContentRows {
  public static ContentRow2 createRowForContent(List<? extends ContentData> data, t1 cardPresenter) {
    f_2 dataAdapter = new f_2(cardPresenter);
    // Inserts at index 0 of a fresh adapter, so the list keeps its order.
    dataAdapter.addAll(0, data);
    String headerTitle = ClientDictionary.getInstance().getString(AppResources.Strings.you_might_like_title);
    o0 header = new o0(0, headerTitle);
    return new ContentRow2(header, dataAdapter);
  }

  public static y0 createRowPresenter(Context context) {
    // Same poster-row margin as the featured presenter in RowPresenterSelector.
    int marginPx = context.getResources()
        .getDimensionPixelSize(AppResources.DimenIds.poster_row_margin);
    InlineRowPresenter inlineRowPresenter = new InlineRowPresenter();
    inlineRowPresenter.setGridViewHorizontalMargin(marginPx);
    return inlineRowPresenter;
  }
}
