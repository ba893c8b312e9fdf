/*
 * Binds one paint-detail list item's views to a ResultBean, a ResultViewModel and several click
 * listeners. Each setter that drives views stores its value, ORs a bit into mDirtyFlags under the
 * object lock and requests a rebind. executeBindings later snapshots and clears those bits and
 * updates only the views whose mask overlaps them. Bit 0x40 is part of every view mask, so
 * invalidateAll, which the constructor calls, binds every view once. The selection indicator
 * (mboundView7) depends on both the view model and the bean, so its mask 0x52 joins the vm, data
 * and invalidate bits.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import site.veldelia.mvvm_framework.view.bingding.Binding;
import site.veldelia.writeshow.R;

public class ItemPaintDetailBindingImpl extends ItemPaintDetailBinding {

    /**
     * Both tables are null because the layout has no included layouts and no views found only by
     * id, so mapBindings locates all eight views by their binding tags.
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
    /**
     * The index 2 and 3 views follow hasVideo and the index 4 view follows isFolder. The index 6
     * view carries the menu click and the index 7 view shows the select state. The views at index
     * 1 and 5 go to the superclass as resultImg and tvImageName.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;

    /**
     * mapBindings walks root and fills an eight-slot array indexed by each view's binding
     * position, and that array feeds the private constructor.
     */
    public ItemPaintDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemPaintDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields; none are observed, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // Each view's tag is cleared once the view has been mapped.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.resultImg.setTag(null);
        this.tvImageName.setTag(null);
        // Stores this binding on root so it can be looked up from the view later.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with the invalidate bit alone and
        // schedules the first full bind.
        invalidateAll();
    }

    /**
     * Sets the flags rather than ORing them; 0x40 alone is enough because every view mask in
     * executeBindings includes it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Any set bit, including the invalidate bit, counts as pending work; this binding has no child
     * bindings to consult.
     */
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
     * Routes a variable id to its typed setter. A wrong object type fails at the cast with
     * ClassCastException, and an unmatched id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setOnMenuClick((site.veldelia.mvvm_framework.utils.OnSingleClickListener) variable);
        }
        else if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.ResultViewModel) variable);
        }
        else if (4 == variableId) {
            setOnDelete((site.veldelia.mvvm_framework.utils.OnSingleClickListener) variable);
        }
        else if (7 == variableId) {
            setOnRename((site.veldelia.mvvm_framework.utils.OnSingleClickListener) variable);
        }
        else if (1 == variableId) {
            setData((site.veldelia.writeshow.model.bean.ResultBean) variable);
        }
        else if (3 == variableId) {
            setOnClick((site.veldelia.mvvm_framework.utils.OnSingleClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Like setVm, setData and setOnClick, this assigns the field before raising its bit, so the
     * rebind it requests reads the new value; notifyPropertyChanged informs listeners of this
     * binding's bindable property.
     */
    public void setOnMenuClick(@Nullable site.veldelia.mvvm_framework.utils.OnSingleClickListener OnMenuClick) {
        this.mOnMenuClick = OnMenuClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.ResultViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * Stores the listener in the field only: it sets no dirty bit, requests no rebind, and
     * executeBindings never reads it; setOnRename behaves the same way.
     */
    public void setOnDelete(@Nullable site.veldelia.mvvm_framework.utils.OnSingleClickListener OnDelete) {
        this.mOnDelete = OnDelete;
    }
    public void setOnRename(@Nullable site.veldelia.mvvm_framework.utils.OnSingleClickListener OnRename) {
        this.mOnRename = OnRename;
    }
    public void setData(@Nullable site.veldelia.writeshow.model.bean.ResultBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setOnClick(@Nullable site.veldelia.mvvm_framework.utils.OnSingleClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a setter called while views update
        // marks work for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        site.veldelia.mvvm_framework.utils.OnSingleClickListener OnMenuClick = mOnMenuClick;
        site.veldelia.writeshow.viewmodel.ResultViewModel vm = mVm;
        java.lang.String dataPictureUrl = null;
        site.veldelia.writeshow.model.bean.ResultBean data = mData;
        site.veldelia.mvvm_framework.utils.OnSingleClickListener OnClick = mOnClick;
        java.lang.Integer dataIsFolder = null;
        boolean vmIsMultiState = false;
        java.lang.String dataName = null;
        java.lang.String dataVideoUrl = null;
        boolean dataIsMultiSelect = false;
        boolean hasVideo = false;
        boolean dataIsFolderInt1VmIsMultiStateBooleanTrueDataIsFolderInt1IsFolder1 = false;
        android.graphics.drawable.Drawable multiSelectIsMultiState = null;
        boolean isFolder = false;
        int dataIsFolderInt1 = 0;

        // 0x52 covers vm (0x2), data (0x10) and invalidate (0x40). With a null vm, vmIsMultiState
        // stays false. The 0x100 or 0x80 bit records which branch the state took, for the folder
        // read further down.
        if ((dirtyFlags & 0x52L) != 0) {


                if (vm != null) {
                    // read vm.isMultiState()
                    vmIsMultiState = vm.isMultiState();
                }
            if((dirtyFlags & 0x52L) != 0) {
                if(vmIsMultiState) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // Runs when data changed or on invalidate. A null bean leaves every read at its default:
        // null URLs and name, not multi-select, not a folder. safeUnbox turns a null isFolder()
        // into 0, so only a value of exactly 1 makes isFolder true. hasVideo is simply videoUrl
        // being non-null.
        if ((dirtyFlags & 0x50L) != 0) {

                if (data != null) {
                    // read data.pictureUrl
                    dataPictureUrl = data.getPictureUrl();
                    // read data.videoUrl
                    dataVideoUrl = data.getVideoUrl();
                    // read data.isFolder()
                    dataIsFolder = data.isFolder();
                    // read data.isMultiSelect
                    dataIsMultiSelect = data.isMultiSelect();
                    // read data.name
                    dataName = data.getName();
                }
                if((dirtyFlags & 0x50L) != 0) {
                    if(dataIsMultiSelect) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                // read data.videoUrl != null
                hasVideo = dataVideoUrl != null;


                // read safeUnbox(data.isFolder())
                dataIsFolderInt1 = androidx.databinding.ViewDataBinding.safeUnbox(dataIsFolder);


                // read data.isMultiSelect ? @drawable/ic_item_select : @drawable/ic_item_unselect
                multiSelectIsMultiState = ((dataIsMultiSelect) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView7.getContext(), R.drawable.ic_item_select)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView7.getContext(), R.drawable.ic_item_unselect)));
                // read (safeUnbox(data.isFolder()) == 1)
                isFolder = (dataIsFolderInt1) == (1);
        }
        // When only vm changed (dirty 0x2), the 0x50 block above was skipped, so in the
        // multi-select case the folder value is read here. For example, setVm with isMultiState()
        // true and data.isFolder() returning 1 sets 0x100, reads 1 and hides the indicator.
        if ((dirtyFlags & 0x100L) != 0) {



                // read data != null ? data.isFolder() : null
                dataIsFolder = ((data != null) ? (data.isFolder()) : (dataIsFolder));


                // read safeUnbox(data.isFolder())
                dataIsFolderInt1 = androidx.databinding.ViewDataBinding.safeUnbox(dataIsFolder);
        }

        // The indicator shows only in multi-select state for a non-folder. Multi state true with
        // isFolder() 0 or null gives true, and 1 gives false. Multi state false gives false
        // without needing the folder value.
        if ((dirtyFlags & 0x52L) != 0) {


                // read vm.isMultiState() ? ((safeUnbox(data.isFolder()) == 1) ? false : true) : false
                dataIsFolderInt1VmIsMultiStateBooleanTrueDataIsFolderInt1IsFolder1 = ((vmIsMultiState) ? (((dataIsFolderInt1) == (1)) ? (false) : (true)) : (false));
        }
        // 0x60 is onClick (0x20) plus invalidate, so the root's click is rebound only when one of
        // those is set.
        if ((dirtyFlags & 0x60L) != 0) {

            Binding.bindSingleClick(this.mboundView0, OnClick);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            Binding.bindVisible(this.mboundView2, hasVideo);
            Binding.bindVisible(this.mboundView3, hasVideo);
            Binding.bindVisible(this.mboundView4, isFolder);
            // mboundView7's background is resolved with that view's own context: ic_item_select
            // when data.isMultiSelect is true, ic_item_unselect otherwise.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView7, multiSelectIsMultiState);
            // resultImg gets the picture URL with both extra Binding.bindImage arguments null, and
            // tvImageName gets the bean name, which is null when data is null.
            Binding.bindImage(this.resultImg, dataPictureUrl, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvImageName, dataName);
        }
        // 0x41 is onMenuClick (0x1) plus invalidate; the menu view's click is rebound only then.
        if ((dirtyFlags & 0x41L) != 0) {

            Binding.bindSingleClick(this.mboundView6, OnMenuClick);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            Binding.bindVisible(this.mboundView7, dataIsFolderInt1VmIsMultiStateBooleanTrueDataIsFolderInt1IsFolder1);
        }
    }
    /**
     * No observable fields are registered, so there is no field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onMenuClick
        flag 1 (0x2L): vm
        flag 2 (0x4L): onDelete
        flag 3 (0x8L): onRename
        flag 4 (0x10L): data
        flag 5 (0x20L): onClick
        flag 6 (0x40L): invalidate all
        flag 7 (0x80L): vm.isMultiState() is false
        flag 8 (0x100L): vm.isMultiState() is true
        flag 9 (0x200L): data.isMultiSelect is false
        flag 10 (0x400L): data.isMultiSelect is true
    flag mapping end*/
}
