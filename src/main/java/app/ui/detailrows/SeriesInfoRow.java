/*
 * Binds the series details section: text and images go through SeriesInfoBinder using the
 * InfoModuleView getters the holder implements, then the play button, the record button and the
 * see-more link are set up. bind casts the hosting Activity to DetailsActionListener and stores it
 * in listener, so that activity must implement the interface or bind throws ClassCastException.
 * The listener field is shared by every holder and read when a click happens, so clicks go to the
 * activity from the most recent bind. onDetached removes any pre-draw listener stored on the
 * holder from the description area's tree observer.
 */
package app.ui.detailrows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.windstream.tv.platform.R;

import app.content.model.SeriesDetails;
import app.datasource2.DecoratorChain;
import app.details.binders.InfoModuleView;
import app.details.binders.SeriesInfoBinder;
import app.dictionary.ClientDictionary;
import app.media.PlayableContent;
import app.recording.loader.RecordButtonBinder;
import app.ui.module.DetailsActionListener;
import app.ui.module.ModuleDefaults;
import app.ui.module.ModulePresenter;

/**
 * Series Info Details Row Presenter.
 */
public class SeriesInfoRow implements ModulePresenter<SeriesDetails, SeriesInfoRow.SeriesInfoViewHolder> {

  /**
   * Applies the record button state; bind calls it with the button, the series ContentData and the
   * constant 1.
   */
  public RecordButtonBinder rowBinder;
  public DetailsActionListener listener;
  /**
   * One binder instance fills the info views of every holder this presenter binds.
   */
  public SeriesInfoBinder infoBinder = new SeriesInfoBinder();

  /**
   * SeriesInfoRow constructor.
   *
   * @param rowBinder record button binder
   */
  public SeriesInfoRow(RecordButtonBinder rowBinder) {
    this.rowBinder = rowBinder;
  }

  @Override
  public void bind(SeriesDetails seriesDetails, SeriesInfoViewHolder holder, Activity activity, DecoratorChain decoratorChain) {
    // Reassigned on every bind, so it always follows the latest activity passed in.
    listener = (DetailsActionListener) activity;
    // This ContentData drives the record button check and the see-more click payload.
    ContentData series = seriesDetails.getSeries();
    infoBinder.bindInfoView(holder, seriesDetails);
    bindPlayButton(holder, seriesDetails);
    // The record button is bound when the series has recordable channels or already has a series
    // recording set. An existing recording can therefore still reach the button when no channel
    // can record. In every other case the button is set to GONE, so a recycled holder does not keep
    // an earlier binding.
    if (seriesDetails.hasRecordableChannels() || RecordingUtils.INSTANCE.isSeriesRecordingSet(series.getSeriesId())) {
      holder.recordButton.setVisibility(View.VISIBLE);
      rowBinder.bindView(holder.recordButton, series, 1);
    } else {
      holder.recordButton.setVisibility(View.GONE);
    }
    // Bound last, after the record button decision, on every bind.
    bindSeeMore(holder, series);
  }

  private void bindSeeMore(SeriesInfoViewHolder holder, ContentData contentData) {
    // The lambda keeps this holder's ContentData but reads listener when clicked, sending code 4.
    holder.seeMore.setOnClickListener(v -> listener.onItemClicked(4, contentData));
  }

