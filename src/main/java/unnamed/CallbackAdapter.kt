/*
 * Adapts one wrapped target to three callback interfaces, and funType picks the branch in
 * dismissMenu and onMenuItemSelected. Each member casts target to the type it needs, so calling a
 * member on an adapter built around another type throws ClassCastException. The secondary
 * constructors fix funType at 3 for an encoded parameters builder and at 4 for a view group's
 * overlay.
 */
package unnamed

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.perf.metrics.Trace
import java.util.Collections

class CallbackAdapter(
    private val target: Any,
    private val funType: Int
) : MenuCallback,
      MutableStringValues,
      ViewPagerListener {
    constructor(
        builder: EncodedParametersBuilder
    ) : this(builder as Any, 3) {
        builder.ignoreCase
    }

    constructor(group: ViewGroup) : this(group.overlay, 4)

    override fun dismissMenu(menu: MenuType) {
        when (funType) {
            0 -> {
                // The providers prepare the menu only when a.t is null or its k() returns false.
                // O, when set, then receives the dismissal either way.
                target as Toolbar
                val oldMenu = target.a.t
                if (oldMenu == null || !oldMenu.k()) {
                    target.G.providers.forEach { item ->
                        (item as MenuProviderImpl).host.prepareMenu(menu)
                    }
                }
                target.O?.dismissMenu(menu)
            }
            else -> {
                // Every funType other than 0 takes this path. If the overflow menu is showing, the
                // panel is reported closed. Otherwise onMenuOpened runs only when onPreparePanel
                // returns true.
                target as Delegate
                val handleShowMenu = target.toolbarWrapper.toolbar.isOverflowMenuShowing()
                val delegateCallback = target.windowCallback
                if (handleShowMenu) {
                    delegateCallback.onPanelClosed(
                        108,
                        menu
                    )
                } else {
                    if (delegateCallback.onPreparePanel(
                            0/* FEATURE_OPTIONS_PANEL */,
                            null,
                            menu
                    ))
                        delegateCallback.onMenuOpened(108, menu)
                }
            }
        }
    }

    /**
     * Decodes the builder on every read and returns the decoded names.
     */
    override val names: Set<String>
        get() = ((target as EncodedParametersBuilder).decode() as DecodedStringValues).names

    /**
     * The name goes through io.ktor.http.a.f with false and each value with true, so names and
     * values are converted differently before being appended.
     */
    override fun appendAll(name: String, values: Iterable<String>) {
        target as MutableStringValues
        target.appendAll(
            io.ktor.http.a.f(name, false),
            values.map {
                io.ktor.http.a.f(it, true)
            }
        )
    }

    /**
     * Snapshots a Trace into a message: its name, start time, duration up to l, each counter's
     * current count, subtraces converted recursively, custom attributes, then sessions.
     */
    fun toProto(): TraceMetricMessage {
        target as Trace
        return TraceMetricMessage.newBuilder().apply {
            setName(target.d)
            setClientStartTimeUs(target.k.startTimeMicros)
            setDurationUs(target.k.durationMicrosUntil(target.l))
            target.e.values.forEach { counter ->
                val name = counter.name
                putCounter(counter.counter.get(), name)
            }
            if (target.h.isNotEmpty()) {
                for (value in target.h) {
                    addSubtrace(CallbackAdapter(value, 2).toProto())
                }
            }
            putAllCustomAttributes(target.getAttributes())
            // Sessions are copied under a lock on g into an unmodifiable list, with nulls skipped.
            // If toMessages returns null, no sessions are added.
            val sessions = synchronized (target.g) {
                Collections.unmodifiableList(ArrayList<TraceSession>().apply {
                    target.g.forEach {
                        if (it != null) {
                            add(it)
                        }
                    }
                })
            }
            val sessionMessages = TraceSession.toMessages(sessions)
            sessionMessages?.let { addAllPerfSessions(it.asList()) }
        }.build()
    }

    override fun clear() {
        (target as MutableStringValues).clear()
    }

    override fun contains(name: String): Boolean {
        target as MutableStringValues
        return target.contains(io.ktor.http.a.f(name, false))
    }

    override val isEmpty: Boolean
        get() {
            return (target as MutableStringValues).isEmpty
        }

    override fun goToPreviousPage(view: View): Boolean {
        val viewPager = view as ViewPager2
        // The previous index comes from the view passed in but is applied to the target's pager,
        // and only when its r is true. For item 3 this calls c(2, true). True is returned either
        // way.
        val prevItem = viewPager.currentItem - 1
        val pager = (target as GraphicLayerInfo).pager as ViewPager2
        if (pager.r) {
            pager.c(prevItem, true)
        }
        return true
    }

    override fun onMenuItemSelected(menu: MenuType, item: MenuItem): Boolean {
        return when (funType) {
            0 -> (target as Toolbar).O?.onMenuItemSelected(menu, item) ?: false
            else -> false
        }
    }
}
