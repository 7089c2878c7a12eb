package app.tv.playback.audio;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.symerex.client.connect.core.media.audio.AudioTrackPresenter;

import java.util.List;
import java.util.Locale;

import app.device2.MobiAudioTrack;
import app.dictionary.ClientDictionary;
import media.audio.track.AudioTrackModel;

/**
 * Fills the audio options of the TV playback overlay: one button per audio track of the playing
 * media, the selected one marked. Pressing a button selects its track in the player. The list
 * follows the model while a view is bound.
 */
public class AudioTrackBinder {

    public final AudioTrackModel audioModel;
    public final AudioTrackPresenter audioTrackPresenter;
    public final ClientDictionary clientDictionary;

    private ViewGroup trackList;

    public AudioTrackBinder(AudioTrackModel audioModel, AudioTrackPresenter audioTrackPresenter,
                            ClientDictionary clientDictionary) {
        this.audioModel = audioModel;
        this.audioTrackPresenter = audioTrackPresenter;
        this.clientDictionary = clientDictionary;
    }

    /**
     * Binds the audio options container (a ViewGroup) and shows the current tracks. The track is
     * selected through the model, which sends it to the player over its own media controller.
     */
    public void bindView(View audioOptionsView, MediaControllerCompat mediaController) {
        trackList = (ViewGroup) audioOptionsView;
        audioModel.setListener(this::showTracks);
        audioModel.update();
        showTracks();
    }

    /** Unbinds the view; the model stops reporting to it. */
    public void clear() {
        audioModel.setListener(null);
        if (trackList != null) {
            trackList.removeAllViews();
            trackList = null;
        }
    }

    private void showTracks() {
        if (trackList == null) {
            return;
        }
        trackList.removeAllViews();
        Context context = trackList.getContext();
        List<MobiAudioTrack> tracks = audioModel.getAudioTracks();
        MobiAudioTrack current = audioModel.getCurrentTrack();
        for (MobiAudioTrack track : tracks) {
            Button button = new Button(context);
            button.setText(labelOf(track));
            button.setFocusable(true);
            button.setSelected(track.equals(current));
            button.setOnClickListener(v -> {
                audioModel.selectTrack(track);
                showTracks();
            });
            trackList.addView(button);
        }
    }

    /** The track's language in the device's language, marked when it is described or surround. */
    private String labelOf(MobiAudioTrack track) {
        String language = track.getLanguage();
        StringBuilder label = new StringBuilder(language == null || language.isEmpty()
                ? "" : new Locale(language).getDisplayLanguage(Locale.getDefault()));
        if (track.getType().isDescriptive()) {
            label.append(" (AD)");
        }
        if (track.getType().isSurroundSound()) {
            label.append(" 5.1");
        }
        return label.toString().trim();
    }
}
