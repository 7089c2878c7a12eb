package eas.alert;

import android.content.Context;
import android.media.AsyncPlayer;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import app.logging.AppLogger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;

import rx.Emitter;

/**
 * This is the AsyncPlayer based playback class for the WAV audio files.
 */

public class WavPlayer {

    /**
     * One AsyncPlayer per WavPlayer; stopPlayback and the end of playWavFile both stop it.
     */
    public final AsyncPlayer asyncPlayer = new AsyncPlayer("EASAlert");

    /**
     * plays the WAV file passed as the parameter for the desired time period or the stop of the playback.
     * It calculates the duration of WAV file and plays until the end of file. Then calls onComplete to notify the listener about the end of file.
     *
     * @param context The context to be used for media playback.
     * @param file    The WAV file to play.
     * @return Completable object that can be used to get callback for the end of playback.
     */
    public Completable playWavFile(Context context, @NonNull File file) {

        AppLogger.getLog().d("WAVPlayer", "playWAVFile - {}", file.getName());

        /*  Calling create method of MediaPlayer Object to get duration of WAV media file*/
        long duration = 0;
        // MediaPlayer is only used to read the duration and is released at once; null means it
        // could not be read.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(file.getAbsolutePath()));
        if (mediaPlayer != null) {
            duration = (long) mediaPlayer.getDuration();  //get duration of the  media file
            mediaPlayer.release();   //release the media player resource
            AppLogger.getLog().d("WAVPlayer", "duration = {}", duration);
        }

        /* If duration is properly fetched from media file, start playing the  wav  file using AsyncPlayer object */
        if (duration > 0) {
            return Observable.create(emitter -> {
                // The AudioAttributes overload needs API 23; older versions use the stream type.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AudioAttributes aa = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
                    asyncPlayer.play(context, Uri.fromFile(file), false, aa);

                } else {
                    asyncPlayer.play(context, Uri.fromFile(file), false, AudioManager.STREAM_MUSIC);
                }
                // AsyncPlayer.play returns before playback ends, so completion marks the start;
                // the timer then waits the duration, e.g. 8000 ms, before stopping.
                emitter.onCompleted();
            }, Emitter.BackpressureMode.NONE)
                    .toCompletable()
                    .andThen(Completable.timer(duration, TimeUnit.MILLISECONDS))
                    .onErrorComplete()
                    .andThen(Completable.fromAction(asyncPlayer::stop));
        }
        return Completable.complete();
    }

    /*
      Stop the playback of the WAV file
    */
    public void stopPlayback() {
        asyncPlayer.stop(); //stop the media player only
    }
}
