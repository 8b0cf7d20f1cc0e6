/*
 * Gives typed access to the main screen's root RelativeLayout, its two RecyclerViews and the
 * AdView in template_activity_main. It creates the binding by inflating or binding. Overloads
 * without a component supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * versions. Those call ViewDataBinding with R.layout.template_activity_main and cast the result.
 * The four view fields are final and assigned once, so callers reach the widgets through them.
 */
package com.ixbenix.templates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbenix.templates.R;
import com.google.android.gms.ads.AdView;

public abstract class TemplateActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final AdView adOneframe;

  @NonNull
  public final RelativeLayout relativeLaunch;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvData;

  /**
   * The parameter order is AdView, root RelativeLayout, then the two RecyclerViews. The subclass
   * must pass its array slots in exactly this order, whatever their slot numbers.
   */
  public TemplateActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adOneframe, RelativeLayout relativeLaunch, RecyclerView rvCategories,
      RecyclerView rvData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adOneframe = adOneframe;
    this.relativeLaunch = relativeLaunch;
    this.rvCategories = rvCategories;
    this.rvData = rvData;
  }

  @NonNull
  public static TemplateActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached tree. The root RelativeLayout must then be given to the activity, for
    // example via setContentView.
    return (TemplateActivityMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.template_activity_main, null, false, component);
  }

  @NonNull
  public static TemplateActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. attachToRoot decides whether the inflated layout is added to it.
    return (TemplateActivityMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.template_activity_main, root, attachToRoot, component);
  }

  public static TemplateActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from template_activity_main for the cast to succeed.
    return (TemplateActivityMainBinding)ViewDataBinding.bind(component, view, R.layout.template_activity_main);
  }
}
