// Stand-in for XPopup's ImageViewerPopupView (com.github.li-xiaojun:XPopup): the images shown full screen in
// a ViewPager over a black background; it grows out of the source view and shrinks back into it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    protected List<Object> urls = new ArrayList<>();
    private XPopupImageLoader imageLoader;
    private OnSrcViewUpdateListener srcViewUpdateListener;
    protected ImageView srcView;
    protected int position;
    protected ViewPager pager;
    private boolean closing;

    public ImageViewerPopupView(Context context) {
        super(context);
        setBackgroundColor(0xFF000000);
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        this.urls = urls == null ? new ArrayList<>() : urls;
        return this;
    }

    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Every caller turns the page indicator off, so this stand-in shows none. */
    public ImageViewerPopupView isShowIndicator(boolean isShow) {
        return this;
    }

    /** Every caller turns the save button off, so this stand-in shows none. */
    public ImageViewerPopupView isShowSaveButton(boolean isShow) {
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener listener) {
        this.srcViewUpdateListener = listener;
        return this;
    }

    /** The view the viewer shrinks back into when it closes; null closes with a fade. */
    public void updateSrcView(ImageView srcView) {
        this.srcView = srcView;
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate() {
        Context context = getContext();
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt when the list changes.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (imageLoader != null) {
                    imageLoader.loadImage(pos, urls.get(pos), imageView);
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                position = pos;
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, pos);
                }
            }
        });
        addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Refills the pages after the list of images changed, keeping the viewer on a valid page. */
    protected void notifyImagesChanged() {
        if (pager == null) {
            return;
        }
        pager.getAdapter().notifyDataSetChanged();
        position = Math.max(0, Math.min(position, urls.size() - 1));
        pager.setCurrentItem(position, false);
    }

    @Override
    protected PopupAnimation getPopupAnimation() {
        return srcView != null ? PopupAnimation.NoAnimation : PopupAnimation.ScaleAlphaFromCenter;
    }

    @Override
    protected void onShow() {
        closing = false;
        pager.setCurrentItem(position, false);
        if (srcView == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (srcView == null || !srcView.isAttachedToWindow()) {
                    return;
                }
                float[] to = transformToSrcView();
                pager.setScaleX(to[0]);
                pager.setScaleY(to[0]);
                pager.setTranslationX(to[1]);
                pager.setTranslationY(to[2]);
                getBackground().setAlpha(0);
                pager.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(250)
                        .setUpdateListener(animation -> getBackground().setAlpha((int) (255 * animation.getAnimatedFraction())))
                        .start();
            }
        });
    }

    @Override
    public void dismiss() {
        if (!isShow() || closing) {
            return;
        }
        if (pager == null || srcView == null || !srcView.isAttachedToWindow()) {
            super.dismiss();
            return;
        }
        closing = true;
        float[] to = transformToSrcView();
        pager.animate().scaleX(to[0]).scaleY(to[0]).translationX(to[1]).translationY(to[2]).setDuration(250)
                .setUpdateListener(animation -> getBackground().setAlpha((int) (255 * (1 - animation.getAnimatedFraction()))))
                .withEndAction(() -> {
                    pager.setScaleX(1f);
                    pager.setScaleY(1f);
                    pager.setTranslationX(0);
                    pager.setTranslationY(0);
                    getBackground().setAlpha(255);
                    closing = false;
                    super.dismiss();
                })
                .start();
    }

    /** Scale and x / y shift that lay the full-screen pager over the source view. */
    private float[] transformToSrcView() {
        int[] pagerLoc = new int[2];
        pager.getLocationOnScreen(pagerLoc);
        int[] srcLoc = new int[2];
        srcView.getLocationOnScreen(srcLoc);
        float scale = pager.getWidth() == 0 ? 1f : (float) srcView.getWidth() / pager.getWidth();
        float dx = (srcLoc[0] + srcView.getWidth() / 2f) - (pagerLoc[0] + pager.getWidth() / 2f);
        float dy = (srcLoc[1] + srcView.getHeight() / 2f) - (pagerLoc[1] + pager.getHeight() / 2f);
        return new float[]{scale, dx, dy};
    }
}
