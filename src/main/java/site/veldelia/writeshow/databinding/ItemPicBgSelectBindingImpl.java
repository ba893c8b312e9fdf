/*
 * Keeps a square picture tile in step with two variables, a single-click listener and an
 * AllPicBean, by recording changes as bits in mDirtyFlags and applying them later in
 * executeBindings. Each setter stores its value, sets its bit under the object lock and requests a
 * rebind. executeBindings takes and clears the bits, then rebinds the click handler when bit 0x1
 * or 0x4 is set and the image from data.first.pictureUrl when bit 0x2 or 0x4 is set.
 */
package site.veldelia.writeshow.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import site.veldelia.mvvm_framework.utils.OnSingleClickListener;
import site.veldelia.mvvm_framework.view.bingding.Binding;
import site.veldelia.writeshow.model.bean.AllPicBean;
import site.veldelia.writeshow.model.bean.Picture;
import site.veldelia.writeshow.widget.SquareView;

public class ItemPicBgSelectBindingImpl extends ItemPicBgSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final SquareView mboundView0;

    public ItemPicBgSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for a single slot, so bindings[0] is the root SquareView, the only
        // bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemPicBgSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (SquareView) bindings[0];
        // Clears the view's tag once mapBindings has read it; setRootTag then links this binding
        // to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone selects both bindings: 4 & 5 and 4 &
                // 6 are both nonzero.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3 and 1 go to onClick and data; any other id is ignored and returns false, telling
        // the caller the variable is not in this layout.
        if (3 == variableId) {
            setOnClick((OnSingleClickListener) variable);
        }
        else if (1 == variableId) {
            setData((AllPicBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClick(@Nullable OnSingleClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable AllPicBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so field changes never trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setter called during binding sets fresh bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnSingleClickListener onClickJavaLangObjectNull = mOnClick;
        AllPicBean dataJavaLangObjectNull = mData;
        Picture dataGetFirst = null;
        String dataGetFirstPictureUrl = null;

        // Mask 5 is onClick|invalidateAll and mask 6 is data|invalidateAll. Example: after only
        // setData the flags are 0x2, giving 0 and 2, so only the image is rebound.
        long dirtyFlagsAndBR_onClick = dirtyFlags & 5;
        long dirtyFlagsAndBR_data = dirtyFlags & 6;

        if (dirtyFlagsAndBR_data != 0) {


                // A null data or a null first picture leaves the url null, and that null is still
                // passed to bindImage.
                if (dataJavaLangObjectNull != null) {
                    // read data.first
                    dataGetFirst = dataJavaLangObjectNull.getFirst();
                }


                if (dataGetFirst != null) {
                    // read data.first.pictureUrl
                    dataGetFirstPictureUrl = dataGetFirst.getPictureUrl();
                }
        }
        if (dirtyFlagsAndBR_onClick != 0) {

            Binding.bindSingleClick(this.mboundView0, onClickJavaLangObjectNull);
        }
        if (dirtyFlagsAndBR_data != 0) {

            Binding.bindImage(this.mboundView0, dataGetFirstPictureUrl, (Drawable)null, (Drawable)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): data
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
