// Stand-in for the host router's response: the intent found, or a uri to route instead.
package com.lorvonix.lib.xavier;

import android.content.Intent;
import android.net.Uri;

public class RouterResponse {
    public Intent intent;
    private Uri redirect;

    public void setRedirect(Uri uri) {
        redirect = uri;
    }

    public Uri getRedirect() {
        return redirect;
    }
}
