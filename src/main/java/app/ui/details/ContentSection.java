package app.ui.details;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of content items.
 */
public class ContentSection {

    public static final int HEADER = 0;
    public static final int POSTER = 1;
    public static final int VOD = 2;
    public static final int LIVE = 3;

    /** Type of the section, one of the constants above. */
    public int type;

    /** Title of the section. */
    public String title;
    public List<ContentData> data;
    public ContentInfo.Source contentOrderingSource;

    /**
     * Header sections leave data null; only the list constructor guarantees a non-null list.
     */
    public ContentSection(String title){
        this.type = HEADER;
        this.title = title;

    }

    public ContentSection(int type, List<ContentData> data){
        this.type = type;
        // A null list becomes an empty one, so getData() never returns null for sections built
        // this way.
        this.data = (data == null) ? new ArrayList<>() : data;

    }

    public ContentSection(int type, String title){
        this.type = type;
        this.title = title;

    }

    /**
     * Creates sections with limited number of data items for processing.
     * @param type section type.
     * @param data all data items.
     * @param constraint maximum number of items in a section.
     * @return list of {@link ContentSection}.
     */
    public static List<ContentSection> createSections(int type, List<ContentData> data, int constraint) {
        int dataLength = data.size();
        int index = 0;
        ArrayList<ContentSection> result = new ArrayList<>();
        while (index < dataLength) {
            int currentMaxLength = index + constraint;
            if (currentMaxLength > dataLength) {
                currentMaxLength = dataLength;
            }
            // Each section gets its own list, so changing a section does not touch the source
            // data.
            List<ContentData> subList = new ArrayList<>();
            for (int counter = index; counter < currentMaxLength; counter++) {
                subList.add(data.get(counter));
            }
            ContentSection section = new ContentSection(type, subList);
            result.add(section);
            index = currentMaxLength;
        }
        return result;
    }



    public ContentInfo.Source getContentOrderingSource() {
        return contentOrderingSource;
    }

    public List<ContentData> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setContentOrderingSource(ContentInfo.Source contentOrderingSource) {
        this.contentOrderingSource = contentOrderingSource;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
