/* Stand-in for the FcPermissions library (not served by the Maven registry here): told which of the
 * requested permissions are granted. */
package com.lypeer.fcpermission.impl;

import java.util.List;

public interface OnPermissionsGrantedListener {
    void onPermissionsGranted(int requestCode, List<String> perms);
}
