// Stand-in for XXPermissions (not served here): the answer to XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called with the granted permissions; allGranted is true when every one asked for was. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Called with the denied permissions; doNotAskAgain when the system will not ask again. */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
