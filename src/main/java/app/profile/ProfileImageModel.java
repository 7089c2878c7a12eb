package app.profile;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;

import app.aggregator.AggregatorDataModel;
import app.content.catalog.ImageLoader;
import app.core.AppResources;
import app.core.ProviderFacade;
import app.datasource.ContentDataMapper;
import app.logging.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Shared holder for the profile avatar images loaded from the aggregator "avatar-images" tile,
 * plus helpers that load a profile's avatar into a SimpleDraweeView.
 */
public final class ProfileImageModel {

    public static final String AVATAR_IMAGES_TAG = "avatar-images";

    // Singleton instance (for caching the different images)
    public static ProfileImageModel instance;

    // List of profile avatar images
    public List<ContentData> profileImages;

    // Allows for notification when profile images are loaded
    public final PublishSubject<Boolean> loadingPublisher = PublishSubject.create();

    // App data models
    public ProviderFacade models;

    // Data layer for Aggregator Service, used to fetch avatar images from the backend
    public AggregatorDataModel tileService;

    // REST API for Aggregator Service
    public AggregatorAPI aggregatorApi;

    public boolean loaded = false;

    // List of profiles, to detect which avatar images are available
    public List<Profile> loadedProfiles;

    /**
     * Reads fields back through the static instance, so this only works when called on the object
     * returned by getInstance().
     */
    private void initialize(Context context) {
        models = AppManager.getModels();

        aggregatorApi = instance.models.getRestConnectorWithRetries().getNewService(context, AggregatorAPI.class);
        tileService = new AggregatorDataModel(instance.aggregatorApi);
    }

    /**
     * Runs asynchronously and delivers on the main thread. Until it succeeds, profileImages stays
     * null, so readers see no images and no match. The publisher emits true on success and false
     * on error. A PublishSubject does not replay, so subscribe before calling load().
     */
    private void loadAvatarImages() {
        // Reset cached data first.
        profileImages = null;
        // Cleared so isAvatarInUse fetches the current profiles again after this reload.
        loadedProfiles = null;

        tileService.getTile(AVATAR_IMAGES_TAG)
                .flatMap(tiles -> Observable.from(tiles.tile_items))
                .map(ContentDataMapper::fromTile)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(allImages -> profileImages = allImages)
                .toCompletable()
                .subscribe(() -> loadingPublisher.onNext(true),
                        e -> {
                            AppLogger.getLog().d("NET003DEBUG", "ProfileImageModel.loadAvatarImages error: {}", e);
                            loadingPublisher.onNext(false);
                        });
    }

    /**
     * @return The avatar image details in the format "<thumbnailId>.<thumbnailFormat>", or an
     * empty string if the image is null.
     */
    public static String getAvatarImageDetails(ContentData image) {
        // A null image gives "", which matches no stored avatar url. For example, id "42" with
        // format "png" gives "42.png".
        String imageUrl = "";
        if (image != null) {
            imageUrl = image.getThumbnailId() + "." + image.getThumbnailFormat();
        }

        return imageUrl;
    }

    public static ProfileImageModel getInstance() {
        if (instance == null) {
            instance = new ProfileImageModel();
        }

        return instance;
    }

    public static void loadProfileImage(Profile profile, SimpleDraweeView image) {
        bindAvatar(profile, image, false);
    }

    public static void loadProfileImage(Profile profile, SimpleDraweeView image, RoundingParams roundingParams) {
        bindAvatar(profile, image, false, roundingParams);
    }

    /**
     * Loads a profile image into a SimpleDraweeView, rounded as a circle.
     *
     * @param profile Profile from which to create the ProfileImage. If avatar_url is not valid,
     *                then loads the default profile image from resources.
     * @param image   The image view in which to load the profile image asset.
     */
    public static void loadRoundImage(Profile profile, SimpleDraweeView image) {
        bindAvatar(profile, image, true);
    }

    /**
     * Returns "" both before images load and when nothing matches. The comparison is
     * case-sensitive, unlike isAvatarInUse.
     */
    public String getAvatarRefIdFromAvatarUrl(String url) {
        if (profileImages == null) {
            return "";
        }

        for (ContentData image : profileImages) {
            if (getAvatarImageDetails(image).equals(url)) {
                return image.getId();
            }
        }

        return "";
    }