  @Override
  public SeriesInfoViewHolder createViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.series_info, parent, false);
    return new SeriesInfoViewHolder(view);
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
  public void onAttached(SeriesInfoViewHolder holder) {
  }

  @Override
  public void onDetached(SeriesInfoViewHolder holder) {
    // Null check because a holder can be detached without any pre-draw listener stored on it.
    if (holder.preDrawListener != null) {
      holder.descriptionArea.getViewTreeObserver().removeOnPreDrawListener(holder.preDrawListener);
    }
  }

  /**
   * Binds play button with the latest available episode.
   *
   * @param holder        view holder.
   * @param seriesDetails series data.
   */
  private void bindPlayButton(SeriesInfoViewHolder holder, SeriesDetails seriesDetails) {
    // The button is shown only when an episode exists and has playable content; otherwise it is
    // hidden so a recycled holder does not keep an earlier click target.
    if (seriesDetails.getLatestAvailableEpisode() != null
        && PlayableContent.hasPlayableContent(seriesDetails.getLatestAvailableEpisode())) {
      holder.playButton.setVisibility(View.VISIBLE);
      // The episode is fetched again when clicked, then sent with code 5.
      holder.playButton.setOnClickListener(v -> listener.onItemClicked(5, seriesDetails.getLatestAvailableEpisode()));
    } else {
      holder.playButton.setVisibility(View.GONE);
    }
  }

  public static class SeriesInfoViewHolder extends RecyclerView.ViewHolder implements InfoModuleView {

    /**
     * Each holder fetches its own dictionary from the dependency provider when it is built.
     */
    public ClientDictionary dictionary = AppManager.getDependencyProvider().provideClientDictionary();
    public TextView seeMore;
    public ImageView posterImage;
    public TextView castCrew;
    public TextView description;
    public View descriptionArea;
    public TextView generalInfo;
    public ImageView landscapeImage;
    public TextView infoTitle;
    public int posterWidth;
    public int posterHeight;
    public ImageView networkLogo;
    public TextView placeholder;
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    public Button recordButton;
    public Button playButton;

    public SeriesInfoViewHolder(View itemView) {
      super(itemView);
      networkLogo = (ImageView) itemView.findViewById(R.id.img_network_logo);
      infoTitle = (TextView) itemView.findViewById(R.id.info_module_title);
      generalInfo = (TextView) itemView.findViewById(R.id.series_info_module_general_info);
      descriptionArea = itemView.findViewById(R.id.info_module_description_area);
      description = (TextView) itemView.findViewById(R.id.info_module_description);
      castCrew = (TextView) itemView.findViewById(R.id.info_module_crew);
      landscapeImage = (ImageView) itemView.findViewById(R.id.primary_detail_image);
      posterImage = (ImageView) itemView.findViewById(R.id.info_module_poster_image);
      seeMore = (TextView) itemView.findViewById(R.id.info_module_see_more);
      recordButton = itemView.findViewById(R.id.btn_record);
      playButton = itemView.findViewById(R.id.btn_play);
      // The label is set once here, not on each bind.
      playButton.setText(dictionary.getString(R.string.play_most_recent_button_title));
      // Created with full width and wrapped height; it is not added to the item layout here.
      placeholder = new TextView(itemView.getContext());
      placeholder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // Poster size comes from integer resources and is exposed through getInfoPosterImageHeight
      // and getInfoPosterImageWidth.
      posterHeight = itemView.getResources().getInteger(R.integer.poster_image_height);
      posterWidth = itemView.getResources().getInteger(R.integer.poster_image_width);
    }

    @Override
    public ImageView getNetworkLogo() {
      return networkLogo;
    }

    @Override
    public TextView getInfoTitleView() {
      return infoTitle;
    }

    @Override
    public TextView getGeneralInfoView() {
      return generalInfo;
    }

    @Override
    public View getInfoDescriptionArea() {
      return descriptionArea;
    }

    @Override
    public TextView getInfoDescriptionView() {
      return description;
    }

    @Override
    public TextView getInfoCastCrewView() {
      return castCrew;
    }

    @Override
    public ImageView getInfoLandscapeImageView() {
      return landscapeImage;
    }

    @Override
    public ImageView getInfoPosterImageView() {
      return posterImage;
    }

    @Override
    public int getInfoPosterImageHeight() {
      return posterHeight;
    }

    @Override
    public int getInfoPosterImageWidth() {
      return posterWidth;
    }

    @Override
    public TextView getInfoSeeMoreView() {
      return seeMore;
    }
  }
}
