/*
 * Multi-purpose object that implements several interfaces and is told apart by an integer tag i.
 * It hosts static helpers for navigation back-stack entries, bitmap scaling and colour clamping.
 * Its instance methods wrap registrar components, register encoders in pairs, create a factory and
 * provide an error message. Preset instances ONE to FOUR are built when the companion object is
 * initialised.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk
import androidx.lifecycle.Lifecycle
import androidx.window.core.SpecificationComputer.VerificationMode
import com.google.firebase.components.ComponentRegistrar
import java.util.UUID

open class ComponentRegistry(val i: Int) : ComponentSource, TransformedProvider, ItemHook, ComponentListener, ScopeAware, HostContext {
    /**
     * Tags the instance with 14 and passes UseTorchAsFlashQuirk's class to st.o.
     */
    constructor(st: St) : this(14) {
        st.o(UseTorchAsFlashQuirk::class.java)
    }

    constructor(hw: Hw) : this(9)

    /**
     * True only when the runtime object is an HA.
     */
    open fun isHA(): Boolean = this is HA


    companion object {
        val  ONE  = ComponentRegistry(1)
        val TWO = ComponentRegistry(2)
        val THREE = ComponentRegistry(3)
        val  FOUR = ComponentRegistry(4)
        var koin: org.koin.core.a? = null

        /**
         * Each call gets a fresh random UUID string as its id, so two entries built from the same
         * arguments still have different ids.
         */
        fun createBackStackEntry(
            context: Context,
            navDestination: DestinationDescriptor,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModelStoreProvider: PD?
        ): androidx.navigation.c {
            return androidx.navigation.c(
                context, navDestination, arguments, hostLifecycleState, viewModelStoreProvider,
                UUID.randomUUID().toString(), null
            )
        }

        /**
         * Scales x and y independently to the exact target size, so the aspect ratio is not kept.
         * For example, 200x100 into 100x100 gives factors 0.5 and 1.0. The source must have a
         * non-zero width and height.
         */
        fun scaleBitmap(into: Bitmap, width: Int, height: Int): Bitmap {
            val sourceWidth = into.width
            val sourceHeight = into.height
            val matrix = Matrix()
            matrix.postScale(width.toFloat() / sourceWidth, height.toFloat() / sourceHeight)
            val result = Bitmap.createBitmap(into, 0, 0, sourceWidth, sourceHeight, matrix, false)
            // createBitmap may hand back the source itself when nothing changes
            if (result !== into) {
                // Once this runs, the caller's bitmap is unusable and only the returned one may be
                // drawn.
                into.recycle()
            }
            return result
        }

        /**
         * Clamps to 0..255: -5 gives 0, 300 gives 255 and 128 stays 128. The final mask leaves
         * in-range values unchanged.
         */
        fun clampColorChannel(value: Int): Int {
            val f = 255f ;var ritorno = value
            if (value < 0f) { ritorno = 0 } else if (value > f) { ritorno = f.toInt() }

            return ritorno and 0xFF
        }


        fun createVerifier(actual: Any, mode: VerificationMode) =
            fZ(actual, mode, MiscActionHelper.oneKind)


    }

    /**
     * The unchecked cast only fails once an element that is not an Xg is read in the loop. The
     * output keeps the input order and size.
     */
    override fun wrapComponents(registrar: ComponentRegistrar): List<Xg> {
        @Suppress("UNCHECKED_CAST")
        val components = registrar
            .components as List<Xg>

        val result = mutableListOf<Xg>()

        // Named components get their factory wrapped; the others pass through unchanged
        for (it in components) {
            val wrapperName = it.a
            if (wrapperName != null) {
                // The original component goes into the adapter along with its name, and the
                // adapter replaces the sixth constructor argument.
                val delegate = TaskCallbackAdapter(4, wrapperName,it)
                result += Xg( wrapperName, it.b, it.c, it.d, it.e, delegate, it.g)
            } else {
                result += it
            }
        }

        return result
    }

    /**
     * Identity: returns the input unchanged, including null.
     */
    override fun apply(input: Any?): Any? {
        return input
    }

    /**
     * Each encoder is registered for two classes, so both classes of a pair are encoded the same
     * way.
     */
    override fun configure(config: Ko) {
        config.registerEncoder(r8::class.java, F4.a)
        config.registerEncoder(w5::class.java, F4.a)
        config.registerEncoder(Wz::class.java, I4.a)
        config.registerEncoder(w6::class.java, I4.a)
        config.registerEncoder(og::class.java, G4.a)
        config.registerEncoder(D5::class.java, G4.a)
        config.registerEncoder(Q1::class.java, E4.a)
        config.registerEncoder(t5::class.java, E4.a)
        config.registerEncoder(Uz::class.java, H4.a)
        config.registerEncoder(v6::class.java, H4.a)
        config.registerEncoder(VE::class.java, J4.a)
        config.registerEncoder(y6::class.java, J4.a)
    }

    /**
     * The cast fails if the lookup yields anything other than an ig. A new MultiRoleFactory(0) is
     * returned on every call.
     */
    override fun create(container: SO): Any {
        container.get(ig::class.java) as ig
        return MultiRoleFactory(0)
    }


    override fun getErrorMessage(context: Context): String {
        return context.getString(StringMappingContainer.star_print_not_available_error)
    }

    override fun toString(): String {
        // Only tag 8 gets a custom name; every other tag falls back to the default Object string.
        return  when (i) {
            8 -> {
                "IdentityFunction"
            }
            else -> super.toString()
        }
    }

    open fun moveTo( x: Float, fA: Float, fV: Float, matrix: RR ) {
        matrix.d((x), 0f)
    }
}
