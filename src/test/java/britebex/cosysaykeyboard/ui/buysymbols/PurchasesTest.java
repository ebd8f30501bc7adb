/*
 * Tests the symbol-purchase screen and the app's other store, ad, messaging and scheduling hooks
 * under Robolectric. open resets the singletons, makes sure the local translation server exists,
 * opens BuySymbolsActivity and waits until its six plans are listed and the quota has loaded with
 * a full score above zero. Purchase tests tap a plan and compare the current score before and
 * after; the remaining tests drive the ad screens, the messaging service and the scheduled job
 * directly and check their toasts, dialogs, logs or pending job.
 */
package britebex.cosysaykeyboard.ui.buysymbols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import britebex.cosysaykeyboard.AppState;
import britebex.cosysaykeyboard.ViewIds;
import britebex.cosysaykeyboard.adsense.reward.RewardedActivity;
import britebex.cosysaykeyboard.billing.checksubscription.CheckSubscriptionJobService;
import britebex.cosysaykeyboard.firebase.MyFirebaseMessagingService;
import britebex.cosysaykeyboard.payment.TranslateRepository;
import britebex.cosysaykeyboard.payment.Wait;
import britebex.cosysaykeyboard.ui.advertising.RewardWatchActivity;
import britebex.keyboard.R;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    private BuySymbolsActivity activity;
    private RecyclerView plans;
    private TranslateRepository repository;

    @Before
    public void open() throws Exception {
        AppState.reset();
        Wait.server();
        repository = TranslateRepository.getInstance(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(BuySymbolsActivity.class).setup().visible().get();
        plans = activity.findViewById(ViewIds.recyclerView);
        Wait.until(() -> plans.getAdapter().getItemCount() == 6);
        // Waiting for a full score above zero means the quota has come back, so quota() has a
        // value to read in every test.
        Wait.until(() -> repository.getQuotaState().getValue().getFullScore() > 0);
    }

    private int quota() {
        return repository.getQuotaState().getValue().getCurrentScore();
    }

    /**
     * Idles first so the list's pending layout runs and a holder exists at that position.
     */
    private void tapPlan(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        plans.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void planListShowsTheStoresProductsAndTheFreePlan() {
        // Position 0 is the 50000-symbol plan, the one the purchase tests tap.
        TextView first = plans.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.txt_plan_title);
        assertEquals("50000 symbols", first.getText().toString());
    }

    @Test
    public void purchaseFlowWithoutAPurchaseKeepsTheQuota() throws Exception {
        // With no purchase set, the billing flow ends as cancelled and the quota stays as it was.
        int before = quota();
        tapPlan(0);
        Wait.until(() -> "Payment canceled by user".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(before, quota());
    }

    @Test
    public void purchaseSetByTheTestIsConsumedAndCredited() throws Exception {
        int before = quota();
        // The store is given a bought purchase and the server is told token-50 is worth 50000
        // symbols; after the tap the score must rise by exactly that, say from 1000 to 51000.
        BillingClient.addTestPurchase(new Purchase("payment_item_50_000", "token-50", Purchase.PurchaseState.PURCHASED, BillingClient.SkuType.INAPP));
        Wait.server().knowPurchase("token-50", 50000);
        tapPlan(0);
        Wait.until(() -> quota() == before + 50000);
        // No in-app purchase is left afterwards, so the purchase was consumed.
        assertTrue(BillingClient.newBuilder(activity).setListener((r, p) -> { }).build()
                .queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
    }

    @Test
    public void adWithNoFillShowsTheNoAdsMessage() throws Exception {
        // Left before the answer came: no message.
        Robolectric.buildActivity(RewardWatchActivity.class).create().get().finish();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity that finished early showed no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        RewardWatchActivity watch = Robolectric.buildActivity(RewardWatchActivity.class).setup().get();
        // With no ad fill the screen shows a dialog once the load answers, so this polls until it
        // is showing.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Sorry, there are no ads for your region", message.getText().toString());
    }

    @Test
    public void messagingServiceHandlesAMessage() {
        // Routed to it as the messaging library routes a message: by its intent filter.
        Context context = RuntimeEnvironment.getApplication();
        // Looks up the services in this package that answer the messaging action; the first must
        // be the app's own.
        List<ResolveInfo> routes = context.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), routes.get(0).serviceInfo.name);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A message with a Title/Body notification; the service logs both under its tag, which the
        // loop below checks.
        service.onMessageReceived(new RemoteMessage("sender-1", Collections.singletonMap("k", "v"),
                new RemoteMessage.Notification("Title", "Body")));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseMessageService"))
            logged |= item.msg.contains("Title/Body");
        assertTrue(logged);
    }

    @Test
    public void rewardedScreenLoadsThenShowsAnAdFromItsButtons() {
        // Ads get fill only inside the try; it is turned off in finally so later tests, such as
        // the no-fill one, see no fill.
        AdRequest.setTestFill(true);
        try {
            RewardedActivity rewarded = Robolectric.buildActivity(RewardedActivity.class).setup().get();
            rewarded.findViewById(R.id.btn_load_ad).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            rewarded.findViewById(R.id.btn_show_ad).performClick();
        } finally {
            AdRequest.setTestFill(false);
        }
        // The reward shows up as a log line starting with onUserEarnedReward under the
        // RewardedActivity tag.
        boolean rewardEarned = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RewardedActivity"))
            rewardEarned |= item.msg.startsWith("onUserEarnedReward");
        assertTrue(rewardEarned);
    }

    @Test
    public void subscriptionCheckIsScheduledAtStart() {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 0 is already pending from the application's start, before the test runs, and it
        // runs the subscription check service.
        JobInfo job = scheduler.getPendingJob(0);
        assertEquals(CheckSubscriptionJobService.class.getName(), job.getService().getClassName());
    }
}
