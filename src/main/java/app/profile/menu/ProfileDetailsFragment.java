/*
 * Edits an existing profile or creates a new one, using a name field, an avatar image and save and
 * cancel buttons worked by D-pad keys. With a "selected profile" argument the screen edits that
 * profile; otherwise it adds one. onStart subscribes to the profile image model's load result and
 * starts a load. The avatar shown comes first from an image picked on ProfileImagesFragment, then
 * from the edited profile's URL, then from the first unused image. Saving validates the name,
 * sends an add or update request through ProfileManager, and pops the screen on success or offers
 * a retry alert on failure.
 */
package app.profile.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.rest.data.AddProfilePostData;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.util.NetworkUtil;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import shared.helpers.MessageBuilder;
import app.alert.AlertDialogFragment;
import app.alert.Alert2;
import f.f.a.c.b.errors.ErrorAlert;
import app.logging.AppLogger;
import app.profile.ProfileImageModel;
import app.content.catalog.AccessibilityKt;
import app.content.catalog.ImageLoader;
import app.dictionary.ClientDictionary;
import app.playback.AppResources;
import app.menu.BaseUiFragment;
import app.util.StringUtils;

import java.util.List;
import java.util.UUID;

public class ProfileDetailsFragment extends BaseUiFragment
{
    public static final String TAG = ProfileDetailsFragment.class.getSimpleName();

    private EditText profileNameInput;
    private SimpleDraweeView profileImageView;
    /**
     * Id of the avatar currently shown; set by loadImage and used to build the image's
     * accessibility description.
     */
    private String selectedImageRefId;

    private AnimatedButton saveButton;
    private AnimatedButton cancelButton;
    /**
     * Image chosen on the picker screen; when set it takes priority over every other avatar in
     * both loadImage and saveProfile.
     */
    private ContentData selectedImage;
    /**
     * Profile parsed from the arguments; null means add mode. saveProfile and loadImage change its
     * fields in place.
     */
    private Profile editingProfile;
    /**
     * Held from onStart to onStop, so image-load results reach this fragment only while it is
     * started.
     */
    private Subscription imageLoadSubscription;
    /**
     * Subscribed when the fragment is constructed, so a pick made in ProfileImagesPageFragment is
     * kept while this view is gone. It is released only in onDestroy.
     */
    private Subscription selectedImagesSubscription = ProfileImagesPageFragment.selectedImages.subscribe(new Action1<ContentData>()
    {
        @Override
        public void call(ContentData image)
        {
            selectedImage = image;
        }
    });
    /**
     * Kept so that a repeated save drops the earlier request and onDestroy can release whatever is
     * still pending.
     */
    private Subscription addProfileSubscription;
    private Subscription updateProfileSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        screenViewLogged = true;
        setRemoteInputEnabled(false);
        View rootView = inflater.inflate(AppResources.LayoutRes.tv_full_view_manage_profile_details_fragment, container, false);
        profileNameInput = (EditText) rootView.findViewById(AppResources.ViewIds.profile_name);
        profileNameInput.setHint(ClientDictionary.getInstance().getString(AppResources.Strings.name_placeholder_text));
        profileImageView = (SimpleDraweeView) rootView.findViewById(AppResources.ViewIds.profile_image);
        saveButton = (AnimatedButton) rootView.findViewById(AppResources.ViewIds.save_button);
        cancelButton = (AnimatedButton) rootView.findViewById(AppResources.ViewIds.cancel_button);

        TextView title = (TextView)rootView.findViewById(AppResources.ViewIds.profile_details_page_title);
        // With accessibility on and nothing picked yet, the title takes focus so it is read first.
        // Once an image has been picked, focus goes to the name field here, and loadImage later
        // moves it to the image.
        if(MessageBuilder.isAccessibilityEnabled() && selectedImage == null)
        {
            title.setFocusable(true);
            title.requestFocus();
            AccessibilityKt.requestAccessibilityFocus(title);
        }
        else
        {
            profileNameInput.requestFocus();
        }

