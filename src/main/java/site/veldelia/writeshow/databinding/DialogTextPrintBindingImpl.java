/*
 * Concrete binding for dialog_text_print: it maps the nine views of the layout into its parent's
 * fields and performs no data binding, since the layout declares no variables and observes
 * nothing. invalidateAll sets one dirty bit, and executeBindings only clears it.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.R;

public class DialogTextPrintBindingImpl extends DialogTextPrintBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 8 come from view ids; slot 0 is the root, found without an id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancel, 1);
        sViewsWithIds.put(R.id.confirm, 2);
        sViewsWithIds.put(R.id.etPanelText, 3);
        sViewsWithIds.put(R.id.colors, 4);
        sViewsWithIds.put(R.id.textLayout, 5);
        sViewsWithIds.put(R.id.inputArea, 6);
        sViewsWithIds.put(R.id.inputConfirm, 7);
        sViewsWithIds.put(R.id.closeInout, 8);
    }

    private long mDirtyFlags = -1L;

    public DialogTextPrintBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 9 slots: the root plus eight views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogTextPrintBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots are not passed in order: slot 8 feeds closeInout, slot 5 textLayout and slot 0 the
        // root textRootLayout, matching the id table above.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the marker tag on the root that mapBindings read while locating views.
        this.textRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there is only one kind of pending work, and
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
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
        // With no variables in the layout, nothing is stored, and the method returns true for any
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // There are no observed fields, so the empty switch matches nothing and no change asks for
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
