/*
 * Binds the picture-background layout, a vertical swipe-refresh container around a RecyclerView,
 * to a BgSelectViewModel, a PicBgFragment and a list of adapter linkers. Setters and LiveData
 * observers only set bits in mDirtyFlags and request a rebind. executeBindings later takes all
 * pending bits at once and pushes only the affected values into the two views. The refresh gesture
 * and the load-more trigger go through two fixed callback objects that read mVm when they fire, so
 * they keep working after the view model is swapped. Row binding is forwarded to the fragment
 * through one reused OnBindItemImpl.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentPicBgBindingImpl extends FragmentPicBgBinding implements site.veldelia.writeshow.generated.callback.OnRefreshListener.Listener, site.veldelia.writeshow.generated.callback.Function0.Listener {

    /**
     * Cached row callback, created on first use in executeBindings and pointed at the current
     * fragment on each rebind rather than allocated again.
     */
    private OnBindItemImpl mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem;
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts and no id-only views, so mapBindings collects only the two
        // tagged views: the root at index 0 and the list at index 1.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView1;
    // listeners
    private final kotlin.jvm.functions.Function0 mCallback6;
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback5;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentPicBgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the size of the bindings array that mapBindings fills for the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentPicBgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            );
        // Drops the binding tag that mapBindings used to find this view.
        this.mboundView0 = (site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new site.veldelia.writeshow.generated.callback.OnRefreshListener(this, 1);
        mCallback6 = new site.veldelia.writeshow.generated.callback.Function0(this, 2);
        // Starts with a full rebind so every view gets its first values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x20 is set, but every mask tested in executeBindings includes it, so
                // the next pass sets the listeners, the refreshing state and the adapter.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including the bits set by LiveData changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2, 10 and 9 route to setLinkers, setVm and setView. Any other id returns false, so
        // the caller knows this layout has no such variable.
        if (2 == variableId) {
            setLinkers((java.util.List<site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.Linker>) variable);
        }
        else if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.BgSelectViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.editor.PicBgFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLinkers(@Nullable java.util.List<site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.Linker> Linkers) {
        this.mLinkers = Linkers;
        synchronized(this) {
            // Bit 0x4 is only in the adapter mask 0x3d, so new linkers rebuild the adapter but
            // leave the refreshing state alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.BgSelectViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x8 is in both 0x3d and 0x2a, because a new view model changes which pics and
            // isRefresh LiveData objects are observed.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable site.veldelia.writeshow.view.editor.PicBgFragment View) {
        this.mView = View;
        synchronized(this) {
            // Bit 0x10 reaches only the adapter mask 0x3d, where the fragment supplies the row
            // callback.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 and 1 match the updateLiveDataRegistration calls in executeBindings.
        // Returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPics((androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.AllPicBean>>) object, fieldId);
            case 1 :
                return onChangeVmIsRefresh((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPics(androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.AllPicBean>> VmPics, int fieldId) {
        switch (fieldId) {
            // Only a whole-value change of the LiveData marks bit 0x1, so mask 0x3d reruns the
            // adapter with the new list.
            case site.veldelia.writeshow.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmIsRefresh(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsRefresh, int fieldId) {
        switch (fieldId) {
            case site.veldelia.writeshow.BR._all: {
                synchronized(this) {
                        // Bit 0x2 is only in mask 0x2a, so a refresh-state change touches just the
                        // swipe layout.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means changes that arrive during this
            // pass set bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.Linker> linkers = mLinkers;
        site.veldelia.writeshow.viewmodel.BgSelectViewModel vm = mVm;
        java.util.List<site.veldelia.writeshow.model.bean.AllPicBean> vmPicsGetValue = null;
        java.lang.Boolean vmIsRefreshGetValue = null;
        site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.OnBindItem viewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = null;
        androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.AllPicBean>> vmPics = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsRefresh = null;
        site.veldelia.writeshow.view.editor.PicBgFragment view = mView;

        // Mask 0x3d covers pics, linkers, vm, view and full invalidate. For example, setView alone
        // gives 0x10, which passes here but not 0x2a.
        if ((dirtyFlags & 0x3dL) != 0) {

            // With no fragment the local stays null and the adapter gets no row callback.
            // Otherwise the cached OnBindItemImpl is pointed at the current fragment.
            if (view != null) {
                // read view::onBindItem
                viewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = (((mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem == null) ? (mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = new OnBindItemImpl()) : mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem).setValue(view));
            }
        }
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x3dL) != 0) {

                if (vm != null) {
                    // read vm.pics
                    vmPics = vm.getPics();
                }
                // This runs even when vm is null, so the observer on an earlier view model's pics
                // is released. A non-null value reports its changes through onFieldChange id 0.
                updateLiveDataRegistration(0, vmPics);

                if (vmPics != null) {
                    // read vm.pics.getValue()
                    vmPicsGetValue = vmPics.getValue();
                }
            }
            // isRefresh is read only when its own bit, the view model or a full invalidate is
            // dirty.
            if ((dirtyFlags & 0x2aL) != 0) {

                if (vm != null) {
                    // read vm.isRefresh
                    vmIsRefresh = vm.isRefresh();
                }
                updateLiveDataRegistration(1, vmIsRefresh);

                if (vmIsRefresh != null) {
                    // read vm.isRefresh.getValue()
                    vmIsRefreshGetValue = vmIsRefresh.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {

            // Listeners are attached only on a full invalidate, because mCallback5 and mCallback6
            // never change and look up mVm only when called.
            site.veldelia.mvvm_framework.view.bingding.Binding.bindOnRefresh(this.mboundView0, mCallback5);
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindLoadMore(this.mboundView1, mCallback6, false);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // The value passed is null when there is no view model or the LiveData holds no value.
            site.veldelia.mvvm_framework.view.bingding.Binding.bindRefreshing(this.mboundView0, vmIsRefreshGetValue);
        }
        if ((dirtyFlags & 0x3dL) != 0) {

            // Linkers, row callback and list are always passed together, so a change to any one of
            // them rebinds the adapter with the current values of all three.
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindRecyclerAdapter(this.mboundView1, linkers, viewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem, vmPicsGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnRefresh(int flag) {
        // localize variables for thread safety
        // vm
        site.veldelia.writeshow.viewmodel.BgSelectViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        // With no view model bound, the refresh gesture does nothing.
        if (vmJavaLangObjectNull) {


            vm.refresh();
        }
    }
    @Override
    public final kotlin.Unit _internalCallbackInvoke(int flag) {
        // localize variables for thread safety
        // vm
        site.veldelia.writeshow.viewmodel.BgSelectViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.loadMore();
        }
        // When no view model is set, loadMore is skipped and null is still returned.
        return null;
    }
    // Listener Stub Implementations
    public static class OnBindItemImpl implements site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.OnBindItem{
        /**
         * The fragment that onBind forwards to; it stays set until the next setValue.
         */
        private site.veldelia.writeshow.view.editor.PicBgFragment value;
        public OnBindItemImpl setValue(site.veldelia.writeshow.view.editor.PicBgFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller give the adapter no callback
            // instead of one whose target is null.
            return ((value) == null) ? null : this;
        }
        @Override
        public void onBind(androidx.databinding.ViewDataBinding binding, java.lang.Object itemData, int position) {
            // Passes the row's binding, data and position to the fragment's onBindItem.
            this.value.onBindItem(binding, itemData, position);
        }
    }
}
