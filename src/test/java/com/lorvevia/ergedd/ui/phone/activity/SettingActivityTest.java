/*
 * Robolectric tests for the parents' settings path. The gear in ProfileFragment shows a
 * fruit-picking lock, and only the right fruit starts SettingActivity. The settings rows change
 * the network, player, rest-time and storage preferences, clean the cache, show the FAQ and open
 * pages, and ConsoleActivity switches write A/B test groups. setUp clears AbTestManager's group
 * cache before each test, so a group saved by one test is not seen through the cache by the next.
 * fruit picks a lock tile by matching the dialog's name text to a drawable, pick chooses a row of
 * a ListSelectDialog, and item finds a settings row by its label. Fixed idle times on the main
 * looper let delayed dialog work run.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.TestServer;
import com.lorvevia.ergedd.config.AppConfig;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.fragment.ProfileFragment;
import com.lorvevia.ergedd.ui.phone.player.PlayerSelector;
import com.lorvevia.ergedd.util.AbTestManager;
import com.lorvevia.ergedd.util.AppHelper;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.view.ChooseDialog;
import com.lorvevia.ergedd.view.ListSelectDialog;
import com.lorvevia.ergedd.view.MessageDialog;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.UnlockDialog2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The gear in Mine, the parents' lock, the settings screen and the debug console.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Parallel to NAMES: FRUITS[i] is the drawable for the label NAMES[i], nine entries in each
     * array.
     */
    private static final int[] FRUITS = { R.drawable.fruits_01, R.drawable.fruits_02, R.drawable.fruits_03,
            R.drawable.fruits_04, R.drawable.fruits_05, R.drawable.fruits_06, R.drawable.fruits_07,
            R.drawable.fruits_08, R.drawable.fruits_09 };
    /**
     * The order must match FRUITS, because fruit() looks a name up here and uses its index in
     * FRUITS.
     */
    private static final String[] NAMES = { "菠萝", "草莓", "橙子", "梨子", "胡萝卜", "南瓜", "苹果", "葡萄", "西瓜" };
    /**
     * The nine tile ids of the lock layout, all searched by fruit().
     */
    private static final int[] ANIMALS = { R.id.animal_1, R.id.animal_2, R.id.animal_3, R.id.animal_4, R.id.animal_5,
            R.id.animal_6, R.id.animal_7, R.id.animal_8, R.id.animal_9 };

    private Application app;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The cache is cleared here rather than in a single test, because several tests save
        // groups, such as the player group or the console switches.
        AbTestManager.getInstance().groupCache.clear();
    }

    private static void idle(long millis) {
        // idleFor advances the main looper's clock by millis and runs everything due by then,
        // including postDelayed work such as a dialog closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The parents' lock's fruit view whose icon is (right) or is not (wrong) the named fruit. */
    public static ImageView fruit(Dialog dialog, boolean right) {
        // Example: if the dialog shows NAMES[2], the right icon is FRUITS[2]. A name missing from
        // NAMES gives index -1, and FRUITS[-1] throws ArrayIndexOutOfBoundsException.
        String name = ((TextView) dialog.findViewById(R.id.dialog_animal_name)).getText().toString();
        int icon = FRUITS[Arrays.asList(NAMES).indexOf(name)];
        for (int id : ANIMALS) {
            ImageView view = (ImageView) dialog.findViewById(id);
            // Compares the resource id each tile's drawable was created from. With right true it
            // returns the first matching tile, with right false the first other tile, and null if
            // no tile qualifies.
            if ((shadowOf(view.getDrawable()).getCreatedFromResId() == icon) == right) {
                return view;
            }
        }
        return null;
    }

    private SettingActivity settings() {
        // Each call builds a new SettingActivity through setup().
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Clicks the row and takes the latest dialog as a ListSelectDialog, then clicks the text view
     * of the child at index in its frame. Picking an entry must dismiss the dialog.
     */
    private static void pick(int row, int index, Activity activity) {
        activity.findViewById(row).performClick();
        ListSelectDialog dialog = (ListSelectDialog) ShadowDialog.getLatestDialog();
        ViewGroup frame = (ViewGroup) dialog.findViewById(R.id.dialog_list_frame);
        frame.getChildAt(index).findViewById(R.id.dialog_list_item_text).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Returns the first child of ll_setting_items whose text equals the string resource, or null
     * if none does. Every child is cast to TextView, so a child of any other type throws
     * ClassCastException.
     */
    private static View item(Activity activity, int name) {
        LinearLayout items = (LinearLayout) activity.findViewById(R.id.ll_setting_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(activity.getString(name))) {
                return items.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void gearShowsLockAndOnlyTheRightFruitOpensSettings() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProfileFragment fragment = new ProfileFragment();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getView().findViewById(R.id.setting).performClick();
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof UnlockDialog);

        fruit(lock, false).performClick();
        // The looper is idled so any delayed reaction to the wrong tap runs; the lock must still
        // be open and nothing may have started.
        idle(600);
        assertTrue(lock.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());

        fruit(lock, true).performClick();
        // 800 ms gives the right tap's delayed close and launch time to run before the checks.
        idle(800);
        assertFalse(lock.isShowing());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A dialog closed and shown again works as the first time; a built one keeps its touch-outside setting. */
    @Test
    public void dialogsShowAgainAfterTheyClose() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageDialog message = new MessageDialog.MessageDialogBuilder().setMessage("?")
                .setLayoutId(R.layout.dialog_content).create(activity);
        ListSelectDialog list = new ListSelectDialog(activity, "?", Arrays.asList("a", "b"), Arrays.asList("0", "1"), null);
        // Both dialog types go through show, dismiss and show again, and must be showing at the
        // end.
        for (Dialog dialog : new Dialog[] { message, list }) {
            dialog.show();
            dialog.dismiss();
            dialog.show();
            assertTrue(dialog.isShowing());
        }
        assertFalse(shadowOf(message).isCancelableOnTouchOutside());
        // Two labels give two rows, even after the dialog has been shown twice, so rows are not
        // added again on each show.
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.dialog_list_frame)).getChildCount());
    }

    /** The data-flow lock shown a second time still unlocks, once however often the right fruit is tapped. */
    @Test
    public void dataFlowLockShowsAgainAndUnlocksOnce() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // calls[0] and calls[1] count the two callbacks passed to the constructor.
        int[] calls = new int[2];
        UnlockDialog2 lock = new UnlockDialog2(activity, R.layout.dialog_data_flow_warning, v -> calls[0]++, false, v -> calls[1]++);
        lock.show();
        lock.dismiss();
        lock.show();
        ImageView right = fruit(lock, true);
        right.performClick();
        // The second tap comes before the looper runs; {1, 1} means each callback fires once, not
        // once per tap.
        right.performClick();
        idle(800);
        assertFalse(lock.isShowing());
        assertArrayEquals(new int[] { 1, 1 }, calls);
    }

    @Test
    public void wifiTogglesGateMobileData() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is connected and Wi-Fi is disconnected, so all traffic would go over mobile data;
        // by default the network is still allowed.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SettingActivity activity = settings();
        assertTrue(AppHelper.isNetworkAllowed(activity));

        // Turning on Wi-Fi-only playback must block the mobile network just set up.
        activity.findViewById(R.id.tb_setting_wifi_play).performClick();
        assertFalse(AppHelper.isNetworkAllowed(activity));
        assertTrue(AppHelper.isMobileDataBlocked(activity));

        activity.findViewById(R.id.tb_setting_wifi_download).performClick();
        assertTrue(AppPreferences.getInstance(activity).isWifiOnlyDownload());
    }

    @Test
    public void listsSetStorageRestTimeAndPlayer() {
        // Group A for the default-player test must make EXO the selected player type before any
        // choice is made.
        AbTestManager.getInstance().saveGroup(AbTestManager.multiplyDefaultPlayerTest, "A");
        SettingActivity activity = settings();
        assertEquals(PlayerSelector.PlayerType.EXO, PlayerSelector.selectPlayerType(false));
        assertFalse(AppHelper.isInRestPeriod(activity));

        // Entry 1 in the player list switches the selection to ORIGINAL.
        pick(R.id.rl_setting_player, 1, activity);
        assertEquals(PlayerSelector.PlayerType.ORIGINAL, PlayerSelector.selectPlayerType(false));

        pick(R.id.rl_setting_rest, 1, activity);
        // the clock reads 02:xx, inside the rest period 21:00-07:00
        TimeZone zone = TimeZone.getDefault();
        // Chooses a GMT offset that makes the local hour 2. For example, at 14:00 UTC the offset
        // is 2 - 14 = -12, giving GMT-12. At 15:00 UTC it is -13, which is below -12, so 24 is
        // added to give GMT+11, and 15 + 11 = 26, which is hour 02. The results range from -12 to
        // +11.
        int offset = 2 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // %+d always prints a sign, producing names such as "GMT+11" or "GMT-12".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset < -12 ? offset + 24 : offset)));
        try {
            assertTrue(AppHelper.isInRestPeriod(activity));
        } finally {
            // The default zone is restored in finally, so a failed assertion cannot leave later
            // tests in the shifted zone.
            TimeZone.setDefault(zone);
        }
        // The label shown must match the picked entry, the rest period starting at 21:00.
        assertEquals(activity.getString(R.string.setting_rest_21),
                ((TextView) activity.findViewById(R.id.tv_setting_rest_value)).getText().toString());

        // Entry 1 in the storage list must turn SD card storage on.
        pick(R.id.rl_setting_storage, 1, activity);
        assertTrue(AppPreferences.getInstance(activity).isSdCardStorageEnabled());
    }

    @Test
    public void itemsCleanShowFaqOpenQuestionnaireRateAndSkipUpdate() throws Exception {
        SettingActivity activity = settings();

        // plenty of space is free, and the cache folder is emptied all the same
        String storage = StorageUtils.getCachePath(activity, "Movies");
        // The cache path is cut before "/Android/data", so the fake stats belong to the volume
        // root. A path without that segment gives indexOf -1, and substring throws.
        ShadowStatFs.registerStats(storage.substring(0, storage.indexOf("/Android/data")), 100000, 100000, 100000);
        // The available space must exceed 100 MiB, which is 104857600 bytes.
        assertTrue(StorageUtils.getAvailableSpace(activity, "Movies") > 100L * 1024 * 1024);
        File cached = new File(activity.getCacheDir(), "cached.tmp");
        assertTrue(cached.createNewFile());
        item(activity, R.string.setting_clean_cache).performClick();
        assertFalse(cached.exists());

        item(activity, R.string.setting_faq).performClick();
        RecyclerView faq = (RecyclerView) activity.findViewById(R.id.rv_setting_faq);
        assertEquals(View.VISIBLE, faq.getVisibility());
        // The FAQ list is shown in place on this screen with eight entries; it does not open a new
        // screen.
        assertEquals(8, faq.getAdapter().getItemCount());

        item(activity, R.string.setting_questionnaire).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The questionnaire opens in WebActivity, with AppConfig's URL passed as the "url" extra.
        assertEquals(AppConfig.questionnaireUrl, web.getStringExtra("url"));

        item(activity, R.string.setting_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof ChooseDialog);

        // the English build checks for no update: no request, no dialog
        item(activity, R.string.setting_check_update).performClick();
        idle(500);
        // assertSame shows that the latest dialog is still the rating one, so the update check
        // opened nothing within 500 ms.
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void promotionOpensItsPageAndIsRecorded() {
        SettingActivity activity = settings();
        TextView promotion = (TextView) activity.findViewById(R.id.tv_setting_promotion);
        // The promotion stays hidden until the server's answer arrives.
        assertTrue(TestServer.idleUntil(() -> promotion.getVisibility() == View.VISIBLE, 10000));

        promotion.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        String url = web.getStringExtra("url");
        assertNotNull(url);
        // The click is recorded in preferences as "1" under the key "click:" followed by the page
        // URL.
        assertEquals("1", AppPreferences.getInstance(activity).getString("click:" + url));
    }

    @Test
    public void longClicksOpenConsoleAndCaptureThenMailLog() {
        SettingActivity activity = settings();
        activity.findViewById(R.id.topbar_title).performLongClick();
        assertEquals(ConsoleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View version = activity.findViewById(R.id.tv_setting_version);
        version.performLongClick();
        // The first long click on the version starts log capture and shows this toast. The second,
        // once capture is running, must hand the log to an ACTION_SEND intent.
        assertEquals("开始记录Log信息", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.idleUntil(() -> com.lorvevia.ergedd.util.LogRecorder.isCapturing(), 10000));
        version.performLongClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
    }

    @Test
    public void consoleSwitchSetsTheGroupAndResetClearsIt() {
        ConsoleActivity console = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
        View frame = console.findViewById(R.id.ll_console_switches);
        // Each switch is found by a tag equal to its test key.
        Switch noAd = (Switch) frame.findViewWithTag(AbTestManager.noAdTest);
        noAd.setChecked(!noAd.isChecked());
        // Checked means group A for the no-ad test; unchecked means the other group.
        assertEquals(noAd.isChecked(), AbTestManager.getInstance().isInGroupA(AbTestManager.noAdTest));

        Switch homeItem = (Switch) frame.findViewWithTag(AbTestManager.homeItemTest);
        homeItem.setChecked(!homeItem.isChecked());
        // The home-item switch maps checked to "new" and unchecked to "original".
        assertEquals(homeItem.isChecked() ? "new" : "original", AbTestManager.getInstance().getGroup(AbTestManager.homeItemTest));

        console.findViewById(R.id.btn_console_reset).performClick();
        // Reset leaves an empty stored group for the key.
        assertEquals("", AbTestManager.getInstance().getStoredGroup(AbTestManager.homeItemTest));
    }
}
