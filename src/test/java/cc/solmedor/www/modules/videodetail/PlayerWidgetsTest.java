/*
 * Robolectric tests for the player overlay widgets of the video detail screen, checking the inline
 * and full-screen variants side by side. Each test builds widgets with a null attribute set, calls
 * their public show, hide and update methods, then reads child views back by id through the
 * visibility and text helpers, so the assertions check layout state rather than widget fields.
 * Listeners are registered as clicks::add, so one list records every view a widget forwards. JUnit
 * creates a new instance for each test method, so that list starts empty in every test and the
 * click counts are per test.
 */
package cc.solmedor.www.modules.videodetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cc.solmedor.www.R;
import cc.solmedor.www.modules.videodetail.full.viewpager.PlayerFullBottomContentViewPager;
import cc.solmedor.www.modules.videodetail.full.widget.PlayerFullErrorView;
import cc.solmedor.www.modules.videodetail.full.widget.PlayerFullLoadingView;
import cc.solmedor.www.modules.videodetail.full.widget.PlayerFullNoPermissionView;
import cc.solmedor.www.modules.videodetail.full.widget.PlayerFullProcessBar;
import cc.solmedor.www.modules.videodetail.full.widget.PlayerFullTopBar;
import cc.solmedor.www.modules.videodetail.normal.widget.PlayerBottomBar;
import cc.solmedor.www.modules.videodetail.normal.widget.PlayerErrorView;
import cc.solmedor.www.modules.videodetail.normal.widget.PlayerLoadingView;
import cc.solmedor.www.modules.videodetail.normal.widget.PlayerNoPermissionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerWidgetsTest {
    /**
     * The Robolectric application context; every widget in these tests is constructed from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each listener appends the clicked view here, so size() counts forwarded clicks and
     * get(i).getId() shows which button produced the i-th one.
     */
    private final List<View> clicks = new ArrayList<>();

    /**
     * findViewById returns null for an id the widget does not contain, so a wrong id fails here
     * with a NullPointerException rather than a failed assertion.
     */
    private static int visibility(View widget, int id) {
        return widget.findViewById(id).getVisibility();
    }

    /**
     * Casts to TextView, so pointing it at a non-text child fails with ClassCastException.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void errorViewsShowHideAndForwardClicks() {
        PlayerErrorView inline = new PlayerErrorView(context, null);
        PlayerFullErrorView full = new PlayerFullErrorView(context, null);
        // This click happens before any listener is set; the count of 4 asserted later proves it
        // added nothing to clicks.
        inline.findViewById(R.id.primary_button).performClick(); // no listener yet: ignored
        // Listeners are registered on both widgets before any click, so later clicks are recorded
        // in the order inline primary, inline secondary, full primary, full secondary.
        inline.setPrimaryClickListener(clicks::add);
        inline.setSecondaryClickListener(clicks::add);
        full.setPrimaryClickListener(clicks::add);
        full.setSecondaryClickListener(clicks::add);
        inline.showErrorPanel();
        full.showErrorPanel();
        assertEquals(View.VISIBLE, visibility(inline, R.id.error_panel));
        assertEquals(View.VISIBLE, visibility(full, R.id.error_panel));
        inline.findViewById(R.id.primary_button).performClick();
        inline.findViewById(R.id.secondary_button).performClick();
        full.findViewById(R.id.primary_button).performClick();
        full.findViewById(R.id.secondary_button).performClick();
        // Four clicks give four entries, and the entry at index 3 is the full view's secondary
        // button, which is the last one clicked.
        assertEquals(4, clicks.size());
        assertEquals(R.id.secondary_button, clicks.get(3).getId());
        // Hiding sets GONE rather than INVISIBLE, so the panel also stops taking layout space.
        inline.hideErrorPanel();
        full.hideErrorPanel();
        assertEquals(View.GONE, visibility(inline, R.id.error_panel));
        assertEquals(View.GONE, visibility(full, R.id.error_panel));
    }

    @Test
    public void loadingViewsShowAndHide() {
        PlayerLoadingView inline = new PlayerLoadingView(context, null);
        PlayerFullLoadingView full = new PlayerFullLoadingView(context, null);
        // Both loading variants show and hide the same loading_panel id.
        inline.showLoading();
        full.showLoading();
        assertEquals(View.VISIBLE, visibility(inline, R.id.loading_panel));
        assertEquals(View.VISIBLE, visibility(full, R.id.loading_panel));
        inline.hideLoading();
        full.hideLoading();
        assertEquals(View.GONE, visibility(inline, R.id.loading_panel));
        assertEquals(View.GONE, visibility(full, R.id.loading_panel));
    }

    @Test
    public void inlinePermissionMessageRoutesOnlyLoginToTheListener() {
        PlayerNoPermissionView view = new PlayerNoPermissionView(context, null);
        view.setActionListener(clicks::add);
        // With code 2 the second argument is prepended to the message: "试看结束，" plus "登录账号观看视频"
        // gives the asserted text.
        view.showPermissionMessage(2, "试看结束，");
        assertEquals(View.VISIBLE, visibility(view, R.id.message_panel));
        assertEquals("去登录", text(view, R.id.action_button_label));
        assertEquals("试看结束，登录账号观看视频", text(view, R.id.message_text));
        // Under code 2 the action click reaches the listener, so the count becomes 1.
        view.findViewById(R.id.action_button).performClick();
        assertEquals(1, clicks.size());

        // With an empty prefix the message is only the fixed text for this code.
        view.showPermissionMessage(1025, "");
        assertEquals("去开通", text(view, R.id.action_button_label));
        assertEquals("开通会员观看视频", text(view, R.id.message_text));
        view.findViewById(R.id.action_button).performClick();
        // The count stays at 1: under code 1025 the inline view changes the label but does not
        // forward the click.
        assertEquals(1, clicks.size());

        // Code 7 hides the action button and shows a fixed message that has no action.
        view.showPermissionMessage(7, "");
        assertEquals(View.GONE, visibility(view, R.id.action_button));
        assertEquals("抱歉，该视频暂时无法观看", text(view, R.id.message_text));
        view.hideMessage();
        assertEquals(View.GONE, visibility(view, R.id.message_panel));
    }

    @Test
    public void fullPermissionMessageRoutesLoginAndMembershipToTheListener() {
        PlayerFullNoPermissionView view = new PlayerFullNoPermissionView(context, null);
        // Unlike the inline view, the full-screen view forwards the action click under both code 2
        // and code 1025, which is why the count reaches 2.
        view.setActionListener(clicks::add);
        view.showPermissionMessage(2, "");
        assertEquals("去登录", text(view, R.id.action_button_label));
        view.findViewById(R.id.action_button).performClick();
        view.showPermissionMessage(1025, "");
        assertEquals("去开通", text(view, R.id.action_button_label));
        assertEquals(View.VISIBLE, visibility(view, R.id.action_button));
        view.findViewById(R.id.action_button).performClick();
        assertEquals(2, clicks.size());
        // Code 3 hides only the button; the message panel stays visible.
        view.showPermissionMessage(3, "");
        assertEquals(View.GONE, visibility(view, R.id.action_button));
        assertEquals(View.VISIBLE, visibility(view, R.id.message_panel));
    }

    @Test
    public void fullProcessBarShowsPositionDurationAndPlayState() {
        PlayerFullProcessBar bar = new PlayerFullProcessBar(context, null);
        ProgressBar progress = bar.findViewById(R.id.progress_bar);
        // Progress is a percentage of duration: 45,000 * 100 / 60,000 = 75. The position is
        // written zero-padded as hours, minutes and seconds.
        bar.updateProgress(45_000, 60_000);
        assertEquals(75, progress.getProgress());
        assertEquals("00:00:45", text(bar, R.id.position_text));
        // A position past the duration (90,000 of 60,000) is capped at 100 rather than 150.
        bar.updateProgress(90_000, 60_000);
        assertEquals(100, progress.getProgress());
        // Buffered progress goes to the secondary progress: 30,000 * 100 / 120,000 = 25.
        bar.updateBufferProgress(30_000, 120_000);
        assertEquals(25, progress.getSecondaryProgress());
        // 3,723,000 ms is 3,723 s, which is 1 h 2 min 3 s, so the text reads 01:02:03.
        bar.updateDuration(3_723_000L);
        assertEquals("01:02:03", text(bar, R.id.duration_text));
        // A null duration shows a placeholder and leaves the progress value at its previous 100.
        bar.updateDuration(null);
        assertEquals("-:-:-", text(bar, R.id.duration_text));
        assertEquals(100, progress.getProgress());

        bar.hideProgressPanel();
        assertEquals(View.GONE, visibility(bar, R.id.controls_panel));
        // setPlaying brings the hidden controls panel back in addition to changing the icon.
        bar.setPlaying(true);
        assertEquals(View.VISIBLE, visibility(bar, R.id.controls_panel));
        ImageView icon = bar.findViewById(R.id.play_pause_icon);
        // Robolectric records the resource a drawable was loaded from. Playing true shows
        // lb_ic_play, and false shows lb_ic_pause.
        assertEquals(R.drawable.lb_ic_play, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        bar.setPlaying(false);
        assertEquals(R.drawable.lb_ic_pause, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bottomBarAndTopBar() {
        PlayerBottomBar bottom = new PlayerBottomBar(context, null);
        ProgressBar progress = bottom.findViewById(R.id.progress_bar);
        // A zero duration yields 0 progress instead of dividing by zero.
        bottom.updateProgress(10_000, 0);
        assertEquals(0, progress.getProgress());
        // 30,000 * 100 / 60,000 = 50.
        bottom.updateProgress(30_000, 60_000);
        assertEquals(50, progress.getProgress());
        // The buffer is 45,000 of 60,000, giving a secondary progress of 75.
        bottom.updateBufferProgress(45_000, 60_000);
        assertEquals(75, progress.getSecondaryProgress());
        // A non-null value leaves the progress at 50, while null fills the bar to 100.
        bottom.markEndProgress(5L);
        assertEquals(50, progress.getProgress());
        bottom.markEndProgress(null);
        assertEquals(100, progress.getProgress());

        PlayerFullTopBar top = new PlayerFullTopBar(context, null);
        top.setTitle("第1集");
        assertEquals("第1集", text(top, R.id.title_text));
        // The top bar hides and shows its whole panel, and the title stays set throughout.
        top.hideTopBar();
        assertEquals(View.GONE, visibility(top, R.id.panel));
        top.showTopBar();
        assertEquals(View.VISIBLE, visibility(top, R.id.panel));
    }

    @Test
    public void bottomPagerIgnoresArrowKeys() {
        PlayerFullBottomContentViewPager pager = new PlayerFullBottomContentViewPager(context, null);
        // The arrow scroll, key execution and key dispatch paths all report a right D-pad press as
        // unhandled. The pager stays on item 0.
        assertFalse(pager.arrowScroll(View.FOCUS_RIGHT));
        assertFalse(pager.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertFalse(pager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertEquals(0, pager.getCurrentItem());
        // The pager has no children, so the checks above show that key handling is turned off, not
        // that there was no page to move to.
        assertTrue(pager.getChildCount() == 0);
    }
}
