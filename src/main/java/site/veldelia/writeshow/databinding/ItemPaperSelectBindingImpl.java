/*
 * Connects the paper-select item's root click and two image views to a listener and a Bg bean.
 * setOnClick and setData OR bits 0x1 and 0x2 into mDirtyFlags and request a rebind.
 * executeBindings snapshots and clears the flags and touches only views whose mask overlaps them;
 * every mask includes the invalidate bit 0x4. The constructor's invalidateAll call therefore binds
 * every view once.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import site.veldelia.mvvm_framework.view.bingding.Binding;

public class ItemPaperSelectBindingImpl extends ItemPaperSelectBinding  {

    /**
     * There are no includes and no id-only views, so mapBindings finds all three views by binding
     * tag.
     */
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
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;

    /**
     * The array has three slots: the root, then the two image views.
     */
    public ItemPaperSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemPaperSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x4, which both masks 0x5 and 0x6 contain, so the next pass rebinds
     * everything.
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
     * Id 3 goes to setOnClick and id 1 to setData; any other id returns false and changes nothing.
     * A wrong object type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setOnClick((site.veldelia.mvvm_framework.utils.OnSingleClickListener) variable);
        }
        else if (1 == variableId) {
            setData((site.veldelia.writeshow.model.bean.Bg) variable);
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
    public void setData(@Nullable site.veldelia.writeshow.model.bean.Bg Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock lets setters called during binding queue work
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        site.veldelia.mvvm_framework.utils.OnSingleClickListener OnClick = mOnClick;
        site.veldelia.writeshow.model.bean.Bg data = mData;
        java.lang.String dataPicUrl = null;
        int dataPicUrlTextUtilsIsEmptyDataPicUrl8ViewVISIBLEViewGONE = 0;
        boolean dataPicUrlTextUtilsIsEmptyDataPicUrl = false;

        // 0x6 is data (0x2) plus invalidate (0x4). TextUtils.isEmpty is true for a null URL, so a
        // null bean or a missing picUrl makes mboundView2 visible. Any non-empty picUrl hides it
        // with GONE, which also frees its layout space.
        if ((dirtyFlags & 0x6L) != 0) {



                if (data != null) {
                    // read data.picUrl
                    dataPicUrl = data.getPicUrl();
                }


                // read android.text.TextUtils.isEmpty(data.picUrl)
                dataPicUrlTextUtilsIsEmptyDataPicUrl = android.text.TextUtils.isEmpty(dataPicUrl);
            // Bits 0x10 and 0x8 only record which side of the empty test was taken; nothing below
            // reads them.
            if((dirtyFlags & 0x6L) != 0) {
                if(dataPicUrlTextUtilsIsEmptyDataPicUrl) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read android.text.TextUtils.isEmpty(data.picUrl) ? View.VISIBLE : View.GONE
                dataPicUrlTextUtilsIsEmptyDataPicUrl8ViewVISIBLEViewGONE = ((dataPicUrlTextUtilsIsEmptyDataPicUrl) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x5 is onClick (0x1) plus invalidate; the root's click is rebound only then.
        if ((dirtyFlags & 0x5L) != 0) {

            Binding.bindSingleClick(this.mboundView0, OnClick);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // mboundView1 gets the URL, null included, with both extra Binding.bindImage arguments
            // null.
            Binding.bindImage(this.mboundView1, dataPicUrl, null, null);
            this.mboundView2.setVisibility(dataPicUrlTextUtilsIsEmptyDataPicUrl8ViewVISIBLEViewGONE);
        }
    }
    /**
     * No observable fields are tracked, so field changes never trigger work.
     */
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
        flag 3 (0x8L): android.text.TextUtils.isEmpty(data.picUrl) is false
        flag 4 (0x10L): android.text.TextUtils.isEmpty(data.picUrl) is true
    flag mapping end*/
}
