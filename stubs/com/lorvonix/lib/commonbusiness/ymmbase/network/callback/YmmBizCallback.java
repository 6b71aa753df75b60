// Stand-in for the host's business callback of a network call: success, error, then completion.
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

import android.content.Context;

import com.lorvonix.lib.network.core.Call;

public abstract class YmmBizCallback<T> {
    protected final Context context;

    public YmmBizCallback(Context context) {
        this.context = context;
    }

    public abstract void onBizSuccess(T response);

    public void onError(Call<T> call, ErrorInfo errorInfo) {
    }

    public void onComplete(Call<T> call) {
    }
}
