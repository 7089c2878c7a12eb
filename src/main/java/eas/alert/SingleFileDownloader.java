package eas.alert;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.logging.AppLogger;
import app.util.DeviceInfo2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Single;

import rx.schedulers.Schedulers;

/**
 * Class that represents a single file download.
 * The class is intended to perform a single http request.
 * I.e. if the single is subscribed more than once, it would trigger the http request
 * twice, this is done to keep a specification similar to Observable.
 */
public class SingleFileDownloader {
    public static final String TAG = "SingleFileDownloader";
    public static final String WAV_FILE_NAME = "EAS_ALERT.wav";

    public final OkHttpClient httpClient;

    public SingleFileDownloader(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * This creates a Single that downloads a file from a URL.
     *
     * @param from        URL to download the file from
     * @param destination File object, that points to the directory where the file should be saved
     * @return A Single that represents the download of the file
     */
    public Single<File> downloadFile(URL from, File destination) {
        // fromCallable defers the work to subscription, so each subscribe repeats the request; it
        // runs on the io scheduler.
        return Single.fromCallable(() -> {
            // destination is a directory and is created if missing; if that fails the Single
            // errors with IOException.
            if (!destination.exists() && !destination.mkdirs()) {
                AppLogger.getLog().e(TAG, "failed to download file at url {}, could not make destination directory: {}",
                        from, destination.toString());
                throw new IOException("Could not make destination directory!");
            }

            // Fixed name, so each download overwrites the previous one in the same directory.
            final String destinationPath = destination + File.separator + WAV_FILE_NAME;
            final Request request = new Request.Builder().url(from).build();
            final Call downloadCall = httpClient.newCall(request);
            File file = null;

            try (Response response = FirebasePerfOkHttpClient.execute(downloadCall)) { //it's closeable
                final ResponseBody body = response.body();

                // A failed status or missing body writes nothing and the callable returns null
                // instead of erroring.
                if (body != null && response.isSuccessful()) {
                    final InputStream input = body.byteStream();
                    try (OutputStream output = new FileOutputStream(destinationPath)) {

                        // Copies in 1024-byte chunks until read returns -1; the output stream
                        // closes here, the input with the response.
                        byte[] data = new byte[1024];
                        int count;

                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                    }

                    file = new File(destinationPath);
                }
            } catch (IOException e) {
                AppLogger.getLog().e(TAG, "Failed to download file at url {} due to exception {}", from, e);
                AppLogger.getLog().e(TAG, DeviceInfo2.stackTrace(e));
                // Rethrown after logging so the Single errors.
                throw e;
            }

            return file;
        }).subscribeOn(Schedulers.io());
    }
}
