// Stand-in for the widget library's XWBaseDialog: a Dialog that carries a name for the host's tracking.
package com.fentadex.ymm.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class XWBaseDialog extends Dialog {
    private String dialogName;

    public XWBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }
}
