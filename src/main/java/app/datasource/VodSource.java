/*
 * Looks up a single VOD item by its inventory id. It emits the items of the returned page, or a
 * DATA_ERROR when the page is empty.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.query.InventoryIds;

import java.util.ArrayList;

import rx.Observable;

public class VodSource extends ContentDataSource<String> {

    public VodSource() {
        super(Type.VOD, String.class);
    }

    @Override
    public Observable<ContentData> createObservable(String requestData) {
        // The inventory lookup takes a list, so the one id is wrapped in a single-element list.
        ArrayList<String> idList = new ArrayList<>();
        idList.add(requestData);

        InventoryIds ids = new InventoryIds(idList);
        return AppManager.getModels().getOnDemand().getInventories(ids)
                .flatMap(contentPage -> {
                    // A lookup by id is one complete answer, so there is never another page.
                    setHasMoreData(false);

                    // Unlike the search sources, an empty result is an error here and not an empty
                    // completion.
                    if(contentPage.getItems().size() > 0) {
                        return Observable.from(contentPage.getItems());
                    }

                    return Observable.error(new SimpleException(ErrorType.DATA_ERROR));
                });
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }
}
