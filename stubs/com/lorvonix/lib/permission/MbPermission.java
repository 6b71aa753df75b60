// Stand-in for the host permission library: grants or denies as the Android permission state of the context says.
package com.lorvonix.lib.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MbPermission {
    private final Context context;

    private MbPermission(Context context) {
        this.context = context;
    }

    public static MbPermission with(Context context) {
        return new MbPermission(context);
    }

    /** The text that tells why; the host library shows it before asking (nothing shows it here). */
    public MbPermission rationale(String rationale) {
        return this;
    }

    /** True when every permission is already held; asks nothing. */
    public static boolean checkWithOutRequest(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(RequestResult result, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            result.onGranted(Arrays.asList(permissions));
        } else {
            result.onDenied(denied, new ArrayList<>());
        }
    }
}
