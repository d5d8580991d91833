/*
 * Drives MyCollectionActivity under Robolectric against a local ApiServer, signed in as a seed
 * user. It checks paging of the collection list, the empty text, and deleting through the
 * SweetAlertDialog confirmation. Each test resets the server data with TestSupport.server, caches
 * a user with signIn and launches the screen. It then pumps the main looper with idleUntil until
 * the row count or view state it waits for appears. MyListActivityTest and VillagersAndMusicTest
 * reuse the static helpers text, clickDelete, count and refreshAfterTheEndLoadsMoreAgain, so
 * changing them changes those tests too.
 */
package com.obrania.youxibaike;

import static com.obrania.youxibaike.TestSupport.idleUntil;
import static com.obrania.youxibaike.TestSupport.launch;
import static com.obrania.youxibaike.TestSupport.list;
import static com.obrania.youxibaike.TestSupport.pull;
import static com.obrania.youxibaike.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    /**
     * Reads a row's TextView. The row must already have a view holder, so callers pass a list from
     * TestSupport.list, which lays the RecyclerView out first; otherwise
     * findViewHolderForAdapterPosition returns null and this throws.
     */
    static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Clicks "删除" on the row and returns the confirm dialog it opened. */
    static SweetAlertDialog clickDelete(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.del).performClick();
        // Idling lets the click's posted work run, so the dialog exists before getLatestDialog is
        // read. The cast fails if the latest dialog is not a SweetAlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Size of a named JSON array in the server's current data, used to check whether a delete
     * reached the backend.
     */
    static int count(ApiServer server, String data) {
        return server.data(data).getAsJsonArray().size();
    }

    /**
     * On a 25-row list: pulls up to the end (extra pulls past page 2), refreshes, and pulls up
     * again, which must bring page 2 back.
     */
    static void refreshAfterTheEndLoadsMoreAgain(Activity a, int extraPulls) {
        SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout);
        idleUntil("first page", () -> rows(a, R.id.recyclerView) == 20);
        // With extraPulls 0 this pulls once, loading page 2 (20 + 5 = 25 rows); with 1 it also
        // asks for a page past the end. Each pull must be accepted by the layout.
        for (int i = 0; i <= extraPulls; i++) assertTrue(pull(layout, true));
        idleUntil("second page", () -> rows(a, R.id.recyclerView) == 25);
        // The refresh must reset the list to page 1's 20 rows and clear the end-of-data state. The
        // next pull up proves this by bringing page 2 back.
        assertTrue(pull(layout, false));
        idleUntil("refreshed", () -> rows(a, R.id.recyclerView) == 20);
        assertTrue(pull(layout, true));
        idleUntil("second page again", () -> rows(a, R.id.recyclerView) == 25);
    }

    @Test
    public void afterTheLastPageARefreshLoadsMoreAgain() {
        // The seed data holds 25 collections, which gives a full page of 20 and a second page of
        // 5.
        TestSupport.server();
        TestSupport.signIn("u1");
        refreshAfterTheEndLoadsMoreAgain(launch(MyCollectionActivity.class), 0);
    }

    @Test
    public void listsCollectionsPageByPage() {
        ApiServer server = TestSupport.server();
        TestSupport.signIn("u1");
        MyCollectionActivity activity = launch(MyCollectionActivity.class);
        idleUntil("first page", () -> rows(activity, R.id.recyclerView) == 20);
        // Rows come newest first: position 0 shows item 25 and, once page 2 arrives, position 24
        // shows item 1.
        assertEquals("收藏的戏曲攻略25", text(list(activity, R.id.recyclerView, 0), 0, R.id.remen_title));

        pull(activity.findViewById(R.id.refreshLayout), true);
        idleUntil("second page", () -> rows(activity, R.id.recyclerView) == 25);
        // lastRequest returns the parameters of the latest call to that path; pages count from 1.
        assertEquals("2", server.lastRequest("/collectList").get("page"));
        assertEquals("收藏的戏曲攻略1", text(list(activity, R.id.recyclerView, 0), 24, R.id.remen_title));
    }

    @Test
    public void emptyFirstPageSaysNoCollections() {
        TestSupport.server();
        // User u2 has no collections, so the first page is empty and no_content must become
        // visible with its message.
        TestSupport.signIn("u2");
        MyCollectionActivity activity = launch(MyCollectionActivity.class);
        TextView noContent = activity.findViewById(R.id.no_content);
        idleUntil("empty text", () -> noContent.getVisibility() == View.VISIBLE);
        assertEquals("暂无收藏", noContent.getText().toString());
    }

    @Test
    public void confirmedDeleteRemovesTheCollection() {
        ApiServer server = TestSupport.server();
        TestSupport.signIn("u1");
        MyCollectionActivity activity = launch(MyCollectionActivity.class);
        idleUntil("first page", () -> rows(activity, R.id.recyclerView) == 20);

        // Position 1 holds item 24, so the dialog title and the likeId sent to /newcollect both
        // name 24.
        SweetAlertDialog dialog = clickDelete(list(activity, R.id.recyclerView, 0), 1);
        assertEquals("确定要删除收藏的戏曲攻略24", dialog.getTitleText());
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // 19 rows rather than a reloaded 20 shows the row was removed from the adapter. The
        // server's count then falls from 25 to 24, and item 23 moves up into position 1.
        idleUntil("row removed", () -> rows(activity, R.id.recyclerView) == 19);
        assertEquals("24", server.lastRequest("/newcollect").get("likeId"));
        assertEquals(24, count(server, "collects"));
        assertEquals("收藏的戏曲攻略23", text(list(activity, R.id.recyclerView, 0), 1, R.id.remen_title));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledDeleteKeepsTheCollection() {
        ApiServer server = TestSupport.server();
        TestSupport.signIn("u1");
        MyCollectionActivity activity = launch(MyCollectionActivity.class);
        idleUntil("first page", () -> rows(activity, R.id.recyclerView) == 20);

        // Cancelling must send nothing. settle lets any request already in flight return before
        // the test asserts that /newcollect was never called and that rows and data are unchanged.
        clickDelete(list(activity, R.id.recyclerView, 0), 0).cancel();
        TestSupport.settle();
        assertEquals(20, rows(activity, R.id.recyclerView));
        assertNull(server.lastRequest("/newcollect"));
        assertEquals(25, count(server, "collects"));
    }
}
