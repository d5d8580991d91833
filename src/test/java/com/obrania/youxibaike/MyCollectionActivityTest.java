package com.obrania.youxibaike;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.obrania.youxibaike.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    /** Rows of the list after a layout pass. */
    static RecyclerView rows(android.app.Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Clicks "删除" on the row and returns the confirm dialog it opened. */
    static SweetAlertDialog clickDelete(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static int count(ApiServer server, String data) {
        return server.data(data).getAsJsonArray().size();
    }

    @Test
    public void listsCollectionsPageByPage() {
        ApiServer server = TestSupport.server();
        TestSupport.signIn("u1");
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        idleUntil("first page", () -> rows(activity).getAdapter().getItemCount() == 20);
        assertEquals("收藏的戏曲攻略25", text(rows(activity), 0, R.id.remen_title));

        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil("second page", () -> rows(activity).getAdapter().getItemCount() == 25);
        assertEquals("2", server.lastRequest("/collectList").get("page"));
        assertEquals("收藏的戏曲攻略1", text(rows(activity), 24, R.id.remen_title));
    }

    @Test
    public void emptyFirstPageSaysNoCollections() {
        TestSupport.server();
        TestSupport.signIn("u2");
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        TextView noContent = activity.findViewById(R.id.no_content);
        idleUntil("empty text", () -> noContent.getVisibility() == View.VISIBLE);
        assertEquals("暂无收藏", noContent.getText().toString());
    }

    @Test
    public void confirmedDeleteRemovesTheCollection() {
        ApiServer server = TestSupport.server();
        TestSupport.signIn("u1");
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        idleUntil("first page", () -> rows(activity).getAdapter().getItemCount() == 20);

        SweetAlertDialog dialog = clickDelete(rows(activity), 1);
        assertEquals("确定要删除收藏的戏曲攻略24", dialog.getTitleText());
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        idleUntil("row removed", () -> rows(activity).getAdapter().getItemCount() == 19);
        assertEquals("24", server.lastRequest("/newcollect").get("likeId"));
        assertEquals(24, count(server, "collects"));
        assertEquals("收藏的戏曲攻略23", text(rows(activity), 1, R.id.remen_title));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledDeleteKeepsTheCollection() {
        ApiServer server = TestSupport.server();
        TestSupport.signIn("u1");
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        idleUntil("first page", () -> rows(activity).getAdapter().getItemCount() == 20);

        clickDelete(rows(activity), 0).cancel();
        TestSupport.settle();
        assertEquals(20, rows(activity).getAdapter().getItemCount());
        assertNull(server.lastRequest("/newcollect"));
        assertEquals(25, count(server, "collects"));
    }
}
