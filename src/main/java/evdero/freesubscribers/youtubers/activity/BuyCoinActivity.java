/*
 * Lets the user buy one of four coin packs through Google Play in-app billing and reports each
 * purchase to the app server. setUpView wires the pack cards and builds the BillingProcessor. A
 * card tap records the pack in click and starts the purchase. The billing result comes back
 * through onActivityResult to the processor. onProductPurchased then maps click to the coin amount
 * and price that loadPurchase sends, and consumes the product. A successful server reply stores
 * and shows the new total coin balance.
 */
package evdero.freesubscribers.youtubers.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evdero.freesubscribers.youtubers.R;
import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.helper.AppGlobal;
import evdero.freesubscribers.youtubers.network.ResponseBase;
import evdero.freesubscribers.youtubers.network.remote.APIClient;
import evdero.freesubscribers.youtubers.network.service.APIInterface;
import evdero.freesubscribers.youtubers.utils.Constants;
import evdero.freesubscribers.youtubers.utils.SharedPreferencesApp;

public class BuyCoinActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private CardView mCard1500,mCard3000,mCard6000,mCard12000;
    private TextView mUserCoin,tvFaceIssue;
    private SharedPreferencesApp mPref;
    /**
     * Created in inappPurchase during setUpView, so onClick and onActivityResult expect it to be
     * non-null; it is released in onDestroy.
     */
    private BillingProcessor bp;
    private boolean readyToPurchase = false;
    // selected coin pack: 1 = 1500, 2 = 3000, 3 = 6000, 4 = 12000
    private int click = 0;
    private static final String TAG = "";
    private static final String LICENSE_KEY = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_coin);
        mPref = new SharedPreferencesApp(this);
        setUpView();
        initToolbar();
    }

    private void setUpView() {
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.coins);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mCard1500 = (CardView) findViewById(R.id.card_coin_1500);
        mCard3000 = (CardView) findViewById(R.id.card_coin_3000);
        mCard6000= (CardView) findViewById(R.id.card_coin_6000);
        mCard12000 = (CardView) findViewById(R.id.card_coin_12000);

        mCard1500.setOnClickListener(this);
        mCard3000.setOnClickListener(this);
        mCard6000.setOnClickListener(this);
        mCard12000.setOnClickListener(this);

        tvFaceIssue = (TextView) findViewById(R.id.btn_FaceIssue);
        mUserCoin = (TextView) findViewById(R.id.tv_total_coin);
        String coin = mPref.getPreferences("UserCoin", "");
        mUserCoin.setText(coin);
        // This button only shows a message dialog; it starts no request and no purchase.
        tvFaceIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(BuyCoinActivity.this)
                        .setMessage(getString(R.string.didn_t_receive_the_coins))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
            }
        });

        inappPurchase();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setTitle(R.string.blacklist);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void inappPurchase() {
        BillingProcessor.isIabServiceAvailable(BuyCoinActivity.this);
        // Builds the processor with WebClient.MERCHANT_ID, which starts empty in WebClient and
        // must be assigned before this runs.
        bp = new BillingProcessor(BuyCoinActivity.this,LICENSE_KEY,WebClient.MERCHANT_ID,new BillingProcessor.IBillingHandler() {
                    @Override
                    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                        // The order id from the store transaction is what the server receives as
                        // the order reference.
                        String orderId = details.purchaseInfo.purchaseData.orderId;

                        // click still holds the pack chosen in onClick, so the amount reported
                        // follows the last card tapped. For example, click 3 reports 6000 coins at
                        // price "420" and consumes the 6000 product. A click of 0 reports and
                        // consumes nothing.
                        if(click==1){
                            loadPurchase("1500","0",orderId,"150");
                            // Consuming the product lets the same pack be bought again.
                            // loadPurchase only queues its request, so consumption does not wait
                            // for the server reply.
                            bp.consumePurchase(WebClient.st1500);
                        }else if (click==2) {
                            loadPurchase("3000","0",orderId,"260");
                            bp.consumePurchase(WebClient.st3000);
                        }else if (click==3) {
                            loadPurchase("6000","0",orderId,"420");
                            bp.consumePurchase(WebClient.st6000);
                        }else if (click==4) {
                            loadPurchase("12000","0",orderId,"500");
                            bp.consumePurchase(WebClient.st12000);
                        }
                    }
                    @Override
                    public void onPurchaseHistoryRestored() {
                    }
                    @Override
                    public void onBillingError(int errorCode, @Nullable Throwable error) {
                    }
                    @Override
                    public void onBillingInitialized() {
                        readyToPurchase = true;
                    }
                }
        );
    }

    /**
     * Sends user id, order id, coin amount, discount and price as text/plain parts, plus the
     * stored auth token, to the KHARIDO_SIKKA path through the Retrofit client. Every caller shown
     * passes discount "0".
     */
    private void loadPurchase(String coin, String discount,
                              String orderId, String price) {

        AppGlobal.showProgressDialog(this);
        // Every value is trimmed first, so leading and trailing spaces in stored preferences or
        // arguments never reach the server.
        RequestBody requBody = RequestBody.create(MediaType.parse("text/plain"),
                mPref.getPreferences("UserId","").trim());
        String autToken = mPref.getPreferences("UserAuth","").trim();
        RequestBody reqOrderId = RequestBody.create(MediaType.parse("text/plain"),
                orderId.trim());
        RequestBody reqUserCoin = RequestBody.create(MediaType.parse("text/plain"),
                coin.trim());
        RequestBody reqDiscounted = RequestBody.create(MediaType.parse("text/plain"),
                discount.trim());
        RequestBody reqprice = RequestBody.create(MediaType.parse("text/plain"),
                price.trim());
        APIClient.getClient().create(APIInterface.class).KharidoSIKKA(Constants.Url.KHARIDO_SIKKA,
                autToken,
                requBody,
                reqOrderId,reqUserCoin,reqDiscounted,reqprice).
                enqueue(new Callback<ResponseBase>() {
                    @Override
                    public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                        // A successful HTTP status alone changes nothing. The balance updates only
                        // when the body's response code is 1, and then the server's total replaces
                        // the stored UserCoin, which other screens read when they resume.
                        if (response.isSuccessful()) {
                            AppGlobal.hideProgressDialog(BuyCoinActivity.this);
                            ResponseBase responseBase = response.body();
                            if (responseBase.getResponseCode() == 1) {
                                mPref.setPreferences("UserCoin", responseBase.getTotal_coin());
                                mUserCoin.setText(responseBase.getTotal_coin());
                            }
                        } else {
                            // Non-2xx replies and failures only hide the dialog and leave the
                            // stored balance unchanged.
                            AppGlobal.hideProgressDialog(BuyCoinActivity.this);
                        }

                    }
                    @Override
                    public void onFailure(Call<ResponseBase> call, Throwable t) {
                        AppGlobal.hideProgressDialog(BuyCoinActivity.this);
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_coin_1500:
                click=1;
                bp.purchase(BuyCoinActivity.this, WebClient.st1500);
                break;
            case R.id.card_coin_3000:
                click=2;
                bp.purchase(BuyCoinActivity.this, WebClient.st3000);
                break;
            case R.id.card_coin_6000:
                click=3;
                bp.purchase(BuyCoinActivity.this, WebClient.st6000);
                break;
            case R.id.card_coin_12000:
                click=4;
                bp.purchase(BuyCoinActivity.this, WebClient.st12000);
                break;

        }
    }
    @Override
    public void onDestroy() {
        // bp is null if the activity is destroyed before setUpView builds it. Releasing it
        // disconnects the billing service.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing flow returns here. handleActivityResult gets the first chance, and only
        // results it does not claim go to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String coin = mPref.getPreferences("UserCoin", "");
        mUserCoin.setText(coin);
    }
}
