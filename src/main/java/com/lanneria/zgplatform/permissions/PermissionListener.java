/*
 * A pair of callbacks for a permission request: one runs when it is granted, the other when it is
 * refused.
 */
package com.lanneria.zgplatform.permissions;

public interface PermissionListener {
    void permissionSuccess();

    void permissionFail();
}
