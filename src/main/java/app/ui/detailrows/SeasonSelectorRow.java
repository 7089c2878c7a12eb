/*
 * Shows a series' seasons as a horizontal list of names inside a nested RecyclerView and reports
 * season taps to a registered listener. bind rebuilds the adapter only when the holder receives a
 * different SeriesSource object, compared by reference through holder.boundDetails, so binding the
 * same object again does nothing. Seasons with empty names are renamed in place to the
 * all-episodes title, and an invalid list is replaced by one all-episodes model. Taps are handled
 * only when there are two or more entries.
 */
package app.ui.detailrows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.windstream.tv.platform.R;

import app.content.model.SeriesSource;
import app.datasource2.DecoratorChain;
import app.dictionary.ClientDictionary;
import app.tilelist.model.SeasonModel;
import app.ui.module.DetailsActionListener;
import app.ui.module.ModuleDefaults;
import app.ui.module.ModulePresenter;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Season Selector Row
 */
public class SeasonSelectorRow implements ModulePresenter<SeriesSource, SeasonSelectorRow.SeasonSelectorViewHolder> {

  /**
   * Latest adapter built in bind; each rebuild overwrites it, so with several holders it refers
   * only to the one bound last.
   */
  public SeasonSelectorAdapter adapter;
  /**
   * May stay null, in which case a tap only moves the selection; the click handler reads this
   * field at tap time.
   */
  public DetailsActionListener listener;
  public ClientDictionary strings;

  /**
   * Constructor.
   *
   * @param strings strings.
   */
  public SeasonSelectorRow(ClientDictionary strings) {
      this.strings = strings;
  }

  /**
   * Returns this so the call can be chained after the constructor; because the field is read on
   * each tap, registering after bind still takes effect.
   */
  public SeasonSelectorRow registerActionListener(DetailsActionListener listener) {
    this.listener = listener;
    return this;
  }

  @Override
  public void bind(SeriesSource details, SeasonSelectorViewHolder holder, Activity activity, DecoratorChain decoratorChain) {
    // The adapter is built when the holder is bound to new series details. The holder's previous
    // touch listener is removed before a new one is registered.
    if (holder.boundDetails != details) {
        holder.boundDetails = details;
        // Only the size of this name list is used below, to decide whether a tap listener is
        // attached.
        ArrayList<String> seasons = new ArrayList<>(5);
        List<SeasonModel> seasonModels = details.getSeasons();
        if (StringUtils.isValid(seasonModels)) {
            for (SeasonModel seasonModel : seasonModels) {
                String name = seasonModel.getName();
                // The model itself is renamed, so the adapter, which is given the models rather
                // than these names, also shows the all-episodes title.
                if (name.isEmpty()) {
                    seasonModel.setName(strings.getString(R.string.all_episodes_title));
                    seasons.add(strings.getString(R.string.all_episodes_title));
                } else {
                    seasons.add(name);
                }
            }
        } else {
            // When the season list is not valid, one all-episodes entry is put in a new list.
            // The adapter then always has at least one item.
            seasons.add(strings.getString(R.string.all_episodes_title));
            seasonModels = new ArrayList<>(1);
            seasonModels.add(new SeasonModel(strings.getString(R.string.all_episodes_title), false));
        }
        // Kept in a final local so the click callback uses this holder's adapter even after the
        // shared adapter field is overwritten by a later bind.
        final SeasonSelectorAdapter rowAdapter = new SeasonSelectorAdapter(seasonModels, activity);
        adapter = rowAdapter;
        holder.getRecyclerView().setAdapter(rowAdapter);
        // Without this removal a rebind would stack touch listeners on the same RecyclerView and
        // one tap would fire several callbacks.
        if (holder.clickListener != null) {
            holder.getRecyclerView().removeOnItemTouchListener(holder.clickListener);
            holder.clickListener = null;
        }
        // For example the fallback list has one entry, so it gets no listener and cannot be
        // tapped; two seasons give size 2 and a listener.
        if (seasons.size() > 1) {
            holder.clickListener = new RecyclerClickListener(activity,
                    holder.getRecyclerView(), new RecyclerClickListener.ItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Selection is set before the listener is told, and the listener receives code
                    // 3 with the adapter item at the tapped position.
                    rowAdapter.setSelection(position);
                    if (listener != null) {
                        listener.onItemClicked(3, rowAdapter.getItem(position));
                    }
                }

                @Override
                public void onLongClick(View view, int position) {
                }

            });
            holder.getRecyclerView().addOnItemTouchListener(holder.clickListener);
        }
    }
  }

  @Override
  public SeasonSelectorViewHolder createViewHolder(ViewGroup parent) {
    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_selector, parent, false);
    return new SeasonSelectorViewHolder(inflate);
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
  public void onAttached(SeasonSelectorViewHolder holder) {
  }

  @Override
  public void onDetached(SeasonSelectorViewHolder holder) {
  }

  public static class SeasonSelectorViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;
    /**
     * Last SeriesSource bound to this holder, compared by reference to skip rebuilding.
     */
    SeriesSource boundDetails;
    /**
     * Touch listener currently attached to recyclerView, or null; bind removes it before adding
     * another.
     */
    RecyclerView.OnItemTouchListener clickListener;

    public SeasonSelectorViewHolder(View inflate) {
      super(inflate);
      // Horizontal, not reversed; the layout manager takes its context from AppManager rather than
      // from the inflated view.
      LinearLayoutManager llm = new LinearLayoutManager(AppManager.getContext(), RecyclerView.HORIZONTAL, false);
      recyclerView = inflate.findViewById(R.id.detail_season_listview);
      //noinspection ConstantConditions
      recyclerView.setLayoutManager(llm);
      recyclerView.setNestedScrollingEnabled(false);
    }

    public RecyclerView getRecyclerView() {
      return recyclerView;
    }
  }
}
