/*
 * Binds a word item's layout by caching the root, three image views and the inherited tipText, and
 * records which inputs changed in a bit mask. setOnClick and setData set their bits and request a
 * rebind. executeBindings reads and clears the mask under the lock, then runs only the blocks
 * whose bits are set. Those blocks attach the click listener to the root and push the item's
 * picture, word text and video-presence flag into the views.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.R;

public class ItemWordDetailBindingImpl extends ItemWordDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids are matched to setters here; an id not listed returns false, telling the
        // caller this binding has no such variable.
        if (5 == variableId) {
            setOnLongClick((android.view.View.OnLongClickListener) variable);
        }
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.word.WordListActivity) variable);
        }
        else if (8 == variableId) {
            setType((site.veldelia.writeshow.utils.TypefaceUtilKt) variable);
        }
        else if (3 == variableId) {
            setOnClick((site.veldelia.mvvm_framework.utils.OnSingleClickListener) variable);
        }
        else if (1 == variableId) {
            setData((site.veldelia.writeshow.model.bean.W) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public ItemWordDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings scans the root for 5 tagged views into a 5-slot array indexed by the
        // layout's tags; slot 2 is handed to the superclass as tipText.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemWordDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        // Each layout tag is cleared once its view is captured, and setRootTag then marks the root
        // with this binding.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.tipText.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones starting mask with 0x20, so the first
        // executeBindings runs every block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 overlaps both masks used in executeBindings: 0x20 & 0x28 = 0x20 and 0x20 &
                // 0x30 = 0x20, so every view is refreshed.
                mDirtyFlags = 0x20L;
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
     * This setter and the next two only store the reference; they set no dirty bit and request no
     * rebind, and executeBindings reads none of these three fields.
     */
    public void setOnLongClick(@Nullable android.view.View.OnLongClickListener OnLongClick) {
        this.mOnLongClick = OnLongClick;
    }
    public void setView(@Nullable site.veldelia.writeshow.view.word.WordListActivity View) {
        this.mView = View;
    }
    public void setType(@Nullable site.veldelia.writeshow.utils.TypefaceUtilKt Type) {
        this.mType = Type;
    }
    public void setOnClick(@Nullable site.veldelia.mvvm_framework.utils.OnSingleClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // Bit 0x8 matches only the 0x28 mask, so a new listener re-binds the root's click
            // handler without reloading the image or text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setData(@Nullable site.veldelia.writeshow.model.bean.W Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x10 matches only the 0x30 mask, so the image, both icons' visibility and the
            // word text are refreshed but the click handler is not.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding watches no observable fields (local field count 0), so no change is ever
        // reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a setter called during this pass sets
        // fresh bits for the next rebind instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataWordPictureUrl = null;
        site.veldelia.mvvm_framework.utils.OnSingleClickListener onClick = this.mOnClick;
        site.veldelia.writeshow.model.bean.W data = this.mData;
        java.lang.String dataWordVideoUrl = null;
        java.lang.String dataWordWord = null;

        boolean dataWordVideoUrlNonNull = false;
        if ((dirtyFlags & 0x30L) != 0) {



                // With null data all three strings stay null and dataWordVideoUrlNonNull stays
                // false.
                if (data != null) {
                    // read data.pictureUrl
                    dataWordPictureUrl = data.getPictureUrl();
                    // read data.videoUrl
                    dataWordVideoUrl = data.getVideoUrl();
                    // read data.word
                    dataWordWord = data.getWord();
                }


                // read data.videoUrl != null
                dataWordVideoUrlNonNull = (dataWordVideoUrl) != (null);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView0, onClick);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The bg_panel drawable is resolved through the image view's context on each pass and
            // passed alongside the picture URL; the fourth drawable argument is null.
            site.veldelia.mvvm_framework.view.bingding.Binding.bindImage(this.mboundView1, dataWordPictureUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.bg_panel), (android.graphics.drawable.Drawable) null);
            // Views 3 and 4 receive the same flag, which is true only when videoUrl is non-null.
            site.veldelia.mvvm_framework.view.bingding.Binding.bindVisible(this.mboundView3, dataWordVideoUrlNonNull);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindVisible(this.mboundView4, dataWordVideoUrlNonNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipText, dataWordWord);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 3 (0x8L): onClick
        flag 4 (0x10L): data
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
