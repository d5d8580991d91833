/*
 * Keeps one list adapter whose items are SuperBean or LunBoItemBean objects, chosen by the
 * category read once at start; the text watcher starts a request on each non-empty edit and each
 * answer replaces the rows. Row text and the parse class both follow the same category split, so a
 * tapped row hands out the object exactly as parsed.
 */
package com.example.threelibrary.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.LunBoItemBean;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Search over the items of the "categoryTypes" extra (10001 circles, 10002 villages). Typing
 * asks /search; picking a result posts event 10008 with it (a LunBoItemBean for circles, a
 * SuperBean for villages) and closes the screen.
 */
public class SearchParentBaseActivity extends DActivity {
    private int categoryTypes;
    private EditText searchEdit;
    /**
     * Typed to Object so one adapter can hold either item class; each search hands refresh a fresh
     * list.
     */
    private BaseRecyclerAdapter<Object> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_parent);
        // The village screens (City, Cun, NearBy, Xian, Xiang) open it without the extra.
        categoryTypes = getIntent().getIntExtra("categoryTypes", 10002);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row uses the platform's one-line layout, so text1 is the only view filled.
        adapter = new BaseRecyclerAdapter<Object>(new ArrayList<Object>()) {
            @Override
            protected int getLayoutId(Object item) {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List<Object> data, final Object item, int position, int viewType) {
                // Any item that is not a SuperBean is cast to LunBoItemBean and shows its title.
                holder.setText(android.R.id.text1, item instanceof SuperBean
                        ? ((SuperBean) item).getName() : ((LunBoItemBean) item).getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped object itself is the payload, and finish() follows the post
                        // at once.
                        TrStatic.postEvent(10008, item);
                        finish();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, deletions too, with the trimmed text; clearing the box
                // empties the list.
                search(s.toString().trim());
            }
        });
    }

    private void search(final String keyword) {
        // Empty after trimming means no request; e.g. "  " becomes "" and just clears the rows.
        if (keyword.isEmpty()) {
            adapter.refresh(new ArrayList<Object>());
            return;
        }
        RequestParams params = TrStatic.buildRequestParams(TrStatic.apiUrl + "/search");
        params.addQueryStringParameter("keyword", keyword);
        // Sent as decimal text, e.g. "10001".
        params.addQueryStringParameter("categoryTypes", categoryTypes + "");
        TrStatic.requestGet(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int stage) {
                // An answer for an older keyword is dropped.
                if (!keyword.equals(searchEdit.getText().toString().trim())) {
                    return;
                }
                // 10001 parses into LunBoItemBean; any other value, including the default 10002,
                // into SuperBean, matching the row text choice in onBindItem.
                Class<?> cls = categoryTypes == 10001 ? LunBoItemBean.class : SuperBean.class;
                List<?> items = JsonUtil.parseResult(result, cls).getDataList();
                // The page is copied into an ArrayList<Object> to fit the adapter's element type.
                adapter.refresh(new ArrayList<Object>(items));
            }

            // Errors and cancels do nothing, so a failed search leaves the earlier rows on screen.
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
