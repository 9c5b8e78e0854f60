/*
 * Base RecyclerView holder whose bind and recycle hooks do nothing by default, so subclasses
 * override only what they need.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view){
    @JvmField var visible: Boolean = true

    open fun bindItem(item: Any?) {

    }

    open fun bindSection(section: Section<*>) {

    }

    open fun onRecycle(){
    }
}