    public PublishSubject<Boolean> getProfileImageLoadingPublisher() {
        return loadingPublisher;
    }

    public List<ContentData> getProfileImages() {
        return profileImages;
    }

    /**
     * Get all currently unused profile images (those that are not currently applied to a profile)
     *
     * @return The unused profile images, if profileImages is null, then returns empty List.
     */
    public List<ContentData> getUnusedProfileImages() {
        if (profileImages == null) {
            // Immutable empty list, so callers must not add to it.
            return Collections.emptyList();
        }

        List<ContentData> unused = new ArrayList<>();
        for (ContentData image : profileImages) {
            if (!isAvatarInUse(image)) {
                unused.add(image);
            }
        }

        return unused;
    }

    /**
     * Services are built on the first call only. Every call fetches the images again.
     */
    public void load(Context context) {
        if (!loaded) {
            loaded = true;
            initialize(context);
        }
        loadAvatarImages();
    }

    // Helper methods
    private boolean isAvatarInUse(ContentData image) {
        // The profile list is fetched once and cached until the next loadAvatarImages. Profile
        // changes made in between are not seen here.
        if (loadedProfiles == null) {
            loadedProfiles = ProfileManager.getInstance().getLoadedProfiles();
        }

        String imageDetails = getAvatarImageDetails(image);
        for (Profile profile : loadedProfiles) {
            // Case-insensitive comparison. A profile with a null avatar_url never counts as using
            // an image.
            if (imageDetails.equalsIgnoreCase(profile.avatar_url)) {
                // Profile is using this avatar, so it is not an available avatar to choose
                return true;
            }
        }

        return false;
    }

    // Shared code for round and non-round images
    public static void bindAvatar(Profile profile, SimpleDraweeView image, boolean asCircle) {
        bindAvatar(profile, image, asCircle, null);
    }

    public static void bindAvatar(Profile profile,
                                  SimpleDraweeView image,
                                  boolean asCircle,
                                  RoundingParams roundingParams) {
        // Both sizes are 0 before layout, hence the fallback below.
        int width = image.getWidth();
        int height = image.getHeight();

        // Fall back to the default profile image size when the view has no size yet.
        if (width <= 0 || height <= 0) {
            width = image.getResources()
                    .getDimensionPixelSize(AppResources.DimenIds.profile_image_size);
            height = width;
        }

        ImageLoader.Builder builder = new ImageLoader.Builder(image).size(width, height);

        // Use the default avatar resource when there is no valid avatar url.
        if (profile == null || !StringUtils.isValid(profile.avatar_url)) {
            builder = builder.source(new Uri.Builder().scheme("res")
                    .path(String.valueOf(AppResources.DrawableIds.default_avatar))
                    .build().toString());
        } else {
            // An avatar url of the form <id>.<format> is split into its two parts
            String avatarUrl = profile.avatar_url;

            // Splits on a literal dot, so "42.png" becomes id "42" and format "png". "a.b.png" has
            // three parts and is passed whole. So is "abc." because the trailing empty part is
            // dropped, leaving one part.
            String[] avatarSplit = avatarUrl.split("\\.");
            if (avatarSplit.length == 2) {
                builder = builder.source(avatarSplit[0], avatarSplit[1]);
            }
            // Any other format is passed on as a whole.
            else {
                builder = builder.source(avatarUrl);
            }
        }

        // A caller's RoundingParams is changed in place. Its round-as-circle flag is overwritten
        // by asCircle, and its overlay color may be overwritten too.
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setRoundAsCircle(asCircle);

        // To make Fresco's rounded borders work (especially with Round Images), we need to set
        // the overlay color to the same as the background to make it look like round corners.
        if (image.getBackground() != null && image.getBackground() instanceof ColorDrawable) {
            roundingParams.setOverlayColor(((ColorDrawable) image.getBackground()).getColor());
        }

        GenericDraweeHierarchyBuilder hierarchyBuilder = GenericDraweeHierarchyBuilder
                .newInstance(image.getResources())
                .setRoundingParams(roundingParams)
                .setFailureImage(AppResources.DrawableIds.default_avatar);
        // The hierarchy is set before load() so the rounding and failure image apply to this
        // request.
        image.setHierarchy(hierarchyBuilder.build());
        builder.load();
    }
}
