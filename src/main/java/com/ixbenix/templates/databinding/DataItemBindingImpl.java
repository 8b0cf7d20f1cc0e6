/*
 * Concrete data_item binding that resolves its four views once and keeps a single dirty flag.
 * mapBindings fills a four-slot array from the root using sViewsWithIds. The private constructor
 * casts the slots to the parent's fields and keeps slot 0 as the root LinearLayout. No expressions
 * are bound, so invalidateAll, hasPendingBindings and executeBindings only set, read and clear
 * mDirtyFlags, always under the instance lock.
 */
package com.ixbenix.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbenix.templates.R;
import com.ixbenix.templates.RoundishImageView;

public class DataItemBindingImpl extends DataItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots 1 to 3 because slot 0 is reserved for the root. Root plus three gives the
    // count of 4 passed to mapBindings.
    sViewsWithIds.put(R.id.imageViewLayout, 1);
    sViewsWithIds.put(R.id.ivImage, 2);
    sViewsWithIds.put(R.id.purchaseenableTmp, 3);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public DataItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DataItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type in data_item. If a view with one of these ids had another
    // type, construction would fail with a ClassCastException.
    super(bindingComponent, root, 0, (FrameLayout) bindings[1], (RoundishImageView) bindings[2], (ImageView) bindings[3]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root layout's tag before setRootTag(root) marks the root with this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones value left by the field initializer with the single bit 0x1 and
    // requests the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks a pending binding; hasPendingBindings() reports it until executeBindings() resets
        // the flags to 0.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id without storing anything, since the layout has no variables to
    // receive.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (local field count 0), so no change ever calls for a
    // rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Applies nothing to the views and only clears the pending state that invalidateAll set.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
