/*
 * Drives the printer settings screen under Robolectric: choosing a printer type, picking a paired
 * device and a quality from dialogs, saving on back, and checking whether a Wi-Fi printer is
 * reachable. Each step clicks a view and then settles the main looper, so dialogs and view updates
 * are in place before the next assertion. Dialogs are found through the latest one Robolectric
 * recorded. The stored printer is read from the repository, and a second screen is opened to show
 * it is restored.
 */
package com.cynoza.printing

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.cynoza.AppTestSupport
import com.cynoza.R
import com.cynoza.data.ticketprinter.TicketPrinter
import com.cynoza.data.ticketprinter.TicketPrinterRepository
import com.cynoza.data.ticketprinter.TicketPrintingQuality
import com.cynoza.data.ticketprinter.TicketPrintingType
import com.cynoza.printers.ui.PrintersActivity
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PrinterSettingsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Granted before each test so the screen may list bonded devices and connect.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    }

    @After
    fun stop() = AppTestSupport.stopApp()

    /**
     * The looper is idled before the condition is checked, so with the default condition this just
     * runs pending main-thread work once. Otherwise it polls for up to five seconds and returns
     * without failing.
     */
    private fun settle(until: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 5000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /**
     * The title of the most recent alert dialog, or null when none has been shown.
     */
    private fun latestTitle(): String? =
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.let { shadowOf(it).title?.toString() }

    @Test
    fun pairedBocaPrinterAndQualityAreChosenStoredAndReadBack() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("BOCA Lemur")
        shadowOf(adapter).setBondedDevices(setOf(device))

        val activity = Robolectric.buildActivity(PrintersActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.radioPrinterBocaBT)!!.performClick()
        settle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewBocaBTCustomFields)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.viewBocaWifiCustomFields)!!.visibility)

        // The device row offers the paired devices; choosing one makes it the printer.
        activity.findViewById<View>(R.id.firstSection)!!.performClick()
        settle { latestTitle() == "Choose a paired printer" }
        // Item 0 is the only bonded device, the one named above.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        settle()
        assertEquals("BOCA Lemur", activity.findViewById<android.widget.TextView>(R.id.nameView)!!.text.toString())
        assertTrue(activity.findViewById<View>(R.id.confirmButton)!!.isEnabled)

        activity.findViewById<View>(R.id.secondSection)!!.performClick()
        settle()
        // Item 1 of the quality list is expected to be High.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        settle()
        assertEquals("High", activity.findViewById<android.widget.TextView>(R.id.subtitleView)!!.text.toString())

        // Leaving the screen stores the choice. The stored printer holds the device name, the
        // address, HIGH quality and null in its last field.
        activity.onBackPressed()
        val stored = GlobalContext.get().get<TicketPrinterRepository>().currentTicketPrinter
        assertEquals(TicketPrinter(TicketPrintingType.BOCA_BT, "BOCA Lemur", "00:11:22:33:44:55", TicketPrintingQuality.HIGH, null), stored)

        // A fresh screen must restore the type, the device name and the visible Bluetooth fields
        // from storage.
        val reopened = Robolectric.buildActivity(PrintersActivity::class.java).setup().get()
        assertEquals(R.id.radioPrinterBocaBT, reopened.findViewById<android.widget.RadioGroup>(R.id.choiceGroup)!!.checkedRadioButtonId)
        assertEquals("BOCA Lemur", reopened.findViewById<android.widget.TextView>(R.id.nameView)!!.text.toString())
        assertEquals(View.VISIBLE, reopened.findViewById<View>(R.id.viewBocaBTCustomFields)!!.visibility)
    }

    @Test
    fun connectionCheckReportsAReachableBocaWifiPrinterAndFailsForAnUnreachableOne() {
        val activity = Robolectric.buildActivity(PrintersActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.radioPrinterBocaWiFi)!!.performClick()
        // The address is localhost, so the check connects to this machine's port 9100.
        activity.findViewById<android.widget.EditText>(R.id.printerNameView)!!.setText("localhost")
        settle()
        // The check is the view with the cancelButton id, and it is expected to be enabled once an
        // address is entered.
        val check = activity.findViewById<View>(R.id.cancelButton)!!
        assertTrue(check.isEnabled)

        // A printer listening on the BOCA port: the check succeeds.
        ServerSocket(9100).use { printer ->
            val accepted = Thread { runCatching { printer.accept().use { it.getInputStream().read() } } }.apply { start() }
            check.performClick()
            settle { latestTitle() == "Connected" }
            assertEquals("Connected", latestTitle())
            // Waits for the accepting thread before the listener is closed.
            accepted.join(5000)
        }

        // Nothing listens any more: the same check fails.
        ShadowAlertDialog.reset()
        check.performClick()
        settle { latestTitle() == "Connection failed" }
        assertEquals("Connection failed", latestTitle())
    }
}
