package app.datasource2;

import app.tilelist.model.TileListBase;

/**
 * A chain of responsibility that decorates content items.
 */
public abstract class DecoratorChain {

    public DecoratorChain next;

    public DecoratorChain(DecoratorChain next) {
        this.next = next;
    }

    /**
     * This link's process result is ignored, so it must change the item in place. Each later
     * link then decorates the item in turn.
     */
    public ContentItem decorate(ContentItem item) {
        process(item);

        if (next != null) {
            item = next.decorate(item);
        }

        return item;
    }

    public abstract ContentItem process(ContentItem item);

    public abstract TileListBase getModuleData();

}
