/*
 * Wraps a TextView as a RecyclerView row holder, keeping it typed for binding.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView textView;

    public TextViewHolder(TextView view) {
        super(view);
        textView = view;
    }
}
