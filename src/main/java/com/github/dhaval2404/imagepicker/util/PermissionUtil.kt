package com.github.dhaval2404.imagepicker.util

import android.content.Context
import android.content.pm.PackageManager

internal object PermissionUtil {

  /**
   * Check if requested permission is accepted or not
   */
  private fun isPermissionGranted(context: Context, permission: String): Boolean {
    return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
  }

  /**
   * Check if all the requested permission are accepted or not
   */
  fun isPermissionGranted(context: Context, permissions: Array<String>): Boolean {
    val grantedPermissions = permissions.filter {
      isPermissionGranted(
        context,
        it
      )
    }
    // An empty array counts as all granted, because zero matches equals zero requested.
    return grantedPermissions.size == permissions.size
  }

  /**
   * Check if AndroidManifest.xml has requested permission or not
   */
  fun isPermissionInManifest(context: Context, permission: String): Boolean {
    val info = context.packageManager.getPackageInfo(
      context.packageName,
      PackageManager.GET_PERMISSIONS
    )

    // Nothing declared in the manifest means the permission cannot be present.
    if (info.requestedPermissions == null || info.requestedPermissions!!.isEmpty()) {
      return false
    }

    for (perm in info.requestedPermissions!!) {
      if (perm == permission) {
        return true
      }
    }

    return false
  }
}
