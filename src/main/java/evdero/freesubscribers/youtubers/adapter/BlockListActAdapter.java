/*
 * Binds a list that mixes BlockListDataBean user rows with native ad objects to a RecyclerView.
 * getItemViewType picks the row type from each entry's runtime class, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills a user row with its rank, name, task count
 * and picture, or fills an ad row from the ad and registers its views for clicks. The adapter
 * keeps the caller's list reference rather than a copy, so later edits by the caller show after a
 * notify call.
 */
package evdero.freesubscribers.youtubers.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import evdero.freesubscribers.youtubers.Bean.BlockListDataBean;
import evdero.freesubscribers.youtubers.R;

public class BlockListActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> mRecycleList;
    private Context context;;
    /**
     * View type codes returned by getItemViewType and tested in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int NATIVE_AD = 1;

    private LinearLayout adView;

    public BlockListActAdapter(@NonNull List<Object> mRecycleList, @NonNull Context context) {
        this.mRecycleList = mRecycleList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each type gets its own holder class, which onBindViewHolder later casts back to by the
        // same type code.
        if (viewType == ITEM) {
            view = inflater.inflate(R.layout.item_block_list_act, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == NATIVE_AD) {
            view = inflater.inflate(R.layout.ad_native_fb, parent, false);
            return new NativeAdViewHolder(view);
        }
        return null;
    }

    /**
     * Caches the native ad layout's views once per holder, so binding a recycled row does not
     * search the layout again.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {

        View container;
        AdIconView adIconView;
        TextView tvAdTitle;
        TextView tvAdBody;
        Button btnCTA;
        LinearLayout adChoicesContainer;
        MediaView mediaView;
        TextView sponsorLabel;
        TextView nativeAdBody;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            adIconView = (AdIconView) itemView.findViewById(R.id.native_ad_icon);
            tvAdTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
            tvAdBody = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            btnCTA = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
            mediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);
            sponsorLabel = (TextView) itemView.findViewById(R.id.native_ad_sponsored_label);
            nativeAdBody = (TextView) itemView.findViewById(R.id.native_ad_body);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            BlockListDataBean blockListDataBean = (BlockListDataBean) mRecycleList.get(position);
            // Numbers count only the user rows up to this one, so ad entries take no number.
            int rank = 0;
            // Counting from the top makes each bind cost O(position): for [user, user, ad, user],
            // position 3 shows rank 3, not 4.
            for (int i = 0; i <= position; i++) {
                if (mRecycleList.get(i) instanceof BlockListDataBean) {
                    rank++;
                }
            }
            viewHolder.mPositionTv.setText(String.valueOf(rank));
            viewHolder.mUserNameTv.setText(blockListDataBean.getUserName());
            viewHolder.mTotalTaskTv.setText(blockListDataBean.getTotalTask());
            // An empty image URL shows the placeholder directly; otherwise Picasso shows the
            // placeholder while the picture loads.
            if (blockListDataBean.getUserImage().isEmpty())
                viewHolder.mImage.setImageResource(R.drawable.image_placeholder);
            else
                Picasso.with(context).load(blockListDataBean.getUserImage()).placeholder(R.drawable.image_placeholder).into(viewHolder.mImage);
        } else if (viewType == NATIVE_AD) {
            NativeAdViewHolder viewHolder = (NativeAdViewHolder) holder;
            NativeAd nativeAd = (NativeAd) mRecycleList.get(position);
            AdIconView adIconView = viewHolder.adIconView;
            TextView tvAdTitle = viewHolder.tvAdTitle;
            TextView tvAdBody = viewHolder.tvAdBody;
            TextView nativeAdBody = viewHolder.nativeAdBody;
            Button btnCTA = viewHolder.btnCTA;
            LinearLayout adChoicesContainer = viewHolder.adChoicesContainer;
            MediaView mediaView = viewHolder.mediaView;
            TextView sponsorLabel = viewHolder.sponsorLabel;

            tvAdTitle.setText(nativeAd.getAdvertiserName());
            tvAdBody.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the ad row has the same
            // layout with or without a call to action.
            btnCTA.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            btnCTA.setText(nativeAd.getAdCallToAction());
            sponsorLabel.setText(nativeAd.getSponsoredTranslation());
            nativeAdBody.setText(nativeAd.getAdBodyText());

            // Add the AdChoices icon
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            // Holders are recycled, so the container may still hold an earlier ad's AdChoices
            // view; clearing it first keeps one icon per row.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView);

            // Register the clickable views of the ad.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(btnCTA);
            clickableViews.add(mediaView);
            clickableViews.add(tvAdTitle);
            clickableViews.add(nativeAdBody);
            clickableViews.add(tvAdBody);
            // The whole row is passed as the ad's container, with the media and icon views for its
            // creative and the five listed views as click targets.
            nativeAd.registerViewForInteraction(viewHolder.container, mediaView, adIconView, clickableViews);
        }
    }

    @Override
    public int getItemCount() {
        return mRecycleList.size();
    }

    @Override
    public int getItemViewType(int position){
        // Entries that are neither a user row nor an Ad, null included, yield -1.
        Object recyclerViewItem = mRecycleList.get(position);
        if (recyclerViewItem instanceof BlockListDataBean) {
            return ITEM;
        } else if (recyclerViewItem instanceof Ad) {
            return NATIVE_AD;
        }
        return -1;
    }

    /**
     * Holds one user row's picture, rank, name and task-count views, looked up once when the row
     * is inflated.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mPositionTv;
        TextView mUserNameTv;
        TextView mTotalTaskTv;

        ItemViewHolder(View rowView) {
            super(rowView);
            mImage = (ImageView) rowView.findViewById(R.id.profile_image);
            mPositionTv = (TextView) rowView.findViewById(R.id.position_tv);
            mUserNameTv = (TextView) rowView.findViewById(R.id.user_name_tv);
            mTotalTaskTv = (TextView) rowView.findViewById(R.id.total_task_tv);
        }
    }
}
