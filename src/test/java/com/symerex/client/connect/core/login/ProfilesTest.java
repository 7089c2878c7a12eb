/*
 * Signs in through SignInTest, then drives ProfileManager's add, edit, switch and delete calls
 * through run(). run() blocks on an Rx call while it idles the main looper. freeAvatars reloads
 * ProfileImageModel and waits for its loading signal. BackendStandIn is stopped after each test.
 */
package com.symerex.client.connect.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.profile.LocalProfileData;
import com.symerex.client.connect.mobile.MainActivity;
import com.symerex.client.rest.data.AddProfilePostData;
import com.symerex.client.rest.data.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.alert.Alert2;
import app.content.catalog.ImageUtils;
import app.content.catalog.SharedPrefsManager;
import app.profile.ProfileImageModel;
import app.ui.base.BaseActivity;
import backend.BackendStandIn;
import rx.Completable;
import rx.Single;
import rx.Subscription;
import start.StartProgram;

/** Profiles are added (with an avatar image), edited, chosen and deleted through ProfileManager, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class ProfilesTest {

    @After
    public void freshBackEnd() {
        BackendStandIn.stop();
    }

    /** Waits for the call while the main looper runs (the login controller answers there). */
    public static <T> T run(Single<T> call) {
        // toFuture subscribes at once. The result is read only after the loop, because the answer
        // arrives on the main looper, which this thread must keep idling, at most 1500 rounds.
        java.util.concurrent.Future<T> result = call.toObservable().toBlocking().toFuture();
        for (int i = 0; i < 1500 && !result.isDone(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            // A short timeout after the loop turns a call that never finished into an exception
            // instead of a hang.
            return result.get(1, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            // The failed call's own exception becomes the cause. theAdminProfileIsNeverDeleted
            // relies on this to see the IllegalArgumentException.
            throw new IllegalStateException(e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void run(Completable call) {
        // The completion becomes a Single emitting true, so the same waiting loop applies.
        run(call.toSingleDefault(true));
    }

    /** As the avatar picker loads them: the images that no profile has taken. */
    private static List<ContentData> freeAvatars() {
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        ProfileImageModel images = ProfileImageModel.getInstance();
        // The subscription exists before load is called, so a signal sent during loading reaches
        // loaded.
        Subscription subscription = images.getProfileImageLoadingPublisher().subscribe(loaded::set);
        images.load(RuntimeEnvironment.getApplication());
        try {
            assertTrue(SignInTest.await(loaded));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            // Unsubscribing in finally keeps no subscription on the shared model instance, even
            // when the wait fails.
            subscription.unsubscribe();
        }
        return images.getUnusedProfileImages();
    }

    @Test
    public void addEditChooseAndDeleteAProfile() throws Exception {
        SignInTest.signIn(RuntimeEnvironment.getApplication());
        ProfileManager profiles = AppManager.getDependencyProvider().provideProfileManager();
        assertEquals(2, profiles.getProfileCount());
        // four avatars, two of them the profiles' own
        List<ContentData> free = freeAvatars();
        assertEquals(2, free.size());

        AddProfilePostData added = new AddProfilePostData();
        added.user_nick_name = "Sam";
        // The new profile takes the first free avatar.
        added.avatar_url = ProfileImageModel.getAvatarImageDetails(free.get(0));
        String id = run(profiles.addProfile(added)).profile_id;
        assertEquals(3, profiles.getProfileCount());
        assertEquals(added.avatar_url, profiles.getProfile(id).avatar_url);
        // The avatar taken by the new profile is no longer free, so two free avatars become one.
        assertEquals(1, freeAvatars().size());

        Profile edited = profiles.getProfile(id);
        edited.user_nick_name = "Samantha";
        run(profiles.updateProfile(edited));
        assertEquals("Samantha", profiles.getProfile(id).user_nick_name);

        run(profiles.switchActiveProfileSingle(id));
        assertEquals(id, profiles.getActiveProfileId());

        // the active profile is deleted: the admin profile is chosen first, then it deletes
        run(profiles.removeProfile(id));
        assertEquals(2, profiles.getProfileCount());
        // After the active profile is deleted, "prof-1" is expected to be the active profile.
        assertEquals("prof-1", profiles.getActiveProfileId());
    }

    @Test
    public void theLastSignedInProfileIsKeptOnceForTheNextStart() throws Exception {
        SignInTest.signIn(RuntimeEnvironment.getApplication());
        ProfileManager profiles = AppManager.getDependencyProvider().provideProfileManager();
        run(profiles.switchActiveProfileSingle("prof-2"));
        ProfileManager.setLastLoggedInProfile();
        // The second call must not store a duplicate; the loop below counts the stored entries for
        // prof-2 and expects exactly one.
        ProfileManager.setLastLoggedInProfile();
        assertEquals("prof-2", profiles.getLastActiveProfileId());
        int kept = 0;
        for (LocalProfileData stored : SharedPrefsManager.getInstance().getLocalProfiles().local_profiles) {
            kept += "prof-2".equals(stored.profile_id) ? 1 : 0;
        }
        assertEquals(1, kept);
    }

    @Test
    public void theAdminProfileIsNeverDeleted() throws Exception {
        SignInTest.signIn(RuntimeEnvironment.getApplication());
        ProfileManager profiles = AppManager.getDependencyProvider().provideProfileManager();
        // run wraps the failure, so the IllegalArgumentException from removeProfile arrives as the
        // cause.
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> run(profiles.removeProfile("prof-1")));
        assertTrue(refused.getCause() instanceof IllegalArgumentException);
        assertEquals(2, profiles.getProfileCount());
    }

    /** A profile switch chosen in the main screen's menu drawer that fails tells the user so. */
    @Test
    public void aFailedSwitchFromTheMenuDrawerShowsItsError() {
        // Fresco is set up before MainActivity is built.
        ImageUtils.initFresco(RuntimeEnvironment.getApplication());
        BaseActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Alert2.resetDialog(); // no alert of an earlier test is up
        // The drawer's failure handler is called directly with a network error, so no real switch
        // happens. Idling the looper lets the posted alert appear.
        main.menuLayout.onProfileSwitchFailed("prof-1", new java.io.IOException("no network"));
        ShadowLooper.idleMainLooper();
        assertTrue(Alert2.isAlertVisible());
        // The alert is reset so that none is left up for a later test.
        Alert2.resetDialog();
    }
}
