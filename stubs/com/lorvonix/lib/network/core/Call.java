// Stand-in for the host network library's Call: a Retrofit call whose reply goes to a YmmBizCallback on the main thread.
package com.lorvonix.lib.network.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;

import retrofit2.Callback;
import retrofit2.Response;

public class Call<T> {
    private final retrofit2.Call<T> call;

    public Call(retrofit2.Call<T> call) {
        this.call = call;
    }

    /** A 2xx reply goes to onBizSuccess, any other reply or a failure to onError; onComplete follows either. */
    public void enqueue(Context context, YmmBizCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> c, Response<T> response) {
                main.post(() -> {
                    if (response.isSuccessful()) {
                        callback.onBizSuccess(response.body());
                    } else {
                        callback.onError(Call.this, new ErrorInfo(response.code(), response.message()));
                    }
                    callback.onComplete(Call.this);
                });
            }

            @Override
            public void onFailure(retrofit2.Call<T> c, Throwable t) {
                main.post(() -> {
                    callback.onError(Call.this, new ErrorInfo(-1, String.valueOf(t.getMessage())));
                    callback.onComplete(Call.this);
                });
            }
        });
    }
}
