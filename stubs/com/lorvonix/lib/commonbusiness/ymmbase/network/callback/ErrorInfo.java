// Stand-in for the host's network error of a call: HTTP status (or -1 when no reply came) and message.
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
