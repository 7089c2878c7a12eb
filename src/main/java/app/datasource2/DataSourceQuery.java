/*
 * Pairs a ContentDataSource with the request object to run against it. The one-argument
 * constructor takes the request from the source's createRequestData, and both fields are final
 * once built.
 */
package app.datasource2;

import com.symerex.client.connect.core.datasources.ContentDataSource;

public class DataSourceQuery {

    public final ContentDataSource<?> dataSource;

    public final Object requestData;

    public DataSourceQuery(ContentDataSource<?> source) {
        this(source, source.createRequestData());
    }

    public DataSourceQuery(ContentDataSource<?> source, Object requestData) {
        dataSource = source;
        this.requestData = requestData;
    }

    public ContentDataSource<?> getDataSource() {
        return dataSource;
    }

    public Object getRequestData() {
        return requestData;
    }

}
