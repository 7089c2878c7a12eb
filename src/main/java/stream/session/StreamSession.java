package stream.session;

import com.symerex.client.connect.core.media.PlayableParams;

/**
 * A stream session that the back end must grant before playback (concurrent-stream limits) and
 * that is kept alive by heartbeats while the stream plays.
 */
public interface StreamSession {

    Status acquire(PlayableParams params);

    Status sendHeartbeat(PlayableParams params, long playPosition);

    void release(PlayableParams params, long playPosition);

    long getHeartbeatIntervalMs();

    String getUrlSalt();

    /** The answer of the back end to an acquire or heartbeat: success, or an error. */
    class Status {

        private final Error error;

        private Status(Error error) {
            this.error = error;
        }

        public static Status successStatus() {
            return new Status(null);
        }

        public static Status errorStatus(Error error) {
            return new Status(error);
        }

        public boolean isSuccess() {
            return error == null;
        }

        public Error getError() {
            return error;
        }

        public static class Error {

            private final long code;
            private final String message;
            private final String diagnosticCode;

            public Error(long code, String message) {
                this(code, message, null);
            }

            public Error(long code, String message, String diagnosticCode) {
                this.code = code;
                this.message = message;
                this.diagnosticCode = diagnosticCode;
            }

            public long getCode() {
                return code;
            }

            public String getMessage() {
                return message;
            }

            public String getDiagnosticCode() {
                return diagnosticCode;
            }
        }
    }
}
