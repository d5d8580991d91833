package com.example.threelibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.util.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment whose content is built lazily: with lazyLoad set, the fragment first shows the preview
 * view of createPreviewView and builds its content in onCreateViewLazy when it is resumed, i.e.
 * shown to the user; without it the content is built right away. The content receives EventBus
 * events in onEventMessage while it exists.
 */
public class DLazyFragment extends Fragment {
    protected Context mContext;
    protected LayoutInflater layoutInflater;
    protected boolean lazyLoad = true;

    private FrameLayout rootView;
    private View contentView;
    private Bundle savedState;
    private boolean contentCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        savedState = savedInstanceState;
        rootView = new FrameLayout(inflater.getContext());
        if (lazyLoad) {
            View preview = createPreviewView(inflater, rootView);
            if (preview != null) {
                rootView.addView(preview);
            }
        } else {
            createContent();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!contentCreated && rootView != null) {
            createContent();
        }
    }

    @Override
    public void onDestroyView() {
        if (contentCreated) {
            contentCreated = false;
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            onDestroyViewLazy();
        }
        contentView = null;
        rootView = null;
        super.onDestroyView();
    }

    private void createContent() {
        contentCreated = true;
        onCreateViewLazy(savedState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Shown until the content is built; none by default.
     */
    protected View createPreviewView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * Builds the content: subclasses call setContentView here, then look their views up.
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * Runs when the view of built content is destroyed.
     */
    protected void onDestroyViewLazy() {
    }

    /**
     * Replaces the preview with the given layout.
     */
    public void setContentView(int layoutId) {
        rootView.removeAllViews();
        contentView = layoutInflater.inflate(layoutId, rootView, false);
        rootView.addView(contentView);
    }

    /**
     * A view of the content, or null while the content is not built.
     */
    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Receives the events posted on EventBus while the content exists. Subclasses override it for
     * their codes and call super.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
    }
}
