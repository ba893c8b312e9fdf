/*
 * Concrete binding for dialog_text_edit: it locates the root frame and the two children that carry
 * view ids, then does no binding work of its own. setView only keeps the dialog reference, and
 * executeBindings just clears the dirty flags, so no layout expression is evaluated.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.paint.TextEditDialog;

public class DialogTextEditBindingImpl extends DialogTextEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array mapBindings returns: the tab strip to slot 1
        // and the pager to slot 2, with the root at slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_edit, 1);
        sViewsWithIds.put(R.id.vp_edit, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Starts at -1 so hasPendingBindings is true until the first pass; invalidateAll then narrows
     * the value to the single bit 0x2.
     */
    private long mDirtyFlags = -1L;

    public DialogTextEditBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 3 slots: the root plus the two views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogTextEditBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // A local field count of 0 means nothing in this layout is observed.
        super(bindingComponent, root, 0
            , (TabLayout) bindings[1]
            , (ViewPager2) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9: view
        if (9 == variableId) {
            // 9 is the numeric id of the view variable; any other id is reported as absent by
            // returning false.
            setView((TextEditDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setView(@Nullable TextEditDialog View) {
        // Only stores the reference for getView: no dirty bit is set and no rebind is requested,
        // since no expression reads it.
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass and ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
