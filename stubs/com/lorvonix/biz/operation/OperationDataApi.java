// Stand-in for the host operation module's OperationDataApi (found through ApiManager): popup data for a scene and its dialog.
package com.lorvonix.biz.operation;

import android.content.Context;

public interface OperationDataApi {
    void getOperationData(int scene, OperationDataCallback callback);

    void showQuincyDialog(Context context, NoticeInfo data, Object listener);
}
