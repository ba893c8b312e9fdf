/*
 * Pushes the list of color strings from ColorSelectViewModel into a RecyclerView and routes each
 * item's binding to the fragment's onBindItem. Setting vm or view stores the value, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later reads and clears those bits under the
 * object's lock and calls RecyclerBinding.bindRecyclerAdapter with item layout item_color_bg. Bit
 * 0x1 marks vm, 0x2 marks view and 0x4 marks a full invalidate. No LiveData is registered, so the
 * colors list is read again only when a setter or invalidateAll triggers a rebind.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.BR;
import site.veldelia.writeshow.R;

public class FragmentColorBgBindingImpl extends FragmentColorBgBinding {

    /**
     * Both are null because the layout has no includes and no ID-only views, so mapBindings fills
     * the array only from the two bound views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;
    // variables
    @Nullable
    private OnBindItemImpl mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem;

    public FragmentColorBgBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 2 matches the bound views: the root ConstraintLayout at index 0 and the
        // RecyclerView at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentColorBgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing in this layout is observed, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags were only needed to locate the views in mapBindings and are cleared once the
        // fields hold them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding on the root, so a later bind on the same view can find this
        // instance.
        setRootTag(root);
        // Sets the invalidate bit, so the first executeBindings binds the RecyclerView even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed. 0x4 lies inside the 0x7 mask, so a full rebind runs
                // even when vm and view are unchanged.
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
        // Returns false for an id this layout does not declare, so callers can tell that the
        // variable was ignored.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.ColorSelectViewModel) variable);
        }
        else if (BR.view == variableId) {
            setView((site.veldelia.writeshow.view.editor.ColorBgFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.ColorSelectViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // The bit must be set before requestRebind, so the scheduled pass sees that vm
            // changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable site.veldelia.writeshow.view.editor.ColorBgFragment View) {
        this.mView = View;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.view);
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
            // Snapshot and reset happen under the lock, so a setter that runs during binding sets
            // a fresh bit for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.String> vmColors = null;
        site.veldelia.writeshow.viewmodel.ColorSelectViewModel vm = mVm;
        site.veldelia.writeshow.view.editor.ColorBgFragment view = mView;
        OnBindItemImpl viewColorsMViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = null;

        // Any of the three bits recomputes both inputs, because the adapter call needs the colors
        // and the item callback together.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.colors
                    vmColors = vm.getColors();
                }
                // One OnBindItemImpl is reused across rebinds and only pointed at the current
                // fragment. With a null view the callback passed on stays null.
                if (view != null) {
                    // read view::onBindItem
                    viewColorsMViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = (((mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem == null) ? (mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = new OnBindItemImpl()) : mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem).setValue(view));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs even when vm or view is null, in which case null colors or a null callback are
            // handed to bindRecyclerAdapter.
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindRecyclerAdapter(mboundView1, R.layout.item_color_bg, viewColorsMViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem, vmColors);
        }
    }
    // Listener Stub Implementations
    public static class OnBindItemImpl implements site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.OnBindItem{
        private site.veldelia.writeshow.view.editor.ColorBgFragment value;
        /**
         * Returning null for a null fragment gives the adapter no callback rather than one whose
         * onBind would dereference null.
         */
        public OnBindItemImpl setValue(site.veldelia.writeshow.view.editor.ColorBgFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onBind(ViewDataBinding binding, Object t, int position) {
            // Requires that setValue was last called with a non-null fragment.
            this.value.onBindItem(binding, t, position); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