        // getting the profile to edit, if any
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            String serializedProfile = bundle.getString("selected profile");
            Gson gson = new Gson();
            // Gson builds a new object, so edits change this copy and not the entry held in
            // ProfileManager's loaded list.
            editingProfile = gson.fromJson(serializedProfile, Profile.class);
            profileNameInput.setText(editingProfile.user_nick_name);
        }
        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The spinner stays up until the image model reports; the subscriber below hides it on
        // both success and failure.
        uiActionListener.showSpinner();
        final ProfileImageModel profileImageModel = ProfileImageModel.getInstance();
        imageLoadSubscription = profileImageModel.getProfileImageLoadingPublisher().subscribe(new Action1<Boolean>()
        {
            @Override
            public void call(Boolean success)
            {
                uiActionListener.hideSpinner();
                if (success)
                {
                    loadImage();
                    // The description needs a known image id; with none, the image's existing
                    // description is left unchanged.
                    if (selectedImageRefId != null)
                    {
                        String contentDescription = ClientDictionary.getInstance().getStringReplaced(
                                AppResources.Strings.accessibility_edit_profile_image, ImmutableMap.of("{REF_ID}", selectedImageRefId));
                        profileImageView.setContentDescription(contentDescription);
                    }
                }
                else
                {
                    AppLogger.getLog().d("NET003DEBUG", "ProfileDetailsFullViewFragment error fetching profile image");
                    showImageLoadError();
                }
            }
        });
        // Subscribing before starting the load lets this fragment receive the result of this load.
        profileImageModel.load(getContext().getApplicationContext());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (imageLoadSubscription != null)
        {
            // Released when stopped; the next onStart subscribes again and starts a new load.
            imageLoadSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Released here and not in onStop, so a pick made while this screen is stopped beneath the
        // picker still arrives.
        if(selectedImagesSubscription != null)
        {
            selectedImagesSubscription.unsubscribe();
        }
        if(addProfileSubscription != null)
        {
            addProfileSubscription.unsubscribe();
        }
        if(updateProfileSubscription != null)
        {
            updateProfileSubscription.unsubscribe();
        }
    }

    private String getDefaultAvatarUrl()
    {
        ProfileImageModel imageModel = ProfileImageModel.getInstance();
        // Gives the avatar details of the first unused image, or an empty string when there is
        // none; callers treat empty as no default.
        List<ContentData> defaultImages = imageModel.getUnusedProfileImages();

        if (StringUtils.hasFirstItem(defaultImages))
        {
            return ProfileImageModel.getAvatarImageDetails(defaultImages.get(0));
        }
        else
        {
            return "";
        }
    }

    private void cancelEdit()
    {
        if (uiFragmentInterface != null)
        {
            uiFragmentInterface.popUIFragment();
        }
    }

    private void openImagePicker()
    {
        if (uiFragmentInterface != null)
        {
            ProfileImagesFragment imagesFragment = new ProfileImagesFragment();
            uiFragmentInterface.pushUIFragment(imagesFragment);
        }
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent event)
    {
        View focusedView = getActivity().getCurrentFocus();
        int keyCode = event.getKeyCode();

        // Center acts on whichever of save, cancel or image has focus; other focused views do
        // nothing, and the event still reaches the base class.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        {
            if (AppResources.ViewIds.save_button == focusedView.getId())
            {
                saveProfile();
            }
            else if (AppResources.ViewIds.cancel_button == focusedView.getId())
            {
                cancelEdit();
            }
            else if (AppResources.ViewIds.profile_image == focusedView.getId())
            {
                openImagePicker();
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back clears any spinner, such as one left by an image load that has not finished.
            uiActionListener.hideSpinner();
        }
        return super.onKeyUpEvent(event);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Redraws the avatar on every resume, which picks up an image chosen on the picker after
        // that screen is popped.
        loadImage();
    }

    private void saveProfile()
    {
        // An invalid name shows an alert inside isValidName and stops the save.
        if(!isValidName()){return;}

        String newProfileName = profileNameInput.getText().toString().trim();
        if (editingProfile == null)
        {
            AddProfilePostData addProfilePostData = new AddProfilePostData();
            // Every new profile gets a random UUID as its partner profile id.
            addProfilePostData.partner_profile_id = UUID.randomUUID().toString();
            addProfilePostData.user_nick_name = newProfileName;
            if (!ProfileImageModel.getAvatarImageDetails(selectedImage).isEmpty())
            {
                addProfilePostData.avatar_url = ProfileImageModel.getAvatarImageDetails(selectedImage);
            }
            else
            {
                // An empty default becomes null, so no empty avatar URL is sent.
                addProfilePostData.avatar_url = getDefaultAvatarUrl().isEmpty() ? null : getDefaultAvatarUrl();
            }
            addProfile(addProfilePostData);
        }
        else
        {
            editingProfile.user_nick_name = newProfileName;
            // Without a picked image the profile keeps its avatar_url, which loadImage may already
            // have set to the default.
            if (!ProfileImageModel.getAvatarImageDetails(selectedImage).isEmpty())
            {
                editingProfile.avatar_url = ProfileImageModel.getAvatarImageDetails(selectedImage);
            }
            updateProfile();
        }
    }

    private void updateProfile()
    {
        if (uiFragmentInterface == null) return;

        // An empty URL is sent as null, the same as in add mode.
        if (editingProfile.avatar_url.isEmpty())
        {
            editingProfile.avatar_url = null;
        }

        // Drops an earlier update request so only the latest save's result is handled.
        if(updateProfileSubscription != null)
        {
            updateProfileSubscription.unsubscribe();
        }
        uiActionListener.showModalSpinner();
        updateProfileSubscription = ProfileManager.getInstance().updateProfile(editingProfile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Profile>()
                {
                    @Override
                    public void onSuccess(Profile profile)
                    {
                        uiActionListener.hideModalSpinner();
                        // Success pops back to the list, whose onResume reloads the profiles.
                        uiFragmentInterface.popUIFragment();
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable error)
                    {
                        // Clears the selected state of both buttons after a failure before the
                        // error alert appears.
                        saveButton.setSelected(false);
                        cancelButton.setSelected(false);
                        uiActionListener.hideModalSpinner();

                        AppLogger.getLog().d("NET003DEBUG", "ProfileDetailsFullViewFragment update profile error: {}, network connected: {}", error, NetworkUtil.isNetworkAvailable(getContext()));

                        String message = "updating profile: " + error.toString();
                        // The alert's button reruns the whole save, including name validation.
                        showSaveError(message, error);
                        unsubscribe();
                    }
                });
    }

    private void loadImage()
    {
        // Three cases. A picked image is loaded at the view's current size, and the image takes
        // focus. In edit mode the profile's own avatar is drawn. Otherwise the first unused image
        // is drawn, and nothing is drawn when none exists.
        if (selectedImage != null)
        {
            new ImageLoader.Builder(profileImageView)
                    .source(selectedImage)
                    .size(profileImageView.getWidth(), profileImageView.getHeight())
                    .load();

            selectedImageRefId = selectedImage.getId();
            profileImageView.requestFocus();
            AccessibilityKt.requestAccessibilityFocus(profileImageView);
        }
        else if (editingProfile != null)
        {
            if (StringUtils.isEmpty(editingProfile.avatar_url))
            {
                // Writes the default into the edited profile, so a later save sends it even when
                // no image is picked.
                editingProfile.avatar_url = getDefaultAvatarUrl();
                List<ContentData> defaultImages = ProfileImageModel.getInstance().getUnusedProfileImages();
                if (StringUtils.hasFirstItem(defaultImages))
                {
                    selectedImageRefId = defaultImages.get(0).getId();
                }
            }
            ProfileImageModel.loadProfileImage(editingProfile, profileImageView);
            // Replaces the id set above with one derived from the URL, so in this branch the final
            // id comes from avatar_url.
            selectedImageRefId = ProfileImageModel.getInstance().getAvatarRefIdFromAvatarUrl(editingProfile.avatar_url);
        }
        else
        {
            String defaultImage = getDefaultAvatarUrl();
            if (!defaultImage.isEmpty())
            {
                // A throwaway Profile carries the default URL so the same profile loader can draw
                // it.
                Profile profile = new Profile();
                profile.avatar_url = defaultImage;
                ProfileImageModel.loadProfileImage(profile, profileImageView);
                List<ContentData> defaultImages = ProfileImageModel.getInstance().getUnusedProfileImages();
                if (StringUtils.hasFirstItem(defaultImages))
                {
                    selectedImageRefId = defaultImages.get(0).getId();
                }
            }
        }
    }

    private void showImageLoadError()
    {
        // The alert's button shows the spinner again and restarts the load; the subscriber from
        // onStart gets the new result while the fragment is still started.
        new ErrorAlert.ErrorAlertBuilder("error fetching profile image")
                .buttonListener(new Action0()
                {
                    @Override
                    public void call()
                    {
                        uiActionListener.showSpinner();
                        ProfileImageModel.getInstance().load(getContext().getApplicationContext());
                    }
                })
                .show(getActivity());
    }

    private boolean isValidName()
    {
        String profileName = profileNameInput.getText().toString().trim();
        // The length limit comes from an integer resource.
        int maxProfileNameLength = getResources().getInteger(AppResources.Dimens.profile_name_max_length);

        boolean isValid;
        // In edit mode the profile's own name, compared ignoring case, is accepted because that
        // profile is in the loaded list and would otherwise fail the uniqueness check.
        if(editingProfile != null)
        {
            // check that name either matches original profile name or does not match any others
            isValid = editingProfile.user_nick_name.equalsIgnoreCase(profileName) || isNameUnique(profileName);
        }
        else
        {
            isValid = isNameUnique(profileName);
        }

        // All three checks must pass. With a limit of 10, "  Kids  " trims to "Kids" and passes on
        // length, while an 11-character name fails.
        isValid = isValid && !StringUtils.isEmpty(profileName) && profileName.length() <= maxProfileNameLength;
        if(isValid)
        {
            return true;
        }
        else
        {
            AlertDialogFragment.AlertDialogBuilder alertDialogBuilder = new AlertDialogFragment.AlertDialogBuilder()
                    .message(AppResources.Strings.profile_name_invalid_message)
                    .zoomableButton(true)
                    .buttonListener(new Alert2.DialogButtonListener()
                    {
                        @Override
                        public void onDialogButtonClicked(int which)
                        {
                            // Dismissing the alert clears the field and returns focus to it for a
                            // new entry.
                            profileNameInput.getText().clear();
                            profileNameInput.requestFocus();
                        }
                    });
            alertDialogBuilder.show(getActivity());
            return false;
        }
    }

    private void addProfile(AddProfilePostData data)
    {
        // Without a UI interface nothing is sent, since a successful add has to pop this screen
        // through it.
        if (uiFragmentInterface == null) return;
        if(addProfileSubscription != null)
        {
            addProfileSubscription.unsubscribe();
        }
        uiActionListener.showModalSpinner();
        addProfileSubscription = ProfileManager.getInstance().addProfile(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Profile>()
                {
                    @Override
                    public void onSuccess(Profile profile)
                    {
                        uiActionListener.hideModalSpinner();
                        uiFragmentInterface.popUIFragment();
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable error)
                    {
                        saveButton.setSelected(false);
                        cancelButton.setSelected(false);
                        uiActionListener.hideModalSpinner();

                        AppLogger.getLog().d("NET003DEBUG", "ProfileDetailsFullViewFragment add profile error: {}, network connected: {}", error, NetworkUtil.isNetworkAvailable(getContext()));

                        String message = "adding profile: " + error.toString();
                        showSaveError(message, error);
                        unsubscribe();
                    }
                });
    }

    /**
     * Case-insensitive scan of the loaded profiles that returns true when no profile has the name.
     * toBlocking makes it run synchronously over the in-memory list. An empty list makes every
     * name unique.
     */
    private boolean isNameUnique(final String name)
    {
        // find a profile in the list that has the same name and check whether one exists
        Profile match = Observable.from(ProfileManager.getInstance().getLoadedProfiles())
                .filter(new Func1<Profile, Boolean>()
                {
                    @Override
                    public Boolean call(Profile profile)
                    {
                        return profile.user_nick_name.equalsIgnoreCase(name);
                    }
                })
                .toBlocking()
                .firstOrDefault(null);

        return match == null;
    }

    private void showSaveError(String message, Throwable e)
    {
        // The title joins fixed text with the message, for example "error saving profile: adding
        // profile: " followed by the error's toString.
        new ErrorAlert.ErrorAlertBuilder("error saving profile: " + message)
                .buttonListener(new Action0()
                {
                    @Override
                    public void call()
                    {
                        saveProfile();
                    }
                })
                .exception(e)
                .show(getActivity());
    }

    @Override
    public String getScreenName()
    {
        return "Settings/Profile Details";
    }
}
