// Stand-in for the host permission library's listener of its rationale dialog.
package com.lorvonix.lib.permission;

public interface ClickListener {
    void onCanceled();

    void onGoSettings();
}
