/*
 * Robolectric tests of the doorbell side: account login, binding doorbells on the server, the home
 * screen's device and user popups, calling, pull-to-reboot, parameters and unbind, messages, media
 * pages and help. The helpers chain: login saves credentials, starts MainActivity and waits until
 * the user's id is among the push tags. add fills the add screen and waits for it to finish, and
 * home does both before opening the home screen. Calls go through AnyChatCoreSDK, whose answer to
 * friend 1001 a test sets in a system property. field reads private members by reflection where no
 * view exposes them.
 */
package cn.garlefen.eagleking;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.garlefen.eagleking.activity.HelpActivity;
import cn.garlefen.eagleking.activity.HelpDescActivity;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.AppConfig;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.bean.MsgRecord;
import cn.garlefen.eagleking.db.DaoManager;
import cn.garlefen.eagleking.doorbell.AddDoorBellActivity;
import cn.garlefen.eagleking.doorbell.DoorBellHomeActivity;
import cn.garlefen.eagleking.doorbell.DoorBellParamsActivity;
import cn.garlefen.eagleking.doorbell.ImgRecordDescActivity;
import cn.garlefen.eagleking.doorbell.MediaRecordActivity;
import cn.garlefen.eagleking.doorbell.PullMsgActivity;
import cn.garlefen.eagleking.network.api.UserApi;

import cloud.standin.CloudServer;

