/*
 * Feeds a leaderboard RecyclerView from one list that mixes LBCoinListBean user rows with native
 * ads. getItemViewType looks at each element's runtime class to pick ITEM or NATIVE_AD,
 * onCreateViewHolder inflates the matching layout into an empty holder, and onBindViewHolder fills
 * that holder from the element at the same index. User rows show a rank counted over bean rows
 * only, a user name and a coin total. Ad rows get the ad's texts, a fresh AdChoices icon and click
 * tracking. The list is kept by reference, so a caller that changes it must also notify the
 * adapter.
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

import java.util.ArrayList;
import java.util.List;

import evdero.freesubscribers.youtubers.Bean.LBCoinListBean;
import evdero.freesubscribers.youtubers.R;

public class LBCoinFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter positions map one to one onto indexes here, with no offset for ads; each element is
     * expected to be an LBCoinListBean or an Ad.
     */
    private List<Object> mRecycleList;
    /**
     * Type codes returned by getItemViewType and matched in both onCreateViewHolder and
     * onBindViewHolder, so they must stay distinct.
     */
    private static final int ITEM = 0;
    private static final int NATIVE_AD = 1;
    private LinearLayout adView;
    /**
     * Used only to build the AdChoicesView; inflation takes the parent's context instead.
     */
    private Context context;

    public LBCoinFragAdapter(@NonNull List<Object> mRecycleList, @NonNull Context context) {
        this.mRecycleList = mRecycleList;
        this.context = context;
    }

    /**
     * Builds a holder per type, leaving data to onBindViewHolder; attachToRoot is false because
     * RecyclerView attaches the row itself. A type other than ITEM or NATIVE_AD leaves viewHolder
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM) {
            View view = inflater.inflate(R.layout.item_lb_coin_frag, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else if (viewType == NATIVE_AD) {
            View view = inflater.inflate(R.layout.ad_native_fb, parent, false);
            viewHolder = new NativeAdViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            LBCoinListBean mLbCoinListBean = (LBCoinListBean) mRecycleList.get(position);
            // Ranks count only the user rows up to this one, so ad rows take no rank. With an ad at
            // index 3, the bean at index 4 shows "4".
            int rank = 0;
            // The scan restarts at index 0 on every bind, so binding position n reads n + 1
            // elements.
            for (int i = 0; i <= position; i++) {
                if (mRecycleList.get(i) instanceof LBCoinListBean) {
                    rank++;
                }
            }
            itemViewHolder.mPositionTv.setText(String.valueOf(rank));
            itemViewHolder.mUserNameTv.setText(mLbCoinListBean.getUserName());
            itemViewHolder.mTotalTaskTv.setText(mLbCoinListBean.getTotalCoins());

        } else if (viewType == NATIVE_AD) {
            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            // getItemViewType accepts any Ad, but this cast needs a NativeAd, so ad elements must
            // be NativeAd instances.
            NativeAd nativeAd = (NativeAd) mRecycleList.get(position);

            AdIconView adIconView = nativeAdViewHolder.adIconView;
            TextView tvAdTitle = nativeAdViewHolder.tvAdTitle;
            TextView tvAdBody = nativeAdViewHolder.tvAdBody;
            TextView nativeAdBody = nativeAdViewHolder.nativeAdBody;
            Button btnCTA = nativeAdViewHolder.btnCTA;
            LinearLayout adChoicesContainer = nativeAdViewHolder.adChoicesContainer;
            MediaView mediaView = nativeAdViewHolder.mediaView;
            TextView sponsorLabel = nativeAdViewHolder.sponsorLabel;

            tvAdTitle.setText(nativeAd.getAdvertiserName());
            tvAdBody.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so ad rows keep one layout
            // whether or not a call to action exists.
            btnCTA.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            btnCTA.setText(nativeAd.getAdCallToAction());
            sponsorLabel.setText(nativeAd.getSponsoredTranslation());
            nativeAdBody.setText(nativeAd.getAdBodyText());

            // Add adChoices icon
            adChoicesContainer.removeAllViews();
            // The container was emptied just above because holders are recycled; without that, a
            // reused ad row would stack a second AdChoices icon beside the earlier one.
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            adChoicesContainer.addView(adChoicesView);


            // Only these views trigger the ad's click; the sponsor label and the AdChoices
            // container are not in the list.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(btnCTA);
            clickableViews.add(mediaView);
            clickableViews.add(tvAdTitle);
            clickableViews.add(nativeAdBody);
            clickableViews.add(tvAdBody);

            // Hands the row root to the ad SDK for impression and click tracking, with mediaView
            // and adIconView filled from the ad's creative.
            nativeAd.registerViewForInteraction(
                    nativeAdViewHolder.container,
                    mediaView,
                    adIconView,
                    clickableViews);
        }
    }

    @Override
    public int getItemCount() {
        return mRecycleList.size();
    }

    /**
     * Checks LBCoinListBean before Ad; a null element or any other class falls through to -1.
     */
    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = mRecycleList.get(position);

        if (recyclerViewItem instanceof LBCoinListBean) {
            return ITEM;
        } else if (recyclerViewItem instanceof Ad) {
            return NATIVE_AD;
        }

        return -1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mPositionTv, mUserNameTv, mTotalTaskTv;

        ItemViewHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.profile_image);
            mPositionTv = view.findViewById(R.id.position_tv);
            mUserNameTv = view.findViewById(R.id.user_name_tv);
            mTotalTaskTv = view.findViewById(R.id.total_task_tv);

        }
    }


    /**
     * container keeps the row root so onBindViewHolder can pass it to registerViewForInteraction.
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


        NativeAdViewHolder(final View container) {
            super(container);
            this.container = container;
            adIconView = container.findViewById(R.id.native_ad_icon);
            tvAdTitle = container.findViewById(R.id.native_ad_title);
            tvAdBody = container.findViewById(R.id.native_ad_social_context);
            btnCTA = container.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = container.findViewById(R.id.ad_choices_container);
            mediaView = container.findViewById(R.id.native_ad_media);
            sponsorLabel = container.findViewById(R.id.native_ad_sponsored_label);
            nativeAdBody = container.findViewById(R.id.native_ad_body);
        }
    }


}
