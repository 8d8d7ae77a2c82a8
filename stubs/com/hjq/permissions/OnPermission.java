// Stand-in for XXPermissions (not served by Maven Central): result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /**
     * @param isAll true when every requested permission was granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param quick true when a permission was denied for good ("don't ask again")
     */
    void noPermission(List<String> denied, boolean quick);
}
