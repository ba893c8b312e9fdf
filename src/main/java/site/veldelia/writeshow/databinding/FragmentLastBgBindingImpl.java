/*
 * Binds a VerticalSwipeRefreshLayout root around a RecyclerView that shows the view model's pics
 * list with item_last_bg_select. Pull-to-refresh calls vm.refresh() and load-more calls
 * vm.loadMore(). Two LiveData values, pics and isRefresh, are observed in local slots 0 and 1, and
 * a change to either redoes only the bindings that read it. The dirty bits are 0x1 pics, 0x2
 * isRefresh, 0x4 vm, 0x8 view and 0x10 full invalidate. The refresh and load-more listeners are
 * fixed objects attached only on a full invalidate, and they read mVm when fired, so changing vm
 * needs no reattachment.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import kotlin.Unit;

import site.veldelia.writeshow.BR;
import site.veldelia.writeshow.R;

public class FragmentLastBgBindingImpl extends FragmentLastBgBinding implements site.veldelia.writeshow.generated.callback.OnRefreshListener.Listener, site.veldelia.writeshow.generated.callback.Function0.Listener {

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
    private final site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;
    // variables
    @Nullable
    private OnBindItemImpl mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem;
    // listeners
    @Nullable
    private final kotlin.jvm.functions.Function0 mCallback56;
    /**
     * Built with this binding as listener and source id 1, and attached to the refresh layout in
     * executeBindings.
     */
    @Nullable
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback55;

    public FragmentLastBgBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two bound views: the refresh layout at index 0 and the RecyclerView at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentLastBgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local slots, one per observed LiveData: 0 for vm.pics and 1 for vm.isRefresh.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback56 = new site.veldelia.writeshow.generated.callback.Function0(this, 2);
        mCallback55 = new site.veldelia.writeshow.generated.callback.OnRefreshListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the only bit that attaches the listeners. It also lies inside the 0x16
                // and 0x1d masks, so one invalidate redoes refresh state and the list as well.
                mDirtyFlags = 0x10L;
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
        if (BR.vm == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.LastBgSelectViewModel) variable);
        }
        else if (BR.view == variableId) {
            setView((site.veldelia.writeshow.view.editor.LastBgFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.LastBgSelectViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 falls in both the 0x16 and 0x1d masks, so a new view model re-registers both
            // LiveData slots and rebinds the list and the refresh state.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable site.veldelia.writeshow.view.editor.LastBgFragment View) {
        this.mView = View;
        synchronized(this) {
            // 0x8 is only in 0x1d, so a new fragment redoes the list adapter but not the
            // refreshing indicator.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.view);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers must match the updateLiveDataRegistration calls in executeBindings: 0 for
        // pics, 1 for isRefresh.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPics((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>>) object, fieldId);
            case 1 :
                return onChangeVmIsRefresh((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPics(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> VmPics, int fieldId) {
        // A LiveData change arrives as BR._all. Returning true tells the base to schedule a rebind
        // with bit 0x1 set.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsRefresh(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsRefresh, int fieldId) {
        // Sets 0x2, which only the 0x16 mask includes, so a refresh-state change leaves the
        // adapter binding alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared under the lock, so bits set by a LiveData change during this pass
            // schedule another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> vmPics = null;
        java.lang.Boolean vmIsRefreshGetValue = null;
        java.util.List<java.lang.String> vmPicsGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsRefresh = null;
        site.veldelia.writeshow.viewmodel.LastBgSelectViewModel vm = mVm;
        site.veldelia.writeshow.view.editor.LastBgFragment view = mView;
        OnBindItemImpl viewColorsMViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x1d covers pics, vm, view and full invalidate. Example: setView alone gives 0x8;
            // 0x8 & 0x1d = 0x8 reruns this block, while 0x8 & 0x16 = 0 skips the refresh block.
            if ((dirtyFlags & 0x1dL) != 0) {

                    // read vm.pics
                    vmPics = (vm != null) ? vm.getPics() : null;
                    // Registering slot 0 with the current LiveData drops the observer on any
                    // earlier one, so switching view models stops updates from the old list. A
                    // null value just unregisters the slot.
                    updateLiveDataRegistration(0, vmPics);

                    // read vm.pics.getValue()
                    vmPicsGetValue = (vmPics != null) ? vmPics.getValue() : null;
                    if (view != null) {
                        // read view::onBindItem
                        viewColorsMViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = (((mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem == null) ? (mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = new OnBindItemImpl()) : mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem).setValue(view));
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    // read vm.isRefresh
                    vmIsRefresh = (vm != null) ? vm.isRefresh() : null;
                    // Same replacement rule as slot 0, applied to the refreshing flag.
                    updateLiveDataRegistration(1, vmIsRefresh);

                    // read vm.isRefresh.getValue()
                    vmIsRefreshGetValue = (vmIsRefresh != null) ? vmIsRefresh.getValue() : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            site.veldelia.mvvm_framework.view.bingding.Binding.bindOnRefresh(this.mboundView0, this.mCallback55);
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindLoadMore(this.mboundView1, this.mCallback56, false);
        }
        // Refresh state is reapplied for bits 0x2, 0x4 or 0x10.
        if ((dirtyFlags & 0x16L) != 0) {

            site.veldelia.mvvm_framework.view.bingding.Binding.bindRefreshing(this.mboundView0, vmIsRefreshGetValue);
        }
        // The list is rebound for bits 0x1, 0x4, 0x8 or 0x10. The callback is null when view is
        // null.
        if ((dirtyFlags & 0x1dL) != 0) {

            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindRecyclerAdapter(this.mboundView1, R.layout.item_last_bg_select, viewColorsMViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem, vmPicsGetValue);
        }
    }
    /**
     * Load-more entry point. With no view model set the trigger does nothing, and sourceId is not
     * checked. Null is returned as the Unit result.
     */
    @Override
    @Nullable
    public final Unit _internalCallbackInvoke(int sourceId) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        site.veldelia.writeshow.viewmodel.LastBgSelectViewModel vm = mVm;


        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.loadMore();
        }
        return null;
    }
    /**
     * Refresh entry point for the swipe gesture. It does not clear the indicator itself; the
     * indicator follows vm.isRefresh through bindRefreshing.
     */
    @Override
    public final void _internalCallbackOnRefresh(int sourceId ) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        site.veldelia.writeshow.viewmodel.LastBgSelectViewModel vm = mVm;


        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.refresh();
        }
    }
    // Listener Stub Implementations
    public static class OnBindItemImpl implements site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.OnBindItem{
        private site.veldelia.writeshow.view.editor.LastBgFragment value;
        /**
         * Reused across rebinds. Returning null for a null fragment keeps the adapter from getting
         * a callback that would fail in onBind.
         */
        public OnBindItemImpl setValue(site.veldelia.writeshow.view.editor.LastBgFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onBind(ViewDataBinding binding, Object t, int position) {
            // Passes each item bind straight to the fragment, which must have been set to a
            // non-null value.
            this.value.onBindItem(binding, t, position); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
