/*
 * Binds a recently used background item. The constructor maps the root, the image and the delete
 * view into three slots and tags the root and the image. setOnClick and setData store their value,
 * mark a dirty bit and request a rebind. executeBindings then turns data into either a colour
 * background or an image source for the image, and gives the click listener to the root. The
 * delete view is only mapped by id here and gets no binding.
 */
package site.veldelia.writeshow.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import site.veldelia.mvvm_framework.utils.OnSingleClickListener;
import site.veldelia.mvvm_framework.view.bingding.Binding;
import site.veldelia.writeshow.R;

/**
 * A recent background: the root bgResent takes the click; the image in slot 1 shows data, filled
 * with it when it is a colour ("#...") and loaded from it when it is a URL or a file path.
 */
public class ItemLastBgSelectBindingImpl extends ItemLastBgSelectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 are not in this map; mapBindings fills them for the root and the bound
        // image.
        sViewsWithIds.put(R.id.deleteRecent, 2);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;

    public ItemLastBgSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the image at 1 and deleteRecent at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemLastBgSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0], the root, is passed up as bgResent and bindings[2] as the delete view,
        // which is why bgResent is tagged below without a field in this class.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            );
        this.bgResent.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The constructor's call replaces the initial all-ones flags with 0x4, which both
                // masks in executeBindings include.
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
        // 3 is onClick and 1 is data, the same ids the setters pass to notifyPropertyChanged.
        if (3 == variableId) {
            setOnClick((OnSingleClickListener) variable);
        }
        else if (1 == variableId) {
            setData((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClick(@Nullable OnSingleClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable String Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnSingleClickListener onClick = mOnClick;
        String data = mData;
        boolean dataContainsJavaLangString = false;
        Drawable dataContainsJavaLangStringConvertersColorDrawable = null;
        String dataContainsJavaLangStringJavaLangObjectNullData = null;

        if ((dirtyFlags & 0x6L) != 0) {

                // Null data is not treated as a colour: the drawable stays null, the source takes
                // the null data, so the image gets no background and a null source.
                if (data != null) {
                    // read data.contains("#")
                    dataContainsJavaLangString = data.contains("#");
                }
                // a colour fills the image, anything else is loaded into it
                if (dataContainsJavaLangString) {
                    // Any data containing '#' is parsed whole by Color.parseColor, which throws
                    // IllegalArgumentException unless the string is a colour such as "#33AA55".
                    dataContainsJavaLangStringConvertersColorDrawable = Converters.convertColorToDrawable(android.graphics.Color.parseColor(data));
                }
                else {
                    dataContainsJavaLangStringJavaLangObjectNullData = data;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The click is rebound only on an onClick change or an invalidate.
            Binding.bindSingleClick(this.bgResent, onClick);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Both calls run together with one of the two values null. Switching from a colour to
            // a path resets the background to null, and a colour passes null to bindImage.
            ViewBindingAdapter.setBackground(this.mboundView1, dataContainsJavaLangStringConvertersColorDrawable);
            Binding.bindImage(this.mboundView1, dataContainsJavaLangStringJavaLangObjectNullData, (Drawable)null, (Drawable)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): data
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
