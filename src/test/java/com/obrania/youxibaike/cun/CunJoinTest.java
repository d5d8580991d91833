package com.obrania.youxibaike.cun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obrania.youxibaike.TestSupport.find;
import static com.obrania.youxibaike.TestSupport.idleUntil;
import static com.obrania.youxibaike.TestSupport.list;
import static com.obrania.youxibaike.TestSupport.row;
import static com.obrania.youxibaike.TestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.login.ChooseLoginActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.search.SearchParentBaseActivity;
import com.example.threelibrary.util.EventMessage;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.JsonArray;
import com.obrania.youxibaike.R;
import com.obrania.youxibaike.TestSupport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CunJoinTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return screens.launch(cls, intent);
    }

    private static Intent level(Class<?> cls, String id) {
        return new Intent().setClassName("com.obrania.youxibaike", cls.getName()).putExtra("id", id);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.item_title)).getText().toString();
    }

    /** Opens row i of the level and returns the started Intent, checked against the expected name and class. */
    private static Intent open(Activity a, int i, String name, Class<?> next) {
        View row = row(a, R.id.categoryRecyclerView, i);
        assertEquals(name, title(row));
        row.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        return started;
    }

    private static View confirmPopup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("confirm popup shown", dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private CunActivity cunOfZhengding() {
        return launch(CunActivity.class, level(CunActivity.class, "1010101"));
    }

    @Test
    public void chainFromProvinceToVillageListsEachLevel() {
        ProvinceActivity province = launch(ProvinceActivity.class, new Intent());
        Intent city = open(province, 0, "河北省", CityActivity.class);
        assertEquals("1", city.getStringExtra("id"));
        assertEquals("河北省", city.getStringExtra("titleBar"));
        Intent xian = open(launch(CityActivity.class, city), 0, "石家庄市", XianActivity.class);
        assertEquals("101", xian.getStringExtra("id"));
        Intent xiang = open(launch(XianActivity.class, xian), 0, "正定县", XiangActivity.class);
        assertEquals("10101", xiang.getStringExtra("id"));
        XiangActivity xiangScreen = launch(XiangActivity.class, xiang);
        assertEquals(2, list(xiangScreen, R.id.categoryRecyclerView, 2).getAdapter().getItemCount());
        Intent cun = open(xiangScreen, 0, "正定镇", CunActivity.class);
        assertEquals("1010101", cun.getStringExtra("id"));
        assertEquals("正定镇", cun.getStringExtra("titleBar"));
        CunActivity village = launch(CunActivity.class, cun);
        assertEquals("西上泽村", title(row(village, R.id.categoryRecyclerView, 1)));

        province.titleBar.searchEditText.performClick();
        Intent search = shadowOf(province).getNextStartedActivity();
        assertEquals(SearchParentBaseActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(10002, search.getIntExtra("categoryTypes", 0));
    }

    @Test
    public void confirmedJoinIsRecordedWelcomedClosesTheChainAndShowsInRecent() {
        TestSupport.signIn("u2");
        List<Activity> chain = new ArrayList<>();
        chain.add(launch(ProvinceActivity.class, new Intent()));
        chain.add(launch(CityActivity.class, level(CityActivity.class, "1")));
        chain.add(launch(XianActivity.class, level(XianActivity.class, "101")));
        chain.add(launch(XiangActivity.class, level(XiangActivity.class, "10101")));
        chain.add(launch(NearByCunActivity.class, new Intent()));
        CunActivity cun = cunOfZhengding();
        chain.add(cun);

        row(cun, R.id.categoryRecyclerView, 1).findViewById(R.id.in_cun).performClick();
        View popup = confirmPopup();
        assertTrue(find(popup, TextView.class, "是否要加入西上泽村") != null);
        tap(popup, "确定加入");

        idleUntil("chain closed", () -> chain.stream().allMatch(Activity::isFinishing));
        assertEquals("1002", screens.server.lastRequest("/inCun").get("cunId"));
        assertEquals("1", screens.server.lastRequest("/inCun").get("relationType"));
        assertTrue(screens.server.data("joins").toString().contains("{\"uuid\":\"u2\",\"relationType\":1,\"id\":1002}"));
        assertEquals("欢迎加入——西上泽村", ShadowToast.getTextOfLatestToast());
        assertEquals(10009, screens.events.got.get(screens.events.got.size() - 1).getCode());

        // Pull-up on a new village screen loads the recently joined list, newest first.
        CunActivity again = cunOfZhengding();
        list(again, R.id.categoryRecyclerView, 1);
        ((SmartRefreshLayout) again.findViewById(R.id.refreshLayout)).autoLoadMore();
        View recent = row(again, R.id.joinRecyclerView, 0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.recentLayout).getVisibility());
        assertEquals("西上泽村", title(recent));
        recent.performClick();
        EventMessage picked = screens.events.got.get(screens.events.got.size() - 1);
        assertEquals(10008, picked.getCode());
        assertEquals("西上泽村", ((SuperBean) picked.getData()).getName());
    }

    @Test
    public void failedJoinClosesTheSpinnerAndKeepsTheScreen() {
        TestSupport.signIn("u2");
        ((JsonArray) screens.server.data("joins")).add(0);
        CunActivity cun = cunOfZhengding();
        row(cun, R.id.categoryRecyclerView, 1).findViewById(R.id.in_cun).performClick();
        tap(confirmPopup(), "确定加入");
        idleUntil("join sent", () -> screens.server.lastRequest("/inCun") != null);
        idleUntil("spinner closed", () -> !cun.loading.isShow());
        assertFalse(cun.isFinishing());
    }

    @Test
    public void pullUpEndsOnEveryLevel() {
        Activity[] levels = {launch(ProvinceActivity.class, new Intent()), launch(CityActivity.class, level(CityActivity.class, "1")),
                launch(XianActivity.class, level(XianActivity.class, "101")), launch(XiangActivity.class, level(XiangActivity.class, "10101")),
                cunOfZhengding(), launch(NearByCunActivity.class, new Intent())};
        for (Activity a : levels) {
            SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout);
            assertTrue(TestSupport.pull(layout, true));
            idleUntil(a.getLocalClassName() + " at rest", () -> layout.getState() == RefreshState.None);
        }
    }

    @Test
    public void declinedJoinSendsNothing() {
        TestSupport.signIn("u1");
        CunActivity cun = cunOfZhengding();
        row(cun, R.id.categoryRecyclerView, 0).findViewById(R.id.in_cun).performClick();
        tap(confirmPopup(), "暂不加入");
        TestSupport.settle();
        assertNull(screens.server.lastRequest("/inCun"));
        assertFalse(cun.isFinishing());
    }

    @Test
    public void signedOutJoinOpensSignInAndTheJoinGoesOnAfterIt() {
        CunActivity cun = cunOfZhengding();
        View join = row(cun, R.id.categoryRecyclerView, 2).findViewById(R.id.in_cun);
        join.performClick();
        Intent signIn = shadowOf(cun).getNextStartedActivity();
        assertEquals(ChooseLoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        TestSupport.settle();
        assertNull(screens.server.lastRequest("/inCun"));

        // The seed user signs in with the phone and SMS code; a wrong code is refused.
        ChooseLoginActivity login = launch(ChooseLoginActivity.class, signIn);
        ((EditText) login.findViewById(R.id.tel)).setText("13800000001");
        login.findViewById(R.id.btn_djs).performClick();
        ((EditText) login.findViewById(R.id.code)).setText("x");
        login.findViewById(R.id.login).performClick();
        idleUntil("wrong code told", () -> "验证码有误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.code)).setText(TrStatic.getSmsHelper().getIssuedCode("13800000001"));
        login.findViewById(R.id.login).performClick();
        idleUntil("signed in", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("u1", TrStatic.getUserUuid());

        join.performClick();
        tap(confirmPopup(), "确定加入");
        idleUntil("join sent", () -> screens.server.lastRequest("/inCun") != null);
        assertEquals("u1", screens.server.lastRequest("/inCun").get("uuid"));
        assertEquals("1003", screens.server.lastRequest("/inCun").get("cunId"));
    }

    @Test
    public void nearbyRowPosts10012AndCloses() {
        NearByCunActivity nearby = launch(NearByCunActivity.class, new Intent());
        View newest = row(nearby, R.id.categoryRecyclerView, 0);
        assertEquals("董堂村", title(newest));
        newest.performClick();
        EventMessage e = screens.events.got.get(screens.events.got.size() - 1);
        assertEquals(10012, e.getCode());
        assertEquals(1021, ((SuperBean) e.getData()).getId());
        assertTrue(nearby.isFinishing());
    }
}
