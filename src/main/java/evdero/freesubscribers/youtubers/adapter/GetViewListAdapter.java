/*
 * Lists Item results in a RecyclerView, binding each into a row with a medium thumbnail, the
 * snippet title and the channel id. During paging a loading row is shown by appending an empty
 * Item and setting isLoadingAdded. getItemViewType then marks only the last position as LOADING,
 * and the create and bind methods switch on that type. The mutation helpers keep the list and the
 * RecyclerView in step by sending an insert or remove notice after each change. A caller-supplied
 * ClickListener receives the adapter position of each tapped row.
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

public class GetViewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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
     * Marks that the final entry is the footer placeholder rather than a real result.
     */
    private boolean isLoadingAdded = false;
    private String TAG = GetViewListAdapter.class.getSimpleName();

    public GetViewListAdapter(Context context) {
        this.context = context;
        mItemsList = new ArrayList<Item>();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Null only for an unknown type; getItemViewType yields just ITEM or LOADING.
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

        // Fetched for every position, including the footer, though only the ITEM branch reads it.
        Item result = mItemsList.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final ViewHolder viewHolder = (ViewHolder) holder;


                // Loads through Glide only if the whole thumbnail chain down to the medium URL is
                // present. A placeholder shows while loading, and the image is drawn without Glide
                // transforms. Otherwise the image is cleared so a reused holder drops its old
                // picture.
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

                // Only row 0 hides the separator. Both branches set visibility because a holder
                // moved from row 0 must show it again.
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
        // Example: size 3 with the flag set makes position 2 LOADING; positions 0 and 1 stay ITEM.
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
     * Each entry goes through add and gets its own insert notice. Remove the footer before calling
     * this, or the last new entry becomes the LOADING row and the footer shows as an item.
     */
    public void addAll(List<Item> mc) {
        for (Item mcs : mc) {
            add(mcs);
        }
    }

    /**
     * Finds the first equal entry. A missing entry leaves the list and the view unchanged.
     */
    public void remove(Item r) {
        int position = mItemsList.indexOf(r);
        if (position > -1) {
            mItemsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the footer flag, then empties the list from the front, notifying one removal per
     * entry.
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
     * Setting the flag first makes the appended empty Item the LOADING position.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Item());
    }

    /**
     * Always drops the last entry, footer or not, so pair it with a prior addLoadingFooter. An
     * empty list makes getItem(-1) throw.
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
     * Resolves the row's views once when the holder is created. Taps on ll_list_item reach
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
            // Reports getAdapterPosition, which can be NO_POSITION (-1) during a removal
            // animation. It relies on setOnItemClickListener having been called.
            mClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    /**
     * Plain holder for the loading layout; binding leaves it untouched.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Replaces any earlier listener; existing holders read the field on each click and so use the
     * new one.
     */
    public void setOnItemClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

}
