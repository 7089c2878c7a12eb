/*
 * Shows a list of screenshots as a single horizontal RecyclerView item inside a module list, with
 * nested scrolling turned off. The delegate owns one inner ScreenshotAdapter and reuses it for
 * every bind: bind copies the data into the adapter's own list, attaches the adapter and notifies.
 * Tapping a screenshot sets a transition name for that position and builds a scene transition. It
 * then navigates to the screenshots deep link for that position and passes the whole list as a
 * parcelable extra.
 */
package app.shop.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.mobile.shop.ServiceDetailsModel;
import com.windstream.tv.platform.R;

import app.ui.module.BaseItemAdapter;
import app.datasource2.DecoratorChain;
import app.cache.dialogs.ViewUtils;
import app.navigation.deeplink.Navigator2;
import app.navigation.deeplink.DeepLinks;
import app.content.catalog.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotsDelegate extends BaseItemAdapter<List<ServiceDetailsModel.Screenshot>, ScreenshotsDelegate.ScreenshotsViewHolder> {

    public Activity activity;
    /**
     * Created once in the constructor and shared by every bind, so it always holds the most
     * recently bound list.
     */
    public ScreenshotAdapter screenshotsAdapter;

    public ScreenshotsDelegate(Activity activity) {
        this.activity = activity;
        screenshotsAdapter = new ScreenshotAdapter();
    }

    @Override
    public ScreenshotsViewHolder createViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context)
                .inflate(R.layout.activity_details_offer_screenshots_recycler,
                        parent, false);
        // Nested scrolling is off so the horizontal strip does not take part in the outer list's
        // vertical scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        //setup the horizontal layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        //setup the decorations
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets the same margin on its left and right. With an 8px margin,
                // neighbouring screenshots are 16px apart and the strip's ends have 8px.
                int margin = context.getResources().getDimensionPixelSize(R.dimen.promoted_items_margin);

                outRect.bottom = 0;
                outRect.top = 0;
                outRect.left = margin;
                outRect.right = margin;
            }
        });

        return new ScreenshotsViewHolder(recyclerView);
    }

    @Override
    public void bind(List<ServiceDetailsModel.Screenshot> data, ScreenshotsViewHolder viewHolder, Activity activity, DecoratorChain decoratorChain) {
        RecyclerView recyclerView = (RecyclerView) viewHolder.itemView;

        // The data is copied into the adapter's own list, so later changes to the caller's list do
        // not reach the adapter.
        screenshotsAdapter.replaceScreenshots(data);
        recyclerView.setAdapter(screenshotsAdapter);
        screenshotsAdapter.notifyDataSetChanged();
    }

    public static class ScreenshotsViewHolder extends RecyclerView.ViewHolder {
        public ScreenshotsViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotViewHolder> {

        public List<ServiceDetailsModel.Screenshot> screenshots = new ArrayList<>();

        @Override
        public ScreenshotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the application context and no parent, so the item's root layout params are
            // dropped and the views use the application theme, not the activity theme.
            Context context = activity.getApplicationContext();
            View view = LayoutInflater.from(context).inflate(R.layout.activity_details_offer_screenshot_item,
                    null);
            return new ScreenshotViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ScreenshotViewHolder holder, final int position) {
            final ServiceDetailsModel.Screenshot screenshot = screenshots.get(position);

            new ImageLoader.Builder(holder.getScreenshotImage())
                    .source(screenshot.getImageId(), screenshot.getImageFormat())
                    .sizeIntRes(R.integer.poster_width, R.integer.poster_height)
                    .load();

            // The position captured at bind time is used for both the transition name and the deep
            // link.
            holder.getScreenshotImage().setOnClickListener(view -> {
                // Each position gets its own name; position 2 gives "service_screenshot2", and
                // this name links the tapped image to the shared-element transition.
                String transitionName = "service_screenshot" + position;
                ViewUtils.setTransitionName(holder.getScreenshotImage(), transitionName);

                Intent intent = new Intent();
                // Sends the full list under the Screenshot class's simple name. The raw cast
                // depends on the field still being the ArrayList it was set to when created.
                intent.putParcelableArrayListExtra(ServiceDetailsModel.Screenshot.class.getSimpleName(),
                        (ArrayList) screenshots);

                androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat
                        .makeSceneTransitionAnimation(activity,
                                holder.getScreenshotImage(), transitionName);
                Navigator2.goTo(activity,
                        DeepLinks.getScreenshots(position), null, 0, intent, options.toBundle());
            });
        }

        @Override
        public int getItemCount() {
            return screenshots.size();
        }

        /**
         * Clearing and then adding keeps the same list instance. A null argument would throw in
         * addAll after the list has already been cleared.
         */
        private void replaceScreenshots(List<ServiceDetailsModel.Screenshot> loadedScreenshots) {
            screenshots.clear();
            screenshots.addAll(loadedScreenshots);
        }

    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to the enclosing
     * delegate.
     */
    public class ScreenshotViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView screenshotImage;

        public ScreenshotViewHolder(View itemView) {
            super(itemView);

            screenshotImage = (SimpleDraweeView) itemView.findViewById(R.id.screenshot_image);
        }

        private SimpleDraweeView getScreenshotImage() {
            return screenshotImage;
        }

    }

}
