/*
 * Shows each section as a title over its own vertical list of episodes. The holder inflated in
 * createViewHolder holds a vertical list, and each bind gives that list a new PresenterAdapter.
 * The adapter holds the section's episodes, its binder, the host activity and the caller's
 * decorator chain. State saving and span count come from ModuleDefaults. Attach and detach do
 * nothing.
 */
package app.ui.detailrows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.windstream.tv.platform.R;

import app.datasource2.DecoratorChain;
import app.ui.module.ModuleDefaults;
import app.ui.module.ModulePresenter;
import app.ui.module.PresenterAdapter;
import app.util.StringUtils;

/**
 * Shows an {@link EpisodeSection}: its title, when it has one, above the list of its episodes.
 */
public class EpisodeSectionPresenter implements ModulePresenter<EpisodeSection, EpisodeSectionPresenter.EpisodeSectionViewHolder> {

    public static class EpisodeSectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RecyclerView episodes;

        public EpisodeSectionViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.episode_section_title);
            episodes = itemView.findViewById(R.id.episode_section_list);
            // Vertical and not reversed, so episodes appear top to bottom in list order.
            episodes.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            // The page list scrolls; the section's own list does not.
            episodes.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public EpisodeSectionViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.episode_section, parent, false);
        return new EpisodeSectionViewHolder(view);
    }

    @Override
    public void bind(EpisodeSection section, EpisodeSectionViewHolder holder, Activity activity, DecoratorChain decoratorChain) {
        // A title that StringUtils.isValid rejects is hidden with GONE, taking no space. The text
        // is still set, so the view never keeps the title of the section it showed before.
        boolean hasTitle = StringUtils.isValid(section.getTitle());
        holder.title.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        holder.title.setText(section.getTitle());
        // The section's own activity is used when it has one. Otherwise the activity passed to
        // bind is used.
        Activity host = section.getActivity() != null ? section.getActivity() : activity;
        // A new adapter is made on every bind, so a recycled holder never shows the episodes of
        // the section it held before.
        PresenterAdapter adapter = new PresenterAdapter(section.getEpisodes(), host, section.getBinder());
        adapter.setLoggingDecorator(decoratorChain);
        holder.episodes.setAdapter(adapter);
    }

    @Override
    public boolean shouldSaveState() {
        return ModuleDefaults.shouldSaveState(this);
    }

    @Override
    public int getSpanCountResourceInt() {
        return ModuleDefaults.getSpanCountResourceInt(this);
    }

    /**
     * Attaching and detaching need no work, because all setup happens in bind.
     */
    @Override
    public void onAttached(EpisodeSectionViewHolder holder) {
    }

    @Override
    public void onDetached(EpisodeSectionViewHolder holder) {
    }
}
