// Stand-in for the host operation module's OperationDataCallback: the popup data of a scene, or its error.
package com.lorvonix.biz.operation;

public interface OperationDataCallback {
    void onSuccess(NoticeInfo data);

    void onError(Throwable cause);
}
