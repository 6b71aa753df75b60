// Stand-in for the host permission library's RequestResult: told whether the asked permissions are held.
package com.lorvonix.lib.permission;

import java.util.List;

public interface RequestResult {
    void onGranted(List<String> permissions);

    void onDenied(List<String> permissions, List<String> alwaysDenied);
}
