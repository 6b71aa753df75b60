// Stand-in for the host library's YmmProgressDialog: a dialog showing a spinner.
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class YmmProgressDialog extends Dialog {
    public YmmProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
