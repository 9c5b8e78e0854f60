/*
 * Drives the card reader discovery and details screens against the Stripe Terminal simulated
 * readers. Setup grants the location and Bluetooth permissions, turns Bluetooth and GPS on, and
 * gets the repository and terminal service from Koin. Most checks poll: they idle the main looper
 * and wait until the RecyclerView rows or the repository reach the expected state. The tests cover
 * forgetting and connecting from the list, filling the list after permissions or Bluetooth arrive,
 * and the details screen's info, firmware update and disconnect.
 */
package com.cynoza.cardreader

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.cynoza.AppTestSupport
import com.cynoza.AppTestSupport.Companion.texts
import com.cynoza.cardreader.details.ui.CardReaderDetailsActivity
import com.cynoza.cardreader.discovery.ui.CardReaderDiscoveryActivity
import com.cynoza.cardreader.services.TerminalService
import com.cynoza.data.cardreader.CardReaderRepository
import com.stripe.stripeterminal.external.models.ConnectionStatus
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.R

/** The reader screens: discovery (list, connect, forget) and details (info, update, disconnect). */
@RunWith(RobolectricTestRunner::class)
class CardReaderScreensTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: AppTestSupport
    private lateinit var repository: CardReaderRepository
    private lateinit var terminalService: TerminalService

    @Before
    fun start() {
        // The services subscribe on the io scheduler; here they do so at once.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = AppTestSupport()
        // Discovery needs all three permissions plus Bluetooth and a location provider. The other
        // tests remove one of these to check recovery.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        repository = GlobalContext.get().get()
        terminalService = GlobalContext.get().get()
    }

    @After
    fun stop() {
        server.stop()
        // Resets the scheduler hook so the trampoline does not carry into other tests.
        RxJavaPlugins.reset()
    }

    /**
     * With 0 ms this runs only the tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Up to 100 tries, each advancing 200 ms of looper time and sleeping 20 ms. That is about 20 s
     * of looper time, with the real time bounded by the 20 ms sleeps plus the condition and idling
     * work. A condition that throws, such as row() before the row exists, counts as false.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) { if (runCatching(condition).getOrDefault(false)) return; idle(200); Thread.sleep(20) }
        error("timed out")
    }

    /**
     * The RecyclerView adds child views only after layout, so a measure and layout pass is forced
     * at a fixed 1080×1920. Only the children created are returned.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Matches on the first text in a row, the serial. first() throws if no row has it.
     */
    private fun row(list: RecyclerView, serial: String) = rows(list).first { texts(it).first() == serial }

    @Test
    fun discoveryListsReadersWithTheLastMarkedConnectsOnTapAndForgetsAfterAsking() {
        // Marks this reader as last connected before the screen opens.
        repository.saveReaderConnected("SIM-CHIPPER2X")
        val activity = Robolectric.buildActivity(CardReaderDiscoveryActivity::class.java).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows(list).size == 3 }
        assertEquals(listOf("SIM-CHIPPER2X", "SIM-WISEPAD3", "SIM-STRIPEM2"), rows(list).map { texts(it).first() })
        val notConnected = app.getString(R.string.stripe_localization_connection_status_not_connected)
        // The marked reader's row adds a not-connected status, while the others show only their
        // serial.
        assertEquals(listOf("SIM-CHIPPER2X", notConnected), texts(row(list, "SIM-CHIPPER2X")))
        assertEquals(listOf("SIM-WISEPAD3"), texts(row(list, "SIM-WISEPAD3")))
        assertEquals(listOf("SIM-STRIPEM2"), texts(row(list, "SIM-STRIPEM2")))

        // The marked reader: forget it, once the dialog is answered.
        row(list, "SIM-CHIPPER2X").performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the dialog clears the last connected id, and the row drops its status text.
        assertNull(repository.getLastConnectedCardReaderId())
        assertEquals(listOf("SIM-CHIPPER2X"), texts(row(list, "SIM-CHIPPER2X")))

        // Another reader connects with the token and location the page handed over.
        repository.saveEmvToken("tok_1", "tml_loc")
        idle()
        row(list, "SIM-STRIPEM2").performClick()
        // The connect ends by recording the reader in the repository, which is the signal waited
        // on.
        waitFor { repository.getLastConnectedCardReaderId() == "SIM-STRIPEM2" }
        assertEquals("SIM-STRIPEM2", terminalService.connectedReader()?.serialNumber)
    }

    @Test
    fun theListFillsOnceThePermissionsAreGranted() {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // Denied permissions make the activity request them at creation, which gives the request
        // read next.
        shadowOf(app).denyPermissions(*permissions)
        val activity = Robolectric.buildActivity(CardReaderDiscoveryActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*permissions)
        // An all-zero result array means every permission was granted, since PERMISSION_GRANTED is
        // 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        waitFor { rows(activity.requireViewById(R.id.recyclerView)).size == 3 }
    }

    @Test
    fun theListFillsOnceBluetoothIsTurnedOnFromThePrompt() {
        val bluetooth = shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter)
        bluetooth.setEnabled(false)
        val screen = Robolectric.buildActivity(CardReaderDiscoveryActivity::class.java).setup()
        bluetooth.setEnabled(true)
        // The screen checks Bluetooth again on resume, so it starts discovery once Bluetooth is
        // on.
        screen.pause().resume()
        waitFor { rows(screen.get().requireViewById(R.id.recyclerView)).size == 3 }
    }

    @Test
    fun detailsFromTheListShowTheReaderInstallTheUpdateAndDisconnectAndTheListIsFoundAgain() {
        repository.saveReaderConnected("SIM-WISEPAD3")
        repository.saveEmvToken("tok_1", "tml_loc")
        // Saving a reader and then a token starts an auto-connect, so it must finish before the
        // list opens.
        waitFor { terminalService.terminalOrNull?.connectionStatus == ConnectionStatus.CONNECTED }
        val discovery = Robolectric.buildActivity(CardReaderDiscoveryActivity::class.java).setup()
        val list = discovery.get().requireViewById<RecyclerView>(R.id.recyclerView)
        val connected = app.getString(R.string.stripe_localization_connection_status_connected)
        waitFor { texts(row(list, "SIM-WISEPAD3")) == listOf("SIM-WISEPAD3", connected) }
        row(list, "SIM-WISEPAD3").performClick()
        idle()
        // The list is paused and stopped as it would be when the details screen covers it.
        discovery.pause().stop()
        // Built from the intent the list started, so the details screen gets whatever the tap
        // passed.
        val activity = Robolectric.buildActivity(CardReaderDetailsActivity::class.java, shadowOf(discovery.get()).nextStartedActivity).setup().get()
        idle()
        val shown = texts(activity.requireViewById<View>(android.R.id.content))
        // The name line joins the device-type string and serial with a space. 1.00.00 is the
        // firmware version before the update.
        assertTrue(shown.toString(), shown.containsAll(listOf(app.getString(R.string.wisepad3) + " SIM-WISEPAD3", "1.00.00")))
        assertTrue(shown.toString(), shown.any { it.endsWith("%") })

        // The update waiting on the reader is offered.
        assertTrue(activity.requireViewById<View>(R.id.btUpdateFirmware).run { isShown && isEnabled })
        activity.requireViewById<View>(R.id.btUpdateFirmware).performClick()
        // The update finishes when the version view shows 1.01.00.
        waitFor { activity.requireViewById<android.widget.TextView>(R.id.deviceVersion).text.toString() == "1.01.00" }
        assertEquals("1.01.00", activity.requireViewById<android.widget.TextView>(R.id.deviceVersion).text.toString())

        activity.requireViewById<View>(R.id.btDisconnectReader).performClick()
        // A disconnect clears the reader in the service, in the terminal itself and in the
        // repository.
        waitFor { terminalService.connectedReader() == null }
        assertNull(terminalService.connectedReader())
        assertNull(terminalService.terminalOrNull!!.connectedReader)
        assertNull(repository.getLastConnectedCardReaderId())

        // Back on the list, the readers are found again and none reads "Connected".
        discovery.restart().resume()
        waitFor { rows(list).size == 3 }
        assertTrue(rows(list).none { connected in texts(it) })
    }
}
