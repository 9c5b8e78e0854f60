package unnamed

/**
 * A run of equal bytes in a Boca graphics block: where it starts, how long it is, and 1 for ink or 0 for blank.
 */
class NeedsRun {
    @JvmField var start = 0
    @JvmField var length = 0
    @JvmField var color = -1
}
