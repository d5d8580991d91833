/*
 * Tests TrStatic's popup helpers on TrStaticTestBase's activity. Each call shows an XPopup view or
 * a dialog. The test taps a button found by its label, then checks what the callback heard, the
 * event posted or the intent started.
 */
package com.example.threelibrary.util;

import static com.obrania.youxibaike.TestSupport.find;
import static com.obrania.youxibaike.TestSupport.tap;
import static org.junit.Assert.*;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.threelibrary.XPopup.CustomImageViewerPopup;
import com.example.threelibrary.XPopup.ZhihuCommentPopup;
import com.example.threelibrary.model.CommonBean;
import com.example.threelibrary.model.Photo;
import com.lxj.xpopup.impl.ConfirmPopupView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** TrStatic's dialogs, panels, the photo viewer and the read-aloud binding (the menu path: HomeTabTest). */
public class TrStaticPopupTest extends TrStaticTestBase {

    @Test
    public void confirmDialogsReportTheChosenButton() {
        List<Object> heard = new ArrayList<>();
        // Callbacks run only for the tapped button. The two-button dialog reports code 1 for its
        // confirm button, labelled 删除 here.
        TrStatic.showOkDialog("已保存", r -> heard.add("ok"));
        tap(popup(ConfirmPopupView.class), "确定");
        TrStatic.showTwoButtonDialog(activity, "删除这条记录？", "提示", "不删", "删除", r -> heard.add(TrStatic.toJson(r)));
        tap(popup(ConfirmPopupView.class), "删除");
        assertEquals(List.of("ok", "{\"code\":1}"), heard);

        TrStatic.showSimpleDialog("服务器维护中");
        assertEquals("服务器维护中", popup(ConfirmPopupView.class).getContentTextView().getText().toString());
        // Confirming the permission dialog opens this app's details page in system settings.
        TrStatic.showPermissionDeniedDialog();
        tap(popup(ConfirmPopupView.class), "确定");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
    }

    @Test
    public void recommendAndVillagePromptsPostTheirEvents() {
        // Confirming the recommend prompt clears the cached switch key. The short idle lets the
        // posted event arrive.
        TrStatic.saveCacheString("CacheKey_Recommend_Switch_1005", "has");
        TrStatic.offerPersonalizedRecommend();
        tap(popup(ConfirmPopupView.class), "确定");
        idle(200);
        assertTrue(posted(981) != null);
        assertNull(TrStatic.getCacheValue("CacheKey_Recommend_Switch_1005"));

        // Returns false and shows a prompt; confirming the prompt posts event 10014.
        assertFalse(TrStatic.checkVillageJoined(true));
        tap(popup(ConfirmPopupView.class), "确定");
        idle(200);
        assertTrue(posted(10014) != null);
    }

    @Test
    public void panelsViewerAndFeedbackShow() {
        LinearLayout menu = new LinearLayout(activity);
        TrStatic.showBottomMenu(activity, "更多操作", menu);
        android.app.Dialog panel = ShadowDialog.getLatestDialog();
        // The menu view must end up inside the dialog's window, with the title text shown there
        // too.
        assertTrue(panel.isShowing() && menu.getRootView() == panel.getWindow().getDecorView());
        assertTrue(find(menu.getRootView(), TextView.class, "更多操作") != null);

        Photo photo = new Photo();
        photo.setImgUrl(config.Values.webApiRoot + "/img/p1.png");
        TrStatic.previewPhoto(photo, new ImageView(activity));
        assertTrue(popup(CustomImageViewerPopup.class).isShow());

        TrStatic.showFeedbackPopup();
        ZhihuCommentPopup feedback = popup(ZhihuCommentPopup.class);
        assertTrue(find(feedback, TextView.class, "请选择反馈方式") != null);
        tap(feedback, "");
        // the four choices carry blank labels, so one tap runs them all
        assertNull(next().getAction()); // the other app (latest first)
        assertEquals(Intent.ACTION_VIEW, next().getAction()); // QQ chat
        assertEquals("复制成功，去加客服微信吧", toast());
    }

    @Test
    public void readAloudPostsTheTextByClickOrFocus() {
        TextView line = new TextView(activity);
        line.setText("唱念做打");
        // Set as content so the view is attached and can take focus later.
        activity.setContentView(line);
        // Read type 3001 binds reading to clicks and 3002 to gaining focus, which is why the
        // second binding makes the view focusable in touch mode.
        TrStatic.saveCacheString("CacheKey_Read_Type", "3001");
        TrStatic.bindReadText(line);
        line.performClick();
        assertEquals("唱念做打", ((CommonBean) posted(10015).getData()).getSummary());

        // Clears the events so that the posted 10015 below can only come from the focus binding.
        screens.events.got.clear();
        TrStatic.saveCacheString("CacheKey_Read_Type", "3002");
        TrStatic.bindReadText(line);
        assertTrue(line.isFocusableInTouchMode());
        line.requestFocus();
        assertTrue(posted(10015) != null);
    }
}
