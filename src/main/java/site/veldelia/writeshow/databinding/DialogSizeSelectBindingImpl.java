/*
 * Binds the size picker dialog: six tappable frames send a size index from 0 to 5 to the dialog,
 * and six indicator views turn red or white depending on whether the view model's videoSize equals
 * their index. A new vm or a change in its videoSize LiveData sets bits in mDirtyFlags and asks
 * for a rebind. executeBindings then snapshots and clears those bits, subscribes to vm.videoSize
 * and recolours every indicator. Click listeners are attached only on a full invalidation and read
 * the current view field when a click happens, so a new view needs no rebind. Every flag update
 * runs under the instance lock.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.lifecycle.MutableLiveData;

import site.veldelia.mvvm_framework.view.bingding.Binding;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.generated.callback.OnSingleClickListener;

/**
 * Implements OnSingleClickListener.Listener so the six listener objects route back into
 * _internalCallbackOnSingleClick, each with its own source id.
 */
public class DialogSizeSelectBindingImpl extends DialogSizeSelectBinding implements OnSingleClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no id table: every bound view is located through the
        // layout's binding tags, so mapBindings fills slots 0 to 12 without view ids.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Odd slots 1, 3, 5, 7, 9 and 11 are the tappable frames for sizes 0 to 5, and even slots 2 to
     * 12 are the indicators for the same sizes, so frame 2k+1 and indicator 2k+2 both belong to
     * size k.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.view.View mboundView10;
    @NonNull
    private final android.widget.FrameLayout mboundView11;
    @NonNull
    private final android.view.View mboundView12;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    @NonNull
    private final android.view.View mboundView4;
    @NonNull
    private final android.widget.FrameLayout mboundView5;
    @NonNull
    private final android.view.View mboundView6;
    @NonNull
    private final android.widget.FrameLayout mboundView7;
    @NonNull
    private final android.view.View mboundView8;
    @NonNull
    private final android.widget.FrameLayout mboundView9;
    /**
     * Each callback carries the source id given in the constructor; ids 1 to 6 select sizes 0 to 5
     * in _internalCallbackOnSingleClick, and the number in the field name plays no part.
     */
    @androidx.annotation.Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback59;
    @androidx.annotation.Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback57;
    @androidx.annotation.Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback62;
    @androidx.annotation.Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback60;
    @androidx.annotation.Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback58;
    @androidx.annotation.Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback61;

    /**
     * Bit 0x1 marks a change inside vm.videoSize, 0x2 a new vm, 0x4 a new view and 0x8 a full
     * invalidation. Starting at -1 keeps hasPendingBindings true until the first pass, and the
     * constructor narrows the value to 0x8.
     */
    private long mDirtyFlags = -1L;

    public DialogSizeSelectBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root) {
        // 13 is the length of the array mapBindings returns and must equal the highest slot read
        // below plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DialogSizeSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root,
            @androidx.annotation.NonNull Object[] bindings) {
        // A local field count of 1 reserves observer slot 0, which executeBindings uses for the
        // vm.videoSize LiveData.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the marker tag that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.view.View) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.FrameLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root so that later DataBindingUtil lookups on the same root
        // find it.
        setRootTag(root);
        // listeners
        mCallback59 = new OnSingleClickListener(this, 3);
        mCallback57 = new OnSingleClickListener(this, 1);
        mCallback62 = new OnSingleClickListener(this, 6);
        mCallback60 = new OnSingleClickListener(this, 4);
        mCallback58 = new OnSingleClickListener(this, 2);
        mCallback61 = new OnSingleClickListener(this, 5);
        // invalidateAll sets only bit 0x8, so the first pass both wires the click listeners and
        // paints the indicators.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any partial bits, because 0x8 alone makes
                // executeBindings redo every block.
                mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings instead of running it now, so several changes before the next
        // frame share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings zeroes the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 10 and 9 are the numeric ids for the vm and view variables. Any other id leaves state
     * untouched and returns false, so the caller learns the layout has no such variable.
     */
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // 10: vm
        if (10 == variableId) {
            // A value of any other type makes this cast throw ClassCastException; a null value is
            // accepted.
            setVm((site.veldelia.writeshow.viewmodel.SizeSelectViewModel) variable);
        }
        // 9: view
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.editor.SizeSelectDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.SizeSelectViewModel Vm) {
        // The field is assigned before the flag is set, so the next executeBindings, which reads
        // mVm, sees the new model.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells property observers of this binding that variable 10 changed, then asks for a
        // rebind.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setView(@Nullable site.veldelia.writeshow.view.editor.SizeSelectDialog View) {
        this.mView = View;
        synchronized(this) {
            // executeBindings never tests bit 0x4. Clicks read mView when they occur, so a new
            // view takes effect without recolouring.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, vm.videoSize, is the only observed field; a change reported for any other slot
        // is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeVmVideoSize((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1. Returning true asks the base class to schedule a rebind, while
     * false leaves the pending state unchanged.
     */
    private boolean onChangeVmVideoSize(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmVideoSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each indicator gets red_dialog_editor when videoSize equals its index and white otherwise;
     * the colour is turned into a ColorDrawable and set as the view's background.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear happen under the lock, so a setter that runs during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<java.lang.Integer> vmVideoSize = null;
        java.lang.Integer vmVideoSizeJavaLangInteger = null;
        int vmVideoSizeJavaLangIntegerIntView7BoxerUnbox = 0;
        int boxingLayoutMboundView8 = 0;
        int boxingLayoutMboundView4 = 0;
        int boxingLayoutMboundView12 = 0;
        int boxingLayoutMboundView2 = 0;
        int boxingLayoutMboundView6 = 0;
        int boxingLayoutMboundView10 = 0;
        android.graphics.drawable.Drawable boxingLayoutMboundView8Convert = null;
        android.graphics.drawable.Drawable boxingLayoutMboundView4Convert = null;
        android.graphics.drawable.Drawable boxingLayoutMboundView12Convert = null;
        android.graphics.drawable.Drawable boxingLayoutMboundView2Convert = null;
        android.graphics.drawable.Drawable boxingLayoutMboundView6Convert = null;
        android.graphics.drawable.Drawable boxingLayoutMboundView10Convert = null;
        site.veldelia.writeshow.viewmodel.SizeSelectViewModel vm = mVm;
        site.veldelia.writeshow.view.editor.SizeSelectDialog view = mView;

        // 0xb is 0x1 | 0x2 | 0x8, so a changed value, a new vm or a full invalidation all
        // recompute the indicator colours.
        if ((dirtyFlags & 0xbL) != 0) {



                // A null vm leaves vmVideoSize null. Together with safeUnbox below, a missing vm,
                // LiveData or value reads as size 0, so mboundView2 turns red.
                if (vm != null) {
                    // read vm.videoSize
                    vmVideoSize = vm.getVideoSize();
                }
                // Registering on each pass moves the observer to the current vm's LiveData; when
                // the LiveData is null, slot 0 is left without a source.
                updateLiveDataRegistration(0, vmVideoSize);


                // read vm.videoSize.getValue()
                vmVideoSizeJavaLangInteger = vmVideoSize != null ? vmVideoSize.getValue() : null;

                // unbox vm.videoSize.getValue(), null gives 0
            vmVideoSizeJavaLangIntegerIntView7BoxerUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmVideoSizeJavaLangInteger);
                // read videoSize == 3
            boolean vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm345 = vmVideoSizeJavaLangIntegerIntView7BoxerUnbox == 3;
                // read videoSize == 1
            boolean vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm263 = vmVideoSizeJavaLangIntegerIntView7BoxerUnbox == 1;
                // read videoSize == 5
            boolean vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm371 = vmVideoSizeJavaLangIntegerIntView7BoxerUnbox == 5;
                // read videoSize == 0
            boolean vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm181 = vmVideoSizeJavaLangIntegerIntView7BoxerUnbox == 0;
                // read videoSize == 2
            boolean vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm235 = vmVideoSizeJavaLangIntegerIntView7BoxerUnbox == 2;
                // read videoSize == 4
            boolean vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm300 = vmVideoSizeJavaLangIntegerIntView7BoxerUnbox == 4;
            if((dirtyFlags & 0xbL) != 0) {
                if(vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm345) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm263) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm371) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm181) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm235) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xbL) != 0) {
                if(vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm300) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }


                // read videoSize == 3 ? @color/red_dialog_editor : @color/white
            boxingLayoutMboundView8 = ((vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm345) ? (getColorFromResource(mboundView8, R.color.red_dialog_editor)) : (getColorFromResource(mboundView8, R.color.white)));
                // read videoSize == 1 ? @color/red_dialog_editor : @color/white
            boxingLayoutMboundView4 = ((vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm263) ? (getColorFromResource(mboundView4, R.color.red_dialog_editor)) : (getColorFromResource(mboundView4, R.color.white)));
                // read videoSize == 5 ? @color/red_dialog_editor : @color/white
            boxingLayoutMboundView12 = ((vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm371) ? (getColorFromResource(mboundView12, R.color.red_dialog_editor)) : (getColorFromResource(mboundView12, R.color.white)));
                // read videoSize == 0 ? @color/red_dialog_editor : @color/white
            boxingLayoutMboundView2 = ((vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm181) ? (getColorFromResource(mboundView2, R.color.red_dialog_editor)) : (getColorFromResource(mboundView2, R.color.white)));
                // read videoSize == 2 ? @color/red_dialog_editor : @color/white
            boxingLayoutMboundView6 = ((vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm235) ? (getColorFromResource(mboundView6, R.color.red_dialog_editor)) : (getColorFromResource(mboundView6, R.color.white)));
                // read videoSize == 4 ? @color/red_dialog_editor : @color/white
            boxingLayoutMboundView10 = ((vmVideoSizeJavaLangIntegerIntView7BoxerUnboxVm300) ? (getColorFromResource(mboundView10, R.color.red_dialog_editor)) : (getColorFromResource(mboundView10, R.color.white)));

                // read Converters.convertColorToDrawable(videoSize == 3 ? @color/red_dialog_editor : @color/white)
            boxingLayoutMboundView8Convert = Converters.convertColorToDrawable(boxingLayoutMboundView8);
                // read Converters.convertColorToDrawable(videoSize == 1 ? @color/red_dialog_editor : @color/white)
            boxingLayoutMboundView4Convert = Converters.convertColorToDrawable(boxingLayoutMboundView4);
                // read Converters.convertColorToDrawable(videoSize == 5 ? @color/red_dialog_editor : @color/white)
            boxingLayoutMboundView12Convert = Converters.convertColorToDrawable(boxingLayoutMboundView12);
                // read Converters.convertColorToDrawable(videoSize == 0 ? @color/red_dialog_editor : @color/white)
            boxingLayoutMboundView2Convert = Converters.convertColorToDrawable(boxingLayoutMboundView2);
                // read Converters.convertColorToDrawable(videoSize == 2 ? @color/red_dialog_editor : @color/white)
            boxingLayoutMboundView6Convert = Converters.convertColorToDrawable(boxingLayoutMboundView6);
                // read Converters.convertColorToDrawable(videoSize == 4 ? @color/red_dialog_editor : @color/white)
            boxingLayoutMboundView10Convert = Converters.convertColorToDrawable(boxingLayoutMboundView10);
        }
        // Only bit 0x8 reaches this block. The six callbacks are final and read mView lazily, so
        // they are attached once per full invalidation and not on every vm change.
        if ((dirtyFlags & 0x8L) != 0) {

            // Frames are paired with source ids: mboundView1 gets id 1 (size 0), mboundView3 gets
            // id 2, and so on up to mboundView11 with id 6 (size 5).
            Binding.bindSingleClick(this.mboundView1, mCallback57);
            Binding.bindSingleClick(this.mboundView11, mCallback62);
            Binding.bindSingleClick(this.mboundView3, mCallback58);
            Binding.bindSingleClick(this.mboundView5, mCallback59);
            Binding.bindSingleClick(this.mboundView7, mCallback60);
            Binding.bindSingleClick(this.mboundView9, mCallback61);
        }
        // Worked example: videoSize 3 makes mboundView8 red, since its test is videoSize == 3, and
        // the other five white. A value outside 0 to 5, such as 7, leaves all six white.
        if ((dirtyFlags & 0xbL) != 0) {

            // This uses the same mask as the block that computes the drawables, so every drawable
            // applied here was computed in this pass.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView10, boxingLayoutMboundView10Convert);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView12, boxingLayoutMboundView12Convert);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, boxingLayoutMboundView2Convert);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView4, boxingLayoutMboundView4Convert);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView6, boxingLayoutMboundView6Convert);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView8, boxingLayoutMboundView8Convert);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnSingleClick(int sourceId , android.view.View callbackArg_0) {
        // view != null
        boolean viewJavaLangObjectNull = false;
        // view
        site.veldelia.writeshow.view.editor.SizeSelectDialog view = mView;



        // Source ids match those given to the listeners in the constructor: id n calls
        // onSizeSelect(n - 1), and an unknown id does nothing.
        switch(sourceId) {
            case 1: {
                // view != null
                viewJavaLangObjectNull = (view) != (null);
                // A click that arrives before setView, or after view was set to null, is dropped.
                if (viewJavaLangObjectNull) {



                    view.onSizeSelect(0);
                }
                break;
            }
            case 2: {
                // view != null
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {



                    view.onSizeSelect(1);
                }
                break;
            }
            case 3: {
                // view != null
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {



                    view.onSizeSelect(2);
                }
                break;
            }
            case 4: {
                // view != null
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {



                    view.onSizeSelect(3);
                }
                break;
            }
            case 5: {
                // view != null
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {



                    view.onSizeSelect(4);
                }
                break;
            }
            case 6: {
                // view != null
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {



                    view.onSizeSelect(5);
                }
                break;
            }
        }
    }
}
