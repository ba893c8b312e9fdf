/*
 * Wires click handling for the paint editor layout through seven OnSingleClickListener objects,
 * each created with a source id from 1 to 7. The first binding pass attaches them to their views.
 * Every click returns through _internalCallbackOnSingleClick, which switches on that id and calls
 * the matching method of the current PaintEditorActivity. No LiveData is observed, so attaching
 * the listeners is the only binding work. The listeners read mView at click time, so a newly set
 * view takes effect without attaching them again.
 */
package site.veldelia.writeshow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import site.veldelia.mvvm_framework.view.bingding.Binding;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.generated.callback.OnSingleClickListener;

public class ActivityPaintEditorBindingImpl extends ActivityPaintEditorBinding implements OnSingleClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editor_bg, 8);
        sViewsWithIds.put(R.id.editor_frame, 9);
        sViewsWithIds.put(R.id.panel_player, 10);
        sViewsWithIds.put(R.id.toolBar, 11);
        sViewsWithIds.put(R.id.back, 12);
        sViewsWithIds.put(R.id.llActions, 13);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout sizeSelectView;
    @NonNull
    private final android.widget.FrameLayout framesSelectView;
    @NonNull
    private final android.widget.FrameLayout bgSelectView;
    @NonNull
    private final android.widget.FrameLayout panelTextView;
    // listeners
    @Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener bgSelectListener;
    @Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener panelTextListener;
    @Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener sizeSelectListener;
    @Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener framesSelectListener;
    @Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener saveVideoListener;
    @Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener saveImgListener;
    @Nullable
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener saveAllListener;

    public ActivityPaintEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 14 covers tagged slots 0 to 7 plus id-only slots 8 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityPaintEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. The casts follow the superclass
        // parameter order, so saveAll is slot 1, saveImg slot 3 and saveVideo slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (site.veldelia.painter.core.DrawPanelView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[11]
            );
        this.sizeSelectView = (android.widget.FrameLayout) bindings[4];
        this.sizeSelectView.setTag(null);
        this.framesSelectView = (android.widget.FrameLayout) bindings[5];
        this.framesSelectView.setTag(null);
        this.bgSelectView = (android.widget.FrameLayout) bindings[6];
        this.bgSelectView.setTag(null);
        this.panelTextView = (android.widget.FrameLayout) bindings[7];
        this.panelTextView.setTag(null);
        this.rootView.setTag(null);
        this.saveAll.setTag(null);
        this.saveImg.setTag(null);
        this.saveVideo.setTag(null);
        setRootTag(root);
        // listeners
        bgSelectListener = new OnSingleClickListener(this, 6);
        panelTextListener = new OnSingleClickListener(this, 7);
        sizeSelectListener = new OnSingleClickListener(this, 4);
        framesSelectListener = new OnSingleClickListener(this, 5);
        saveVideoListener = new OnSingleClickListener(this, 2);
        saveImgListener = new OnSingleClickListener(this, 3);
        saveAllListener = new OnSingleClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 (0x4) is the only bit that executeBindings checks.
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
        // 10: vm
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.PaintEditorViewModel) variable);
        }
        // 9: view
        else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.editor.PaintEditorActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.PaintEditorViewModel Vm) {
        // Only stores the value. No dirty bit is set and nothing in this class reads mVm.
        this.mVm = Vm;
    }
    @Override
    public void setView(@Nullable site.veldelia.writeshow.view.editor.PaintEditorActivity View) {
        this.mView = View;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        site.veldelia.writeshow.view.editor.PaintEditorActivity view = mView;

        // The listeners are final and do not change, so attaching them on a full rebind is enough.
        if ((dirtyFlags & 0x4L) != 0) {
            Binding.bindSingleClick(this.sizeSelectView, sizeSelectListener);
            Binding.bindSingleClick(this.framesSelectView, framesSelectListener);
            Binding.bindSingleClick(this.bgSelectView, bgSelectListener);
            Binding.bindSingleClick(this.panelTextView, panelTextListener);
            Binding.bindSingleClick(this.saveAll, saveAllListener);
            Binding.bindSingleClick(this.saveImg, saveImgListener);
            Binding.bindSingleClick(this.saveVideo, saveVideoListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnSingleClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // view
        site.veldelia.writeshow.view.editor.PaintEditorActivity view = mView;
        // view != null
        boolean viewJavaLangObjectNull = false;



        // A null view causes the click to be ignored. mView is read once into a local so the null
        // check and the call use the same instance.
        switch(sourceId) {
            case 6: {
                // view.showBgSelectDialog()
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {


                    view.showBgSelectDialog();
                }
                break;
            }
            case 7: {
                // view.showPanelTextDialog()
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {


                    view.showPanelTextDialog();
                }
                break;
            }
            case 4: {
                // view.showSizeSelectDialog()
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {


                    view.showSizeSelectDialog();
                }
                break;
            }
            case 5: {
                // view.showFramesSelectDialog()
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {


                    view.showFramesSelectDialog();
                }
                break;
            }
            // The saveVideo click (id 2) calls saveVideoByType(1), while the saveAll click (id 1)
            // calls saveVideoByType(2). That argument is the only difference between the two
            // handlers.
            case 2: {
                // view.saveVideoByType(1)
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {


                    view.saveVideoByType(1);
                }
                break;
            }
            case 3: {
                // view.saveImg()
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {


                    view.saveImg();
                }
                break;
            }
            case 1: {
                // view.saveVideoByType(2)
                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {


                    view.saveVideoByType(2);
                }
                break;
            }
        }
    }
    // dirty flag: bit 1 is view, bit 2 forces a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
