// Stand-in for the host network library's response: wraps the Retrofit response.
package com.mb.lib.network.core;

public class Response<T> {
    private final retrofit2.Response<T> rawResponse;

    public Response(retrofit2.Response<T> rawResponse) {
        this.rawResponse = rawResponse;
    }

    public boolean isSuccessful() {
        return rawResponse.isSuccessful();
    }

    public T body() {
        return rawResponse.body();
    }

    public retrofit2.Response<T> getRawResponse() {
        return rawResponse;
    }
}
