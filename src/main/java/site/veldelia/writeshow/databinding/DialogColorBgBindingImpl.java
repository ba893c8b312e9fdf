/*
 * Concrete binding for the colour-background dialog, which wires a RecyclerView to the view
 * model's colour list. Setting the view model or the dialog marks bit 0x1 or 0x2, notifies
 * observers and requests a rebind. executeBindings takes a snapshot of the flags, reads
 * vm.getColors(), and wraps the dialog in a reused OnBindItemImpl. It then hands the item_color_bg
 * layout, the item binder and the list to RecyclerBinding.bindRecyclerAdapter. Because every flag
 * bit falls inside the 0x7 mask, any change rebinds the adapter in full.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import java.util.List;

public class DialogColorBgBindingImpl extends DialogColorBgBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id table is needed: the two bound views fill slots 0 and 1 of the array that
        // mapBindings returns.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;
    // listeners
    private OnBindItemImpl mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem;

    public DialogColorBgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root ConstraintLayout and slot 1 is the RecyclerView, hence the count of
        // 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DialogColorBgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit tied to no variable. Setting it still makes executeBindings
                // rebind the adapter, because that method tests the 0x7 mask.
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
        // 10 is the view model's variable id and 9 is the dialog's; any other id returns false and
        // changes nothing.
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.ColorSelectViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.editor.ColorSelectDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.ColorSelectViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 marks the view model; the rebind request then makes the next pass re-read
            // the colour list.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setView(@Nullable site.veldelia.writeshow.view.editor.ColorSelectDialog View) {
        this.mView = View;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding are told that the dialog property (id 9) changed before the
        // rebind is queued.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass sets bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both fields are read once into locals so that one pass works on a consistent pair even
        // if a setter runs meanwhile.
        site.veldelia.writeshow.viewmodel.ColorSelectViewModel vm = mVm;
        site.veldelia.writeshow.view.editor.ColorSelectDialog view = mView;
        OnBindItemImpl viewViewModelColorsJavaUtilList = null;
        List vmColors = null;

        // The 0x7 mask covers the view model, the dialog and the invalidate bit. For example,
        // after setVm alone, dirtyFlags is 0x1, and 0x1 & 0x7 is nonzero, so both the list and the
        // binder are recomputed.
        if ((dirtyFlags & 0x7L) != 0) {
                // read vm.colors
                if (vm != null) {
                    // With a null view model, vmColors stays null and is passed on as null.
                    vmColors = vm.getColors();
                }
            // With a null dialog, the binder stays null and the adapter receives no item binder.
            if (view != null) {
                // reuse the cached item binder, pointed at the current dialog
                viewViewModelColorsJavaUtilList = (((mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem == null) ? (mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = new OnBindItemImpl()) : mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem).setValue(view));
            }
        }
        // This uses the same mask as above, so the adapter is rebound exactly when the values were
        // recomputed.
        if ((dirtyFlags & 0x7L) != 0) {
            // Each pass passes the item layout id, the binder and the list, and any of the last
            // two may be null.
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindRecyclerAdapter(this.mboundView1, site.veldelia.writeshow.R.layout.item_color_bg, viewViewModelColorsJavaUtilList, vmColors);
        }
    }
    // Listener Stub Implementations
    public static class OnBindItemImpl implements site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.OnBindItem  {
        /**
         * One instance is cached by the binding and reused across passes; each pass points it at
         * the current dialog.
         */
        private site.veldelia.writeshow.view.editor.ColorSelectDialog value;
        /**
         * Returning null for a null dialog means a binder is handed out only when it has a dialog
         * to forward to.
         */
        public OnBindItemImpl setValue(site.veldelia.writeshow.view.editor.ColorSelectDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onBind(androidx.databinding.ViewDataBinding binding, java.lang.Object data, int position){ 
            // Each item's binding, data object and adapter position go straight to the dialog's
            // onBindItem.
            this.value.onBindItem(binding, data, position); 
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): view
        flag 2 (0x4L): null
    flag mapping end*/
}
