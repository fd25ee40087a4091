/*
 * Gives the hand-written bindings a ViewDataBinding that binds nothing: it has no variables, no
 * observed fields and never any pending work.
 */
package com.brisaza.cutegirls.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** What the data-binding compiler's classes share, for the hand-written bindings (no compiler here). */
public abstract class LayoutBinding extends ViewDataBinding {
    protected LayoutBinding(Object bindingComponent, View root) {
        // Zero observed fields, which is why onFieldChange can always return false.
        super(bindingComponent, root, 0);
        // Tags the root with this binding so that DataBindingUtil.getBinding on the root finds it.
        setRootTag(root);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
