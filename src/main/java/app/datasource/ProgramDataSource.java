/*
 * Data source that looks up a single program by id from the EPG loader and emits it as
 * ContentData; it never requires authentication.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import rx.Observable;

public class ProgramDataSource extends ContentDataSource<String> {

	public ProgramDataSource() {
		super(ContentDataSource.Type.PROGRAM, String.class);
	}

	@Override
	public Observable<ContentData> createObservable(String id) {
		// Marks the source as having no more data once the lookup completes or fails.
		return AppManager.getModels().getEpgDataLoader().getProgramData(id)
				.map(ContentDataMapper::fromProgram)
				.toObservable()
				.doOnTerminate(() -> setHasMoreData(false));
	}

	@Override
	public boolean requiresAuth() {
	    return false;
    }

}
