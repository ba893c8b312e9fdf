/*
 * Binds the local picture-background item's root click to a listener and exposes its bg image
 * view. setOnClick ORs bit 0x1 under the lock and requests a rebind. executeBindings snapshots and
 * clears the flags and reattaches the click when 0x1 or the invalidate bit 0x4 is set. setData
 * keeps the bean in mData for getData but sets no bit, so it never triggers a pass.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import site.veldelia.mvvm_framework.view.bingding.Binding;
import site.veldelia.writeshow.R;

public class ItemPicBgLocalBindingImpl extends ItemPicBgLocalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // bg is registered by id, so mapBindings puts the view with R.id.bg into slot 1 of a
        // two-slot array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bg, 1);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemPicBgLocalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 1 is handed to the superclass as bg; only the root's tag is cleared here.
     */
    private ItemPicBgLocalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 alone is enough because the single mask 0x5 includes it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
     * Id 3 reaches setOnClick and id 1 reaches setData; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setOnClick((site.veldelia.mvvm_framework.utils.OnSingleClickListener) variable);
        }
        else if (1 == variableId) {
            setData((site.veldelia.writeshow.model.bean.AllPicBean) variable);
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
    public void setData(@Nullable site.veldelia.writeshow.model.bean.AllPicBean Data) {
        this.mData = Data;
    }

    /**
     * Copying and zeroing the flags under the lock lets a setter called mid-pass queue the next
     * pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        site.veldelia.mvvm_framework.utils.OnSingleClickListener OnClick = mOnClick;
        // 0x5 is onClick (0x1) plus invalidate (0x4); the data bit 0x2 is not part of it.
        if ((dirtyFlags & 0x5L) != 0) {

            Binding.bindSingleClick(this.mboundView0, OnClick);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): data
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
