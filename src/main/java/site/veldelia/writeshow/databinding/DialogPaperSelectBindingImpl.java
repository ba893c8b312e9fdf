/*
 * Binds the paper selection dialog's swipe-refresh container and list to a PaperSelectViewModel
 * and a PaperSelectDialog. Two LiveData fields of the vm are observed, papers in slot 0 and
 * isRefresh in slot 1. Their change callbacks, like the vm and view setters, only set bits in
 * mDirtyFlags and request a rebind. executeBindings then re-reads only what those bits affect:
 * either the list items and their bind callback, or the refreshing state. Pull-to-refresh and
 * load-more callbacks are attached on each full rebind and forward to the vm's refresh and
 * loadMore.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import kotlin.Unit;

import site.veldelia.mvvm_framework.view.bingding.Binding;
import site.veldelia.mvvm_framework.view.bingding.RecyclerBinding;
import site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.generated.callback.Function0;
import site.veldelia.writeshow.generated.callback.OnRefreshListener;
import site.veldelia.writeshow.model.bean.Bg;
import site.veldelia.writeshow.view.editor.PaperSelectDialog;
import site.veldelia.writeshow.viewmodel.PaperSelectViewModel;
import site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout;

public class DialogPaperSelectBindingImpl extends DialogPaperSelectBinding implements Function0.Listener, OnRefreshListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id-only views, mapBindings fills slots 0 to 2 from tagged views alone.
        sViewsWithIds = null;
    }
    // views
    private final FrameLayout mboundView0;
    private final VerticalSwipeRefreshLayout mboundView1;
    private final RecyclerView mboundView2;
    // listeners
    private OnBindItemImpl mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem;
    /**
     * Load-more uses id 2 and refresh uses id 1; each dispatch method has a single source and
     * ignores the id.
     */
    private final kotlin.jvm.functions.Function0 mCallback81;
    private final SwipeRefreshLayout.OnRefreshListener mCallback80;

    /**
     * Bit 0x1 marks a papers change, 0x2 an isRefresh change, 0x4 a new vm, 0x8 a new view and
     * 0x10 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public DialogPaperSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogPaperSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields, matching the two slots handled in onFieldChange.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (VerticalSwipeRefreshLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback81 = new Function0(this, 2);
        mCallback80 = new OnRefreshListener(this, 1);
        // Sets 0x10 so the first pass binds the listeners as well as the data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 16L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setVm((PaperSelectViewModel) variable);
        } else if (9 == variableId) {
            setView((PaperSelectDialog) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(PaperSelectViewModel vm) {
        this.mVm = vm;
        synchronized(this) {
            // 0x4 is in both masks, so a new vm re-reads papers and isRefresh and re-registers
            // both observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setView(PaperSelectDialog view) {
        this.mView = view;
        synchronized(this) {
            // 0x8 is only in 0x1d, so a new view refreshes the papers list and the item callback
            // but not the refreshing state.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmPapers((MutableLiveData<List<Bg>>) object, fieldId);
            case 1 :
                return onChangeVmIsRefresh((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPapers(MutableLiveData<List<Bg>> VmPapers, int fieldId) {
        // Setting 0x1 re-runs only the papers branch. For example, when a new list is posted, 0x1
        // & 0x1d is nonzero and the adapter is rebound, while 0x1 & 0x16 is 0 and bindRefreshing
        // is skipped.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsRefresh(MutableLiveData<Boolean> VmIsRefresh, int fieldId) {
        // 0x2 is only in the 0x16 mask, so this updates just the refreshing state.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock keeps any flag set during this pass
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PaperSelectViewModel vm = mVm;
        PaperSelectDialog view = mView;
        MutableLiveData<Boolean> vmIsRefresh = null;
        MutableLiveData<List<Bg>> vmPapers = null;
        List<Bg> vmPapersGet = null;
        Boolean vmIsRefreshGet1 = null;
        OnBindItemImpl viewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x1dL) != 0) {

                    // read vm.papers
                    if (vm != null) {
                        vmPapers = vm.getPapers();
                    }
                    // Registration follows the current vm; a null vm unregisters slot 0 and leaves
                    // vmPapersGet null.
                    updateLiveDataRegistration(0, vmPapers);

                    // read vm.papers.getValue()
                    if (vmPapers != null) {
                        vmPapersGet = vmPapers.getValue();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    // read vm.isRefresh
                    if (vm != null) {
                        vmIsRefresh = vm.isRefresh();
                    }
                    updateLiveDataRegistration(1, vmIsRefresh);

                    // read vm.isRefresh.getValue()
                    if (vmIsRefresh != null) {
                        // vmIsRefreshGet1 stays null when the vm or its LiveData is null, and it
                        // is passed to bindRefreshing as it is.
                        vmIsRefreshGet1 = vmIsRefresh.getValue();
                    }
            }

        }
        if ((dirtyFlags & 0x1dL) != 0) {

            // Reuses one OnBindItemImpl pointed at the current view; a null view leaves the
            // callback null.
            if (view != null) {
                // read view.onBindItem
                viewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = (((mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem == null) ? (mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = new OnBindItemImpl()) : mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem).setValue(view));
            }
        }
        // batch finished

        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only under 0x10 because both listener objects are fixed at construction.
            Binding.bindOnRefresh(this.mboundView1, mCallback80);
            RecyclerBinding.bindLoadMore(mboundView2, mCallback81, false);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            Binding.bindRefreshing(this.mboundView1, vmIsRefreshGet1);
        }
        if ((dirtyFlags & 0x1dL) != 0) {

            // The adapter receives the list the LiveData held when it was read, which may be null.
            RecyclerBinding.bindRecyclerAdapter(mboundView2,
                R.layout.item_paper_select,
                    viewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem,
                    vmPapersGet
                    );
        }
    }
    // callback impls
    @Override
    public final Unit _internalCallbackInvoke(int sourceId) {
        // localize variables for thread safety
        PaperSelectViewModel vm = mVm;
        boolean vmJavaLangObjectNull = false;

        // vm is read once, and without a vm the load-more request is dropped; null is returned as
        // the Unit result.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.loadMore();
        }
        return null;
    }
    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        // localize variables for thread safety
        PaperSelectViewModel vm = mVm;
        boolean vmJavaLangObjectNull = false;

        // The refresh reaches vm.refresh only when a vm is set at the time of the call.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.refresh();
        }
    }
    public static class OnBindItemImpl implements DataBindingRecyclerAdapter.OnBindItem {
        private PaperSelectDialog value;
        public OnBindItemImpl setValue(PaperSelectDialog value) {
            this.value = value;
            // A null dialog yields null, so executeBindings passes no item callback to the
            // adapter.
            return value == null ? null : this;
        }
        @Override
        public void onBind(ViewDataBinding binding, Object mData, int position) {
            value.onBindItem(binding,mData,position);
        }
    }
}
