/*
 * Binds a list mixing ChannelListBean campaign rows, native banner ads and any other entries, such
 * as null placeholders, to a RecyclerView. getItemViewType sorts each entry by runtime class into
 * three types. Campaign rows show title, URL and picture, and ad rows are filled from the banner
 * ad and registered for clicks. Every other entry shows the loading_ads layout and binds nothing,
 * so a placeholder appears as a loading row until the owner puts an ad in its place and notifies
 * the adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeBannerAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import evdero.freesubscribers.youtubers.Bean.ChannelListBean;
import evdero.freesubscribers.youtubers.R;

public class ChannelFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> mRecycleList;
    private Context context;
    /**
     * WITHOUT_NATIVE_AD is the fallback type for any entry that is neither a campaign nor an Ad.
     */
    private static final int ITEM = 0;
    private static final int NATIVE_AD = 1;
    private static final int WITHOUT_NATIVE_AD = 2;

    private LinearLayout adView;

    public ChannelFragAdapter(@NonNull List<Object> mRecycleList, @NonNull Context context) {
        this.mRecycleList = mRecycleList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM) {
            view = inflater.inflate(R.layout.item_channel_list_frag, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == NATIVE_AD) {
            view = inflater.inflate(R.layout.fb_native_banner, parent, false);
            return new NativeAdViewHolder(view);
        } else if (viewType == WITHOUT_NATIVE_AD) {
            // Placeholder rows have no data to bind, so their holder only keeps the inflated view.
            view = inflater.inflate(R.layout.loading_ads, parent, false);
            return new LoadingAdViewHolder(view);
        }
        return null;
    }

    /**
     * The banner layout has no media view; the holder caches the icon, text, button and AdChoices
     * container once per row.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {

        View container;
        AdIconView adIconView;
        TextView tvAdTitle;
        TextView tvAdBody;
        Button btnCTA;
        RelativeLayout adChoicesContainer;
        TextView sponsorLabel;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            adIconView = (AdIconView) itemView.findViewById(R.id.native_ad_icon);
            tvAdTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
            tvAdBody = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            btnCTA = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = (RelativeLayout) itemView.findViewById(R.id.ad_choices_container);
            sponsorLabel = (TextView) itemView.findViewById(R.id.native_ad_sponsored_label);
        }
    }

    private class LoadingAdViewHolder extends RecyclerView.ViewHolder {

        LoadingAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            ChannelListBean channelListBean = (ChannelListBean) mRecycleList.get(position);
            viewHolder.mTitleCampaign.setText(channelListBean.getCampaignTitle());
            // The second line is labelled Id but shows the campaign URL.
            viewHolder.mIdCampaign.setText("Id : " + channelListBean.getCampaignUrl());
            // Picasso shows the placeholder until the campaign image loads into the recycled
            // ImageView.
            Picasso.with(context).load(channelListBean.getCampaignImageUrl()).placeholder(R.drawable.image_placeholder).into(viewHolder.mImage);
        } else if (viewType == NATIVE_AD) {
            NativeAdViewHolder viewHolder = (NativeAdViewHolder) holder;
            NativeBannerAd nativeBannerAd = (NativeBannerAd) mRecycleList.get(position);
            if (nativeBannerAd != null) {

                AdIconView adIconView = viewHolder.adIconView;
                TextView tvAdTitle = viewHolder.tvAdTitle;
                TextView tvAdBody = viewHolder.tvAdBody;
                Button btnCTA = viewHolder.btnCTA;
                RelativeLayout adChoicesContainer = viewHolder.adChoicesContainer;
                TextView sponsorLabel = viewHolder.sponsorLabel;

                tvAdTitle.setText(nativeBannerAd.getAdvertiserName());
                tvAdBody.setText(nativeBannerAd.getAdSocialContext());
                // INVISIBLE keeps the button's space, so the banner row keeps its size without a
                // call to action.
                btnCTA.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                btnCTA.setText(nativeBannerAd.getAdCallToAction());
                sponsorLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Add the AdChoices icon
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                // A recycled holder may still hold an earlier ad's AdChoices view; clearing first
                // keeps one per row.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adChoicesView);

                // Register the title, body and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(btnCTA);
                clickableViews.add(tvAdTitle);
                clickableViews.add(tvAdBody);

                // The row is registered as the container with the icon view as the creative; the
                // button, title and social-context text take clicks.
                nativeBannerAd.registerViewForInteraction(viewHolder.container, adIconView, clickableViews);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mRecycleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any other class, null included, falls through to WITHOUT_NATIVE_AD, so every position
        // gets a holder.
        Object recyclerViewItem = mRecycleList.get(position);
        if (recyclerViewItem instanceof ChannelListBean) {
            return ITEM;
        } else if (recyclerViewItem instanceof Ad) {
            return NATIVE_AD;
        }
        return WITHOUT_NATIVE_AD;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTitleCampaign;
        TextView mIdCampaign;


        ItemViewHolder(View rowView) {
            super(rowView);
            mImage = (ImageView) rowView.findViewById(R.id.img_campaign);
            mTitleCampaign = (TextView) rowView.findViewById(R.id.campaign_title);
            mIdCampaign = (TextView) rowView.findViewById(R.id.campaign_id);

        }
    }
}
