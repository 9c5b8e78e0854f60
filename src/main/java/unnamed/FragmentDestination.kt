/*
 * Describes a navigation destination that adds a class name to its base descriptor, read from the
 * android:name attribute when inflated from XML. Equality, hashing and the string form all include
 * that name along with the base class's values.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.navigation.g

public class FragmentDestination(
    fragmentNavigator: g
) : DestinationDescriptor(fragmentNavigator) {
    public var className: String? = null

    override fun equals(other: Any?): Boolean =
        other is FragmentDestination &&
            super.equals(other) &&
            className == other.className

    public override fun onInflate(context: Context, attrs: AttributeSet) {
        super.onInflate(context, attrs)
        val array = context.resources.obtainAttributes(attrs, R.styleable.FragmentNavigator)
        // An absent attribute leaves the current className unchanged.
        array.getString(R.styleable.FragmentNavigator_android_name)?.let { className = it }
        array.recycle()
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null className adds 0, because Kotlin's hashCode on null returns 0.
        result = 31 * result + className.hashCode()
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(super.toString())
        sb.append(" class=")
        if (className == null) {
            sb.append("null")
        } else {
            sb.append(className)
        }
        return sb.toString()
    }
}
