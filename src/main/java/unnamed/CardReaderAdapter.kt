package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cynoza.cardreader.services.CardReaderState

/**
 * The discovery screen's reader list: one row per serial number. The marked row is the last
 * connected reader, shown in the card-reader colour with its state; a connecting or updating row
 * shows a spinner. A tap hands the serial and its mark to onItemClick.
 */
class CardReaderAdapter(val context: Context) : RecyclerView.Adapter<CardReaderAdapter.ReaderHolder>() {
    var onItemClick: ((String, Boolean) -> Unit)? = null
    val readers: MutableList<Pair<String, Boolean>> = mutableListOf()
    private val states = mutableMapOf<String, CardReaderState>()

    class ReaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.requireViewById(R.id.readerName)
        val state: TextView = view.requireViewById(R.id.readerState)
        val progress: ProgressBar = view.requireViewById(R.id.readerProgress)
    }

    fun setReaders(list: List<Pair<String, Boolean>>) {
        // A scan empties the list first (ScanStartedEvent): the readers it finds start with no state.
        if (readers.isEmpty()) states.clear()
        readers.clear()
        readers.addAll(list)
        notifyDataSetChanged()
    }

    fun updateState(readerId: String, state: CardReaderState) {
        states[readerId] = state
        notifyDataSetChanged()
    }

    /** Rows that were connecting or updating go back to no state. */
    fun clearProgress() {
        states.values.removeAll { it == CardReaderState.CONNECTING || it == CardReaderState.UPDATING }
        notifyDataSetChanged()
    }

    override fun getItemCount() = readers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReaderHolder(LayoutInflater.from(context).inflate(R.layout.item_card_reader, parent, false))

    override fun onBindViewHolder(holder: ReaderHolder, position: Int) {
        val (serial, marked) = readers[position]
        val state = states[serial] ?: if (marked) CardReaderState.NOT_CONNECTED else null
        holder.name.text = serial
        holder.name.setTextColor(ContextCompat.getColor(context, if (marked) R.color.defaultCardReader else android.R.color.black))
        holder.state.text = state?.let { context.getString(it.toStringRes()) }.orEmpty()
        holder.progress.visibility =
            if (state == CardReaderState.CONNECTING || state == CardReaderState.UPDATING) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onItemClick?.invoke(serial, marked) }
    }
}
