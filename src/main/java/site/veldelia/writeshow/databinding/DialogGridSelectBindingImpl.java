/*
 * Keeps the grid and color selection dialog's views in step with a GridSelectViewModel and sends
 * their clicks to a GridSelectDialog. The setters and the LiveData change callback only set bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and
 * updates only the views whose inputs changed. The vm's colorType LiveData is observed in local
 * field slot 0, and its value decides which color views are visible and which switch background
 * each option gets. Ten single-click listeners share one dispatch method, which switches on the
 * numeric id each listener carries.
 */
package site.veldelia.writeshow.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import com.belrenex.color_picker.ColorPanelView;
import com.belrenex.color_picker.ColorPickerView;

import java.util.List;

import site.veldelia.mvvm_framework.view.bingding.Binding;
import site.veldelia.mvvm_framework.view.bingding.RecyclerBinding;
import site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter;
import site.veldelia.writeshow.generated.callback.OnSingleClickListener;
import site.veldelia.writeshow.view.paint.GridSelectDialog;
import site.veldelia.writeshow.viewmodel.GridSelectViewModel;

public class DialogGridSelectBindingImpl extends DialogGridSelectBinding implements OnSingleClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Binding indices 15 to 18 are views known only by id and have no expressions; mapBindings
        // puts them in those array slots so the constructor can pass them to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 15);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.colorTitle, 16);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.base, 17);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.switchBg, 18);
    }
    // views
    private final LinearLayout mboundView0;
    /**
     * Views 12, 13 and 14 have expressions but no id, so they are held here; 12 triggers
     * onColorSelect, and 13 and 14 set color type 0 and 1.
     */
    private final TextView mboundView12;
    private final TextView mboundView13;
    private final TextView mboundView14;
    // listeners
    private OnBindItemImpl mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem;
    /**
     * Each listener carries the id that _internalCallbackOnSingleClick switches on, and the number
     * in the field name is not that id: mCallback42 carries 1 and mCallback51 carries 10.
     */
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback49;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback47;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback45;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback43;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback42;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback50;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback48;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback46;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback44;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback51;

    /**
     * Bit 0x1 marks a colorType change, 0x2 a new vm, 0x4 a new view and 0x8 a full rebind.
     * Starting at -1 sets every bit until the constructor's invalidateAll narrows the value to
     * 0x8, which still passes every mask in executeBindings.
     */
    private long mDirtyFlags = -1L;

    public DialogGridSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 19 is the number of binding slots, indices 0 to 18, filled from tagged views and from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private DialogGridSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields and matches the single colorType slot used
        // by onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 1
            , (View) bindings[17]
            , (ColorPanelView) bindings[10]
            , (TextView) bindings[16]
            , (TextView) bindings[11]
            , (RecyclerView) bindings[8]
            , (ImageView) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[5]
            , (ImageView) bindings[4]
            , (ImageView) bindings[2]
            , (ImageView) bindings[6]
            , (ImageView) bindings[1]
            , (ColorPickerView) bindings[9]
            , (View) bindings[18]
            , (TextView) bindings[15]
            );
        // Clears the tags that mapBindings used to find each view, while setRootTag below marks
        // the root so this binding can be found from it.
        this.colorPanel.setTag(null);
        this.colorValue.setTag(null);
        this.colors.setTag(null);
        this.gridDefault.setTag(null);
        this.gridEnglish.setTag(null);
        this.gridLetterCul.setTag(null);
        this.gridLetterRow.setTag(null);
        this.gridPinyin.setTag(null);
        this.gridSmall.setTag(null);
        this.gridTian.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.newColors.setTag(null);
        setRootTag(root);
        // listeners
        mCallback49 = new OnSingleClickListener(this, 8);
        // The listeners are created once so that every full rebind attaches the same objects; ids
        // 1 to 10 select the actions in _internalCallbackOnSingleClick.
        mCallback47 = new OnSingleClickListener(this, 6);
        mCallback45 = new OnSingleClickListener(this, 4);
        mCallback43 = new OnSingleClickListener(this, 2);
        mCallback42 = new OnSingleClickListener(this, 1);
        mCallback50 = new OnSingleClickListener(this, 9);
        mCallback48 = new OnSingleClickListener(this, 7);
        mCallback46 = new OnSingleClickListener(this, 5);
        mCallback44 = new OnSingleClickListener(this, 3);
        mCallback51 = new OnSingleClickListener(this, 10);
        // Makes the first executeBindings bind every view, including the click listeners, which
        // are bound only under flag 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock is the one executeBindings holds while it reads and clears the flags, so a
        // write made here is not lost between that read and the clear.
        synchronized(this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 10 selects vm and 9 selects view; any other id returns false and changes nothing.
        if (10 == variableId) {
            setVm((GridSelectViewModel) variable);
        } else if (9 == variableId) {
            setView((GridSelectDialog) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(GridSelectViewModel vm) {
        // Only flags the change, and executeBindings applies it later. Bit 0x2 is in both masks,
        // so colorType and the colors list are both re-read from the new vm.
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setView(GridSelectDialog view) {
        // Bit 0x4 is only in the 0xe mask, so a new view refreshes the colors adapter and its item
        // callback but leaves the color-type visibility and backgrounds alone.
        this.mView = view;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, registered in executeBindings as vm.colorType; any
        // other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmColorType((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmColorType(MutableLiveData<Integer> VmColorType, int fieldId) {
        // Field id 0 means the LiveData value changed. Setting 0x1 reaches only the 0xb block, so
        // colorType is re-read without rebinding the colors adapter.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock keeps any flag set during this pass for the
        // next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GridSelectViewModel vm = mVm;
        GridSelectDialog view = mView;
        boolean vmColorTypeNotZero = false;
        boolean vmColorTypeZero = false;
        Drawable mboundView13Background = null;
        Drawable mboundView14Background = null;
        List vmColorsList = null;
        OnBindItemImpl viewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = null;

        // 0xf is any change. 0xb covers colorType, vm and full rebind, and 0xe covers vm, view and
        // full rebind.
        if ((dirtyFlags & 0xfL) != 0) {

                if ((dirtyFlags & 0xbL) != 0) {

                        MutableLiveData<Integer> vmColorType = null;
                        // read vm.colorType
                        if (vm != null) {
                            vmColorType = vm.getColorType();
                        }
                        // Registration follows the current vm, so replacing the vm moves
                        // observation to the new LiveData, and a null stops it.
                        updateLiveDataRegistration(0, vmColorType);

                        // A null vm, null LiveData or null value unboxes to 0, which makes the
                        // colors list visible. For example, value 1 gives NotZero true:
                        // colorPanel, colorValue, mboundView12 and newColors get visible true,
                        // colors gets false, mboundView13 gets bg_switch_unselect and mboundView14
                        // gets bg_switch_select.
                        int vmColorTypeValue = ViewDataBinding.safeUnbox(vmColorType != null ? vmColorType.getValue() : null);
                        vmColorTypeNotZero = vmColorTypeValue != 0;
                        vmColorTypeZero = vmColorTypeValue == 0;
                        // Bits 0x10 to 0x80 record which branch each condition took, in this local
                        // copy only; no later block tests them.
                        dirtyFlags |= vmColorTypeNotZero ? 0x20L : 0x10L;
                        dirtyFlags |= vmColorTypeZero ? 0x80L : 0x40L;

                        Context context = mboundView13.getContext();
                        mboundView13Background = vmColorTypeNotZero
                                ? AppCompatResources.getDrawable(context, site.veldelia.writeshow.R.drawable.bg_switch_unselect)
                                : AppCompatResources.getDrawable(context, site.veldelia.writeshow.R.drawable.bg_switch_select);
                        mboundView14Background = vmColorTypeZero
                                ? AppCompatResources.getDrawable(mboundView14.getContext(), site.veldelia.writeshow.R.drawable.bg_switch_unselect)
                                : AppCompatResources.getDrawable(mboundView14.getContext(), site.veldelia.writeshow.R.drawable.bg_switch_select);
                }

                // colorsList is read as a plain List with no observer, so it is re-read only when
                // a vm, a view or a full rebind is flagged.
                if ((dirtyFlags & 0xeL) != 0) {

                        // read vm.colorsList
                        if (vm != null) {
                            vmColorsList = vm.getColorsList();
                        }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // One OnBindItemImpl is created and then reused, and setValue points it at the current
            // view. When view is null this block is skipped and the adapter receives a null
            // callback.
            if (view != null) {
                // read view.onBindItem
                viewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = (((mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem == null) ? (mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = new OnBindItemImpl()) : mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem).setValue(view));
            }
        }
        // batch finished

        if ((dirtyFlags & 0xbL) != 0) {

            // Visibility and backgrounds use the same 0xb mask as the colorType read above, so
            // they always change together with that value.
            Binding.bindVisible(this.colorPanel, vmColorTypeNotZero);
            Binding.bindVisible(this.colorValue, vmColorTypeNotZero);
            Binding.bindVisible(this.colors, vmColorTypeZero);
            Binding.bindVisible(this.mboundView12, vmColorTypeNotZero);
            ViewBindingAdapter.setBackground(this.mboundView13, mboundView13Background);
            ViewBindingAdapter.setBackground(this.mboundView14, mboundView14Background);
            Binding.bindVisible(this.newColors, vmColorTypeNotZero);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The adapter receives the item layout, the per-item callback and the list, and the
            // callback or the list may be null here.
            RecyclerBinding.bindRecyclerAdapter(colors,
                site.veldelia.writeshow.R.layout.item_color_default,
                    viewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem,
                    vmColorsList
                    );
        }
        // Click listeners are attached only on a full rebind because the listener objects never
        // change after construction.
        if ((dirtyFlags & 0x8L) != 0) {

            // gridTian uses id 1, gridPinyin 2, gridEnglish 3, gridLetterRow 4, gridLetterCul 5,
            // gridSmall 6, gridDefault 7, mboundView12 8, mboundView13 9 and mboundView14 10.
            Binding.bindSingleClick(this.gridDefault, mCallback48);
            Binding.bindSingleClick(this.gridEnglish, mCallback44);
            Binding.bindSingleClick(this.gridLetterCul, mCallback46);
            Binding.bindSingleClick(this.gridLetterRow, mCallback45);
            Binding.bindSingleClick(this.gridPinyin, mCallback43);
            Binding.bindSingleClick(this.gridSmall, mCallback47);
            Binding.bindSingleClick(this.gridTian, mCallback42);
            Binding.bindSingleClick(this.mboundView12, mCallback49);
            Binding.bindSingleClick(this.mboundView13, mCallback50);
            Binding.bindSingleClick(this.mboundView14, mCallback51);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnSingleClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        GridSelectDialog view = mView;
        // mView is read once into a local so the whole call uses one reference; every case does
        // nothing when no view is set.
        boolean viewJavaLangObjectNull = false;

        switch(sourceId) {
            // For ids 1 to 6, selectGrid receives the same number as the id.
            case 1: {
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.selectGrid(1);
                }
                break;
            }
            case 2: {
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.selectGrid(2);
                }
                break;
            }
            case 3: {
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.selectGrid(3);
                }
                break;
            }
            case 4: {
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.selectGrid(4);
                }
                break;
            }
            case 5: {
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.selectGrid(5);
                }
                break;
            }
            case 6: {
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.selectGrid(6);
                }
                break;
            }
            case 7: {
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    // Id 7 comes from gridDefault and selects grid 0, not 7.
                    view.selectGrid(0);
                }
                break;
            }
            // Id 8 comes from mboundView12, whose visibility is bound to colorType not being 0.
            case 8: {
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.onColorSelect();
                }
                break;
            }
            case 9: {
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    // Id 9 comes from mboundView13 and sets type 0; id 10 comes from mboundView14
                    // and sets type 1.
                    view.setColorType(0);
                }
                break;
            }
            case 10: {
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {
                    view.setColorType(1);
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * Adapts the adapter's OnBindItem to GridSelectDialog.onBindItem, passing the binding, item
     * and position through unchanged.
     */
    public static class OnBindItemImpl implements DataBindingRecyclerAdapter.OnBindItem {
        private GridSelectDialog value;
        public OnBindItemImpl setValue(GridSelectDialog value) {
            this.value = value;
            // Returning null for a null dialog makes executeBindings hand the adapter no callback.
            return value == null ? null : this;
        }
        @Override
        public void onBind(ViewDataBinding binding, Object mData, int position) {
            value.onBindItem(binding,mData,position);
        }
    }
}
