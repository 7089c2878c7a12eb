package app.datasource;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * A list entry that is a section header, not content: ContentDataMapper.createHeader fills its
 * title and id and marks it ContentData.Type.HEADER.
 */
public class HeaderContentData extends ContentData {
}