import cn.jpush.android.api.JPushInterface;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DoorBellJobsTest extends AppHarness {

    @After
    public void clearReply() {
        // System properties are process-wide, so a reply set by one test would otherwise answer
        // calls in the next.
        System.clearProperty("anychat.reply.1001");
    }

    @Test
    public void doorBellLoginFollowsTheAccountLogin() throws Exception {
        // Tags start empty, so the uid found afterwards can only have been set by this login.
        JPushInterface.setTags(app, new HashSet<String>(), null);
        login();
        String uid = String.valueOf(AppConfig.user.getId());
        assertTrue(AppConfig.keepBackServiceRunning);
        assertTrue(JPushInterface.getTags().contains(uid));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Status 1 for friend 1001 is what the doorbell login must leave behind.
        assertEquals(1, AnyChatCoreSDK.getInstance(app).getFriendStatus(1001));
    }

    @Test
    public void homeShowsTheAddPanelThenTheSavedOrFirstDoorBell() throws Exception {
        DoorBellHomeActivity home = home();
        // With no doorbells bound the add panel shows, and its button opens the add screen.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home1).getVisibility());
        click(home, R.id.ibtn_add_device1);
        assertEquals(".doorbell.AddDoorBellActivity", nextStartedClass());
        add("860001");
        add("860002");
        // A fresh screen built after both adds, through a controller so it can be stopped before
        // the next one starts.
        ActivityController<DoorBellHomeActivity> first = Robolectric.buildActivity(DoorBellHomeActivity.class).setup();
        home = first.get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.srl_refresh).getVisibility());
        // With no saved choice the first bound doorbell becomes current, and because it is online
        // it offers the video button.
        assertEquals(text(R.string.current_device) + "Bell 860001", title(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_conncet_video).getVisibility());
        click(home, R.id.ll_door_bell_list);
        // The popup holds one row more than there are doorbells (two rows for one, three for two),
        // so position 2 is the second doorbell. Choosing it closes the popup and shows the offline
        // notice.
        click(popupList().findViewHolderForAdapterPosition(2).itemView);
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_offline_msg).getVisibility());
        first.pause().stop();
        // A new home screen opens on the doorbell chosen before, so the choice is kept across
        // screens.
        home = start(DoorBellHomeActivity.class);
        assertEquals(text(R.string.current_device) + "Bell 860002", title(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_offline_msg).getVisibility());
        // Bringing friend 1002 online swaps the offline notice for the video button once the
        // looper runs.
        AnyChatCoreSDK.getInstance(app).setDoorBellOnline(1002, true);
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_conncet_video).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_offline_msg).getVisibility());
    }

    @Test
    public void devicePopupRefreshesFromTheServerAndEditsAliases() throws Exception {
        final DoorBellHomeActivity home = home("860001");
        click(home, R.id.ll_door_bell_list);
        final RecyclerView list = popupList();
        assertEquals(2, list.getAdapter().getItemCount());
        // Bound through UserApi directly, as another client would, so the open popup only learns
        // of it by refreshing.
        UserApi.getInstance(app).addDoorBell("860002", String.valueOf(AppConfig.user.getId()), ACCOUNT, "Back", null);
        waitFor(() -> server.bindings().size() == 2);
        // Pulling the popup's refresh layout reloads the bindings from the server, which grows the
        // list to three rows.
        pull((SwipeRefreshLayout) list.getParent());
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        assertEquals("Back", rowText(list, 2, R.id.tv_alias));
        assertEquals(text(R.string.offline), rowText(list, 2, R.id.tv_state));
        // The refresh leaves the current doorbell unchanged, so the video button stays.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_conncet_video).getVisibility());
        // Editing row 1 opens an input dialog. Confirming saves the alias on the server, and the
        // row and the parameters intent then show it.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_edit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Front");
        click(dialog.findViewById(R.id.btn_confirm));
        waitFor(() -> text(R.string.edit_succ).equals(toast()));
        assertEquals("Front", server.bindings().get(0).alias);
        assertEquals("Front", rowText(list, 1, R.id.tv_alias));
        click(home, R.id.rl_params);
        assertEquals("Front", ((DoorBellBean) nextStarted().getSerializableExtra("doorbell")).getAlias());
        // Reopened after dismissal, the popup still lists three rows, so the refreshed list is
        // kept.
        shadowOf(app).getLatestPopupWindow().dismiss();
        click(home, R.id.ll_door_bell_list);
        assertEquals(3, popupList().getAdapter().getItemCount());
    }

    @Test
    public void callShowsProgressThenStartsOrReportsTheAnswer() throws Exception {
        DoorBellHomeActivity home = home("860001", "860002");
        click(home, R.id.tv_conncet_video);
        // The progress dialog and its message are private, hence the reflection.
        DialogFragment progress = (DialogFragment) field(home, "progressDialog");
        assertEquals(text(R.string.connecting), field(progress, "message"));
        // With no reply set, the first click records 1001 as the current call yet leaves no dialog
        // showing.
        assertEquals(1001, AppConfig.currentCallId);
        assertFalse(progress.getDialog() != null && progress.getDialog().isShowing());
        // Cleared so each click in the loop starts without a current call.
        AppConfig.currentCallId = 0;
        // Reply codes and their toasts: text after a colon is shown as it is, bare 100104 means
        // refused, 100103 means busy and any other code a failed connect. None of them leaves the
        // dialog up.
        String[][] answers = {{"100104:In use by room 3", "In use by room 3"}, {"100104", text(R.string.str_returncode_requestrefuse)},
                {"100103", text(R.string.device_busy)}, {"7", text(R.string.connect_fail)}};
        for (String[] answer : answers) {
            System.setProperty("anychat.reply.1001", answer[0]);
            click(home, R.id.tv_conncet_video);
            assertEquals(answer[1], toast());
            assertFalse(progress.getDialog() != null && progress.getDialog().isShowing());
        }
        // An empty reply is the only one that keeps waiting: the dialog shows the waiting message
        // until it is cancelled.
        System.setProperty("anychat.reply.1001", "");
        click(home, R.id.tv_conncet_video);
        assertTrue(progress.getDialog().isShowing());
        assertEquals(text(R.string.waiting), ((TextView) progress.getDialog().findViewById(R.id.tv_message)).getText().toString());
        // Cancelling closes the dialog and broadcasts the finish event, which is read here as the
        // last broadcast sent.
        click(progress.getDialog().findViewById(R.id.btn_cancel));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("type_brac_videocall_event_finish", last.getStringExtra("type"));
        assertFalse(progress.getDialog() != null && progress.getDialog().isShowing());
        AnyChatCoreSDK.getInstance(app).setDoorBellOnline(1001, false);
        idle();
        click(home, R.id.tv_conncet_video);
        // Once 1001 is offline, a click only toasts that the device is offline.
        assertEquals(text(R.string.device_offline), toast());
    }

    @Test
    public void pullingTheHomeRebootsTheDoorBell() throws Exception {
        DoorBellHomeActivity home = home("860001");
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.srl_refresh);
        // The home pull sends reboot as the first command for this doorbell.
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("reboot", server.commands("860001").get(0));
        // With the server down the spinner must still stop, so a failed request ends the refresh
        // too.
        serverDown();
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void boundUsersPopupListsAccountAndId() throws Exception {
        DoorBellHomeActivity home = home("860001");
        click(home, R.id.ll_user_list);
        // The popup appears only after the users load, hence the wait.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        RecyclerView list = popupList();
        assertEquals(ACCOUNT, rowText(list, 0, R.id.tv_account));
        assertEquals(String.valueOf(AppConfig.user.getId()), rowText(list, 0, R.id.tv_device_id));
        // Reopening must build a new adapter, so the users are fetched again rather than reused.
        final RecyclerView.Adapter<?> first = list.getAdapter();
        shadowOf(app).getLatestPopupWindow().dismiss();
        click(home, R.id.ll_user_list);
        waitFor(() -> popupList().getAdapter() != first);
    }

    @Test
    public void parametersShowSaveAndUnbind() throws Exception {
        DoorBellHomeActivity home = home("860001");
        click(home, R.id.rl_params);
        final DoorBellParamsActivity params = start(DoorBellParamsActivity.class, nextStarted());
        // Parameters arrive after a request, so the test waits for a field they reveal.
        waitFor(() -> params.findViewById(R.id.fl_sensor_mms).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, params.findViewById(R.id.fl_mode_push).getVisibility());
        assertEquals(View.GONE, params.findViewById(R.id.fl_mode_sms).getVisibility());
        assertEquals(text(R.string.open), ((TextView) params.findViewById(R.id.tv_monitor_state)).getText().toString());
        // Turns SMS mode on from off. The monitor switch is then turned off from on, which hides
        // the sensor field and reads as closed.
        saveSwitch(params, R.id.rl_doorbell_set, "DoorBellParamDialog", R.string.mode_sms, false);
        waitFor(() -> params.findViewById(R.id.fl_mode_sms).getVisibility() == View.VISIBLE);
        saveSwitch(params, R.id.rl_monitor, "MonitorParamDialog", R.string.monitor, true);
        waitFor(() -> params.findViewById(R.id.fl_sensor_mms).getVisibility() == View.GONE);
        assertEquals(text(R.string.close), ((TextView) params.findViewById(R.id.tv_monitor_state)).getText().toString());

        // an entry without a device name, as the unbind loop allows for
        AppConfig.user.getUserDevices().add(0, new DoorBellBean());
        // Unbinding needs the hint dialog's confirm. Afterwards the binding is gone from the
        // server, only the nameless entry remains in the user's devices, and friend 1001 reads 0.
        click(params, R.id.btn_unbind);
        View hint = params.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt").getView();
        click(hint.findViewById(R.id.btn_confirm));
        waitFor(params::isFinishing);
        assertEquals(0, server.bindings().size());
        assertEquals(1, AppConfig.user.getUserDevices().size());
        assertEquals(0, AnyChatCoreSDK.getInstance(app).getFriendStatus(1001));
        assertEquals(text(R.string.unbind_succ), toast());
    }

    @Test
    public void addDoorBellBindsItOnTheServer() throws Exception {
        login();
        // Adding stores the binding with the typed IMEI and alias and puts the device first in the
        // user's list.
        add("860002");
        CloudServer.Binding binding = server.bindings().get(0);
        assertEquals("860002", binding.imei);
        assertEquals("Bell 860002", binding.alias);
        assertEquals("860002", AppConfig.user.getUserDevices().get(0).getDevice_name());
        assertEquals(text(R.string.add_succ), toast());
    }

    @Test
    public void messagesListNewestFirst() throws Exception {
        // Times 1000 and 2000: the later record, Ring 2, must head the list.
        for (int i = 1; i <= 2; i++) {
            MsgRecord record = new MsgRecord();
            record.setTitle("Ring " + i);
            record.setMsg("Someone at the door");
            record.setTime(1000L * i);
            DaoManager.getDaoSession().getMsgRecordDao().insert(record);
        }
        RecyclerView list = (RecyclerView) start(PullMsgActivity.class).findViewById(R.id.rv_content);
        layout(list);
        assertEquals("Ring 2", rowText(list, 0, R.id.tv_title));
        assertEquals("Ring 1", rowText(list, 1, R.id.tv_title));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mediaOpensPagesAndPlaysVideos() throws Exception {
        // Native graphics lets the PNG written below decode into a real bitmap for Glide.
        DoorBellHomeActivity home = home("860001");
        File dir = new File(app.getExternalFilesDir(null), "860001");
        dir.mkdirs();
        // a.jpg holds PNG data, and b.mp4 is empty but gets a registered frame for its thumbnail.
        // The four empty pictures bring the count to six files, enough pages for paging to drop
        // far ones.
        try (FileOutputStream picture = new FileOutputStream(new File(dir, "a.jpg"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        }
        File video = new File(dir, "b.mp4");
        video.createNewFile();
        for (String name : new String[]{"c.png", "d.png", "e.png", "f.png"}) {
            new File(dir, name).createNewFile();
        }
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        click(home, R.id.rl_media);
        RecyclerView list = (RecyclerView) start(MediaRecordActivity.class, nextStarted()).findViewById(R.id.rv_content);
        layout(list);
        assertEquals(6, list.getAdapter().getItemCount());
        // Row 1 is the video, and its position travels to the image screen as index.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent pages = nextStarted();
        assertEquals(1, pages.getIntExtra("index", -1));
        ImgRecordDescActivity desc = start(ImgRecordDescActivity.class, pages);
        // The pager adapter keeps its page views in a private list, read by reflection so pages 0
        // and 1 can be inspected.
        final List<?> frames = (List<?>) field(((ViewPager) desc.findViewById(R.id.vp_content)).getAdapter(), "frameLayouts");
        final ViewGroup page = (ViewGroup) frames.get(1);
        waitFor(() -> ((ImageView) page.getChildAt(0)).getDrawable() instanceof GlideBitmapDrawable);
        waitFor(() -> ((ImageView) ((ViewGroup) frames.get(0)).getChildAt(0)).getDrawable() instanceof GlideBitmapDrawable);
        // The page's second child is the play button; it opens the file through a content URI with
        // a video type.
        click(page.getChildAt(1));
        Intent viewer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("video/*", viewer.getType());
        assertEquals("content://com.szjcyh.eagleking.fileprovider/media/860001/b.mp4", viewer.getData().toString());
        // pages swiped far away and back show their picture and play button once
        ViewPager pager = (ViewPager) desc.findViewById(R.id.vp_content);
        pager.setCurrentItem(5, false);
        idle();
        pager.setCurrentItem(1, false);
        idle();
        // One child for the picture page and two for the video page with its play button.
        assertEquals(1, ((ViewGroup) frames.get(0)).getChildCount());
        assertEquals(2, page.getChildCount());
    }

    @Test
    public void helpListsQuestionsAndShowsOne() throws Exception {
        final RecyclerView list = (RecyclerView) start(HelpActivity.class).findViewById(R.id.rv_content);
        // The questions load in the background, so at first the list has no adapter.
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        final HelpDescActivity desc = start(HelpDescActivity.class, nextStarted());
        waitFor(() -> ((TextView) desc.findViewById(R.id.tv_question)).getText().length() > 0);
        // The answer screen's question must match the title of the row clicked.
        assertEquals(rowText(list, 1, R.id.tv_title), ((TextView) desc.findViewById(R.id.tv_question)).getText().toString());
        click(home(), R.id.btn_solution);
        // The solution button on the home screen sends 100 as number.
        assertEquals(100, nextStarted().getIntExtra("number", 0));
    }

    private void login() throws Exception {
        saveLogin(ACCOUNT, PWD);
        start(MainActivity.class);
        // Waits for both the user and its id among AccountManager's tags, so callers can rely on a
        // finished login.
        waitFor(() -> AppConfig.user != null && AccountManager.tags.contains(String.valueOf(AppConfig.user.getId())));
    }

    private void add(String imei) throws Exception {
        AddDoorBellActivity add = start(AddDoorBellActivity.class);
        ((EditText) add.findViewById(R.id.et_imei)).setText(imei);
        ((EditText) add.findViewById(R.id.et_alias)).setText("Bell " + imei);
        click(add, R.id.btn_add);
        // Waiting for the screen to finish lets callers read the bindings and the user's devices
        // at once, as the add test does.
        waitFor(add::isFinishing);
    }

    private DoorBellHomeActivity home(String... imeis) throws Exception {
        login();
        for (String imei : imeis) {
            add(imei);
        }
        return start(DoorBellHomeActivity.class);
    }

    private String title(FragmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Always the latest popup, laid out so that its rows have view holders.
     */
    private RecyclerView popupList() {
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView list = (RecyclerView) content.findViewById(R.id.rv_content);
        layout(list);
        return list;
    }

    /**
     * A RecyclerView makes no view holders until it is measured and laid out, and nothing in these
     * tests does that for these views. 480 by 800 leaves room for every row used here.
     */
    private void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private String rowText(RecyclerView list, int position, int id) {
        // Laid out again on each call, because the data may have changed since the last layout.
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * The user's pull: the spinner shows and the layout's listener runs.
     */
    private void pull(SwipeRefreshLayout layout) throws Exception {
        // setRefreshing only shows the spinner and does not notify the listener, so the listener
        // is fetched from SwipeRefreshLayout's private mListener and called directly.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(layout, "mListener")).onRefresh();
    }

    /**
     * Opens a parameter dialog, checks that the switch shows the current value, flips it and saves.
     */
    private void saveSwitch(FragmentActivity activity, int button, String tag, int label, boolean checked) {
        // Switches are matched by their label text: only the named one is checked and flipped. The
        // save button sits beside the switch group, in its parent.
        click(activity, button);
        ViewGroup switches = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.ll_switches);
        for (int i = 0; i < switches.getChildCount(); i++) {
            Switch item = (Switch) switches.getChildAt(i);
            if (item.getText().toString().equals(text(label))) {
                assertEquals(checked, item.isChecked());
                item.setChecked(!checked);
            }
        }
        click(((View) switches.getParent()).findViewById(R.id.btn_save));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only a class's own fields, so the search climbs the superclasses
        // until one declares the name.
        for (Class<?> cls = owner.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
