/*
 * Resolves the main layout's views into four slots with mapBindings and hands them to the parent.
 * Slot numbers come from sViewsWithIds, not from the order of the parent's parameters. No
 * expressions exist, so rebinding only manages mDirtyFlags, which is guarded by
 * synchronized(this).
 */
package com.ixbenix.templates.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbenix.templates.R;
import com.google.android.gms.ads.AdView;

public class TemplateActivityMainBindingImpl extends TemplateActivityMainBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rvCategories, 1);
    sViewsWithIds.put(R.id.rvData, 2);
    // Slot 0 is the root RelativeLayout, so the three ids fill slots 1 to 3 and mapBindings needs
    // 4 slots.
    sViewsWithIds.put(R.id.ad_oneframe, 3);
  }

  public TemplateActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private TemplateActivityMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot numbers and argument order differ. bindings[3], the AdView, is the first view argument,
    // bindings[0] becomes relativeLaunch, and bindings[1] and bindings[2] become rvCategories and
    // rvData.
    super(bindingComponent, root, 0, (AdView) bindings[3], (RelativeLayout) bindings[0], (RecyclerView) bindings[1], (RecyclerView) bindings[2]);
    // The root is reached through the inherited relativeLaunch field, so no separate root field is
    // kept. Its tag is cleared before setRootTag marks the root.
    this.relativeLaunch.setTag(null);
    setRootTag(root);
    // Replaces the all-ones value from the field initializer with 0x1 and requests the first
    // rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the single flag bit. It stays pending until executeBindings() resets mDirtyFlags to 0.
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
    // Every id is reported as handled while nothing is kept, since the layout declares no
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
      // Neither RecyclerView nor the AdView is touched. A rebind only resets the flag, so
      // hasPendingBindings turns false.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
