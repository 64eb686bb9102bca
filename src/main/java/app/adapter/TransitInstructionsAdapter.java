/*
 * Lists transit instruction strings, one per row. The constructor takes the inflater from the
 * given activity and keeps a reference to the caller's list, so later changes to that list show
 * once the adapter is notified. onCreateViewHolder caches each row's text view in a
 * TransitInstructionsHolder, and onBindViewHolder sets its text.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevo.crossings.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TransitInstructionsAdapter extends RecyclerView.Adapter {
    /**
     * The constructor overwrites this empty default with the given list, whose elements must be
     * Strings.
     */
    public List items = Collections.EMPTY_LIST;
    public final LayoutInflater inflater;

    public TransitInstructionsAdapter(Activity activity, ArrayList items) {
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		TransitInstructionsHolder transitInstructionsHolder = (TransitInstructionsHolder) viewHolder;
		// Each row shows its own item verbatim.
		transitInstructionsHolder.textView.setText((String) this.items.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// attachToRoot is false because RecyclerView adds the row to its parent itself.
		View view = this.inflater.inflate(R.layout.transit_instructions_item_layout, viewGroup, false);
		TransitInstructionsHolder transitInstructionsHolder = new TransitInstructionsHolder(view);
		transitInstructionsHolder.textView = view.findViewById(R.id.txt_transit_instructions_item_layout_text);
		transitInstructionsHolder.textView.setTypeface(androidx.transition.AppGlobals.semiBoldTypeface);
		view.setOnClickListener(transitInstructionsHolder);
		return transitInstructionsHolder;
    }
}
