/*
 * Binds the result screen to a ResultViewModel and a ResultFragment. The screen is a constraint
 * layout holding a swipe-refresh container, a results RecyclerView, a background image and a hint
 * text. Setters and LiveData observers set bits in mDirtyFlags and request a rebind.
 * executeBindings takes those bits, derives two local bits from whether the results list is null,
 * and updates only the views whose inputs changed. Refresh and load-more call the view model
 * through two fixed callbacks, and the fragment binds rows through one reused OnBindItemImpl.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import site.veldelia.writeshow.R;

public class FragmentResultBindingImpl extends FragmentResultBinding implements site.veldelia.writeshow.generated.callback.Function0.Listener, site.veldelia.writeshow.generated.callback.OnRefreshListener.Listener {

    private OnBindItemImpl mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem;
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have an id but no binding expression go to indices 5 to 10 of the bindings
        // array. Indices 0 to 4 hold the expression-bound views, which gives the size 11 passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.resultBack, 6);
        sViewsWithIds.put(R.id.createNewFolder, 7);
        sViewsWithIds.put(R.id.numSelected, 8);
        sViewsWithIds.put(R.id.closeMultiSelect, 9);
        sViewsWithIds.put(R.id.guide0, 10);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    private final kotlin.jvm.functions.Function0 mCallback64;
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback63;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed LiveData slots: results at id 0 and isRefresh at id 1.
        // The array indices must match those fixed in sViewsWithIds.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Only the expression-bound views have their binding tags cleared; id-only views such as
        // title are left as they are.
        this.bg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.results.setTag(null);
        setRootTag(root);
        // listeners
        mCallback64 = new site.veldelia.writeshow.generated.callback.Function0(this, 2);
        mCallback63 = new site.veldelia.writeshow.generated.callback.OnRefreshListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is in every mask executeBindings tests, so this one bit forces a full
                // pass.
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
        // Ids 10 and 9 go to setVm and setView. No linkers variable exists here because the
        // adapter uses a fixed row layout.
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.ResultViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.editor.ResultFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.ResultViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x4 is in masks 0x1d, 0x15 and 0x16, since a new view model swaps both observed
            // LiveData objects and can change the empty hint.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable site.veldelia.writeshow.view.editor.ResultFragment View) {
        this.mView = View;
        synchronized(this) {
            // Bit 0x8 is only in 0x1d: a new fragment changes the row callback but not the
            // visibility or the refreshing state.
            mDirtyFlags |= 0x8L;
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
                return onChangeVmResults((androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.ResultBean>>) object, fieldId);
            case 1 :
                return onChangeVmIsRefresh((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmResults(androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.ResultBean>> VmResults, int fieldId) {
        switch (fieldId) {
            // A results change sets 0x1, which hits 0x1d for the adapter and 0x15 for the empty
            // hint.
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
            // The flags are taken and cleared under the lock. The 0x20 and 0x40 bits added below
            // live only in this local copy and never reach mDirtyFlags.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        site.veldelia.writeshow.viewmodel.ResultViewModel vm = mVm;
        androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.ResultBean>> vmResults = null;
        java.lang.Boolean vmIsRefreshGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsRefresh = null;
        site.veldelia.writeshow.view.editor.ResultFragment view = mView;
        boolean vmResultsGetValueNull = false;
        java.util.List<site.veldelia.writeshow.model.bean.ResultBean> vmResultsGetValue = null;
        site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.OnBindItem viewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = null;

        // 0x1f covers every input bit; 0x1d selects results, vm, view and full invalidate.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x1dL) != 0) {

                if (vm != null) {
                    // read vm.results
                    vmResults = vm.getResults();
                }
                // This is called even with a null vm, so the observer on an old view model's list
                // is released. The new LiveData reports back through onFieldChange id 0.
                updateLiveDataRegistration(0, vmResults);

                if (vmResults != null) {
                    // read vm.results.getValue()
                    vmResultsGetValue = vmResults.getValue();
                }

                // For the empty hint, a null list sets local bit 0x40 and a non-null list sets
                // 0x20, so size() is called only when a list exists.
                if ((dirtyFlags & 0x15L) != 0) {
                    // read vm.results.getValue() == null
                    vmResultsGetValueNull = (vmResultsGetValue) == (null);

                    if (vmResultsGetValueNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }
            // 0x16 means isRefresh, vm or full invalidate is dirty; a change to results alone
            // skips this block.
            if ((dirtyFlags & 0x16L) != 0) {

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
        // A view change alone (0x8) reaches this block and the adapter call, but not the
        // visibility update.
        if ((dirtyFlags & 0x1dL) != 0) {

            if (view    != null) {
                // read view::onBindItem
                viewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = (((mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem == null) ? (mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = new OnBindItemImpl()) : mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem).setValue(view));
            }
        }
        boolean vmResultsEmptyVisible = false;
        boolean vmResultsGetValueSizeZero = false;
        int vmResultsGetValueSize = 0;
        // Example: a results LiveData holding an empty list gives 0x1, then 0x20, size 0 and
        // sizeZero true, so the hint shows. A list of three items gives size 3, so the hint is
        // hidden.
        if ((dirtyFlags & 0x20L) != 0) {

                if (vmResultsGetValue  != null) {
                    // read vm.results.getValue().size()
                    vmResultsGetValueSize = vmResultsGetValue.size();
                }


                // read vm.results.getValue().size() == 0
                vmResultsGetValueSizeZero = (vmResultsGetValueSize) == (0);
        }
        if((dirtyFlags & 0x15L) != 0) {

                // the empty hint shows when there is no list or the list is empty
                if(vmResultsGetValueNull) {
                    vmResultsEmptyVisible = true;
                }
                else {
                    vmResultsEmptyVisible = vmResultsGetValueSizeZero;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {

            // bg and the text at index 4 always receive the same visibility.
            site.veldelia.mvvm_framework.view.bingding.Binding.bindVisible(this.bg, vmResultsEmptyVisible);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindVisible(this.mboundView4, vmResultsEmptyVisible);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are attached only on a full invalidate, because mCallback63 and
            // mCallback64 are final and look up mVm each time they fire.
            site.veldelia.mvvm_framework.view.bingding.Binding.bindOnRefresh(this.mboundView1, mCallback63);
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindLoadMore(this.results, mCallback64, false);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // The value passed is null when there is no view model or isRefresh holds no value.
            site.veldelia.mvvm_framework.view.bingding.Binding.bindRefreshing(this.mboundView1, vmIsRefreshGetValue);
        }
        if ((dirtyFlags & 0x1dL) != 0) {

            // Rows use the fixed item_paint_detail layout. With no fragment the row callback is
            // null, and the list is null when there is no view model or no value.
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindRecyclerAdapter(this.results, R.layout.item_paint_detail, viewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem, vmResultsGetValue);
        }
    }
    // callback impls
    @Override
    public final kotlin.Unit _internalCallbackInvoke(int flag) {
        // localize variables for thread safety
        // vm
        site.veldelia.writeshow.viewmodel.ResultViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        // A load-more with no view model bound does nothing but still returns null.
        if (vmJavaLangObjectNull) {


            vm.loadMore();
        }
        return null;
    }
    @Override
    public final void _internalCallbackOnRefresh(int flag) {
        // localize variables for thread safety
        // vm
        site.veldelia.writeshow.viewmodel.ResultViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        // Refresh is ignored until a view model is set.
        if (vmJavaLangObjectNull) {


            vm.refresh();
        }
    }
    // Listener Stub Implementations
    public static class OnBindItemImpl implements site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.OnBindItem{
        private site.veldelia.writeshow.view.editor.ResultFragment value;
        public OnBindItemImpl setValue(site.veldelia.writeshow.view.editor.ResultFragment value) {
            this.value = value;
            // Returns the same cached instance, or null for a null fragment so the adapter gets no
            // callback.
            return ((value) == null) ? null : this;
        }
        @Override
        public void onBind(androidx.databinding.ViewDataBinding binding, java.lang.Object itemData, int position) {
            // Passes the row's binding, data and position to the fragment's onBindItem.
            this.value.onBindItem(binding, itemData, position);
        }
    }
}
