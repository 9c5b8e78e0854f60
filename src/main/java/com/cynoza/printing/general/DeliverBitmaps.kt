/*
 * Routes rendered pages to success when at least one bitmap exists, otherwise to failure.
 */
package com.cynoza.printing.general

import android.graphics.Bitmap

internal fun deliverBitmaps(
    bitmaps: ArrayList<Bitmap>,
    success: (ArrayList<Bitmap>) -> Unit,
    failure: () -> Unit
) {
    if (bitmaps.size > 0) {
        success(bitmaps)
    } else {
        failure()
    }
}
