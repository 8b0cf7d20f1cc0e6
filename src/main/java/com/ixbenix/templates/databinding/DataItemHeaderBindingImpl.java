/*
 * Resolves the header's two views, the root LinearLayout and the TextView, into a two-slot array
 * through mapBindings and sViewsWithIds. It passes the TextView up to the parent. With nothing to
 * bind, its state is just mDirtyFlags: invalidateAll sets it, hasPendingBindings reads it, and
 * executeBindings clears it, each inside synchronized(this).
 */
package com.ixbenix.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbenix.templates.R;

public class DataItemHeaderBindingImpl extends DataItemHeaderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The lone id takes slot 1 after the root in slot 0, so mapBindings is asked for 2 slots.
    sViewsWithIds.put(R.id.tvHeader, 1);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public DataItemHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private DataItemHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Drops the root layout's tag so that setRootTag can mark the root with this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones initial flags with 0x1 and schedules a rebind. Until executeBindings
    // runs, hasPendingBindings returns true.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only one bit is ever used, because the layout has no variables or observed fields
        // needing their own bits.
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
    // Accepts any id and keeps nothing, because data_item_header defines no variables.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // The header text is never set here. Only the pending flag is cleared.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
