package com.cynoza.checkin

import android.app.Application
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cynoza.checkin.ui.CheckInActivity
import com.cynoza.checkin.ui.checkin.CheckInFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import unnamed.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckInScreensTest {
    private lateinit var support: CheckInTestSupport
    private lateinit var controller: ActivityController<CheckInActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        support = CheckInTestSupport()
        controller = Robolectric.buildActivity(CheckInActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        support.stop()
    }

    private fun screenTexts() = CheckInTestSupport.texts(activity.window.decorView)

    /** Types code as a keyboard scanner does: its keys, then Enter. */
    private fun typeScan(code: String) {
        val keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(code.toCharArray())
        keys.filter { it.action == KeyEvent.ACTION_DOWN }.forEach { activity.dispatchKeyEvent(it) }
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    }

    /** Picks today's morning cruise on the availability list and goes on to scanning. */
    private fun openScanningForMorningCruise() {
        support.waitFor("the availability list") { screenTexts().any { it.contains("Morning cruise") } }
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { CheckInTestSupport.texts(it).any { t -> t.contains("Morning cruise") } }
        row.performClick()
        activity.requireViewById<View>(R.id.btGo).performClick()
        support.waitFor("the scanning screen") { activity.supportFragmentManager.findFragmentByTag("check_in") is CheckInFragment }
    }

    private fun resultCardTexts(): List<String> {
        val fragment = activity.supportFragmentManager.findFragmentByTag("check_in") as CheckInFragment
        return CheckInTestSupport.texts(fragment.binding.recyclerView)
    }

    @Test
    fun aKeyboardScanOnAPickedAvailabilityIsCheckedInAndShowsTheBooking() {
        openScanningForMorningCruise()

        typeScan("HB-1001-A")

        support.waitFor("the result card") { resultCardTexts().any { it.contains("Jane Doe") } }
        assertTrue(support.serverLog.toString(), resultCardTexts().any { it.contains("#1001") })
    }
}
