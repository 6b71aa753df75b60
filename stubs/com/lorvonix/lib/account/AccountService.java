// Stand-in for the host's account service (sign-in is the host's): the signed-in driver and logout.
package com.lorvonix.lib.account;

import android.content.Context;

public interface AccountService {
    long getUserId();

    /** Signs the user out; reason is the caller's code (3: the server refused the session). */
    void logout(Context context, int reason);
}
