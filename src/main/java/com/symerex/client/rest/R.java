package com.symerex.client.rest;

public final class R {
    public static final class drawable {
        public static final int objectbox_notification = 0x7f0801fb;
        public static final int objectbox_stop = 0x7f0801fc;
    }

    public static final class string {
        public static final int objectbox_objectBrowserNotificationText = 0x7f1203b6;
        public static final int objectbox_objectBrowserNotificationTitle = 0x7f1203b7;
    }
}
