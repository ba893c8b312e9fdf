/*
 * Concrete binding for the color-picker layout, built over an array of root views rather than a
 * single root. It accepts the view and view-model variables but binds nothing to any view. Its
 * setters only store the references, and executeBindings just clears the dirty mask.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewColorPickerBindingImpl extends ViewColorPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 10 goes to setVm and id 9 to setView; any other id returns false.
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.FreePaintViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.paint.FreePaintActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public ViewColorPickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View[] roots) {
        // The roots are scanned for a single binding slot; the superclass takes roots[0] as its
        // root while setRootTag marks every root.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, sIncludes, sViewsWithIds));
    }
    private ViewColorPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
        );
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With 0x4 set, hasPendingBindings returns true until executeBindings clears the
                // mask.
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

    /**
     * Both setters store the reference only; they set no dirty bit and request no rebind.
     */
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.FreePaintViewModel Vm) {
        this.mVm = Vm;
    }
    public void setView(@Nullable site.veldelia.writeshow.view.paint.FreePaintActivity View) {
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a pass only resets the mask to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
