/*
 * Keeps the color-picker dialog's views in step with a ColorPickerViewModel and a
 * ColorPickerDialog. Setting either variable, or a change in one of the three observed LiveData
 * (color type, size mode, layer level), sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits, reads only the values whose group is dirty,
 * and pushes them into the views. Three single-click listeners send presses back through
 * _internalCallbackOnSingleClick to the dialog, and OnBindItemImpl lets the dialog bind each row
 * of the colors list.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import site.veldelia.mvvm_framework.view.bingding.Binding;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.generated.callback.OnSingleClickListener;

public class DialogColorPickerBindingImpl extends DialogColorPickerBinding implements site.veldelia.writeshow.generated.callback.OnSingleClickListener.Listener {

    /**
     * No included layouts exist here, so this stays null and is passed to mapBindings as such.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that have ids but no bound expressions to slots 12 to 15 of the bindings array,
     * after slots 0 to 11 used by bound views; mapBindings is told there are 16 slots in all.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.base, 12);
        sViewsWithIds.put(R.id.switchBg, 13);
        sViewsWithIds.put(R.id.pressSeek, 14);
        sViewsWithIds.put(R.id.pressNow, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    /**
     * Tapping this view calls the dialog's onColorSelect, and it is shown only while the color
     * type is not 0.
     */
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * Tapping this view sets color type 1; its background is bg_switch_select unless the color
     * type is 0.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Tapping this view sets color type 0; its background is bg_switch_select only when the color
     * type is 0, so exactly one of the two switch views gets the selected background.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Item binder cached across passes; it is created lazily in executeBindings once a non-null
     * dialog is present.
     */
    @Nullable
    private OnBindItemImpl onBindItem;
    /**
     * Pending work as bits: 0x1, 0x2 and 0x4 mark the color type, size mode and layer level
     * LiveData as changed, 0x8 and 0x10 mark vm and view as replaced, and 0x20 means rebind
     * everything. Starting at -1 (all bits) keeps hasPendingBindings true until invalidateAll
     * narrows it to 0x20.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view tree and fills a 16-slot array, which the private
     * constructor unpacks.
     */
    public DialogColorPickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DialogColorPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local observable slots, one per LiveData registered in
        // executeBindings (0 color type, 1 size mode, 2 layer level); the casts put the views in
        // the order the base constructor expects.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[12]
            , (com.belrenex.color_picker.ColorPanelView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.belrenex.color_picker.ColorPickerView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[14]
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing each view's tag drops the layout marker that mapBindings used to locate it.
        this.colorPanel.setTag(null);
        this.colorValue.setTag(null);
        this.colors.setTag(null);
        this.levelBottom.setTag(null);
        this.levelTop.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.newColors.setTag(null);
        this.rootView.setTag(null);
        this.title.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback52 = new OnSingleClickListener(this, 1);
        mCallback54 = new OnSingleClickListener(this, 3);
        mCallback53 = new OnSingleClickListener(this, 2);
        // Marks a full rebind so the first pass reads every value and attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because every group mask in executeBindings includes 0x20, so
        // this one bit already selects all groups.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.ColorPickerViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.paint.ColorPickerDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A new view model dirties every group that reads from it (0x8 is in masks 0x29, 0x2a, 0x2c
     * and 0x38), so the next pass re-reads and re-registers all three LiveData.
     */
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.ColorPickerViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * The dialog feeds only the list item binder, so its bit 0x10 appears only in mask 0x38; the
     * click handler reads mView directly and sees a new dialog without a rebind.
     */
    public void setView(@Nullable site.veldelia.writeshow.view.paint.ColorPickerDialog View) {
        this.mView = View;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmColorType((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeVmHasSizeMode((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmLayerLevel((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the LiveData's whole value, is acted on, and it sets the
     * color-type bit 0x1; the two handlers below do the same for bits 0x2 and 0x4.
     */
    private boolean onChangeVmColorType(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmColorType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHasSizeMode(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmHasSizeMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLayerLevel(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmLayerLevel, int fieldId) {
        if (fieldId == 0) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer vmColorTypeGet = null;
        site.veldelia.writeshow.viewmodel.ColorPickerViewModel vm = mVm;
        java.lang.Boolean vmHasSizeModeGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmColorType = null;
        int vmColorTypeGetBoxed = 0;
        android.graphics.drawable.Drawable ViewBindingAdaptersetBackgroundMboundView9mboundView10AndroidDrawableBgSwitchUnselectMboundView10AndroidDrawableBgSwitchSelect = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmHasSizeMode = null;
        site.veldelia.writeshow.view.paint.ColorPickerDialog view = mView;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmLayerLevel = null;
        boolean vmHasSizeModeGetBoolean = false;
        java.lang.Integer vmLayerLevelGet = null;
        java.util.List<java.lang.String> vmColorsList = null;
        int ColorColorPaletteLevelBottomMBlue200ColorColorPaletteLevelBottomMGrayLight600 = 0;
        int vmLayerLevelGetBoxedInt1 = 0;
        java.lang.String Empty = null;
        site.veldelia.writeshow.databinding.DialogColorPickerBindingImpl.OnBindItemImpl viewOnBindItem = null;
        boolean vmLayerLevelGetBoolean = false;
        boolean vmColorTypeGetBoxedIntoInt00 = false;
        boolean vmColorTypeGetBoxedIntoInt01 = false;
        android.graphics.drawable.Drawable mboundView10AndroidXAppCompatContentResAppCompatResourcesGetDrawableMboundView10getContextR2DrawableBgSwitchUnselect = null;

        // Values are first computed only for dirty groups and then pushed into views below; each
        // group mask combines its own LiveData bit with 0x8 (vm) and 0x20 (all), for example 0x29
        // = 0x20 | 0x8 | 0x1.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x29L) != 0) {
                    if (vm != null) {
                        // read vm.colorType
                        vmColorType = vm.getColorType();
                    }
                // With a null vm this registers null, which drops any observer left in slot 0 on
                // an earlier view model's LiveData.
                updateLiveDataRegistration(0, vmColorType);


                if (vmColorType != null) {
                    // read vm.colorType.get()
                    vmColorTypeGet = vmColorType.getValue();
                }


                // read ViewDataBinding.safeUnbox(vm.colorType.get())
                vmColorTypeGetBoxed = ViewDataBinding.safeUnbox(vmColorTypeGet);
                // read (ViewDataBinding.safeUnbox(vm.colorType.get())) == (0)
                vmColorTypeGetBoxedIntoInt00 = (vmColorTypeGetBoxed) == (0);
                // read (ViewDataBinding.safeUnbox(vm.colorType.get())) != (0)
                vmColorTypeGetBoxedIntoInt01 = (vmColorTypeGetBoxed) != (0);
                if((dirtyFlags & 0x29L) != 0) {
                    if(vmColorTypeGetBoxedIntoInt00) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x29L) != 0) {
                    if(vmColorTypeGetBoxedIntoInt01) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x29L) != 0) {
                    // mboundView9 gets the unselected background when the type is 0 and the
                    // selected one otherwise; the next block gives mboundView10 the opposite
                    // choice.
                    if(vmColorTypeGetBoxedIntoInt00) {
                            // read androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView9.getContext(), R.drawable.bg_switch_unselect)
                            mboundView10AndroidXAppCompatContentResAppCompatResourcesGetDrawableMboundView10getContextR2DrawableBgSwitchUnselect = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView9.getContext(), R.drawable.bg_switch_unselect);
                    }
                    else {
                            // read androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView9.getContext(), R.drawable.bg_switch_select)
                            mboundView10AndroidXAppCompatContentResAppCompatResourcesGetDrawableMboundView10getContextR2DrawableBgSwitchUnselect = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView9.getContext(), R.drawable.bg_switch_select);
                    }
                }
                if((dirtyFlags & 0x29L) != 0) {
                    if(vmColorTypeGetBoxedIntoInt01) {
                            // read androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView10.getContext(), R.drawable.bg_switch_unselect)
                            ViewBindingAdaptersetBackgroundMboundView9mboundView10AndroidDrawableBgSwitchUnselectMboundView10AndroidDrawableBgSwitchSelect = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView10.getContext(), R.drawable.bg_switch_unselect);
                    }
                    else {
                            // read androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView10.getContext(), R.drawable.bg_switch_select)
                            ViewBindingAdaptersetBackgroundMboundView9mboundView10AndroidDrawableBgSwitchUnselectMboundView10AndroidDrawableBgSwitchSelect = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView10.getContext(), R.drawable.bg_switch_select);
                    }
                }
            }

            if ((dirtyFlags & 0x2aL) != 0) {


                    if (vm != null) {
                        // read vm.hasSizeMode
                        vmHasSizeMode = vm.getHasSizeMode();
                    }
                // Slot 1 follows hasSizeMode; a null vm unregisters it the same way as slot 0.
                updateLiveDataRegistration(1, vmHasSizeMode);


                if (vmHasSizeMode != null) {
                    // read vm.hasSizeMode.get()
                    vmHasSizeModeGet = vmHasSizeMode.getValue();
                }


                // read ViewDataBinding.safeUnbox(vm.hasSizeMode.get())
                vmHasSizeModeGetBoolean = ViewDataBinding.safeUnbox(vmHasSizeModeGet);
                if((dirtyFlags & 0x2aL) != 0) {
                    if(vmHasSizeModeGetBoolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // With size mode on, the title is cleared; otherwise, including a null value that
                // safeUnbox turned into false, it shows a fixed text.
                if (vmHasSizeModeGetBoolean) {
                    // read ""
                    Empty = "";
                }
                else {
                    // read "选择颜色"
                    Empty = "选择颜色";
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {



                    // The colors list is plain data and not observed, so it is re-read only when
                    // vm is replaced or everything is dirty; mask 0x38 also includes the dialog
                    // bit so list and binder are rebound together.
                    if (vm != null) {
                        // read vm.colorsList
                        vmColorsList = vm.getColorsList();
                    }
            }
            if ((dirtyFlags & 0x2cL) != 0) {


                    if (vm != null) {
                        // read vm.layerLevel
                        vmLayerLevel = vm.getLayerLevel();
                    }
                updateLiveDataRegistration(2, vmLayerLevel);


                if (vmLayerLevel != null) {
                    // read vm.layerLevel.get()
                    vmLayerLevelGet = vmLayerLevel.getValue();
                }


                // read ViewDataBinding.safeUnbox(vm.layerLevel.get())
                vmLayerLevelGetBoxedInt1 = ViewDataBinding.safeUnbox(vmLayerLevelGet);
                // read (ViewDataBinding.safeUnbox(vm.layerLevel.get())) == (1)
                vmLayerLevelGetBoolean = (vmLayerLevelGetBoxedInt1) == (1);
                if((dirtyFlags & 0x2cL) != 0) {
                    if(vmLayerLevelGetBoolean) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if(vmLayerLevelGetBoolean) {
                        ColorColorPaletteLevelBottomMBlue200ColorColorPaletteLevelBottomMGrayLight600 = getColorFromResource(levelBottom, R.color.blue_200);
                }
                else {
                        ColorColorPaletteLevelBottomMBlue200ColorColorPaletteLevelBottomMGrayLight600 = getColorFromResource(levelBottom, R.color.gray_light_600);
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x38L) != 0) {


                // With no dialog, viewOnBindItem stays null and the list adapter gets no item
                // binder.
                if (view != null) {



                        if (this.onBindItem == null) {
                            this.onBindItem = new site.veldelia.writeshow.databinding.DialogColorPickerBindingImpl.OnBindItemImpl();
                        }
                        // setValue returns null for a null dialog, so the binder handed on is
                        // non-null only when there is a dialog to forward to.
                        viewOnBindItem = this.onBindItem.setValue(view);
                }
            }
        if ((dirtyFlags & 0x29L) != 0) {

            // The panel, value text, mboundView8 and newColors take the != 0 flag and the colors
            // list takes the == 0 flag, so the two sets always get opposite values.
            Binding.bindVisible(this.colorPanel, vmColorTypeGetBoxedIntoInt01);
            Binding.bindVisible(this.colorValue, vmColorTypeGetBoxedIntoInt01);
            Binding.bindVisible(this.colors, vmColorTypeGetBoxedIntoInt00);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView10, ViewBindingAdaptersetBackgroundMboundView9mboundView10AndroidDrawableBgSwitchUnselectMboundView10AndroidDrawableBgSwitchSelect);
            Binding.bindVisible(this.mboundView8, vmColorTypeGetBoxedIntoInt01);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView9, mboundView10AndroidXAppCompatContentResAppCompatResourcesGetDrawableMboundView10getContextR2DrawableBgSwitchUnselect);
            Binding.bindVisible(this.newColors, vmColorTypeGetBoxedIntoInt01);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Rebinds the colors RecyclerView with row layout item_color_default, the dialog's
            // item binder and the current list.
            site.veldelia.mvvm_framework.view.bingding.RecyclerBinding.bindRecyclerAdapter(this.colors, R.layout.item_color_default, viewOnBindItem, vmColorsList);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            this.levelBottom.setTextColor(ColorColorPaletteLevelBottomMBlue200ColorColorPaletteLevelBottomMGrayLight600);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // Passes the boxed Boolean as is, so a null value reaches bindVisible as null, unlike
            // the title choice above, which unboxed it to false.
            Binding.bindVisible(this.levelTop, vmHasSizeModeGet);
            Binding.bindVisible(this.mboundView11, vmHasSizeModeGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, Empty);
        }
        // Click listeners are attached only on a pass with 0x20 set, that is after invalidateAll,
        // which the constructor calls; the callbacks are final, so the same listeners are reused.
        if ((dirtyFlags & 0x20L) != 0) {

            Binding.bindSingleClick(this.mboundView10, mCallback54);
            Binding.bindSingleClick(this.mboundView8, mCallback52);
            Binding.bindSingleClick(this.mboundView9, mCallback53);
        }
    }
    /**
     * Shared handler for all three click listeners: it reads mView once into a local so the null
     * check and the call use the same dialog, and ignores the click when no dialog is set. Source
     * 1 calls onColorSelect, 2 sets color type 1, and 3 sets color type 0.
     */
    public final void _internalCallbackOnSingleClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        site.veldelia.writeshow.view.paint.ColorPickerDialog vm = mView;
    vmJavaLangObjectNull = (vm) != (null);


        switch(sourceId) {
            case 1: {
                if(vmJavaLangObjectNull) {
                    vm.onColorSelect();
                }
                break;
            }
            case 3: {
                if(vmJavaLangObjectNull) {
                    vm.setColorType(0);
                }
                break;
            }
            case 2: {
                if(vmJavaLangObjectNull) {
                    vm.setColorType(1);
                }
                break;
            }
        }
    }
    /**
     * Adapts the dialog to the list adapter's OnBindItem interface by forwarding every row bind to
     * the dialog's onBindItem.
     */
    public static class OnBindItemImpl implements site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter.OnBindItem {
        private site.veldelia.writeshow.view.paint.ColorPickerDialog value;
        /**
         * Returns this for use as the binder, or null when the dialog is null.
         */
        public site.veldelia.writeshow.databinding.DialogColorPickerBindingImpl.OnBindItemImpl setValue(site.veldelia.writeshow.view.paint.ColorPickerDialog value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onBind(androidx.databinding.ViewDataBinding itemBinding, java.lang.Object item, int position) {
            // Relies on value being non-null; executeBindings hands this instance out only when
            // setValue was given a non-null dialog.
            value.onBindItem(itemBinding, item, position);
        }
    }

    // callbacks
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback52;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback54;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback53;

}
