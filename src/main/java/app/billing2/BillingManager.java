/*
 * Drives Play Billing for the plans held in the store (this.manager). queryAllPurchases splits the
 * plans by type and sends one product-details query per type. onPurchasesUpdated takes each
 * answer, fills every changed ProductInfo with details and per-plan price records, and announces
 * it on the store's bus. refreshPurchases splits the plans the same way for owned-purchase
 * queries, which share one k_2 instance. launchSubscriptionFlow later reads the stored records to
 * pick an offer token, so details should be loaded before it is called.
 */
package app.billing2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.k_2;
import com.elift.hdplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.billing.ProductInfo;
import app.billing.PurchaseKey;
import app.billing.PurchaseRecord;
import app.callback.RateCallback;
import app.util2.LogUtil;
import app.util4.CommonUtils;
import app.workers.PurchaseCallback;

/**
 * Loads product details and purchases for the plans of the store, and starts purchase or
 * subscription-change flows. pendingProductQueries and pendingPurchaseQueries count the requests
 * in flight, so a new round is skipped while one is still running.
 */
public final class BillingManager extends PurchaseProcessor
{
    /**
     * Starts a purchase of sku, or a switch away from oldSku when oldSku's entry has a purchase
     * token, with prorationMode as the replacement mode. Every exit that does not open the billing
     * sheet calls retryPendingPurchase, except the not-connected exit. That exit only starts a
     * connection, so the caller must call again once the client is connected.
     */
    public final void launchSubscriptionFlow(Activity activity, String oldSku, String sku, int prorationMode)
    {
        BillingConnectionManager connManager = app.billing.BillingManager.getInstance().connectionManager;

        if (!connManager.isConnected())
        {
            connManager.connect();
            return;
        }

        PurchaseStore store = this.manager;
        ProductInfo productInfo = store.getEntry(sku);
        PurchaseKey purchaseKey = productInfo.key;

        // Entries not yet purchased move to purchase state 2 before any check below, even when the
        // flow is then abandoned.
        if (!productInfo.isPurchased()) {
            store.updatePurchaseState(2, sku, null);
        }

        ProductDetails productDetails = productInfo.details;

        if (productDetails == null)
        {
            // No product details loaded: open the store's subscription page instead
            String url = (sku == null)
                         ? "https://play.google.com/store/account/subscriptions"
                         : String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", sku, activity.getPackageName());

            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.addFlags(268435456);
            activity.startActivity(intent);
            // No billing flow was started, so the pending purchase is handed back.
            app.billing.BillingManager.getInstance().retryPendingPurchase();
            return;
        }

        try {
            BillingFlowParams.ProductDetailsParams.Builder productParams =
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);

            // One-time products start with their one-time offer token; a stored record found below
            // replaces it.
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                String offerToken = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
                if (offerToken != null) productParams.setOfferToken(offerToken);
            }

            HashMap<String, PurchaseRecord> recordMap = productInfo.records;

            // Subscription records are keyed by base plan id, and one-time records by offer id or
            // unique_plan_id_inapp. So productIdentifier must equal one of those keys for a token
            // to be found; a record's state holds its offer token.
            PurchaseRecord record = recordMap.get(purchaseKey.productIdentifier);
            String state = (record != null) ? record.state : null;

            // An empty token throws, and the catch below turns that into the toast and a retry.
            if (state != null) {
                PurchaseRecord offerRecord = recordMap.get(purchaseKey.productIdentifier);
                String offerToken = (offerRecord != null) ? offerRecord.state : null;
                if (TextUtils.isEmpty(offerToken)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                } else {
                    productParams.setOfferToken(offerToken);
                }
            } else if ("subs".equals(purchaseKey.productId)) {
                // A subscription cannot be bought without an offer token
                app.thread.CommonUtils.showToastResId(R.string.purchase_error_empty_token, activity);
                app.billing.BillingManager.getInstance().retryPendingPurchase();
                return;
            }

            BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();

            // The flow always carries exactly one product.
            ArrayList paramsList = CommonUtils.newSingletonList(productParams.build());
            flowBuilder.setProductDetailsParamsList(new ArrayList(paramsList));

            // With oldSku null, or with no state on its entry, no update parameters are set and
            // this becomes a plain new purchase.
            String oldPurchaseToken = null;
            if (oldSku != null)
                oldPurchaseToken = store.getEntry(oldSku).state;

            boolean isDebug = LogUtil.inCompany;

            if (oldPurchaseToken != null) {
                flowBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(oldPurchaseToken)
                        .setSubscriptionReplacementMode(prorationMode)
                        .build());
            }

            BillingClient billingClient = connManager.getBillingClient();
            BillingResult responseCode = billingClient.launchBillingFlow(activity, flowBuilder.build());

            // A non-zero response code means the sheet was not shown, so the pending purchase is
            // retried; code 0 ends the method.
            if (responseCode.getResponseCode() != 0)
                app.billing.BillingManager.getInstance().retryPendingPurchase();

        } catch (Exception e) {
            // Any failure while building or launching, including the empty-token check, gives the
            // same toast and retry.
            app.thread.CommonUtils.showToastResId(R.string.purchase_error_empty_token, activity);
            app.billing.BillingManager.getInstance().retryPendingPurchase();
        }
    }

    /**
     * Receives one product-details answer: type is the product type it was queried with, and
     * result is the details list, or null on failure. Only products whose details differ from the
     * stored ones get new details, title and records, and a StateNotifier.
     */
    public final void onPurchasesUpdated(String type, List result)
    {
        boolean logEnabled = LogUtil.inCompany;

        AtomicInteger pendingCount = this.pendingProductQueries;

        // Lowered even for failed answers, never below zero, so a failed query does not block the
        // next round.
        if (pendingCount.get() > 0)
            pendingCount.decrementAndGet();

        // A failed query stops here, after the counter but before lastRefreshMs changes.
        if (type == null || result == null)
            return;

        PurchaseStore store = (PurchaseStore) this.manager;
        store.lastRefreshMs = SystemClock.elapsedRealtime();

        for (ProductDetails product : (List<ProductDetails>) result)
        {
            ProductInfo productInfo = store.getEntry(product.getProductId());

            // Products equal to the stored details are skipped, with no record update and no
            // notification.
            if (!product.equals(productInfo.details))
            {
                productInfo.title = product.getTitle();
                productInfo.details = product;

                if ("subs".equals(type)) {
                    List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
                    if (offers != null) {
                        // The LinkedHashMap keeps base plans in first-seen order, which is the
                        // order their records are written.
                        LinkedHashMap<String, List<ProductDetails.SubscriptionOfferDetails>> offerMap = new LinkedHashMap<>();

                        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                            List<ProductDetails.SubscriptionOfferDetails> list = offerMap.get(offer.getBasePlanId());
                            if (list == null) {
                                list = new ArrayList<>();
                                offerMap.put(offer.getBasePlanId(), list);
                            }
                            list.add(offer);
                        }

                        for (Map.Entry<String, List<ProductDetails.SubscriptionOfferDetails>> entry : offerMap.entrySet()) {
                            String key = entry.getKey();
                            List<ProductDetails.SubscriptionOfferDetails> offerList = entry.getValue();

                            // Builds one record per base plan from all pricing phases of all its
                            // offers. A free phase sets freeTrialPeriod. The lowest non-zero price
                            // sets timestamp (micros), orderId (currency code), formattedPrice and
                            // state (that offer's token), and ties keep the first offer. Example:
                            // offer A with phases 0 and 990000, plus offer B with 1990000, gives
                            // A's trial period, price 990000 and A's token.
                            PurchaseRecord cheapest = new PurchaseRecord();
                            long lowestPrice = Long.MAX_VALUE;

                            for (ProductDetails.SubscriptionOfferDetails offer : offerList) {
                                for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                                    long price = phase.getPriceAmountMicros();
                                    if (price == 0) {
                                        cheapest.freeTrialPeriod = phase.getBillingPeriod();
                                    } else if (price < lowestPrice) {
                                        lowestPrice = price;
                                        cheapest.timestamp = price;
                                        cheapest.orderId = phase.getPriceCurrencyCode();
                                        cheapest.formattedPrice = phase.getFormattedPrice();
                                        cheapest.state = offer.getOfferToken();
                                    }
                                }
                            }

                            // Records are only added or replaced; a base plan missing from a later
                            // answer keeps its old record.
                            productInfo.records.put(key, cheapest);
                        }
                    }
                } else {
                    if ("inapp".equals(type)) {
                        List<ProductDetails.OneTimePurchaseOfferDetails> details = product.getOneTimePurchaseOfferDetailsList();
                        if (details != null) {
                            LinkedHashMap<String, List<ProductDetails.OneTimePurchaseOfferDetails>> offerMap = new LinkedHashMap<>();

                            for (ProductDetails.OneTimePurchaseOfferDetails detail : details) {
                                boolean isDebug = LogUtil.inCompany;
                                String id = detail.getOfferId();
                                List<ProductDetails.OneTimePurchaseOfferDetails> list = offerMap.get(id);

                                if (list == null) {
                                    list = new ArrayList<>();
                                    offerMap.put(id, list);
                                }

                                list.add(detail);
                            }

                            for (Map.Entry<String, List<ProductDetails.OneTimePurchaseOfferDetails>> entry : offerMap.entrySet()) {
                                PurchaseKey purchaseKey = productInfo.key;

                                // When productIdentifier and title are both unique_plan_id_inapp,
                                // every offer group is written under that one key, so the last
                                // group wins.
                                if ("unique_plan_id_inapp".equals(purchaseKey.productIdentifier) &&
                                    "unique_plan_id_inapp".equals(purchaseKey.title)) {

                                    PurchaseRecord cheapest = PurchaseStore.selectCheapest(entry.getValue());
                                    productInfo.records.put("unique_plan_id_inapp", cheapest);

                                } else {
                                    PurchaseRecord cheapest = PurchaseStore.selectCheapest(entry.getValue());
                                    productInfo.records.put(entry.getKey(), cheapest);
                                }
                            }
                        }
                    }
                }

                boolean isDebug = LogUtil.inCompany;

                // Announced only after both details and records are updated.
                StateNotifier task = new StateNotifier(0, productInfo);
                store.bus.dispatch(task);
            }
        }
    }

    /**
     * Sends product-details queries, at most one per type, and does nothing while an earlier round
     * is unanswered. The type string is in PurchaseKey.productId and the id is in
     * PurchaseKey.productType.
     */
    public final void queryAllPurchases()
    {
        boolean logEnabled = LogUtil.inCompany;

        if (pendingProductQueries.get() > 0)
            return;

        PurchaseStore store = this.manager;

        // With no plans the handler gets nulls and returns without loading anything.
        if (store.plans.isEmpty()) {
            onPurchasesUpdated(null, null);
            return;
        }

        ArrayList<String> subsList = new ArrayList<>();
        ArrayList<String> inappList = new ArrayList<>();

        ArrayList<PurchaseKey> list = store.plans;

        // Plans whose type is neither subs nor inapp are left out. Example: (subs, a), (inapp, b)
        // and (inapp, c) give one subs query for a and one inapp query for b and c, raising the
        // counter to 2.
        for (PurchaseKey key : list) {
            if (key.productId.equals("subs")) {
                subsList.add(key.productType);
            } else if (key.productId.equals("inapp")) {
                inappList.add(key.productType);
            }
        }

        if (!subsList.isEmpty())
            queryProductDetails("subs", subsList);

        if (!inappList.isEmpty())
            queryProductDetails("inapp", inappList);
    }

    /**
     * Raises pendingProductQueries before sending, and onPurchasesUpdated lowers it when the
     * answer arrives.
     */
    public final void queryProductDetails(String productType, ArrayList<String> productIds)
    {
        boolean logEnabled = LogUtil.inCompany;
        this.pendingProductQueries.incrementAndGet();

        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>(productIds.size());
        Iterator it = productIds.iterator();

        while (it.hasNext()) {
            String productId = (String) it.next();

            if ("first_party".equals(productType)) {
                throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
            }
            if (productId == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be provided.");
            }

            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build());
        }

        // An empty productIds list throws; both callers in this class pass only non-empty lists.
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        // The builder throws when products of several types are mixed.
        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        app.billing.BillingManager billing = app.billing.BillingManager.getInstance();
        BillingConnectionManager connectionManager = billing.connectionManager;
        BillingClient billingClient = connectionManager.getBillingClient();
        // Every answer ends one counted request; a failed one delivers no products.
        billingClient.queryProductDetailsAsync(queryParams, (result, details) ->
                onPurchasesUpdated(productType, result.getResponseCode() == 0 ? details.getProductDetailsList() : null));
    }

    /**
     * Raises pendingPurchaseQueries and sends one owned-purchases query. Its answer goes to a
     * PurchaseCallback holding this manager, the ids and the shared k_2.
     */
    public final void queryPurchasesAsync(String productType, ArrayList<String> productIds, k_2 merger)
    {
        boolean logEnabled = LogUtil.inCompany;
        app.billing.BillingManager billingManager = app.billing.BillingManager.getInstance();
        BillingConnectionManager connectionManager = billingManager.connectionManager;

        pendingPurchaseQueries.incrementAndGet();

        BillingClient client = connectionManager.getBillingClient();
        PurchaseCallback callback = new PurchaseCallback(this, productIds, merger);

        // The client answers once, with the purchases or with the error result and an empty list.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                callback::handlePurchases);
    }

    /**
     * Unless forceRefresh is set, it returns while an earlier purchase query is unanswered, and
     * callback then hears nothing from this call.
     */
    public final void refreshPurchases(boolean forceRefresh, RateCallback callback)
    {
        if (!forceRefresh && this.pendingPurchaseQueries.get() > 0)
            return;

        PurchaseStore store = this.manager;

        // With no plans, state 1 is reported at once and no query is sent.
        if (store.plans.isEmpty()) {
            onBillingStateChanged(1);

            if (callback != null) {
                ((app.billing.BillingManager) callback.owner).onRestoreFinished(1);
            }
            return;
        }

        ArrayList<String> subsList = new ArrayList<>();
        ArrayList<String> inappList = new ArrayList<>();

        ArrayList<PurchaseKey> plans = store.plans;

        for (PurchaseKey key : plans) {
            if (key.productId.equals("subs")) {
                subsList.add(key.productType);
            } else if (key.productId.equals("inapp")) {
                inappList.add(key.productType);
            }
        }

        boolean hasSubs = !subsList.isEmpty();
        boolean hasInapp = !inappList.isEmpty();

        // totalCount is the number of queries about to be sent. Example: one subs plan and two
        // inapp plans give 2; it is 0 only when every plan has another type string.
        int totalCount = (hasSubs ? 1 : 0) + (hasInapp ? 1 : 0);

        if (totalCount == 0) {
            onBillingStateChanged(1);

            if (callback != null) {
                ((app.billing.BillingManager) callback.owner).onRestoreFinished(1);
            }
            return;
        }

        // One k_2, made with totalCount and callback, goes to every query started below.
        k_2 merger = new k_2(totalCount, callback);

        if (hasSubs) {
            queryPurchasesAsync("subs", subsList, merger);
        }

        if (hasInapp) {
            queryPurchasesAsync("inapp", inappList, merger);
        }
    }

    public BillingManager(PurchaseStore store)
    {
        super(store);
    }
}
