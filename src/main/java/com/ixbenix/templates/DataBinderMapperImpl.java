/*
 * Tells the data-binding runtime which binding class to build for an inflated root view: each of
 * the four layout resource ids maps to its own binding implementation, which is built with the
 * given component and view.
 */
package com.ixbenix.templates;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbenix.templates.databinding.CategoryItemBindingImpl;
import com.ixbenix.templates.databinding.DataItemBindingImpl;
import com.ixbenix.templates.databinding.DataItemHeaderBindingImpl;
import com.ixbenix.templates.databinding.TemplateActivityMainBindingImpl;

/**
 * Which binding class binds each data-binding layout of this package.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.category_item:
                return new CategoryItemBindingImpl(bindingComponent, view);
            case R.layout.data_item:
                return new DataItemBindingImpl(bindingComponent, view);
            case R.layout.data_item_header:
                return new DataItemHeaderBindingImpl(bindingComponent, view);
            case R.layout.template_activity_main:
                return new TemplateActivityMainBindingImpl(bindingComponent, view);
        }
        // Any other layout id yields null, so this mapper binds nothing for a layout outside its
        // four.
        return null;
    }
}
