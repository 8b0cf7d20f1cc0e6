/*
 * Gives typed access to the two TextViews of the category_item layout and creates instances of it.
 * Each inflate and bind overload without a component fetches DataBindingUtil.getDefaultComponent()
 * and hands it to its deprecated twin. The twin calls ViewDataBinding with R.layout.category_item
 * and casts the result to this type. The view fields are final and set once in the constructor, so
 * they refer to the views of the one tree that was inflated or bound.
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

public abstract class CategoryItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvcatName;

  @NonNull
  public final TextView tvcatNameSelected;

  /**
   * The views arrive already located. The constructor only stores them and forwards
   * _localFieldCount to ViewDataBinding; the concrete subclass passes 0 because the layout
   * observes no fields.
   */
  public CategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvcatName, TextView tvcatNameSelected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvcatName = tvcatName;
    this.tvcatNameSelected = tvcatNameSelected;
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false yields a detached tree. The caller must add the
    // returned root view to a parent itself.
    return (CategoryItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.category_item, null, false, component);
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root. With false, root is only passed along
    // and the view stays unattached.
    return (CategoryItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.category_item, root, attachToRoot, component);
  }

  public static CategoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CategoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from category_item; a view from another layout does
    // not yield this type.
    return (CategoryItemBinding)ViewDataBinding.bind(component, view, R.layout.category_item);
  }
}
