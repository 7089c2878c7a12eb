/*
 * Mutable holder of an HTTP status code and message, filled by NetworkFetcher.fetch from the
 * connection and passed to its listener.
 */
package app.thumbnail;

public class ResponseInfo {

    public int status;
    public String message;

    public ResponseInfo(int status, String message) {
        this.status = status;
        this.message = message;
    }


    public void setResponseStatus(int code) {
        this.status = code;
    }

    public String getResponseMessage() {
        return this.message;
    }

    public int getResponseStatus() {
        return this.status;
    }

    public void setResponseMessage(String message) {
        this.message = message;
    }


}
