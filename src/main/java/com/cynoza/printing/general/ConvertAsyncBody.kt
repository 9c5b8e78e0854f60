package com.cynoza.printing.general

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import unnamed.BitmapInsets

internal suspend fun BitmapPrintingConverter.convertAsyncBody(
    trim: Boolean,
    color: Int,
    insets: BitmapInsets,
    success: (ArrayList<Bitmap>) -> Unit,
    failure: () -> Unit
) {
    // Render on the IO dispatcher, then report the result on the main thread
    val bitmaps = scope.async(Dispatchers.IO) { renderPdfPages(trim, color, insets) }.await()

    // deliverBitmaps runs on Main, so both callbacks may touch UI. An empty list calls failure.
    withContext(Dispatchers.Main) {
        deliverBitmaps(bitmaps, success, failure)
    }
}
