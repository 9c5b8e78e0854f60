/*
 * Holds nine layout values and compares instances by those values.
 */
package unnamed

class DisplayOptions(
        val isEnabled: Boolean,
        val isVisible: Boolean,
        val columns: Int,
        val isSelected: Boolean,
        val isExpanded: Boolean,
        val widthPx: Int,
        val heightPx: Int,
        val marginPx: Int,
        val padding: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because exact classes are compared, a subclass instance never equals a DisplayOptions,
        // even when all fields match.
        if (other == null || DisplayOptions::class.java != other.javaClass) return false
        other as DisplayOptions
        return isEnabled == other.isEnabled && isVisible == other.isVisible && columns == other.columns &&
                isSelected == other.isSelected && isExpanded == other.isExpanded && widthPx == other.widthPx &&
                heightPx == other.heightPx && marginPx == other.marginPx && padding == other.padding
    }

    /**
     * Mixes the same nine fields as equals, plus a constant slot, multiplying by 31 at each step,
     * so equal objects get equal hashes. All false and zero gives 0; setting only padding to 1
     * gives 1.
     */
    override fun hashCode(): Int {
        var result = if (isEnabled) 1 else 0
        result = 31 * result + (if (isVisible) 1 else 0)
        result = 31 * result + columns
        // slot of a value that is always null
        result = 31 * result + 0
        result = 31 * result + (if (isSelected) 1 else 0)
        result = 31 * result + (if (isExpanded) 1 else 0)
        result = 31 * result + widthPx
        result = 31 * result + heightPx
        result = 31 * result + marginPx
        result = 31 * result + padding
        return result
    }
}
