/*
 * Shows rotating promotional images in a drawee view. show() maps the tile type to a list name,
 * fetches that list through the aggregator data model, and hands the resulting ContentData list to
 * a timer that cycles through the images. TileRotator reads width and height from this shared
 * singleton, and TileImageListener reads the fade animations from it, so show() sets those fields
 * before rotation begins. A new list cancels the previous timer, so one rotation runs at a time,
 * and release() cancels both the fetch and the rotation.
 */
package app.tv.playback;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI;
import com.symerex.client.connect.core.datasources.ContentData;

import androidx.annotation.Nullable;

import app.aggregator.AggregatorDataModel;
import app.datasource.ContentDataMapper;
import app.logging.AppLogger;
import app.playback.AppResources;
import app.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class MarketingTileController {
    public static final String TAG = MarketingTileController.class.getSimpleName();
    public static final String ANON_MARKETING_TILES = "anon-marketing-tiles";
    public static final String OUT_OF_HOME_MARKETING_TILES = "outofhome-marketing-tiles";
    public static final String IN_HOME_MARKETING_TILES = "inhome-marketing-tiles";
    public static final int MARKETING_TILE_TYPE_ANONYMOUS = 0;
    public static final int MARKETING_TILE_TYPE_OUT_OF_HOME = 1;
    public static final int MARKETING_TILE_TYPE_IN_HOME = 2;
    /**
     * Lazily created singleton. Every caller shares the state below, so a second show() overwrites
     * the first one's dimensions, animations and interval.
     */
    public static MarketingTileController instance;
    public AggregatorDataModel aggregatorDataModel;
    public Subscription tileSubscription;
    private Subscription loadSubscription;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    /**
     * Seconds between tile changes, as passed to Observable.interval with TimeUnit.SECONDS.
     */
    public int pollingInterval;
    public int width;
    public int height;

    public static MarketingTileController getInstance() {
        if (instance == null) {
            instance = new MarketingTileController();
        }
        return instance;
    }

    /**
     * Reloads sizes, animations and interval from resources on every call. Loading starts only
     * when the type maps to a valid list name; an unknown type leaves the view untouched.
     */
    public void show(@TileType int tileType, SimpleDraweeView tileView) {
        Context context = tileView.getContext();
        Resources resources = context.getResources();
        width = resources.getInteger(AppResources.integer.tv_splash_width);
        height = resources.getInteger(AppResources.integer.tv_splash_height);
        fadeInAnimation = AnimationUtils.loadAnimation(context, AppResources.anim.tv_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, AppResources.anim.tv_fade_out);
        pollingInterval = resources.getInteger(AppResources.integer.tv_splash_polling_interval);

        String tileName = tileName(tileType);
        if (StringUtils.isValid(tileName)) {
            // A fresh data model is built on each show, which also restores it after release() has
            // cleared it.
            initService(context);
            // fade duration is 0 because the marketing tile view is faded in and out manually
            GenericDraweeHierarchy draweeHierarchy = new GenericDraweeHierarchyBuilder(resources).setFadeDuration(0).build();
            tileView.setHierarchy(draweeHierarchy);
            loadTileDetails(tileName, tileView);
        }
    }

    private void initService(Context context) {
        AggregatorAPI service = AppManager.getModels().getRestConnectorWithRetries().getNewService(context, AggregatorAPI.class);
        aggregatorDataModel = new AggregatorDataModel(service);
    }

    /**
     * Flattens the response's tile_items into one ContentData per item and gathers them into a
     * single list, fetched on the IO scheduler and delivered on the main thread. Any error,
     * including one thrown inside rotateTiles, is logged and the default image is shown instead.
     * The stream then completes empty, so the subscriber never receives the error.
     */
    private void loadTileDetails(String tileName, SimpleDraweeView tileView) {
        loadSubscription = aggregatorDataModel.getMarketingTile(tileName, "epg_data")
                .flatMap(aggregatorTileListResponse -> Observable.from(aggregatorTileListResponse.tile_items))
                .map(ContentDataMapper::fromTile)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tiles -> rotateTiles(tiles, tileView))
                .onErrorResumeNext(e -> {
                    AppLogger.getLog().e(TAG, "Fail to load Marketing tile details for " + tileName + " Fallback to default marketing image.");
                    // Posting to the main looper keeps the image change on the UI thread whichever
                    // thread delivered the error.
                    new Handler(Looper.getMainLooper()).post(() -> tileView.setImageResource(AppResources.drawable.default_marketing_image));
                    return Observable.empty();
                })
                .toCompletable()
                .subscribe();

    }

    /**
     * An empty list only logs, and any rotation already running keeps going.
     */
    private void rotateTiles(List<ContentData> tiles, SimpleDraweeView drawView) {
        if (StringUtils.isEmpty(tiles)) {
            AppLogger.getLog().d(TAG, "marketing tile data is empty.");
        } else {
            // Cancelling the previous timer first keeps two rotators from loading into the same
            // view.
            if (tileSubscription != null && !tileSubscription.isUnsubscribed()) {
                tileSubscription.unsubscribe();
            }
            // The first tick fires immediately, so the first tile loads without waiting one
            // interval. Ticks count 0, 1, 2 and so on, and TileRotator turns each one into a list
            // index.
            tileSubscription = Observable.interval(0, pollingInterval, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TileRotator(this, tiles, drawView), e -> AppLogger.getLog().w(TAG, "rotateTiles image load failed: {}", e));
        }
    }

    @Nullable
    private String tileName(@TileType int type) {
        switch (type) {
            case MARKETING_TILE_TYPE_OUT_OF_HOME:
                return OUT_OF_HOME_MARKETING_TILES;
            case MARKETING_TILE_TYPE_ANONYMOUS:
                return ANON_MARKETING_TILES;
            case MARKETING_TILE_TYPE_IN_HOME:
                return IN_HOME_MARKETING_TILES;
            default:
                return null;
        }
    }

    /**
     * Each subscription is cancelled only if it is still active, so repeated calls, or a call
     * before show(), only clear the model.
     */
    public void release() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        if (tileSubscription != null && !tileSubscription.isUnsubscribed()) {
            tileSubscription.unsubscribe();
        }
        aggregatorDataModel = null;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TileType {
    }

}
