/*
 * Acts on each value it accepts in one of four ways chosen by type: fanning an offset out to
 * renderer tasks, releasing a surface combiner, completing a surface result, or sending state into
 * a channel.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

class SwitchConsumer(
    @JvmField val target: Any?,
    @JvmField val `type`: Int
) : ResultConsumer {
  override fun accept(o: Any?) {
    when (`type`) {
      0 -> {
        val multiplier = o as OffsetInfo
        for ((key, value) in (target as Map<OffsetKey, BasicSegmentRenderParams>)) {
          // For offset 5 and key offset 2, delta is 3, and a reversed key gives -3 before
          // normalizing.
          val delta = multiplier.offset - key.offset
          val speed = if (key.reversed) -delta else delta
          CursorUtil.execute(BucketTask(value, MathUtil.normalize(speed), -1))
        }
      }
      1 -> {
        CommonUtils.logDebug("SurfaceViewImpl", "Safe to release surface.")
        (target as ConfigCombiner?)?.release()
      }
      2 -> {
        (target as androidx.concurrent.futures.b<SurfaceResult>).a(o as SurfaceResult)
      }
      else -> {
        // Every type other than 0 to 2 lands here; trySend does not suspend and its result is not
        // checked, so a full or closed channel drops the state.
        val state = o as StateInfo
        (target as Channel<StateInfo>).trySend(state)
      }
    }
  }
}
