/*
 * Shows a list of strings as RecyclerView rows. The caller sets inflater and items before the list
 * is attached. onCreateViewHolder builds each row and caches its text view in an AboutUnitHolder,
 * and onBindViewHolder copies the string at a position into that cached view.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevo.crossings.R;

import java.util.List;

public final class AboutUnitAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    /**
     * Raw list whose elements must be Strings, since binding casts each one.
     */
    public List items;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		AboutUnitHolder aboutUnitHolder = (AboutUnitHolder) viewHolder;
		aboutUnitHolder.textView.setText((String) this.items.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// attachToRoot is false because RecyclerView adds the row to its parent itself.
		View view = this.inflater.inflate(R.layout.about_unit_item_layout, viewGroup, false);
		AboutUnitHolder aboutUnitHolder = new AboutUnitHolder(view);
		aboutUnitHolder.textView = view.findViewById(R.id.txt_about_unit_item_layout_text);
		aboutUnitHolder.textView.setTypeface(androidx.transition.AppGlobals.semiBoldTypeface);
		view.setOnClickListener(aboutUnitHolder);
		return aboutUnitHolder;
    }
}
