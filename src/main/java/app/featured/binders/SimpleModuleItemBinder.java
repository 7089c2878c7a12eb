package app.featured.binders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;

import java.util.List;

import app.content.catalog.ImageLoader;
import app.datasource2.ContentItem;
import app.datasource2.DecoratorChain;
import app.logging.AppLogger;
import app.navigation.deeplink.DeepLinks;
import app.ui.module.item.ModuleItemView;

/**
 * Binds one module item: its image, its metadata lines, and a tap on it that logs the selection
 * with the row's data and opens the item's details.
 */
public class SimpleModuleItemBinder<T extends RecyclerView.ViewHolder & ModuleItemView> {

    public void bind(ContentData data, T view, Activity activity, DecoratorChain loggingDecorator) {
        ImageView imageView = view.getImageView();
        if (imageView != null) {
            bindImage(data, imageView);
        }
        bindItem(data, view, activity, loggingDecorator);
        postBind(data);
    }

    public void bindImage(ContentData data, ImageView imageView) {
        new ImageLoader.Builder(imageView).source(data).load();
    }

    /** Fills the metadata lines in order (primary, secondary, tertiary, quaternary) and the tap. */
    public void bindItem(ContentData data, T view, Activity activity, DecoratorChain loggingDecorator) {
        List<String> metadata = data.formatMetadata();
        TextView[] lines = {view.getPrimary(), view.getSecondary(), view.getTertiary(), view.getQuaternary()};
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null) {
                lines[i].setText(i < metadata.size() ? metadata.get(i) : "");
            }
        }
        View target = view.getDetailsNavigationView() != null ? view.getDetailsNavigationView() : view.itemView;
        target.setOnClickListener(v -> {
            ContentItem item = loggingDecorator != null ? loggingDecorator.decorate(new ContentItem()) : new ContentItem();
            AppLogger.getLog().getNavigationInfo().update(data, item);
            AppLogger.getLog().getContentInfo().update(data, "");
            AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
            DeepLinks.goToDetails(activity, data);
        });
        view.itemView.setTag(data.getId());
    }

    /** Runs after the item is bound; a binder that needs a last step overrides it. */
    public void postBind(ContentData data) {
    }
}
