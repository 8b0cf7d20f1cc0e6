/*
 * Holds the single header TextView of data_item_header and offers the standard ways to obtain it.
 * Calls that omit a component first fetch DataBindingUtil.getDefaultComponent() and pass it on.
 * Every path ends in ViewDataBinding with R.layout.data_item_header, and the result is cast to
 * this type.
 */
package com.ixbenix.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixbenix.templates.R;

public abstract class DataItemHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvHeader;

  /**
   * tvHeader comes from the subclass's slot 1. The local field count is forwarded untouched.
   */
  public DataItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvHeader = tvHeader;
  }

  @NonNull
  public static DataItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DataItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the header tree is returned on its own.
    return (DataItemHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.data_item_header, null, false, component);
  }

  @NonNull
  public static DataItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DataItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot straight through. With true, the header is added to root during
    // inflation.
    return (DataItemHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.data_item_header, root, attachToRoot, component);
  }

  public static DataItemHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DataItemHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Assumes the view belongs to data_item_header, otherwise the cast does not hold.
    return (DataItemHeaderBinding)ViewDataBinding.bind(component, view, R.layout.data_item_header);
  }
}
