/*
 * Binds a SquareView, which is itself the layout root, to a single-click listener and a
 * ServerPicBean.ListItem whose photo url is loaded as its image. Setters record their change as a
 * bit in mDirtyFlags under the object lock and request a rebind. executeBindings takes and clears
 * the bits, then rebinds the listener on bit 0x1 or 0x4 and the image on bit 0x2 or 0x4.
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
import site.veldelia.writeshow.model.bean.ServerPicBean;
import site.veldelia.writeshow.widget.SquareView;

public class ItemServerBgSelectBindingImpl extends ItemServerBgSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ItemServerBgSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot only: the root view is the serverBg view itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemServerBgSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the root as serverBg, so the public field and the root are the same view.
        super(bindingComponent, root, 0
            , (SquareView) bindings[0]
            );
        // Clears the tag read during mapping; setRootTag then attaches this binding to the root.
        this.serverBg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 alone selects both bindings, since 4 & 5 and 4 & 6 are nonzero.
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
        // Id 3 sets onClick and id 1 sets data; any other id is refused with false.
        if (3 == variableId) {
            setOnClick((OnSingleClickListener) variable);
        }
        else if (1 == variableId) {
            setData((ServerPicBean.ListItem) variable);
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
    public void setData(@Nullable ServerPicBean.ListItem Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setter called while binding marks work for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnSingleClickListener onClickJavaLangObjectNull = mOnClick;
        ServerPicBean.ListItem dataJavaLangObjectNull = mData;
        String dataPhotoUrl = null;

        // Mask 5 is onClick|invalidateAll and mask 6 is data|invalidateAll. Example: flags 0x3
        // give 1 and 2, so both listener and image are rebound.
        long dirtyFlagsAndBR_onClick = dirtyFlags & 5;
        long dirtyFlagsAndBR_data = dirtyFlags & 6;

        if (dirtyFlagsAndBR_data != 0) {

                // With null data the url stays null and bindImage still receives it, with no
                // placeholder or error drawables.
                if (dataJavaLangObjectNull != null) {
                    // read data.photoUrl
                    dataPhotoUrl = dataJavaLangObjectNull.getPhotoUrl();
                }
        }
        if (dirtyFlagsAndBR_onClick != 0) {

            Binding.bindSingleClick(this.serverBg, onClickJavaLangObjectNull);
        }
        if (dirtyFlagsAndBR_data != 0) {

            Binding.bindImage(this.serverBg, dataPhotoUrl, (Drawable)null, (Drawable)null);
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
