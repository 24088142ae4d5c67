/* Stand-in for the FcPermissions library (not served by the Maven registry here): told which of the
 * requested permissions are denied. */
package com.lypeer.fcpermission.impl;

import java.util.List;

public interface OnPermissionsDeniedListener {
    void onPermissionsDenied(int requestCode, List<String> perms);
}
