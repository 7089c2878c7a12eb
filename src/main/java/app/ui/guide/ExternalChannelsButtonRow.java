/*
 * Shows one button that opens an external local channels app, or its store page, when AppUtils
 * allows it, and hides the button otherwise. The bound element is ignored. On click, the package
 * name is read from client config and navigation uses the activity given to the constructor, not
 * the one passed to bind.
 */
package app.ui.guide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.windstream.tv.platform.R;

import app.content.catalog.AppUtils;
import app.core.ProviderFacade;
import app.datasource2.DecoratorChain;
import app.navigation.deeplink.Navigator2;
import app.ui.module.ModuleDefaults;
import app.ui.module.ModulePresenter;

/**
 * Button to trigger external channels app
 */
public class ExternalChannelsButtonRow implements ModulePresenter<Object, ExternalChannelsButtonRow.ExternalChannelsViewHolder> {

  /**
   * Activity used for navigation on click, fixed when the row is constructed.
   */
  public Activity hostActivity;

  public ExternalChannelsButtonRow(Activity hostActivity) {
    this.hostActivity = hostActivity;
  }

  @Override
  public void bind(Object element, ExternalChannelsViewHolder holder, Activity activity, DecoratorChain decoratorChain) {
    boolean isExternalLocalChannelsAllowed = AppUtils.isExternalLocalChannelsAllowed();
    // Recomputed on every bind, so a recycled holder follows the current setting.
    holder.externalButton.setVisibility(isExternalLocalChannelsAllowed ? View.VISIBLE : View.GONE);
    // The listener is set even when the button is hidden; the config value is read only when the
    // button is clicked.
    holder.externalButton.setOnClickListener(
        view -> Navigator2.goToExternalAppOrItsPlayStorePage(hostActivity,
            ProviderFacade.getClientConfig().getString("external_local_channels_app_package_name_mobile"))
    );
  }

  @Override
  public ExternalChannelsViewHolder createViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.external_local_channels_button_row, parent, false);
    return new ExternalChannelsViewHolder(view);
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
  public void onAttached(ExternalChannelsViewHolder holder) {
  }

  @Override
  public void onDetached(ExternalChannelsViewHolder holder) {
  }

  public static class ExternalChannelsViewHolder extends RecyclerView.ViewHolder {
    public Button externalButton;

    public ExternalChannelsViewHolder(View itemView) {
      super(itemView);
      externalButton = itemView.findViewById(R.id.local_channels_btn);
    }
  }
}
