/*
 * Shows the coin screen with two cards: one shares an invite link carrying the user's id, and the
 * other opens the coin purchase activity. A banner ad loads only when the RemoveAd preference is
 * "0". The invite is built as a long dynamic link, and each tap also starts a short-link request
 * whose result is stored in mShortLink for a later tap to use.
 */
package evdero.freesubscribers.youtubers.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.activity.BuyCoinActivity;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

public class CoinFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "CoinFragment";
    private CardView cv_inviteFriend, cv_buyCoin;
    private SharedPreferencesApp mPref;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coin, container, false);
        mPref = new SharedPreferencesApp(getActivity());
        // setUpView must run before the click listeners are attached below, and mPref must be set
        // before bannerAdd_madiation reads the RemoveAd preference.
        setUpView();
        bannerAdd_madiation(rootView);

        cv_inviteFriend.setOnClickListener(this);
        cv_buyCoin.setOnClickListener(this);
        return rootView;
    }

    private void bannerAdd_madiation(View fragment) {
        AdView mAdView = fragment.findViewById(R.id.adView_CoinFrag);
        // Any stored value other than "0", including the empty default, hides the ad view and
        // skips the request.
        if (mPref.getPreferences("RemoveAd", "").equals("0")) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

    }

    private void setUpView() {
        cv_inviteFriend = rootView.findViewById(R.id.cv_inviteFriend);
        cv_buyCoin = rootView.findViewById(R.id.cv_buyCoin);
    }

    /**
     * The stored short link is kept across taps and never cleared here, so once a request
     * succeeds, every later tap shares a short link.
     */
    private Uri mShortLink;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_inviteFriend:

                // Falls back to user id "0" when none is stored; the id travels as the User_id
                // query parameter of the deep link.
                String userId = mPref.getPreferences("UserId", "0");
                // getUri assembles the long link locally from the deep link, the domain prefix and
                // the Android package parameters with minimum version 1, so it is available at
                // once without a network call.
                Uri shareLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                        .setLink(Uri.parse("https://www.links.example/?User_id="+userId))
                        .setDomainUriPrefix("https://links.example")
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("evdero.freesubscribers.youtubers")
                                .setMinimumVersion(1).build())
                        .buildDynamicLink().getUri();
                // the short link arrives asynchronously; until then the long link is shared
                FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(shareLink).buildShortDynamicLink()
                        .addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
                            @Override
                            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                // A failed request leaves any earlier short link in place.
                                if (task.isSuccessful()) {
                                    mShortLink = task.getResult().getShortLink();
                                }
                            }
                        });
                // Both branches send the same plain-text share through a chooser; only the link
                // text differs.
                if (mShortLink!=null) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    String shareSubject = "SubforSub App Link";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, mShortLink + "");
                    startActivity(Intent.createChooser(sharingIntent, "Share link!"));
                }else {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    String shareSubject = "SubforSub App Link";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareLink + "");
                    startActivity(Intent.createChooser(sharingIntent, "Share link!"));
                }

                break;
            case R.id.cv_buyCoin:

                Intent intent = new Intent(getActivity(), BuyCoinActivity.class);
                startActivity(intent);
                break;
        }
    }
}
