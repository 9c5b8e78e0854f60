/*
 * Describes a fold or hinge in a window by its bounds, type and state, and rejects impossible
 * bounds when it is built. isHalfOpened reduces type and state to one flag, while equals, hashCode
 * and toString all use the same three fields.
 */
package unnamed

class FoldingFeature(bounds: FeatureBounds, type: FoldType, state: FoldState){
    val bounds: FeatureBounds
    val type: FoldType
    val state: FoldState

    init {
        this.bounds = bounds
        this.type = type
        this.state = state
        // Bounds are rejected for this only when both sides are zero; width 0 with height 100
        // passes as a thin vertical line.
        if (this.bounds.height == 0 && this.bounds.width == 0) {
            throw IllegalArgumentException("Bounds must be non zero")
        } else if (this.bounds.left != 0 && this.bounds.top != 0) {
            throw IllegalArgumentException("Bounding rectangle must start at the top or left window edge for folding features")
        }
    }

    fun isHalfOpened(): Boolean {
        var isHalfOpened: Boolean
        // A hinge counts as half opened in any state, but a fold counts only when its state is
        // HALF_OPENED.
        if (this.type == FoldType.HINGE) {
            isHalfOpened = true
        } else {
            isHalfOpened = false
        }
        if (isHalfOpened) {
            return isHalfOpened
        }
        if (this.type == FoldType.FOLD) {
            if (this.state == FoldState.HALF_OPENED) {
                isHalfOpened = true
            } else {
                isHalfOpened = false
            }
            if (isHalfOpened) {
                return isHalfOpened
            }
            return false
        }
        return false
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The classes are compared exactly, so an instance of a subclass never equals a
        // FoldingFeature.
        if (FoldingFeature::class.java != other?.javaClass) {
            return false
        }
        val foldingFeature: FoldingFeature = other as FoldingFeature
        if (this.bounds != foldingFeature.bounds) {
            return false
        }
        if (this.type != foldingFeature.type) {
            return false
        }
        return this.state == foldingFeature.state
    }

    public override fun hashCode(): Int {
        return (bounds.hashCode() * 31 + type.hashCode()) * 31 + state.hashCode()
    }

    public override fun toString(): String {
        return FoldingFeature::class.java.getSimpleName() + " { " + this.bounds + ", type=" + this.type + ", state=" + this.state + " }"
    }

}
