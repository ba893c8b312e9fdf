/*
 * Concrete binding for fragment_text_edit that only exposes views: it binds no expressions,
 * observes nothing, and keeps the view and view-model variables as stored references. A static
 * table tells mapBindings which slot of the bindings array each view goes in, and the private
 * constructor hands those slots to FragmentTextEditBinding in that class's parameter order. Its
 * dirty flag only feeds hasPendingBindings, and executeBindings clears it.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentTextEditBindingImpl extends FragmentTextEditBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry pairs a key with a slot of the bindings array. Twenty entries fill slots 1 to
        // 20, with slot 0 left for the root, and slots 7, 8, 11, 13, 15 and 17 are keyed by the
        // named R.id constants.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362198, 1);
        sViewsWithIds.put(2131362197, 2);
        sViewsWithIds.put(2131362199, 3);
        sViewsWithIds.put(2131362202, 4);
        sViewsWithIds.put(2131362201, 5);
        sViewsWithIds.put(2131362200, 6);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.textSpecView, 7);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.textSpecLineView, 8);
        sViewsWithIds.put(2131362591, 9);
        sViewsWithIds.put(2131362589, 10);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.textSizeView, 11);
        sViewsWithIds.put(2131362585, 12);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.textAlphaView, 13);
        sViewsWithIds.put(2131362578, 14);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.playAlphaView, 15);
        sViewsWithIds.put(2131362372, 16);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.lines_center, 17);
        sViewsWithIds.put(2131361947, 18);
        sViewsWithIds.put(2131361959, 19);
        sViewsWithIds.put(2131361951, 20);
    }
    /**
     * The NestedScrollView root, held here because the base class exposes no field for it.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentTextEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 21 covers the root in slot 0 plus the 20 mapped slots; every slot in
        // sViewsWithIds must stay below this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentTextEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: colorFreeSelect
        // comes from slot 18 while layoutHoriLeft comes from slot 1. The 0 means no observable
        // fields are registered.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (com.belrenex.color_picker.ColorProgressView) bindings[20]
            , (site.veldelia.writeshow.widget.ColorsLayout) bindings[19]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[17]
            , (androidx.appcompat.widget.SwitchCompat) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pending pass for hasPendingBindings; there are no
                // other bits to combine with it.
                mDirtyFlags = 0x4L;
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
        // Ids 10 and 9 reach the setters below; any other id returns false and changes nothing.
        boolean variableSet = true;
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.TextEditViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.paint.TextEditFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * These setters only store the reference. They set no dirty bit, send no property notification
     * and request no rebind, since executeBindings reads neither variable.
     */
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.TextEditViewModel Vm) {
        this.mVm = Vm;
    }
    public void setView(@Nullable site.veldelia.writeshow.view.paint.TextEditFragment View) {
        this.mView = View;
    }

    /**
     * No LiveData or observable is registered, so there is never a field change to report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // no expressions are bound, so only the dirty state is cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
