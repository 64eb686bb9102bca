/*
 * Holds the views of one news cell built on a FoldingCell and reacts to taps on it. The
 * constructor finds the views and makes the full description end with an ellipsis when it
 * overflows. It then starts the loading spinner and registers the holder on the see-more button,
 * the see-more layout and image, and the whole item view. onClick either opens the item's fileRef
 * in an external viewer or unfolds the cell while it is still folded.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ramotion.foldingcell.FoldingCell;
import com.lantevo.crossings.R;
import com.victor.loading.rotate.RotateLoading;

public final class NewsItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView picture;
    public final TextView title;
    public final TextView description;
    public final TextView fullDescription;
    public final Button seeMoreButton;
    public final FoldingCell foldingCell;
    public final RotateLoading loadingView;
    public final NewsAdapter adapter;

    public NewsItemHolder(NewsAdapter adapter, View view)
    {
        super(view);
        this.adapter = adapter;
        FrameLayout titleView = view.findViewById(R.id.cell_news_item_layout_title_view);
        FrameLayout contentView = view.findViewById(R.id.cell_news_item_layout_content_view);
        picture = view.findViewById(R.id.img_news_item_layout_new_pic);
        title = view.findViewById(R.id.txt_news_item_layout_title);
        foldingCell = view.findViewById(R.id.folding_news_item_layout_cell);
        description = view.findViewById(R.id.txt_news_item_layout_desc);
        fullDescription = view.findViewById(R.id.txt_news_item_layout_desc_full);
        seeMoreButton = view.findViewById(R.id.btn_news_item_layout_seemore);
        RelativeLayout reli_news_item_layout_see_more = view.findViewById(R.id.reli_news_item_layout_see_more);
        ImageView imgNewsItemLayoutSeeMore = view.findViewById(R.id.img_news_item_layout_see_more);
        loadingView = view.findViewById(R.id.rotateloading_news_item_layout);
        fullDescription.setEllipsize(TextUtils.TruncateAt.END);
        // The spinner is started once, when the holder is created, not on each bind.
        loadingView.start();
        seeMoreButton.setOnClickListener(this);
        reli_news_item_layout_see_more.setOnClickListener(this);
        imgNewsItemLayoutSeeMore.setOnClickListener(this);
        view.setOnClickListener(this);
    }
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_news_item_layout_seemore) {
            // The address is a fixed base string with fileRef appended and no separator added, so
            // fileRef must supply its own leading path.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.news-portal.example" + adapter.items.get(getAdapterPosition()).fileRef));
            adapter.activity.startActivity(intent);
        } else if ((v.getId() == R.id.reli_news_item_layout_see_more || v.getId() == R.id.img_news_item_layout_see_more) && !foldingCell.isUnfolded()) {
            try {
                foldingCell.toggle(false);
            } catch (Exception e) {
                foldingCell.toggle(true);
            }
        }
    }
}
