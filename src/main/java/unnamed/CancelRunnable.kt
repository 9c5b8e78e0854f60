/*
 * Runs a cancellation chosen by kind: kind 0 invokes the lambda held in the ref, if any, and any
 * other kind hands the ref to a.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.rx3.a

class CancelRunnable(
  private val kind: Int,
  private val seekCancelRef: Ref.ObjectRef<*>
): Runnable {
  override fun run() {
    when (kind) {
      0 -> (seekCancelRef.element as (() -> Unit)?)?.invoke()
      else -> a(seekCancelRef)
    }
  }
}
