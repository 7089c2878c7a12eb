/*
 * Declares the data shapes used by the remote logging adapters: a six-level enum, the nested
 * config with its defaults, and the outer holder. Each @SerializedName matches the constant's own
 * name, so enum names and JSON strings are identical.
 */
package com.symerex.client.rest.data.remotelogging;

import com.google.gson.annotations.SerializedName;
import com.vimeo.stag.UseStag;

import java.util.HashSet;
import java.util.Set;

@UseStag
public class RemoteLoggingConfigData {
    @UseStag
    public enum LogLevel {
        @SerializedName("trace") trace,
        @SerializedName("debug") debug,
        @SerializedName("info")  info,
        @SerializedName("warn")  warn,
        @SerializedName("error") error,
        @SerializedName("fatal") fatal;
    }

    @UseStag
    public static class RemoteLoggingConfig {
        public String partner_id;
        public Set<String> exclusion_list;
        public LogLevel log_level;

        public RemoteLoggingConfig() {
            partner_id = "";
            exclusion_list = new HashSet<>();
            log_level = null;
        }
    }

    /**
     * This field has no default, so it is null until it is set or read from JSON.
     */
    public RemoteLoggingConfig remote_log_config;
}
