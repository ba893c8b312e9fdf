/*
 * Concrete binding for the phone login layout. It finds the root and eight identified views by
 * array index and hands them to the abstract parent. The layout has no binding expressions, so the
 * dirty-flag cycle still runs but executeBindings only resets the flags. The two variable setters
 * just store their values without scheduling a rebind, and setVariable routes the numeric variable
 * ids to them.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityPhoneLoginBindingImpl extends ActivityPhoneLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root,
        // so numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(site.veldelia.writeshow.R.id.back, 1);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.title, 2);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.tip, 3);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.phone, 4);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.phoneArea, 5);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.coder, 6);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.pass, 7);
        sViewsWithIds.put(site.veldelia.writeshow.R.id.login, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPhoneLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at index 0 plus the eight ids in the static block, so this count
        // must grow if an id is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityPhoneLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once it has been read; setRootTag then links the root view back to
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the rebind it schedules sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with a single bit, so hasPendingBindings
                // stays true until executeBindings clears it.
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
        // Id 10 selects the view model and id 9 the activity. Any other id returns false so the
        // caller knows the variable is not part of this layout; for example, setVariable(3, x)
        // changes nothing.
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.LoginViewModel) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.login.LoginActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.LoginViewModel Vm) {
        // Only stores the value: no flag is set and no rebind is requested.
        this.mVm = Vm;
    }
    @Override
    public void setView(@Nullable site.veldelia.writeshow.view.login.LoginActivity View) {
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is applied here; the pass only marks the binding as up to date.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
