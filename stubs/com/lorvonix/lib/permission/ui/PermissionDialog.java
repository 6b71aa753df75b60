// Stand-in for the host permission library's rationale dialog: the rationale with a go-on and a cancel button.
package com.lorvonix.lib.permission.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.lorvonix.lib.permission.ClickListener;

public class PermissionDialog {
    public static AlertDialog show(Context context, boolean cancelable, String rationale, ClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setCancelable(cancelable)
                .setPositiveButton("去设置", (d, w) -> listener.onGoSettings())
                .setNegativeButton("取消", (d, w) -> listener.onCanceled())
                .create();
        dialog.show();
        return dialog;
    }
}
