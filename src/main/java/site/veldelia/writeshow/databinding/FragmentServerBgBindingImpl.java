/*
 * Connects a VerticalSwipeRefreshLayout root and the RecyclerView inside it to a
 * ServerPicViewModel, a list of Linker objects and a ServerBgFragment. Setters store a variable
 * and set a bit in mDirtyFlags, and the LiveData observers set a bit when vm.pics or vm.isRefresh
 * changes. executeBindings later reads the flags once and pushes only the affected values into the
 * two views. Refresh and load-more events come back through the two generated callbacks into
 * _internalCallbackOnRefresh and _internalCallbackInvoke, which call whichever view model is
 * current. The bits are 0x1 for the pics value, 0x2 for the refreshing value, 0x4 for linkers, 0x8
 * for vm, 0x10 for view and 0x20 for a full invalidation.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentServerBgBindingImpl extends FragmentServerBgBinding implements site.veldelia.writeshow.generated.callback.OnRefreshListener.Listener, site.veldelia.writeshow.generated.callback.Function0.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both are null, so mapBindings gets no id table and fills only the root in slot 0 and the
        // RecyclerView in slot 1, the two slots the constructor reads.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;
    @Nullable
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback1;
    @Nullable
    private final kotlin.jvm.functions.Function0 mCallback2;
    /**
     * A cached adapter callback: executeBindings creates it on first use and afterwards only
     * repoints it at the current fragment.
     */
    private site.veldelia.writeshow.databinding.FragmentServerBgBindingImpl.OnBindItemImpl mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to 0x20
     * before the first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentServerBgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 2 sizes the bindings array for slots 0 and 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentServerBgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new site.veldelia.writeshow.generated.callback.OnRefreshListener(this, 1);
        // Source ids 1 and 2 tag the refresh and load-more callbacks; each one ends in its own
        // method below, which does not examine the id.
        mCallback2 = new site.veldelia.writeshow.generated.callback.Function0(this, 2);
        // Marks the first pass as a full invalidation so that the listener wiring guarded by 0x20
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, and 0x20 alone selects every block in
                // executeBindings because it lies inside each of the masks 0x3d, 0x3f and 0x2a.
                mDirtyFlags = 0x20L;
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
     * Routes a variable id to its typed setter. The cast throws ClassCastException for an object
     * of the wrong type, and an unknown id returns false so the caller knows nothing was set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setLinkers((java.util.List<site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.Linker>) variable);
        }
        else if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.ServerPicViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.editor.ServerBgFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same steps: store the field, set its own bit under the lock, notify
     * property observers and request a rebind, so several setter calls before the next pass merge
     * into one executeBindings run.
     */
    public void setLinkers(@Nullable java.util.List<site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.Linker> Linkers) {
        this.mLinkers = Linkers;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x8 lies in both 0x3d and 0x2a, so a new view model makes the next pass re-read both
     * pics and isRefresh and move both LiveData registrations to the new object.
     */
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.ServerPicViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setView(@Nullable site.veldelia.writeshow.view.editor.ServerBgFragment View) {
        this.mView = View;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Local field 0 is the vm.pics LiveData and 1 is vm.isRefresh, matching the slots passed to
     * updateLiveDataRegistration; any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmPics((androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.ServerPicBean.ListItem>>) object, fieldId);
            case 1 :
                return onChangeVmIsRefresh((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPics(androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.ServerPicBean.ListItem>> VmPics, int fieldId) {
        // Only field id 0 marks the value dirty, and true is returned only after a bit has been
        // set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsRefresh(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets fresh bits for a later pass instead of having them lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so every block of this pass uses the same
        // objects even if a setter runs meanwhile.
        java.util.List<site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.Linker> linkers = mLinkers;
        site.veldelia.writeshow.viewmodel.ServerPicViewModel vm = mVm;
        site.veldelia.writeshow.view.editor.ServerBgFragment view = mView;
        java.util.List<site.veldelia.writeshow.model.bean.ServerPicBean.ListItem> vmPicsGetValue = null;
        site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.OnBindItem ViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = null;
        java.lang.Boolean vmIsRefreshGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsRefresh = null;
        androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.ServerPicBean.ListItem>> vmPics = null;

        // The onBindItem wrapper is refreshed for every change that also rebinds the adapter; with
        // a null view it stays null and the adapter receives no item callback.
        if ((dirtyFlags & 0x3dL) != 0) {
                if (view != null) {
                    // read view::onBindItem
                    ViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = (((mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem == null) ? (mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = new OnBindItemImpl()) : mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem).setValue(view));
                }
        }
        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: a pics update sets only 0x1, which matches 0x3d but not 0x2a (0x1 & 0x2a is
            // 0), so only the list is rebound and isRefresh is neither re-read nor re-registered.
            if ((dirtyFlags & 0x3dL) != 0) {
                if (vm != null) {
                    // read vm.pics
                    vmPics = vm.getPics();
                }
                // This is called even when vmPics is null, so slot 0 always follows the current vm
                // and not one that has been replaced.
                updateLiveDataRegistration(0, vmPics);

                if (vmPics != null) {
                    // read vm.pics.getValue()
                    vmPicsGetValue = vmPics.getValue();
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                if (vm != null) {
                    // read vm.isRefresh()
                    vmIsRefresh = vm.isRefresh();
                }
                updateLiveDataRegistration(1, vmIsRefresh);

                if (vmIsRefresh != null) {
                    // read vm.isRefresh().getValue()
                    vmIsRefreshGetValue = vmIsRefresh.getValue();
                }
            }
        }
        // Listeners are attached only on a full invalidation, that is the first pass or a later
        // invalidateAll, because the callback objects never change.
        if ((dirtyFlags & 0x20L) != 0) {
            site.veldelia.mvvm_framework.view.bingding.Binding.bindOnRefresh(this.mboundView0, this.mCallback1);
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindLoadMore(this.mboundView1, this.mCallback2, false);
        }
        // When vm or its LiveData is missing, a null vmIsRefreshGetValue is passed on unchanged.
        if ((dirtyFlags & 0x2aL) != 0) {
            site.veldelia.mvvm_framework.view.bingding.Binding.bindRefreshing(this.mboundView0, vmIsRefreshGetValue);
        }
        if ((dirtyFlags & 0x3dL) != 0) {
            // Reached for changes to linkers, vm, view or pics and on a full invalidation, passing
            // whichever of the values are null at that point.
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindRecyclerAdapter(this.mboundView1, linkers, ViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem, vmPicsGetValue);
        }
    }
    /**
     * Runs when the refresh listener fires. It reads mVm at event time, so a view model set after
     * wiring is used without rewiring, and the event is dropped while no view model is set.
     */
    public final void _internalCallbackOnRefresh(int sourceId ) {
        site.veldelia.writeshow.viewmodel.ServerPicViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;

        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.refresh();
        }
    }
    /**
     * Runs on the load-more event and calls loadMore, with the same null guard on mVm; sourceId is
     * not examined.
     */
    public final kotlin.Unit _internalCallbackInvoke(int sourceId ) {
        site.veldelia.writeshow.viewmodel.ServerPicViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;

        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.loadMore();
        }
        return null;
    }
    /**
     * Adapter callback that forwards each item bind to the ServerBgFragment held in value.
     */
    public static class OnBindItemImpl implements site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.OnBindItem {
        private site.veldelia.writeshow.view.editor.ServerBgFragment value;
        /**
         * Returns this for a non-null fragment and null otherwise, so the caller's result is null
         * whenever no fragment is given.
         */
        public OnBindItemImpl setValue(site.veldelia.writeshow.view.editor.ServerBgFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onBind(androidx.databinding.ViewDataBinding param0,java.lang.Object param1,int param2) {
            // value must have been set through setValue before the adapter calls this; a null
            // value throws NullPointerException here.
            value.onBindItem(param0, param1, param2);
        }
    }
}
