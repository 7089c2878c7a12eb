package app.content.catalog;

import android.content.Context;

import com.squareup.leakcanary.RefWatcher;

/**
 * install takes the Context to install into and hands back the RefWatcher that watches it.
 */
public interface Installer {
    RefWatcher install(Context context);
}
