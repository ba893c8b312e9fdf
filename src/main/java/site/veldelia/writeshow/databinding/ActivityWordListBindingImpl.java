/*
 * Binds the word-list screen to a WordListViewModel and a WordListActivity. A dirty mask holds one
 * bit per input, and executeBindings applies only the view updates those bits affect. Setting vm
 * or view, or a new value in one of the three observed LiveData (words, tabs, isRefresh), sets
 * that input's bit and requests a rebind. executeBindings takes and clears the mask, re-reads the
 * values behind the set bits and pushes them to the two tab rows, the swipe-refresh layout and the
 * RecyclerView. The refresh and load-more listeners are attached once, on the full pass that
 * invalidateAll starts, and forward into the view model.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.generated.callback.Function0;
import site.veldelia.writeshow.generated.callback.OnRefreshListener;

/**
 * Implements both listener interfaces so that the refresh and load-more wrappers built in the
 * constructor call back into _internalCallbackOnRefresh and _internalCallbackInvoke.
 */
public class ActivityWordListBindingImpl extends ActivityWordListBinding  implements OnRefreshListener.Listener, Function0.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views in this table are found by id and stored at the given slot of the array that
        // mapBindings returns; the constructor reads them back from slots 5 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolBar, 5);
        sViewsWithIds.put(2131361887, 6);
        sViewsWithIds.put(2131362256, 7);
        sViewsWithIds.put(2131362052, 8);
        sViewsWithIds.put(2131362723, 9);
        sViewsWithIds.put(2131362722, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout mboundView3;
    /**
     * Cached adapter callback, created on the first pass that has a non-null view and reused by
     * later passes.
     */
    private OnBindItemImpl mOnBindItem;
    // listeners
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshCallback;
    /**
     * Both wrappers are built once in the constructor with source ids 1 and 2. They reach the
     * binding adapters only on a full-rebind pass.
     */
    private final kotlin.jvm.functions.Function0 mLoadMoreCallback;
    // Dirty flags
    private  long mDirtyFlags = -1L;

    public ActivityWordListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into an 11-slot array. Views with expressions are
        // located by their binding tags and the rest by the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityWordListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots used by updateLiveDataRegistration and
        // onFieldChange: 0 for words, 1 for tabs, 2 for isRefresh.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Resets the tag on each view that carries expressions once mapBindings has located it.
        this.mboundView0.setTag(null);
        this.mboundView3 = (site.veldelia.writeshow.widget.VerticalSwipeRefreshLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.rvWords.setTag(null);
        this.tabClass.setTag(null);
        this.tabDetail.setTag(null);
        setRootTag(root);
        // listeners
        mOnRefreshCallback = new OnRefreshListener(this, 1);
        mLoadMoreCallback = new Function0(this, 2);
        // Sets only the 0x20 bit, which executeBindings treats as "everything", so the first pass
        // reads every value and also attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x20 is part of every mask that
                // executeBindings tests.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 10 and 9 select vm and view. Any other id changes nothing and is reported
        // by returning false.
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.WordListViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.word.WordListActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.WordListViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Marks only the vm bit. The masks 0x39, 0x28, 0x2a and 0x2c all contain 0x8, so a new
            // view model refreshes every value-driven view but does not re-attach the listeners.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setView(@Nullable site.veldelia.writeshow.view.word.WordListActivity View) {
        this.mView = View;
        synchronized(this) {
            // 0x10 appears only in mask 0x39, so a new activity rebinds just the RecyclerView
            // adapter, with a callback pointing at that activity.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches a LiveData change by the slot it was registered under in executeBindings. The
        // result reports whether the change dirtied this binding.
        switch (localFieldId) {
            case 0 :
                return onChangeVmWords((androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.W>>) object, fieldId);
            case 1 :
                return onChangeVmTabs((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>>) object, fieldId);
            case 2 :
                return onChangeVmIsRefresh((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmWords(androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.W>> Vm, int fieldId) {
        // Only the whole-object field id BR._all marks the words bit; any other field id returns
        // false without dirtying anything.
        if (fieldId == site.veldelia.writeshow.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmTabs(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> Vm, int fieldId) {
        if (fieldId == site.veldelia.writeshow.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsRefresh(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Vm, int fieldId) {
        if (fieldId == site.veldelia.writeshow.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the mask and clears it under the lock, so a change that arrives while this
        // pass runs sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isRefresh = null;
        int vmTabsNow = 0;
        int vmTabDetailsNow = 0;
        java.util.List<java.lang.String> vmTabDetails = null;
        java.util.List<java.lang.String> vmTabs = null;
        java.util.List<site.veldelia.writeshow.model.bean.W> vmWords = null;
        site.veldelia.writeshow.viewmodel.WordListViewModel Vm = mVm;
        site.veldelia.writeshow.view.word.WordListActivity View = mView;
        androidx.lifecycle.MutableLiveData<java.util.List<site.veldelia.writeshow.model.bean.W>> vmWordsJavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> vmTabsJavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsRefreshJavaLangObjectNull = null;
        OnBindItemImpl viewOnBindItemSetValueViewNull = null;

        // Example: a new words list sets 0x1. Since 0x1 & 0x39 is non-zero, the words are re-read
        // and the adapter rebound. For 0x28, 0x2a and 0x2c the result is zero, so the tab rows and
        // the refresh state are skipped.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x39L) != 0) {

                if (Vm != null) {
                    // read vm words
                    vmWordsJavaLangObjectNull = Vm.getWords();
                }
                // Moves the slot-0 observer to the current words LiveData. With a null vm it
                // passes null, and vmWords stays null.
                updateLiveDataRegistration(0, vmWordsJavaLangObjectNull);

                if (vmWordsJavaLangObjectNull != null) {
                    // read vm.words.getValue()
                    vmWords = vmWordsJavaLangObjectNull.getValue();
                }
            }
            // Detail tabs come from plain getters, not LiveData, so they are re-read only when vm
            // is replaced or on a full rebind.
            if ((dirtyFlags & 0x28L) != 0) {

                if (Vm != null) {
                    // read vm detailTabs
                    vmTabDetails = Vm.getDetailTabs();
                    // read vm.detailTabsNow
                    vmTabDetailsNow = Vm.getDetailTabsNow();
                }
            }
            // The tabs list is observed in slot 1, while the selected index comes from getTabsNow
            // and is read in the same pass.
            if ((dirtyFlags & 0x2aL) != 0) {

                if (Vm != null) {
                    // read vm tabs
                    vmTabsJavaLangObjectNull = Vm.getTabs();
                    // read vm.tabs.now
                    vmTabsNow = Vm.getTabsNow();
                }
                updateLiveDataRegistration(1, vmTabsJavaLangObjectNull);

                if (vmTabsJavaLangObjectNull != null) {
                    // read vm.tabs.getValue()
                    vmTabs = vmTabsJavaLangObjectNull.getValue();
                }
            }
            // isRefresh stays null when vm or the LiveData value is null, and that null goes to
            // bindRefreshing unchanged.
            if ((dirtyFlags & 0x2cL) != 0) {

                if (Vm != null) {
                    // read vm.isRefresh
                    vmIsRefreshJavaLangObjectNull = Vm.isRefresh();
                }
                updateLiveDataRegistration(2, vmIsRefreshJavaLangObjectNull);

                if (vmIsRefreshJavaLangObjectNull != null) {
                    // read vm.isRefresh.getValue()
                    isRefresh = vmIsRefreshJavaLangObjectNull.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x39L) != 0) {

                // With no activity, the callback variable stays null and null is passed to the
                // adapter as the onBind handler.
                if (View != null) {
                    // read (View::onBindItem).value
                    viewOnBindItemSetValueViewNull = mOnBindItem;
                    if (viewOnBindItemSetValueViewNull == null) {
                            // read (View::onBindItem).value = (new OnBindItemImpl())
                            viewOnBindItemSetValueViewNull = new OnBindItemImpl();
                        mOnBindItem = viewOnBindItemSetValueViewNull;
                    }
                    // read (View::onBindItem).value = (new OnBindItemImpl()).setValue(View)
                    viewOnBindItemSetValueViewNull = viewOnBindItemSetValueViewNull.setValue(View);
                }
        }
        // Only the full-rebind bit attaches the refresh and load-more callbacks, so they are set
        // once per invalidateAll rather than on every data change.
        if ((dirtyFlags & 0x20L) != 0) {

            site.veldelia.mvvm_framework.view.bingding.Binding.bindOnRefresh(this.mboundView3, this.mOnRefreshCallback);
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindLoadMore(this.rvWords, this.mLoadMoreCallback, false);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            site.veldelia.mvvm_framework.view.bingding.Binding.bindRefreshing(this.mboundView3, isRefresh);
        }
        if ((dirtyFlags & 0x39L) != 0) {

            // Binds the list with the item_word_detail row layout, the onBind callback and the
            // current words. It runs on the same bits (0x39) that re-read those inputs.
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindRecyclerAdapter(this.rvWords, R.layout.item_word_detail, viewOnBindItemSetValueViewNull, vmWords);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            site.veldelia.mvvm_framework.view.bingding.Binding.bindTabData(this.tabClass, vmTabs, vmTabsNow);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            site.veldelia.mvvm_framework.view.bingding.Binding.bindTabData(this.tabDetail, vmTabDetails, vmTabDetailsNow);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnRefresh(int sourceId ) {
        // localize variables for thread safety


                site.veldelia.writeshow.viewmodel.WordListViewModel vm = mVm;
        // A refresh gesture with no view model set does nothing. sourceId is not consulted, since
        // this binding has only one refresh callback.
        if ((vm != null) != false) {
            // vm != null

            vm.refresh();
        }
    }
    public final kotlin.Unit _internalCallbackInvoke(int sourceId ) {
        // localize variables for thread safety


                site.veldelia.writeshow.viewmodel.WordListViewModel vm = mVm;
        // Load-more requests reach vm.loadMore only when a view model is set; the method returns
        // null either way.
        if ((vm != null) != false) {
            // vm != null

            vm.loadMore();
        }
        return null;
    }
    // Listener Impl Classes
    public static class OnBindItemImpl implements site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.OnBindItem{
        private site.veldelia.writeshow.view.word.WordListActivity value;
        /**
         * Points the same instance at a new activity and returns it. A null activity returns null
         * instead, so no callback is passed that would dereference a null value in onBind.
         */
        public OnBindItemImpl setValue(site.veldelia.writeshow.view.word.WordListActivity View) {
            this.value = View;
            return (View == null) ? null : this;
        }
        @Override
        public void onBind(androidx.databinding.ViewDataBinding binding,java.lang.Object item,int position) {
            // Forwards each row bind to the activity's onBindItem with the row binding, its item
            // and its position.
            this.value.onBindItem(binding, item, position); 
        }
    }
}
