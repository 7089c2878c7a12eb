package app.content.catalog;

import android.content.Context;

import f.h.a.b;

/**
 * install takes the Context to install into and hands back a b.
 */
public interface Installer {
    b install(Context context);
}
