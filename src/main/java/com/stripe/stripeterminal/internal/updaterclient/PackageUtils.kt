package com.stripe.stripeterminal.internal.updaterclient

import android.content.pm.PackageManager

internal object PackageUtils {
  /**
   * @param createException If the package does not exist, this block will be invoked and the
   * result will be thrown.
   */
  fun requirePackageInstalled(packageName: String, packageManager: PackageManager, createException: () -> Throwable) {
    try {
      // This is only an existence check and the returned info is discarded. Flag 0 asks for no
      // extra fields.
      packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
      throw createException()
    }
  }
}
