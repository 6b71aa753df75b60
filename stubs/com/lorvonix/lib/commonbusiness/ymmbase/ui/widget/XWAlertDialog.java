// Stand-in for the host library's XWAlertDialog: a plain alert with a message and an OK button.
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class XWAlertDialog {

    /** The tag names the dialog for the host's tracking; nothing reads it here. */
    public static Dialog simpleAlert(Context context, String message, String tag) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** An alert with a title, message and two buttons; the positive button's text colour can be set. */
    public static class Builder {
        private final AlertDialog.Builder builder;
        private Integer positiveTextColor;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setNegativeButton(String text, android.content.DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(String text, android.content.DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            positiveTextColor = color;
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = builder.show();
            if (positiveTextColor != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(positiveTextColor);
            }
            return dialog;
        }
    }
}
