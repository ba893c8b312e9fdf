/*
 * Binds a ConstraintLayout root, which holds an ImageView found by id, to a single-click listener,
 * and also keeps a ServerPicBean.ListItem as data. Changes are kept as bits in mDirtyFlags:
 * setOnClick sets 0x1 and invalidateAll sets 0x4. executeBindings takes and clears the bits and,
 * when either is present, passes the current listener to the root view.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import site.veldelia.mvvm_framework.utils.OnSingleClickListener;
import site.veldelia.mvvm_framework.view.bingding.Binding;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.model.bean.ServerPicBean;

public class ItemServerBgLocalBindingImpl extends ItemServerBgLocalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps R.id.bg to index 1, so mapBindings puts the ImageView in bindings[1] while the root
        // stays at index 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bg, 1);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemServerBgLocalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are requested, one for the root and one for the bg view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemServerBgLocalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands bindings[1] to the base class, where it becomes the public bg field.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping is done; setRootTag then links this binding to the
        // root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough to rebind the listener, since 4 & 5 is 4.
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
        // Id 3 goes to onClick and id 1 to data; any other id returns false.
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
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed under the lock, so a setter running meanwhile leaves its bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnSingleClickListener onClickJavaLangObjectNull = mOnClick;

        // Mask 5 covers onClick and invalidateAll. Example: flags 0x1 give 1 & 5 = 1, so the
        // listener is bound again.
        long dirtyFlagsAndBR_onClick = dirtyFlags & 5;
        if (dirtyFlagsAndBR_onClick != 0) {

            Binding.bindSingleClick(this.mboundView0, onClickJavaLangObjectNull);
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
