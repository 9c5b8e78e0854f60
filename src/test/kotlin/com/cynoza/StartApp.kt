/*
 * Boots the app under Robolectric the way a device launch would and reports what ends up on
 * screen. start() builds the launcher activity from the package's launch intent and follows the
 * activities each one starts, for up to five hops. It then walks the final window's view tree
 * through describe() to print its texts, inputs and clickable controls. Last, it measures, lays
 * out and draws that tree into a 1080×1920 PNG.
 */
package com.cynoza

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command: boots the app under Robolectric as a device would (the manifest's
 * Application, then its launcher Activity, and each Activity that one starts), prints what the
 * screen shows and writes a PNG of it to target/start.png. Not a test: surefire runs it only when
 * named (`-Dtest=StartApp`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("Application: ${context.javaClass.name}")
        // The launch intent comes from the manifest's launcher entry; the !! stops the run at once
        // if the package declares none.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // setup() takes the activity through create, start and resume, so its first screen and any
        // activity it starts are in place.
        var activity: Activity = Robolectric.buildActivity(
            Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch
        ).setup().get()
        println("Launcher: ${activity.javaClass.name}")
        // Follows the activities the app starts, as the system would, up to a few hops.
        repeat(5) {
            // Idling the main looper first lets posted work run, so a start queued through a
            // handler shows up in nextStartedActivity.
            ShadowLooper.idleMainLooper()
            // When nothing new was started, return@repeat only ends this pass. The loop still
            // idles up to five times, and activity stays the same.
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            println("Started: ${next.component?.className} ${next.extras?.keySet() ?: ""}")
            val target = try {
                Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                // A started class that is not on the classpath is reported and skipped, so the
                // previous activity stays the one described.
                println("  (not built yet)"); return@repeat
            }
            // The new activity gets the started intent, so its extras reach it as they would on a
            // device.
            activity = Robolectric.buildActivity(target, next).setup().get()
        }
        ShadowLooper.idleMainLooper()
        println("Screen of ${activity.javaClass.name}:")
        val root = activity.window.decorView
        describe(root, "  ")
        // EXACTLY specs fix the tree at 1080×1920 pixels to match the bitmap, because no real
        // window has laid it out.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The start.png system property can override the output path; otherwise the path is
        // relative to the working directory.
        val out = File(System.getProperty("start.png", "target/start.png"))
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${out.absolutePath}")
    }

    private fun describe(view: View, indent: String) {
        // Returning before the child loop skips the whole subtree of a hidden view.
        if (view.visibility != View.VISIBLE) return
        // Order matters: EditText and CompoundButton both extend TextView, and CompoundButton also
        // extends Button. So a Switch prints as switch, not as button or text.
        val kind = when (view) {
            is EditText -> "input"
            is CompoundButton -> "switch"
            is Button -> "button"
            is TextView -> "text"
            else -> null
        }
        // An empty text view still prints when it has a hint. For example, an empty EditText with
        // the hint Email prints "[input] (hint: Email)".
        if (view is TextView && kind != null && (view.text.isNotEmpty() || view.hint != null)) {
            println("$indent[$kind] ${view.text}${if (view.text.isEmpty()) "(hint: ${view.hint})" else ""}")
        } else if (kind == null && view !is ViewGroup && view.isClickable) {
            println("$indent[control] ${view.javaClass.simpleName} ${view.contentDescription ?: ""}")
        }
        // Children keep the same indent, so the output is a flat list in tree order.
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), indent)
    }
}
