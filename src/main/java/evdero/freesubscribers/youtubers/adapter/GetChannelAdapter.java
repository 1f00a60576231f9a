/*
 * Feeds a RecyclerView with a growing list of Item results, each shown as a row with a medium
 * thumbnail, a title and a channel id, and can append a loading footer for paged loading. The
 * footer is an empty Item kept at the end of the list while isLoadingAdded is true.
 * getItemViewType reads that flag and the last index to pick the loading layout, and
 * onCreateViewHolder and onBindViewHolder branch on the result. The add, remove and footer helpers
 * each change the list and then send the matching insert or remove notice. Row clicks go through
 * the ViewHolder to a ClickListener the caller sets.
 */
package evdero.freesubscribers.youtubers.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.network.model.Item;

public class GetChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View Types
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private List<Item> mItemsList;

    /**
     * Held by this adapter alone, so the screen that set it is not kept alive after it is destroyed.
     */
    private ClickListener mClickListener;

    private Context context;
    int lastPosition = -1;

    private static final int FADE_DURATION = 1000;

    /**
     * True while the last list entry is the footer placeholder; only then does the final position
     * get the LOADING layout.
     */
    private boolean isLoadingAdded = false;

    public GetChannelAdapter(Context context) {
        this.context = context;
        mItemsList = new ArrayList<Item>();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a type other than ITEM or LOADING, but getItemViewType only ever returns
        // those two.
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);

                break;

            case LOADING:
                View view = inflater.inflate(R.layout.custom_loading_list_item, parent, false);
                viewHolder = new LoadingVH(view);

                break;
        }

        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View view = inflater.inflate(R.layout.item_getview_video, parent, false);
        viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Read before the type check, so the footer placeholder is fetched here too, though only
        // ITEM rows use it.
        Item result = mItemsList.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final ViewHolder viewHolder = (ViewHolder) holder;


                // Glide loads only when thumbnails, medium and its URL all exist. Each other
                // branch clears the image, because a recycled holder would otherwise still show
                // the previous row's picture.
                if (result.getSnippet().getThumbnails()!=null&&result.getSnippet().getThumbnails().getMedium()!=null) {
                    if (result.getSnippet().getThumbnails().getMedium().getUrl()!=null) {
                        Glide.with(context)
                                .load(result.getSnippet().getThumbnails().getMedium().getUrl())
                                .apply(new RequestOptions()
                                        .placeholder(context.getResources().getDrawable(R.drawable.image_placeholder))
                                        .dontAnimate()
                                        .dontTransform()
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                .into(viewHolder.iv_item);
                    }else {
                        viewHolder.iv_item.setImageDrawable(null);
                    }
                }else {
                    viewHolder.iv_item.setImageDrawable(null);
                }

                viewHolder.tv_title.setText(result.getSnippet().getTitle());
                viewHolder.tv_id.setText(result.getSnippet().getChannelId());

                // The separator line is hidden on the first row and shown on every other. It is
                // set on each bind because holders are reused across positions.
                if (position == 0) {
                    viewHolder.tx_line.setVisibility(View.GONE);
                }else {
                    viewHolder.tx_line.setVisibility(View.VISIBLE);
                }


                break;

            case LOADING:
//                Do nothing
                break;
        }


    }

    @Override
    public int getItemCount() {
        return (mItemsList == null) ? 0 : mItemsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with five entries and the flag set, position 4 is LOADING and positions 0 to 3
        // are ITEM; with the flag clear, all five are ITEM.
        return (position == mItemsList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(Item r) {
        mItemsList.add(r);
        notifyItemInserted(mItemsList.size() - 1);
    }

    /**
     * Adds one entry at a time, each with its own insert notice. Call removeLoadingFooter first:
     * otherwise the footer ends up mid-list as an ITEM row and the last new entry takes the
     * LOADING type.
     */
    public void addAll(List<Item> mc) {
        for (Item mcs : mc) {
            add(mcs);
        }
    }

    /**
     * indexOf matches by equals and only the first match is removed; an entry not in the list is
     * ignored.
     */
    public void remove(Item r) {
        int position = mItemsList.indexOf(r);
        if (position > -1) {
            mItemsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears the footer flag first, then removes entry 0 until the list is empty, sending one
     * removal notice per entry.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * The flag is set before the empty Item goes in, so the new last position is typed LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Item());
    }

    /**
     * Removes the last entry whatever it holds, without checking that it is the footer, so call it
     * only after addLoadingFooter. On an empty list getItem(-1) throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = mItemsList.size() - 1;
        Item result = getItem(position);

        if (result != null) {
            mItemsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Item getItem(int position) {
        return mItemsList.get(position);
    }


    /**
     * Looks up the row views once per holder and routes clicks on the ll_list_item container to
     * onClick.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private ImageView iv_item;
        private TextView tv_title;
        private final TextView tv_id;
        private TextView tx_line;
        private final LinearLayout ll_list_item;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_item = itemView.findViewById(R.id.iv_item);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_id = itemView.findViewById(R.id.tv_id);
            tx_line = itemView.findViewById(R.id.tx_line);

            ll_list_item = itemView.findViewById(R.id.ll_list_item);
            ll_list_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's current adapter position, which RecyclerView reports as
            // NO_POSITION (-1) while the row is being removed. A listener must already be set
            // through setOnItemClickListener.
            mClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * Holds the loading layout only; onBindViewHolder binds nothing into it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces any earlier listener. Holders read the field at click time, so rows created before
     * the call still report to the new listener.
     */
    public void setOnItemClickListener(GetChannelAdapter.ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

}
