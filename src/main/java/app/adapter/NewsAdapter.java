/*
 * Binds a list of NewsItem to RecyclerView rows. Each row inflates news_item_layout into a
 * NewsItemHolder and shows title, brief and content in the shared typefaces. It then starts a
 * Picasso load of the picture, with a Wrapper holding the position and holder as the load
 * callback.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import com.lantevo.crossings.R;
import com.squareup.picasso.Picasso;

import concurrent.Wrapper;

import models.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * News rows, one folding cell per item. The picture is loaded once its address has arrived
 * (NewsImageCallback fills imageUrl and asks for a rebind); until then the row's spinner runs.
 */
public final class NewsAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * The caller's list object is kept as is, so later changes to it reach the adapter once a
     * notify call is made.
     */
    public final List<NewsItem> items;

    public NewsAdapter(Activity activity, ArrayList<NewsItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Row count equals the item count; there are no header or footer rows.
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.news_item_layout, parent, false);
        // The holder gets a reference back to this adapter as well as the inflated view.
        return new NewsItemHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NewsItemHolder holder = (NewsItemHolder) viewHolder;
        // position must lie within items, because get throws for anything outside 0 to size minus
        // one.
        NewsItem item = this.items.get(position);
        holder.title.setText(item.title);
        holder.description.setText(item.brief);
        holder.fullDescription.setText(item.content);
        holder.title.setTypeface(AppGlobals.boldTypeface);
        holder.description.setTypeface(AppGlobals.regularTypeface);
        holder.fullDescription.setTypeface(AppGlobals.regularTypeface);
        // Picasso refuses an empty path, and imageUrl stays "" until the image lookup answers.
        if (!item.imageUrl.equals("")) {
            // Wrapper receives position and holder so the finished load can be matched to this
            // row; a recycled row starts a new load with its own Wrapper.
            Picasso.get().load(item.imageUrl).into(holder.picture, new Wrapper(position, holder));
        }
    }
}
