/*
 * Implements several small interfaces in one class and chooses behaviour by role. The four shared
 * instances cover roles 1 to 4. The secondary constructor creates role 9, and toString names role
 * 8 EmptyConsumer.
 */
package unnamed

import android.content.Context
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import org.slf4j.spi.MDCAdapter

open class MultiRoleFactory(
    val role: Int,
) : ComponentFactory, ObjectConsumer, MDCAdapter, ErrorMessageProvider {

    constructor(quirks: QuirkContainer) : this(9) {
        // The quirk lookup result is discarded; only the call is kept.
        quirks.find(IncorrectJpegMetadataQuirk::class.java)
    }

    override fun create(componentContainer: ComponentContainer): Any = when (role) {
        3 -> { // ROLE_THREE
            // The cast fails fast if the container's ComponentDependency has another type, but the
            // value itself is not used.
            componentContainer.get(ComponentDependency::class.java) as ComponentDependency
            DependentComponent()
        }

        else -> {
            // Any role except 3 builds a ReferenceCleaner. It registers a CleanerReference for the
            // cleaner itself and starts a cleaner thread, so each call starts one more thread.
            val context = ReferenceCleaner()
            val referenceQueue = context.queue
            val references = context.references
            val cleanupReference = CleanerReference(context, referenceQueue, references)
            references.add(cleanupReference)

            val cleanupTask = DispatchTask(22, referenceQueue, references)
            val cleanupThread = Thread(cleanupTask, "MlKitCleaner")
            // As a daemon thread, the cleaner does not keep the JVM process alive on its own.
            cleanupThread.isDaemon = true
            cleanupThread.start()

            context
        }
    }

    /**
     * Every role returns the same printing_unknown_error string.
     */
    override fun errorMessage(context: Context): String = when (role) {
        else -> context.getString(StringResourceIds.printing_unknown_error)
    }

    /**
     * Does nothing, whatever the role.
     */
    override fun accept(o: Any?) = when (role) {
        else -> {}
    }

    override fun toString(): String = when (role) {
        8 -> "EmptyConsumer"
        else -> super.toString()
    }

    fun isTaggedText(sequence: CharSequence): Boolean = sequence is TaggedText

    companion object {
        val ROLE_ONE = MultiRoleFactory(1)
        val ROLE_TWO = MultiRoleFactory(2)
        val ROLE_THREE = MultiRoleFactory(3)
        val ROLE_FOUR = MultiRoleFactory(4)
    }
}
