/*
 * Fills KanxiInfoActivity's seven @BindView fields from a view tree and clears them again. The
 * constructor looks each view up by id in source and casts it to the field's type. unbind sets the
 * same fields back to null, and a binding can be unbound only once.
 */
package com.obrania.youxibaike;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class KanxiInfoActivity_ViewBinding implements Unbinder {
  private KanxiInfoActivity target;

  @UiThread
  public KanxiInfoActivity_ViewBinding(KanxiInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when an id is missing
    // from source, so the layout must contain all seven views.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_describe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tv_describe'", TextView.class);
    target.fl_add_bookcase = Utils.findRequiredViewAsType(source, R.id.fl_add_bookcase, "field 'fl_add_bookcase'", FrameLayout.class);
    target.fl_add_bookcased = Utils.findRequiredViewAsType(source, R.id.fl_add_bookcased, "field 'fl_add_bookcased'", FrameLayout.class);
    target.fl_open_book = Utils.findRequiredViewAsType(source, R.id.fl_open_book, "field 'fl_open_book'", FrameLayout.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
  }

  @Override
  public void unbind() {
    KanxiInfoActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_author = null;
    target.tv_describe = null;
    target.fl_add_bookcase = null;
    target.fl_add_bookcased = null;
    target.fl_open_book = null;
    target.iv_cover = null;
  }
}
