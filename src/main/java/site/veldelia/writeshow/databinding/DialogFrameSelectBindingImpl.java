/*
 * Binds a frame-selection dialog layout of a FrameLayout, a VerticalSwipeRefreshLayout and a
 * RecyclerView to a FrameSelectViewModel and a FrameSelectDialog. Setters and LiveData change
 * callbacks set bits in mDirtyFlags under a lock and request a rebind. executeBindings then takes
 * and clears those bits and refreshes only the views whose inputs changed. Pull-to-refresh and
 * load-more gestures come back through the generated callback objects into
 * _internalCallbackOnRefresh and _internalCallbackInvoke, which call refresh or loadMore on the
 * current view model.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import site.veldelia.writeshow.R;

public class DialogFrameSelectBindingImpl extends DialogFrameSelectBinding implements site.veldelia.writeshow.generated.callback.OnRefreshListener.Listener, site.veldelia.writeshow.generated.callback.Function0.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout mboundView1;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView2;
    // listeners
    private OnBindItemImpl mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem;

    // callbacks
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback3;
    private final kotlin.jvm.functions.Function0 mCallback4;
    // dirty flag
    private long mDirtyFlags = -1L;

    public DialogFrameSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 3 tagged views into an array indexed 0 to 2, which the private
        // constructor casts and stores.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogFrameSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed to super reserves the two observer slots that updateLiveDataRegistration
        // uses: slot 0 for frames and slot 1 for isRefresh.
        super(bindingComponent, root, 2
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new site.veldelia.writeshow.generated.callback.OnRefreshListener(this, 1);
        mCallback4 = new site.veldelia.writeshow.generated.callback.Function0(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x10 rather than OR-ing it replaces any pending bits, because the
            // full-rebind bit falls inside every mask checked in executeBindings.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work waiting.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 10 is routed to setVm and id 9 to setView. Any other id returns false so the
        // caller knows it was not accepted.
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.FrameSelectViewModel) variable);
        } else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.editor.FrameSelectDialog) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.FrameSelectViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setView(@Nullable site.veldelia.writeshow.view.editor.FrameSelectDialog View) {
        this.mView = View;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmFrames((androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.AllPicBean>>) object, fieldId);
            case 1 :
                return onChangeVmIsRefresh((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmFrames(androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.AllPicBean>> VmFrames, int fieldId) {
        // Only fieldId 0 counts as a change. Anything else returns false and schedules no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsRefresh(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and cleared in one locked step, so a setter that fires while
            // bindings run sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<site.veldelia.writeshow.model.bean.AllPicBean> vmFramesGetValue = null;
        site.veldelia.writeshow.viewmodel.FrameSelectViewModel Vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsRefresh = null;
        androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.AllPicBean>> vmFrames = null;
        OnBindItemImpl view1Mview1OnBindItemSiteSsxtWriteshowViewEditorFrameSelectDialog = null;
        java.lang.Boolean vmIsRefreshGetValue = null;
        site.veldelia.writeshow.view.editor.FrameSelectDialog Mview = mView;

        // 0x1f covers all five flags. If none are set, no LiveData is re-read.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x1d is frames, vm, view or full. It includes view because the adapter binding below
            // needs both the item list and the view's onBindItem. For example, setView sets 0x8,
            // and 0x8 & 0x1d = 0x8, so the list is re-read and the adapter rebound.
            if ((dirtyFlags & 0x1dL) != 0) {
                if (Vm != null) {
                    // read Vm.frames
                    vmFrames = Vm.getFrames();
                }
                // This runs even when vmFrames is null, so after the view model is cleared slot 0
                // is pointed at null rather than left on the old LiveData.
                updateLiveDataRegistration(0, vmFrames);


                if (vmFrames != null) {
                    // read Vm.frames.getValue()
                    vmFramesGetValue = vmFrames.getValue();
                }
            }
            // 0x16 is isRefresh, vm or full. After setView alone, 0x8 & 0x16 = 0, so the refresh
            // indicator is left untouched.
            if ((dirtyFlags & 0x16L) != 0) {
                    if (Vm != null) {
                        // read Vm.isRefresh
                        vmIsRefresh = Vm.isRefresh();
                    }
                updateLiveDataRegistration(1, vmIsRefresh);


                if (vmIsRefresh != null) {
                    // read Vm.isRefresh.getValue()
                    vmIsRefreshGetValue = vmIsRefresh.getValue();
                }
            }
        }
        // The same mask as the frames block, so the listener and the list always reach
        // bindRecyclerAdapter together.
        if ((dirtyFlags & 0x1dL) != 0) {


            if (Mview != null) {
                // read view.onBindItem
                view1Mview1OnBindItemSiteSsxtWriteshowViewEditorFrameSelectDialog = (((mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem == null) ? (mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = new OnBindItemImpl()) : mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem).setValue(Mview));
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Only a full invalidate (0x10) attaches the fixed refresh and load-more callbacks.
            site.veldelia.mvvm_framework.view.bingding.Binding.bindOnRefresh(this.mboundView1, mCallback3);
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindLoadMore(this.mboundView2, mCallback4, false);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            site.veldelia.mvvm_framework.view.bingding.Binding.bindRefreshing(this.mboundView1, vmIsRefreshGetValue);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindRecyclerAdapter(this.mboundView2, R.layout.item_frame_select, view1Mview1OnBindItemSiteSsxtWriteshowViewEditorFrameSelectDialog, vmFramesGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnRefresh(int sourceId ) {
        // localize variables for thread safety
        // vm
        site.veldelia.writeshow.viewmodel.FrameSelectViewModel Vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // mVm is read once into a local, so the null check and the refresh call act on the same
        // object even if setVm runs in between.
        vmJavaLangObjectNull = (Vm) != (null);
        if (vmJavaLangObjectNull) {




            Vm.refresh();
        }
    }
    public final kotlin.Unit _internalCallbackInvoke(int sourceId ) {
        // localize variables for thread safety
        // vm
        site.veldelia.writeshow.viewmodel.FrameSelectViewModel Vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (Vm) != (null);
        if (vmJavaLangObjectNull) {




            // With no view model, a load-more gesture does nothing and still returns null.
            Vm.loadMore();
        }
        return null;
    }
    // Listener Impls
    public static class OnBindItemImpl implements site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.OnBindItem {
        private site.veldelia.writeshow.view.editor.FrameSelectDialog value;
        public OnBindItemImpl setValue(site.veldelia.writeshow.view.editor.FrameSelectDialog value) {
            this.value = value;
            // Returning null when no dialog is given lets the caller pass no listener instead of a
            // wrapper that would call through a null reference.
            return value == null ? null : this;
        }
        @Override
        public void onBind(androidx.databinding.ViewDataBinding dataBinding, java.lang.Object item, int position) {
            // Each onBind call is forwarded with its binding, item and position to the dialog set
            // last.
            value.onBindItem(dataBinding, item, position); 
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): vm.frames
        flag 1 (0x2L): vm.isRefresh
        flag 2 (0x4L): vm
        flag 3 (0x8L): view
        flag 4 (0x10L): null
    flag mapping end*/
}
