package app.datasource2;

/**
 * Where a content item sits on screen (module, template, data list, positions), filled in by a
 * {@link DecoratorChain} and handed to analytics.
 */
public class ContentItem {

    public String mModuleId;

    public String mTemplateId;

    public String mDataListId;

    public int mModulePos;

    public int mItemPos;
}
