// Stand-in for the host operation module's implementation: keeps the notices given per scene, answers from them and shows one in an AlertDialog.
package com.lorvonix.biz.operation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlainOperationDataApi implements OperationDataApi {
    private final Map<Integer, NoticeInfo> notices = new HashMap<>();
    private Dialog lastDialog;

    public void putNotice(int scene, NoticeInfo notice) {
        notices.put(scene, notice);
    }

    @Override
    public void getOperationData(int scene, OperationDataCallback callback) {
        NoticeInfo notice = notices.get(scene);
        if (notice == null) {
            callback.onError(new IllegalStateException("no operation data for scene " + scene));
        } else {
            callback.onSuccess(notice);
        }
    }

    @Override
    public void showQuincyDialog(Context context, NoticeInfo data, Object listener) {
        lastDialog = new AlertDialog.Builder(context).setTitle(data.title).setMessage(data.content).create();
        lastDialog.show();
    }

    public Dialog getLastDialog() {
        return lastDialog;
    }
}
