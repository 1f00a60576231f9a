/*
 * Shows a mixed RecyclerView list of viewer rows (ViewerDetailsBean) and native ads.
 * getItemViewType picks the type from each entry's runtime class, and create and bind branch on
 * it. A viewer row shows the campaign title, URL and image, and has an overflow menu whose report
 * entry calls loadData. loadData posts a report for that row's user and the adapter's campaign,
 * then shows the server's message or a failure toast. Ad rows fill the ad views and register them
 * with the ad for clicks.
 */
package evdero.freesubscribers.youtubers.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import evdero.freesubscribers.youtubers.Bean.ViewerDetailsBean;
import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

public class HomeDetailActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM = 0;
    private static final int NATIVE_AD = 1;
    /**
     * Holds ViewerDetailsBean and ad entries side by side. The constructor stores the caller's
     * list itself, so the caller changes it and sends the notices.
     */
    private List<Object> mRecycleList;
    private Context context;
    private LinearLayout adView;
    private SharedPreferencesApp mPref;
    /**
     * Sent as campaign_id with every report made from this list.
     */
    private String mCampaignId;

    public HomeDetailActAdapter(@NonNull List<Object> mRecycleList, @NonNull Context context, String mCampaignId) {
        this.mRecycleList = mRecycleList;
        this.context = context;
        // Built from the given context; loadData reads the stored UserAuth token and UserId from
        // it.
        mPref = new SharedPreferencesApp(context);
        this.mCampaignId = mCampaignId;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any other type returns null, and getItemViewType gives -1 for entries that are neither a
        // ViewerDetailsBean nor an Ad.
        if (viewType == ITEM) {
            View view = inflater.inflate(R.layout.item_home_detail_act, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == NATIVE_AD) {
            View view = inflater.inflate(R.layout.ad_native_fb, parent, false);
            return new NativeAdViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                final ItemViewHolder viewHolder = (ItemViewHolder) holder;
                final ViewerDetailsBean bean = (ViewerDetailsBean) mRecycleList.get(position);
                viewHolder.mTitleCampaign.setText(bean.getCampaignTitle());
                viewHolder.mIdCampaign.setText(bean.getCampaignUrl());
                // getCampaignImageUrl must not be null. An empty URL sets the placeholder directly
                // instead of asking Picasso.
                if (bean.getCampaignImageUrl().isEmpty())
                    viewHolder.mImage.setImageResource(R.drawable.image_placeholder);
                else
                    Picasso.with(context).load(bean.getCampaignImageUrl()).placeholder(R.drawable.image_placeholder).into(viewHolder.mImage);

                // A new listener is set on each bind and captures this row's bean, so a recycled
                // holder reports the row it now shows.
                viewHolder.mImgMoreOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(viewHolder.mImgMoreOption.getContext(), view);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Only the report item is handled; any other item returns false,
                                // marking the click as not handled.
                                switch (item.getItemId()) {
                                    case R.id.report_option:
                                        loadData(bean);
                                        return true;
                                }
                                return false;
                            }
                        });
                        popupMenu.inflate(R.menu.report_user);
                        popupMenu.show();
                    }
                });
                break;
            case NATIVE_AD:
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                // Entries typed NATIVE_AD are cast to NativeAd, so every Ad placed in the list
                // must be a NativeAd.
                NativeAd nativeAd = (NativeAd) mRecycleList.get(position);

                AdIconView adIcon = nativeAdViewHolder.adIconView;
                TextView adTitle = nativeAdViewHolder.tvAdTitle;
                TextView adSocialContext = nativeAdViewHolder.tvAdBody;
                TextView nativeBody = nativeAdViewHolder.nativeAdBody;
                Button adCallToAction = nativeAdViewHolder.btnCTA;
                LinearLayout adChoicesContainer = nativeAdViewHolder.adChoicesContainer;
                MediaView adCoverMedia = nativeAdViewHolder.mediaView;
                TextView adSponsoredLabel = nativeAdViewHolder.sponsorLabel;

                adTitle.setText(nativeAd.getAdvertiserName());
                adSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                adCallToAction.setVisibility(
                        nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                adCallToAction.setText(nativeAd.getAdCallToAction());
                adSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                nativeBody.setText(nativeAd.getAdBodyText());

                // Add the AdChoices icon
                adChoicesContainer.removeAllViews();
                // The container was emptied just above, so a reused holder carries only this ad's
                // AdChoices icon.
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // These five views trigger the ad's click action. They are registered together
                // with the container, media view and icon.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adCallToAction);
                clickableViews.add(adCoverMedia);
                clickableViews.add(adTitle);
                clickableViews.add(nativeBody);
                clickableViews.add(adSocialContext);
                nativeAd.registerViewForInteraction(nativeAdViewHolder.container,
                        adCoverMedia, adIcon, clickableViews);

                break;
        }
    }

    /**
     * Shows a progress dialog, then posts the report. Both the response and the error path hide
     * it. The reporter's id and auth header come from preferences, the reported user from the bean
     * and the campaign from the constructor.
     */
    private void loadData(final ViewerDetailsBean item) {
        AppGlobal.showProgressDialog(context);
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.REPORT_USER)
                .addHeaders("Authorization", "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter("user_id", "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter("opp_user_id", "" + item.getUserId())
                .addBodyParameter("campaign_id", "" + mCampaignId)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is hidden before parsing, so it closes even if the message
                        // cannot be read.
                        AppGlobal.hideProgressDialog(context);
                        try {

                            // If ResponseMsg is missing, getString throws and only a stack trace
                            // is printed, with no toast.
                            Toast.makeText(context, response.getString("ResponseMsg"), Toast.LENGTH_SHORT).show();


                        } catch (JSONException ex) {
                            ex.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Any network or server failure ends here with the generic report_failed
                        // message.
                        AppGlobal.hideProgressDialog(context);
                        Toast.makeText(context, R.string.report_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public int getItemCount() {
        return mRecycleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The class is tested in order: ViewerDetailsBean first, then any Ad; anything else maps
        // to -1.
        Object recyclerViewItem = mRecycleList.get(position);

        if (recyclerViewItem instanceof ViewerDetailsBean) {
            return ITEM;
        } else if (recyclerViewItem instanceof Ad) {
            return NATIVE_AD;
        }
        return -1;
    }

    /**
     * mIdCampaign receives the campaign URL in onBindViewHolder, and mImgMoreOption opens the
     * report menu.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleCampaign, mIdCampaign;
        ImageView mImage, mImgMoreOption;

        ItemViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.img_campaign);
            mImgMoreOption = itemView.findViewById(R.id.img_more_option);
            mTitleCampaign = itemView.findViewById(R.id.campaign_title);
            mIdCampaign = itemView.findViewById(R.id.campaign_id);
        }
    }

    /**
     * container is the whole inflated ad view handed to registerViewForInteraction. tvAdBody holds
     * the social-context text and nativeAdBody the ad body text.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        AdIconView adIconView;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView nativeAdBody;
        Button btnCTA;
        LinearLayout adChoicesContainer;
        MediaView mediaView;
        TextView sponsorLabel;
        View container;

        NativeAdViewHolder(View view) {
            super(view);
            container = view;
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
