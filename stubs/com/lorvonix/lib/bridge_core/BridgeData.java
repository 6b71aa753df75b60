// Stand-in for the host bridge library's BridgeData: the answer of a bridge call (code, reason, data).
package com.lorvonix.lib.bridge_core;

public class BridgeData<T> {
    private final int code;
    private final String reason;
    private final T data;

    public BridgeData(int code, String reason) {
        this(code, reason, null);
    }

    public BridgeData(int code, String reason, T data) {
        this.code = code;
        this.reason = reason;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public T getData() {
        return data;
    }
}
