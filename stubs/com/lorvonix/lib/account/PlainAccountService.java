// Stand-in for the host's account implementation: a signed-in user id, and the logouts asked for, kept to be read back.
package com.lorvonix.lib.account;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PlainAccountService implements AccountService {
    private final long userId;
    public final List<Integer> logouts = new ArrayList<>();

    public PlainAccountService(long userId) {
        this.userId = userId;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public void logout(Context context, int reason) {
        logouts.add(reason);
    }
}
