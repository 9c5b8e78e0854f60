package com.cynoza.codescanner

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.FragmentActivity
import com.cynoza.AppTestSupport
import com.cynoza.codescanner.ui.QrCodeScannerFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.QrScannerCallback

@RunWith(RobolectricTestRunner::class)
class QrCodeScannerFragmentTest {
    private val frame = File.createTempFile("frame", ".png")

    @After
    fun tearDown() {
        System.clearProperty(ProcessCameraProvider.FRAME_PROPERTY)
        frame.delete()
        AppTestSupport.stopApp()
    }

    /** A 640×480 camera frame with the code's QR in the middle. */
    private fun writeFrame(code: String) {
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240)
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (y in 0 until 240) for (x in 0 until 240) if (matrix[x, y]) bitmap.setPixel(200 + x, 120 + y, Color.BLACK)
        frame.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun aCodeInTheCameraFrameReachesTheHostOnce() {
        writeFrame("HB-1001-A")
        System.setProperty(ProcessCameraProvider.FRAME_PROPERTY, frame.path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val scanned = mutableListOf<String>()
        val fragment = QrCodeScannerFragment().apply {
            callback = object : QrScannerCallback {
                override fun openScanner() {}
                override fun showCameraPermissionDeniedAlert() {}
                override fun onCodeScanned(code: String) {
                    scanned += code
                }
            }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // Frames come every 200 ms and are decoded on background threads.
        repeat(40) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        // The same code seen again within 5 s is not handed on twice.
        assertEquals(listOf("HB-1001-A"), scanned)
    }
}
