package app.details.sections;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of sections, with an optional header view before them and an
 * optional footer view after them. Subclasses make and bind the holders; positions count the
 * header, so the first section sits at {@link #getFirstItemPosition()}.
 *
 * @param <VH> holder type
 * @param <H>  header view type
 * @param <T>  section type
 * @param <F>  footer view type
 */
public abstract class SectionAdapterBase<VH extends RecyclerView.ViewHolder, H, T, F> extends RecyclerView.Adapter<VH> {

    public static final int TYPE_HEADER = -2;
    public static final int TYPE_FOOTER = -3;

    private final List<T> items = new ArrayList<>();
    private H header;
    private F footer;

    /** Makes the holder of the header row. */
    public abstract VH createHeaderHolder(ViewGroup parent, int type);

    /** Makes the holder of the footer row. */
    public abstract VH createFallbackHolder(ViewGroup parent, int type);

    /** Makes the holder of a section row of the given type. */
    public abstract VH createSectionHolder(ViewGroup parent, int type);

    /** Binds the section row at the given adapter position. */
    public abstract void bindSectionHolder(VH holder, int position);

    /** Binds the header row. */
    public abstract void bindPlaceholderHolder(VH holder, int position);

    /** Binds the footer row. */
    public abstract void bindEmptyHolder(VH holder, int position);

    public H getHeader() {
        return header;
    }

    public void setHeader(H header) {
        this.header = header;
        notifyDataSetChanged();
    }

    public F getFooter() {
        return footer;
    }

    public void setFooter(F footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    /** Replaces the sections; a null list leaves none. */
    public void setItems(List<T> sections) {
        items.clear();
        if (sections != null) {
            items.addAll(sections);
        }
        notifyDataSetChanged();
    }

    /** The section at an adapter position, which counts the header row. */
    public T getItem(int position) {
        return items.get(position - getFirstItemPosition());
    }

    public int getFirstItemPosition() {
        return header != null ? 1 : 0;
    }

    public boolean isHeaderPosition(int position) {
        return header != null && position == 0;
    }

    public boolean isFooterPosition(int position) {
        return footer != null && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return getFirstItemPosition() + items.size() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        } else if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        return 0;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return createHeaderHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return createFallbackHolder(parent, viewType);
        }
        return createSectionHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (isHeaderPosition(position)) {
            bindPlaceholderHolder(holder, position);
        } else if (isFooterPosition(position)) {
            bindEmptyHolder(holder, position);
        } else {
            bindSectionHolder(holder, position);
        }
    }
}
