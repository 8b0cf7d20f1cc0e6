/*
 * Exposes the image frame, the RoundishImageView and purchaseenableTmp from the data_item layout.
 * It builds instances either by inflating that layout or by binding a view that is already
 * inflated. The overloads without a component delegate to the deprecated ones using
 * DataBindingUtil.getDefaultComponent(). Those end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.data_item and cast the result. All three view fields are
 * final and assigned once.
 */
package com.ixbenix.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixbenix.templates.R;
import com.ixbenix.templates.RoundishImageView;

public abstract class DataItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout imageViewLayout;

  @NonNull
  public final RoundishImageView ivImage;

  @NonNull
  public final ImageView purchaseenableTmp;

  /**
   * The subclass supplies the three views already cast from its slot array. The constructor stores
   * them in the order FrameLayout, RoundishImageView, ImageView, matching the parameters.
   */
  public DataItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout imageViewLayout, RoundishImageView ivImage, ImageView purchaseenableTmp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewLayout = imageViewLayout;
    this.ivImage = ivImage;
    this.purchaseenableTmp = purchaseenableTmp;
  }

  @NonNull
  public static DataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching. The returned binding's root must be added to
    // a container by the caller.
    return (DataItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.data_item, null, false, component);
  }

  @NonNull
  public static DataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. When attachToRoot is true the inflated tree becomes a child of root.
    return (DataItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.data_item, root, attachToRoot, component);
  }

  public static DataItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DataItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast presumes the view comes from data_item. Binding a view from another layout does not
    // produce a DataItemBinding.
    return (DataItemBinding)ViewDataBinding.bind(component, view, R.layout.data_item);
  }
}
