/*
 * Concrete binding for fragment_text_layout that binds no expressions. It maps ten views into
 * slots, hands them to FragmentTextLayoutBinding, and stores the fragment variable without
 * reacting to it. The dirty flag exists only so that hasPendingBindings reports the initial pass
 * until executeBindings clears it.
 */
package site.veldelia.writeshow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentTextLayoutBindingImpl extends FragmentTextLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry pairs a key with a bindings-array slot from 1 to 10. These keys and slots are
        // the same as the first ten entries of FragmentTextEditBindingImpl, with slots 7 and 8
        // keyed by the named R.id constants.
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
    }
    /**
     * The ConstraintLayout root, taken from slot 0.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentTextLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 11 covers the root plus ten mapped views; every slot in sViewsWithIds must
        // stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentTextLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: layoutHoriCenter takes
        // slot 2 and layoutHoriLeft slot 1. The 0 means no observable fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pending pass; no other bits exist.
                mDirtyFlags = 0x2L;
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
        // Only id 9 is accepted; any other id returns false and leaves mView unchanged.
        if (9 == variableId) {
            setView((site.veldelia.writeshow.view.paint.TextLayoutFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference: no flag is set and no rebind is requested, because
     * executeBindings binds nothing.
     */
    public void setView(@Nullable site.veldelia.writeshow.view.paint.TextLayoutFragment View) {
        this.mView = View;
    }

    /**
     * No observable is registered, so there are no field changes to handle.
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
