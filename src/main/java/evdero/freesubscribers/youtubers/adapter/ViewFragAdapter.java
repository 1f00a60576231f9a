/*
 * Feeds a RecyclerView of campaigns from one list that mixes ViewListBean rows, native banner ads
 * and any other elements. getItemViewType picks ITEM for a bean, NATIVE_AD for an Ad and
 * WITHOUT_NATIVE_AD for everything else, including null entries, so every element gets a layout.
 * onCreateViewHolder inflates the campaign, banner or loading layout, and onBindViewHolder fills
 * the first two from the element at that index. Campaign rows show a title, an "Id : " line and an
 * image loaded by Picasso; ad rows show the ad's texts and an AdChoices icon and register click
 * tracking. The list is held by reference, so changes need a notify call.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeBannerAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import evdero.freesubscribers.youtubers.Bean.ViewListBean;
import evdero.freesubscribers.youtubers.R;

public class ViewFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes shared by getItemViewType and both holder methods; WITHOUT_NATIVE_AD is the
     * catch-all for elements that are neither a bean nor an Ad.
     */
    private static final int ITEM = 0, NATIVE_AD = 1, WITHOUT_NATIVE_AD = 2;
    /**
     * Used for Picasso loads and the AdChoicesView; inflation uses the parent's context.
     */
    private Context context;
    private List<Object> mRecycleList;

    public ViewFragAdapter(@NonNull List<Object> mRecycleList, @NonNull Context context) {
        this.mRecycleList = mRecycleList;
        this.context = context;
    }

    /**
     * Each of the three types gets its own layout; attachToRoot is false because RecyclerView
     * attaches the row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM) {
            View view = inflater.inflate(R.layout.item_view_frag, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else if (viewType == NATIVE_AD) {
            View view = inflater.inflate(R.layout.fb_native_banner, parent, false);
            viewHolder = new NativeAdViewHolder(view);
        } else if (viewType == WITHOUT_NATIVE_AD) {
            // Any element that is neither a bean nor an Ad, such as a null slot, is shown with the
            // loading layout.
            View view = inflater.inflate(R.layout.loading_ads, parent, false);
            viewHolder = new LoadingAdViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            ViewListBean mViewListBean = (ViewListBean) mRecycleList.get(position);
            itemViewHolder.mTitleCampaign.setText(mViewListBean.getCampaignTitle());
            // The label shows the campaign URL after "Id : ", for example "Id : " plus the bean's
            // URL text.
            itemViewHolder.mIdCampaign.setText("Id : " + mViewListBean.getCampaignUrl());
            // The placeholder stays until the image arrives, and loading into a recycled ImageView
            // replaces the request started for its previous row.
            Picasso.with(context)
                    .load(mViewListBean.getCampaignImageUrl())
                    .placeholder(R.drawable.image_placeholder)
                    .into(itemViewHolder.mImage);

        } else if (viewType == NATIVE_AD) {
            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            // Ad elements must be NativeBannerAd, since getItemViewType accepts any Ad but this
            // cast does not.
            NativeBannerAd nativeAd = (NativeBannerAd) mRecycleList.get(position);
            if (nativeAd != null) {
                AdIconView adIconView = nativeAdViewHolder.adIconView;
                TextView tvAdTitle = nativeAdViewHolder.tvAdTitle;
                TextView tvAdBody = nativeAdViewHolder.tvAdBody;
                Button btnCTA = nativeAdViewHolder.btnCTA;
                RelativeLayout adChoicesContainer = nativeAdViewHolder.adChoicesContainer;
                TextView sponsorLabel = nativeAdViewHolder.sponsorLabel;

                tvAdTitle.setText(nativeAd.getAdvertiserName());
                tvAdBody.setText(nativeAd.getAdSocialContext());
                // INVISIBLE keeps the button's space so the banner layout does not shift.
                btnCTA.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                btnCTA.setText(nativeAd.getAdCallToAction());
                sponsorLabel.setText(nativeAd.getSponsoredTranslation());

                // Add adChoices icon
                adChoicesContainer.removeAllViews();
                // The container was emptied just above because holders are reused; otherwise a
                // recycled banner would show two AdChoices icons.
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Only the button, title and social-context text open the ad when tapped.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(btnCTA);
                clickableViews.add(tvAdTitle);
                clickableViews.add(tvAdBody);

                // A banner has no media view, so only the row root, the icon view and the
                // clickable views go to the ad SDK for tracking.
                nativeAd.registerViewForInteraction(
                        nativeAdViewHolder.container,
                        adIconView,
                        clickableViews);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mRecycleList.size();
    }

    /**
     * A null element is not an instance of either class, so it lands in WITHOUT_NATIVE_AD.
     */
    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = mRecycleList.get(position);

        if (recyclerViewItem instanceof ViewListBean) {
            return ITEM;
        } else if (recyclerViewItem instanceof Ad) {
            return NATIVE_AD;
        } else {
            return WITHOUT_NATIVE_AD;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTitleCampaign, mIdCampaign;

        ItemViewHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.img_campaign);
            mTitleCampaign = view.findViewById(R.id.campaign_title);
            mIdCampaign = view.findViewById(R.id.campaign_id);
        }
    }


    /**
     * container keeps the row root for registerViewForInteraction.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        View container;
        AdIconView adIconView;
        TextView tvAdTitle;
        TextView tvAdBody;
        Button btnCTA;
        RelativeLayout adChoicesContainer;
        TextView sponsorLabel;

        NativeAdViewHolder(final View container) {
            super(container);
            this.container = container;
            adIconView = container.findViewById(R.id.native_ad_icon);
            tvAdTitle = container.findViewById(R.id.native_ad_title);
            tvAdBody = container.findViewById(R.id.native_ad_social_context);
            btnCTA = container.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = container.findViewById(R.id.ad_choices_container);
            sponsorLabel = container.findViewById(R.id.native_ad_sponsored_label);
        }
    }

    /**
     * Has no fields because onBindViewHolder puts no data into the loading row.
     */
    private class LoadingAdViewHolder extends RecyclerView.ViewHolder {
        LoadingAdViewHolder(View container) {
            super(container);
        }
    }
}
