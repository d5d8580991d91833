/*
 * Checks MyListActivity, the signed-in user's works list, where a row shows either a draft label
 * with a delete button or a published label. The tests reuse MyCollectionActivityTest's helpers to
 * page, to delete through the confirmation dialog and to refresh. One test follows the write
 * button into PublichCircleActivity and comes back to see the saved draft listed. Robolectric runs
 * everything on the paused main looper, so every step waits with idleUntil on a row count or a
 * text.
 */
package com.obrania.youxibaike;

import static com.obrania.youxibaike.MyCollectionActivityTest.clickDelete;
import static com.obrania.youxibaike.MyCollectionActivityTest.count;
import static com.obrania.youxibaike.MyCollectionActivityTest.refreshAfterTheEndLoadsMoreAgain;
import static com.obrania.youxibaike.MyCollectionActivityTest.text;
import static com.obrania.youxibaike.TestSupport.idleUntil;
import static com.obrania.youxibaike.TestSupport.launch;
import static com.obrania.youxibaike.TestSupport.list;
import static com.obrania.youxibaike.TestSupport.pull;
import static com.obrania.youxibaike.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.circle.PublichCircleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyListActivityTest {

    /**
     * Visibility of a view in a row. Like text, it needs the holder to exist, so the list must be
     * laid out first.
     */
    static int visibility(RecyclerView rv, int position, int id) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).getVisibility();
    }

    @Test
    public void listsWorksWithDraftAndPublishedLabels() {
        TestSupport.server();
        TestSupport.signIn("u1");
        MyListActivity activity = launch(MyListActivity.class);
        idleUntil("first page", () -> rows(activity, R.id.recyclerView) == 20);
        RecyclerView rv = list(activity, R.id.recyclerView, 0);

        // In the seed data position 0 is a draft and position 3 is published, so the two rows
        // cover both label sets.
        assertEquals("未发布的草稿25", text(rv, 0, R.id.remen_title));
        assertEquals("草稿", text(rv, 0, R.id.caogao));
        assertEquals(View.VISIBLE, visibility(rv, 0, R.id.caogao));
        assertEquals("删除", text(rv, 0, R.id.del));
        assertEquals(View.GONE, visibility(rv, 0, R.id.yifabu));

        assertEquals("我的唱段作品22", text(rv, 3, R.id.remen_title));
        assertEquals("已发布", text(rv, 3, R.id.yifabu));
        assertEquals(View.VISIBLE, visibility(rv, 3, R.id.yifabu));
        assertEquals(View.GONE, visibility(rv, 3, R.id.caogao));
        assertEquals(View.GONE, visibility(rv, 3, R.id.del));
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnLabelsAndButton() {
        TestSupport.server();
        TestSupport.signIn("u1");
        // Calling onBindViewHolder directly rebinds each holder with the other row's data, as
        // RecyclerView does when it reuses a view. The checks then show the adapter hides views in
        // both directions, not only shows them.
        RecyclerView rv = list(launch(MyListActivity.class), R.id.recyclerView, 20);
        SmartViewHolder draft = (SmartViewHolder) rv.findViewHolderForAdapterPosition(0);
        SmartViewHolder published = (SmartViewHolder) rv.findViewHolderForAdapterPosition(3);
        ((MyListAdapter) rv.getAdapter()).onBindViewHolder(draft, 3);
        ((MyListAdapter) rv.getAdapter()).onBindViewHolder(published, 0);
        assertEquals(View.GONE, draft.itemView.findViewById(R.id.del).getVisibility());
        assertEquals(View.GONE, published.itemView.findViewById(R.id.yifabu).getVisibility());
    }

    @Test
    public void afterTheLastPageARefreshLoadsMoreAgain() {
        TestSupport.server();
        TestSupport.signIn("u1");
        refreshAfterTheEndLoadsMoreAgain(launch(MyListActivity.class), 0);
    }

    @Test
    public void confirmedDeleteRemovesTheDraft() {
        ApiServer server = TestSupport.server();
        TestSupport.signIn("u1");
        MyListActivity activity = launch(MyListActivity.class);
        idleUntil("first page", () -> rows(activity, R.id.recyclerView) == 20);

        // The delete of a draft is sent to /insert with status 1 and the work's id 25. The
        // server's works count then falls from 25 to 24 and draft 24 moves to the top.
        clickDelete(list(activity, R.id.recyclerView, 0), 0).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        idleUntil("row removed", () -> rows(activity, R.id.recyclerView) == 19);
        assertEquals("1", server.lastRequest("/insert").get("status"));
        assertEquals("25", server.lastRequest("/insert").get("id"));
        assertEquals(24, count(server, "works"));
        assertEquals("未发布的草稿24", text(list(activity, R.id.recyclerView, 0), 0, R.id.remen_title));
    }

    @Test
    public void writeButtonOpensTheWritePageWhoseDraftIsListed() {
        TestSupport.server();
        TestSupport.signIn("u1");
        MyListActivity activity = launch(MyListActivity.class);
        idleUntil("first page", () -> rows(activity, R.id.recyclerView) == 20);

        // Robolectric only records the start, so the test builds the recorded intent into a
        // PublichCircleActivity by hand.
        activity.findViewById(R.id.write).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublichCircleActivity.class.getName(), started.getComponent().getClassName());

        PublichCircleActivity write = Robolectric.buildActivity(PublichCircleActivity.class, started).setup().get();
        ((EditText) write.findViewById(com.example.threelibrary.R.id.title)).setText("新写的唱段");
        ((EditText) write.findViewById(com.example.threelibrary.R.id.content)).setText("正文");
        write.findViewById(com.example.threelibrary.R.id.submit).performClick();
        // Submitting saves the draft and finishes the write screen. The list shows the draft only
        // after a pull-down refresh, at the top with the draft label.
        idleUntil("draft saved", write::isFinishing);

        pull(activity.findViewById(R.id.refreshLayout), false);
        idleUntil("draft listed", () -> text(list(activity, R.id.recyclerView, 0), 0, R.id.remen_title).equals("新写的唱段"));
        assertEquals("草稿", text(list(activity, R.id.recyclerView, 0), 0, R.id.caogao));
    }
}
