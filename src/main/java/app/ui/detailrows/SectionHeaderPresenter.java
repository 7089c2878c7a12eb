/*
 * Presents one string as a section header row. createViewHolder inflates the header layout and
 * finds its title view, and bind sets that title's gravity and text. State saving and span count
 * come from ModuleDefaults, and attach and detach do nothing.
 */
package app.ui.detailrows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.windstream.tv.platform.R;

import app.datasource2.DecoratorChain;
import app.ui.module.ModuleDefaults;
import app.ui.module.ModulePresenter;

/**
 * A header row that shows its title text with the gravity given at construction.
 */
public class SectionHeaderPresenter implements ModulePresenter<String, SectionHeaderPresenter.SectionHeaderViewHolder> {

    /**
     * Applied to the title on every bind, so every header row from one presenter gets the same
     * alignment.
     */
    public final int gravity;

    public SectionHeaderPresenter(int gravity) {
        this.gravity = gravity;
    }

    public static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            // Found once per holder, so each bind only sets values on a view that the recycled
            // holder keeps.
            title = itemView.findViewById(R.id.section_header_title);
        }
    }

    @Override
    public SectionHeaderViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false);
        return new SectionHeaderViewHolder(view);
    }

    @Override
    public void bind(String title, SectionHeaderViewHolder holder, Activity activity, DecoratorChain decoratorChain) {
        // Gravity is set before the text on each bind because a recycled holder still carries
        // whatever its previous bind set.
        holder.title.setGravity(gravity);
        holder.title.setText(title);
    }

    @Override
    public boolean shouldSaveState() {
        return ModuleDefaults.shouldSaveState(this);
    }

    @Override
    public int getSpanCountResourceInt() {
        return ModuleDefaults.getSpanCountResourceInt(this);
    }

    @Override
    public void onAttached(SectionHeaderViewHolder holder) {
    }

    @Override
    public void onDetached(SectionHeaderViewHolder holder) {
    }
}
