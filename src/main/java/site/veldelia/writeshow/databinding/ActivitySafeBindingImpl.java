/*
 * Concrete binding for the safe-center layout that wires one FrameLayout to a click callback
 * ending in the activity's signOut. The constructor finds the views by index, creates the callback
 * with source id 1 and schedules a full bind. executeBindings attaches the callback only when the
 * full-invalidate bit 0x4 is set. setView stores the activity, sets bit 0x2 and requests a rebind.
 * The callback reads mView at click time rather than capturing it, so a replaced activity takes
 * effect without rewiring the listener.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivitySafeBindingImpl extends ActivitySafeBinding implements site.veldelia.writeshow.generated.callback.OnSingleClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // toolBar and back sit at slots 2 and 3 because slot 1 belongs to the FrameLayout that
        // carries the click binding and is found without an id.
        sViewsWithIds.put(site.veldelia.writeshow.R.id.toolBar, 2);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.back, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    // listeners
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback72;

    public ActivitySafeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySafeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback72 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.SafeViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.mine.SafeActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.SafeViewModel Vm) {
        this.mVm = Vm;
    }
    @Override
    public void setView(@Nullable site.veldelia.writeshow.view.mine.SafeActivity View) {
        this.mView = View;
        synchronized(this) {
            // Bit 0x2 records a view change; executeBindings does nothing extra for it, so the
            // listener is not reattached.
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of variable id 9 that the activity changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a flag set by a setter after
            // this point survives for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        site.veldelia.writeshow.view.mine.SafeActivity view = mView;

        // True after invalidateAll. When setView has left only 0x2 in the flags, the existing
        // listener stays as is.
        if ((dirtyFlags & 0x4L) != 0) {

            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView1, mCallback72);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnSingleClick(int sourceId , android.view.View callbackArg_0) {
        // view != null
        boolean viewJavaLangObjectNull = false;
        // view
        site.veldelia.writeshow.view.mine.SafeActivity view = mView;



        // A click that arrives before setView, or after the view was set to null, is ignored
        // rather than throwing.
        viewJavaLangObjectNull = (view) != (null);
        if (viewJavaLangObjectNull) {




            view.signOut();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
