/*
 * Drives the app's cold start in Robolectric against a local BotMarketServer and records what the
 * first screen shows. start() builds the launcher activity only as far as create, then pumps the
 * main looper until a config value appears in the preferences. It runs the recorded sync requests
 * by hand, waits for category rows, and only then takes the activity to visible. All waits use the
 * same loop: up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 s. None of
 * them fails on timeout; the run simply goes on with whatever state it has.
 */
package com.solrefen.messagebox;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.solrefen.android.settings.BotBoxPreferenceManager;

import server.BotMarketServer;
import com.solrefen.botmarket.R;
import unnamed.BotBoxUrlFetcher;
import unnamed.ItemDataProvider;

/**
 * The host's part of a start, run on request: starts the local server, points the app at it,
 * launches the manifest's launcher activity, runs the syncs the app asked for once its config has
 * arrived, waits for the first list, then prints the texts on screen and saves a screenshot under
 * the build directory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BotMarketServer server = BotMarketServer.start(0);
        // The static URL is set before the activity exists, so the app's first fetch already goes
        // to the local server.
        BotBoxUrlFetcher.serverUrl = server.getConfigUrl();
        Context context = RuntimeEnvironment.getApplication();
        // If the manifest declares no launcher activity this is null, and the next line throws a
        // NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Only create runs here; start, resume and visible wait until config, syncs and categories
        // are in place.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).create();
        // Once the config has arrived, the syncs asked for at create run, and their answers are
        // stored before the activity goes on to start and show its lists.
        for (int i = 0; i < 500 && BotBoxPreferenceManager.getEagclValue() == null; i++) {
            // idle() runs the tasks queued on the main thread, and the sleep gives background work
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // This runs after the config loop because the sync requests this replays are only recorded
        // once the app has reacted to its config.
        runRequestedSyncs(context);
        // Any row in the category provider ends this wait.
        for (int i = 0; i < 500 && !hasCategories(context); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // postCreate(null) passes no saved state, as on a fresh launch.
        Activity activity = controller.start().postCreate(null).resume().visible().get();
        View decor = activity.getWindow().getDecorView();
        // Runs the main looper until a list shows items (at most 10 s), then lets animations end.
        for (int i = 0; i < 500 && !hasFilledList(decor); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // idleFor moves the looper clock ahead 1 s and runs delayed tasks due in that span, such
        // as posted layout or animation steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        printTexts(decor);
        endAnimations(decor);
        // If the decor view was never laid out, its width or height is 0 and createBitmap throws
        // IllegalArgumentException.
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        // A build.dir system property chooses the folder; without it the file goes to "target"
        // relative to the working directory.
        File file = new File(System.getProperty("build.dir", "target"), "start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        server.stop();
    }

    /**
     * The sync framework's part: each account and authority that sync requests were made for is
     * synced once through the manifest's sync-adapter service, bound as the system binds it.
     */
    private static void runRequestedSyncs(Context context) throws Exception {
        String authority = context.getString(R.string.syncAuthority);
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(context.getPackageName());
        // Sets the calling uid so the adapter's binder sees the call coming from the system, as
        // with a sync the framework starts.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // Every service answering the SyncAdapter action is created once and bound with the same
        // intent the query used.
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(bind, 0)) {
            Class<? extends Service> type = Class.forName(service.serviceInfo.name).asSubclass(Service.class);
            ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(type).create().get().onBind(bind));
            for (Account account : AccountManager.get(context).getAccountsByType(context.getString(R.string.accountType))) {
                ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority);
                // getStatus is null for an account and authority pair that never had a request;
                // such pairs are skipped, so each pair syncs at most once per service.
                if (status != null && status.syncRequests > 0) {
                    // The context ignores heartbeats and completion; start() learns the outcome
                    // only by polling the category provider afterwards.
                    adapter.startSync(new ISyncContext.Stub() {
                        public void sendHeartbeat() {
                        }

                        public void onFinished(SyncResult result) {
                        }
                    }, authority, account, status.syncExtras);
                }
            }
        }
    }

    private static boolean hasCategories(Context context) {
        try (Cursor cursor = context.getContentResolver().query(ItemDataProvider.getBaseUri(context), null, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    /**
     * Searches depth first and stops at the first shown RecyclerView or AdapterView with at least
     * one child view. A list whose adapter holds items but has laid out no children still counts
     * as empty.
     */
    private static boolean hasFilledList(View view) {
        if ((view instanceof RecyclerView || view instanceof AdapterView) && view.isShown()
                && ((ViewGroup) view).getChildCount() > 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasFilledList(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** No frame is drawn here to run view animations (a fragment's fade-in), so they are ended. */
    private static void endAnimations(View view) {
        // The view then draws in its resting state, without the alpha or transform of an
        // unfinished animation.
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        // Any TextView subclass, such as a button, prints its text; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
