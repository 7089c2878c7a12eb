/*
 * A Leanback list row that adds nothing to ListRow; each constructor passes its header, id and
 * adapter straight to the matching super constructor.
 */
package app.tv.presenters;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

public class ContentRow2 extends ListRow {
    public ContentRow2(HeaderItem headerItem, ObjectAdapter adapter) {
        super(headerItem, adapter);
    }

    public ContentRow2(long id, HeaderItem headerItem, ObjectAdapter adapter) {
        super(id, headerItem, adapter);
    }

    public ContentRow2(ObjectAdapter adapter) {
        super(adapter);
    }
}
