/*
 * Holds an optional Context and uses it to start background work on a one-thread pool, to wire a
 * provider graph, and to classify screen size and action-bar height from resources. The context
 * must be set before buildGraph, getScreenSizeQualifier or getActionBarHeight is called. Otherwise
 * buildGraph throws IllegalStateException and the other two throw NullPointerException.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class EmojiInitializer() : lo {
    var context: Context?= null

    /**
     * Tag 3 keeps the given context; any other tag stores its application context instead.
     */
    constructor(context: Context, i: Int) : this() {
        when (i) {
            3 -> { this.context = context }
            else -> { this.context = context.applicationContext }
        }
    }


    companion object {
        fun createWithContext(context: Context): EmojiInitializer {
            val instance = EmojiInitializer()
            instance.context = context
            return instance
        }
    }

    override fun a(callback: AuthCallback) {
        val ih = Ih("EmojiCompatInitializer")
        // Zero core threads and a maximum of one, with ih as the thread factory. Tasks run one at
        // a time, and the thread ends after 15 idle seconds.
        val threadPoolExecutor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), ih)
        threadPoolExecutor.allowCoreThreadTimeOut(true)
        // The executor is handed to the task along with the callback.
        threadPoolExecutor.execute(TaskRunnable3(this ,19,callback, threadPoolExecutor))
    }

    fun buildGraph(): Yk {
        val context = this.context ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        // Wires the providers of the graph, sharing the cached ones between its parts
        val yk = Yk()
        yk.a = bn.a(a40.a)
        val contextModule = gp(context, 2)
        yk.b = contextModule
        yk.c = bn.a(iC(contextModule, xk(contextModule, 0)))
        yk.d = xk(yk.b, 1)
        val innerProvider = bn.a(gp(yk.b, 0))
        yk.e = innerProvider
        // This single sharedProvider instance is passed into combined, extended and relinked, so
        // all of them reference the same object.
        val sharedProvider = bn.a(Nl(yk.d, innerProvider))
        yk.f = sharedProvider
        val linked = oQ(yk.b, sharedProvider, gp())
        val combined = Nl(yk.a, yk.c, linked, sharedProvider, sharedProvider)
        val extended = EY(yk.b, yk.c, sharedProvider, linked, yk.a, sharedProvider, sharedProvider)
        val relinked = oQ(yk.a, sharedProvider, linked, sharedProvider)
        yk.g = bn.a(Nl(combined, extended, relinked))
        return yk
    }




    fun getScreenSizeQualifier(): Int {
        val configuration: Configuration = context!!.resources.configuration
        val i: Int= configuration.screenWidthDp
        val i2: Int = configuration.screenHeightDp
        // Width 411 with height 731 and smallest width 411 passes both tests and gives 3. Width
        // 320 gives 2, width 550 gives 4, and any width over 600 gives 5.
        return if (configuration.smallestScreenWidthDp <= 600 && i <= 600 && (i <= 960 || i2 <= 720) && (i <= 720 || i2 <= 960)) {
              if (i < 500 && (i <= 640 || i2 <= 480) && (i <= 480 || i2 <= 640)) {
                  if (i >= 360) {
                      3
                  } else {
                      2
                  }
              } else {
                  4
              }
        } else {
              5
        }
    }

    fun getActionBarHeight(): Int {
        val obtainStyledAttributes: TypedArray =
            context!!.obtainStyledAttributes(
                null,
                LM.ActionBar,
                gL.actionBarStyle,
                0
            )
        val layoutDimension = obtainStyledAttributes.getLayoutDimension(LM.ActionBar_height, 0)
        val resources: Resources = context!!.getResources()
        // With embedded tabs, the styled height is used as is. Otherwise it is capped at the
        // stacked maximum height.
        val dimensionPixelSize =
            if (resources.getBoolean(hL.abc_action_bar_embed_tabs)) layoutDimension else Math.min(
                layoutDimension,
                resources.getDimensionPixelSize(
                    sL.abc_action_bar_stacked_max_height
                )
            )
        // The TypedArray is recycled only after all reads, since it must not be used once returned
        // to the pool.
        obtainStyledAttributes.recycle()
        return dimensionPixelSize
    }
}
