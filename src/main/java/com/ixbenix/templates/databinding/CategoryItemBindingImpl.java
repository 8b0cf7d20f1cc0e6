/*
 * Finds the views of category_item once and tracks one dirty bit for it. The public constructor
 * lets ViewDataBinding.mapBindings walk the root and fill a three-slot array, placing each
 * id-bearing view by sViewsWithIds. The private constructor then casts those slots into the
 * parent's fields. The layout has no variables or expressions, so a rebind just clears mDirtyFlags
 * under the instance lock.
 */
package com.ixbenix.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbenix.templates.R;

public class CategoryItemBindingImpl extends CategoryItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root RelativeLayout, so the two TextViews take slots 1 and 2. That is why
    // mapBindings is asked for 3 slots.
    sViewsWithIds.put(R.id.tvcat_name, 1);
    sViewsWithIds.put(R.id.tvcat_name_selected, 2);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  public CategoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private CategoryItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Clears the root layout's own tag, then setRootTag records this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The field initializer has already set mDirtyFlags to all ones before this body runs.
    // invalidateAll narrows it to 0x1 and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Every variable id is accepted and nothing is stored, because the layout declares no
    // variables.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // No view is updated here. Clearing the flags is the whole rebind, after which
      // hasPendingBindings returns false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
