/*
 * Binds the single root view of the empty picture-background item, a SquareTextView, to a click
 * listener. setOnClick stores the listener, ORs bit 0x1 under the lock and requests a rebind.
 * executeBindings snapshots and clears the flags and reattaches the click when either that bit or
 * the invalidate bit 0x2 is set. The constructor's invalidateAll call binds the click once even if
 * no listener was set, passing null.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import site.veldelia.mvvm_framework.view.bingding.Binding;

public class ItemPicBgEmptyBindingImpl extends ItemPicBgEmptyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final site.veldelia.writeshow.widget.SquareTextView mboundView0;

    /**
     * mapBindings fills a one-slot array holding only the root.
     */
    public ItemPicBgEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemPicBgEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (site.veldelia.writeshow.widget.SquareTextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only bit 0x2 is set, and the single mask 0x3 includes it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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

    /**
     * Only id 3 is recognised; every other id returns false without side effects.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setOnClick((site.veldelia.mvvm_framework.utils.OnSingleClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClick(@Nullable site.veldelia.mvvm_framework.utils.OnSingleClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock before binding means a listener set during the pass
        // schedules another pass instead of being dropped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        site.veldelia.mvvm_framework.utils.OnSingleClickListener OnClick = mOnClick;
        if ((dirtyFlags & 0x3L) != 0) {

            Binding.bindSingleClick(this.mboundView0, OnClick);
        }
    }
    /**
     * No observable fields exist, so this never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
