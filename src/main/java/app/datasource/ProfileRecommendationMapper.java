/*
 * A stateless singleton mapper that marks each ContentData as a profile recommendation. It changes
 * the object passed in and returns that same instance rather than a copy.
 */
package app.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import rx.functions.Func1;

public final class ProfileRecommendationMapper implements Func1<ContentData, ContentData> {
    public static final ProfileRecommendationMapper INSTANCE = new ProfileRecommendationMapper();

    @Override
    public final ContentData call(ContentData data) {
        data.sourceType = ContentDataSource.Type.PROFILE_RECOMMENDATION;
        return data;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ProfileRecommendationMapper() {
    }
}
