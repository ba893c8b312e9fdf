/*
 * Binds the free-paint screen's layout to a FreePaintViewModel and a FreePaintActivity. The
 * constructor maps 112 view slots. The view model's nine LiveData values then drive images,
 * backgrounds, visibility and text, while 35 click listeners and two list item binders send user
 * actions back to the activity. All state runs through one bit mask, mDirtyFlags: setVm, setView,
 * invalidateAll and onFieldChange set bits under the object lock and ask for a rebind.
 * executeBindings takes and clears the mask, then recomputes only the views whose bits are set,
 * adding high routing bits to a local copy along the way. Clicks reach
 * _internalCallbackOnSingleClick by source id and read the activity at click time.
 */
package site.veldelia.writeshow.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import site.veldelia.mvvm_framework.view.bingding.Binding;
import site.veldelia.mvvm_framework.view.bingding.RecyclerBinding;
import site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.paint.FreePaintActivity;
import site.veldelia.writeshow.viewmodel.FreePaintViewModel;

/**
 * Implements the single-click Listener so each mCallback field can report back here with its own
 * source id. The parent class supplies the public view fields that this class tags, binds and
 * reads.
 */
public class ActivityFreePaintBindingImpl extends ActivityFreePaintBinding implements site.veldelia.writeshow.generated.callback.OnSingleClickListener.Listener {

    /**
     * The layout includes no other layouts, so mapBindings receives null for includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array given to the constructor. Slots 54 to 111 hold
     * views found by id rather than by binding tag, and the 112 passed to mapBindings is one more
     * than the highest slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // With no includes, no slot is filled from a nested binding.
        sIncludes = null;

        // Only the values matter to the constructor: each is the array index that a later cast
        // reads. Keys given as raw numbers and as R.id constants are both view ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362330, 54);
        sViewsWithIds.put(2131362038, 55);
        sViewsWithIds.put(2131362040, 56);
        sViewsWithIds.put(2131362028, 57);
        sViewsWithIds.put(R.id.topCover, 58);
        sViewsWithIds.put(R.id.bottomCover, 59);
        sViewsWithIds.put(2131362219, 60);
        sViewsWithIds.put(R.id.recordHolder, 61);
        sViewsWithIds.put(R.id.selectNum, 62);
        sViewsWithIds.put(R.id.selectAction, 63);
        sViewsWithIds.put(R.id.selectImg, 64);
        sViewsWithIds.put(R.id.selectText, 65);
        sViewsWithIds.put(R.id.recordList, 66);
        sViewsWithIds.put(R.id.tools, 67);
        sViewsWithIds.put(2131362328, 68);
        sViewsWithIds.put(2131362042, 69);
        sViewsWithIds.put(2131362039, 70);
        sViewsWithIds.put(2131362423, 71);
        sViewsWithIds.put(2131362424, 72);
        sViewsWithIds.put(2131361887, 73);
        sViewsWithIds.put(2131361947, 74);
        sViewsWithIds.put(2131361959, 75);
        sViewsWithIds.put(2131361951, 76);
        sViewsWithIds.put(2131362378, 77);
        sViewsWithIds.put(2131362222, 78);
        sViewsWithIds.put(2131362379, 79);
        sViewsWithIds.put(2131362548, 80);
        sViewsWithIds.put(2131362223, 81);
        sViewsWithIds.put(2131362376, 82);
        sViewsWithIds.put(2131361950, 83);
        sViewsWithIds.put(2131361952, 84);
        sViewsWithIds.put(2131362334, 85);
        sViewsWithIds.put(R.id.paper_alpha, 86);
        sViewsWithIds.put(2131362335, 87);
        sViewsWithIds.put(2131362369, 88);
        sViewsWithIds.put(2131362327, 89);
        sViewsWithIds.put(2131362368, 90);
        sViewsWithIds.put(2131362609, 91);
        sViewsWithIds.put(2131362612, 92);
        sViewsWithIds.put(2131362380, 93);
        sViewsWithIds.put(2131362225, 94);
        sViewsWithIds.put(2131362390, 95);
        sViewsWithIds.put(2131362393, 96);
        sViewsWithIds.put(2131362397, 97);
        sViewsWithIds.put(2131362395, 98);
        sViewsWithIds.put(2131362616, 99);
        sViewsWithIds.put(2131362614, 100);
        sViewsWithIds.put(2131362381, 101);
        sViewsWithIds.put(2131362615, 102);
        sViewsWithIds.put(2131362613, 103);
        sViewsWithIds.put(2131362611, 104);
        sViewsWithIds.put(2131362377, 105);
        sViewsWithIds.put(2131362135, 106);
        sViewsWithIds.put(R.id.gridTitle, 107);
        sViewsWithIds.put(R.id.colorTitle, 108);
        sViewsWithIds.put(R.id.baseGrid, 109);
        sViewsWithIds.put(R.id.switchBgGrid, 110);
        sViewsWithIds.put(2131361970, 111);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    /**
     * The private mboundView fields hold bound views that have no public field. Their suffix is
     * their slot number. FrameLayouts 1 to 5 and images 16 and 17 only get click listeners, and
     * text views 33, 35, 36 and 50 to 52 get clicks plus visibility or background bindings.
     */
    @NonNull
    private final android.widget.ImageView mboundView16;
    @NonNull
    private final android.widget.ImageView mboundView17;
    @NonNull
    private final android.widget.FrameLayout mboundView2;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView23;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView33;
    @NonNull
    private final android.widget.TextView mboundView35;
    @NonNull
    private final android.widget.TextView mboundView36;
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    @NonNull
    private final android.widget.FrameLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView50;
    @NonNull
    private final android.widget.TextView mboundView51;
    @NonNull
    private final android.widget.TextView mboundView52;
    // listeners
    private OnBindItemImpl mViewOnBindGridItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem;
    /**
     * Both item binders are created the first time executeBindings needs them and reused
     * afterwards; setValue only re-points them at the current activity.
     */
    private OnBindItemImpl1 mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem;
    /**
     * Each mCallbackN is built in the constructor with source id N minus 6, so mCallback7 reports
     * id 1 and mCallback41 reports id 35. That id selects the branch in
     * _internalCallbackOnSingleClick.
     */
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback27;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback39;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback15;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback16;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback28;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback9;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback25;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback37;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback13;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback8;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback38;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback14;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback26;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback7;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback23;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback35;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback11;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback36;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback12;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback24;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback21;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback33;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback20;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback34;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback10;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback22;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback30;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback32;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback31;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback40;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback41;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback19;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback17;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback29;
    private final site.veldelia.mvvm_framework.utils.OnSingleClickListener mCallback18;
    /**
     * Bits 0x1 to 0x100 mark the nine LiveData values (local field ids 0 to 8), 0x200 the view
     * model, 0x400 the activity and 0x800 a full rebind. Starting at -1L sets every bit, so
     * hasPendingBindings is true even before the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * Public entry. mapBindings walks the root's tree once and fills a 112-slot array, using
     * binding tags for bound views and sViewsWithIds for the rest; the private constructor then
     * casts each slot.
     */
    public ActivityFreePaintBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 112, sIncludes, sViewsWithIds));
    }

    private ActivityFreePaintBindingImpl(DataBindingComponent bindingComponent, View root,
                                         Object[] bindings) {
        // The 9 is the number of local field ids and matches cases 0 to 8 in onFieldChange. Each
        // cast must match the view type at that slot in the layout, or a ClassCastException is
        // thrown here. Slot 0 is the root PaintDragLayout.
        super(bindingComponent, root, 9
                , (android.widget.ImageView) bindings[73]
                , (android.widget.ImageView) bindings[14]
                , (android.view.View) bindings[28]
                , (android.view.View) bindings[109]
                , (android.view.View) bindings[59]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[27]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[74]
                , (com.belrenex.color_picker.ColorPanelView) bindings[48]
                , (android.widget.LinearLayout) bindings[83]
                , (com.belrenex.color_picker.ColorProgressView) bindings[76]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[84]
                , (android.widget.TextView) bindings[108]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[49]
                , (androidx.recyclerview.widget.RecyclerView) bindings[29]
                , (androidx.recyclerview.widget.RecyclerView) bindings[46]
                , (site.veldelia.writeshow.widget.ColorsLayout) bindings[75]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[111]
                , (android.widget.FrameLayout) bindings[53]
                , (site.veldelia.painter.core.DrawPanelView) bindings[57]
                , (site.veldelia.painter.core.grid.PanelGridView) bindings[55]
                , (android.widget.ImageView) bindings[70]
                , (android.widget.ImageView) bindings[56]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.LinearLayout) bindings[69]
                , (site.veldelia.painter.core.PaintDragLayout) bindings[0]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[20]
                , (android.widget.LinearLayout) bindings[38]
                , (android.widget.ImageView) bindings[45]
                , (android.widget.ImageView) bindings[41]
                , (android.widget.ImageView) bindings[43]
                , (android.widget.ImageView) bindings[42]
                , (android.widget.ImageView) bindings[40]
                , (androidx.core.widget.NestedScrollView) bindings[106]
                , (android.widget.ImageView) bindings[44]
                , (android.widget.ImageView) bindings[39]
                , (android.widget.TextView) bindings[107]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[25]
                , (android.widget.LinearLayout) bindings[60]
                , (android.widget.LinearLayout) bindings[78]
                , (android.widget.LinearLayout) bindings[81]
                , (android.widget.LinearLayout) bindings[94]
                , (android.widget.LinearLayout) bindings[37]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.TextView) bindings[6]
                , (com.belrenex.color_picker.ColorPickerView) bindings[47]
                , (android.widget.ImageView) bindings[19]
                , (site.veldelia.writeshow.widget.RulerView) bindings[89]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[68]
                , (android.widget.ImageView) bindings[54]
                , (android.widget.TextView) bindings[86]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[85]
                , (androidx.appcompat.widget.AppCompatSeekBar) bindings[87]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[13]
                , (com.belrenex.color_picker.ColorPanelView) bindings[31]
                , (android.widget.TextView) bindings[26]
                , (com.belrenex.color_picker.ColorPickerView) bindings[30]
                , (android.widget.TextView) bindings[90]
                , (androidx.appcompat.widget.AppCompatSeekBar) bindings[88]
                , (android.view.View) bindings[82]
                , (android.view.View) bindings[105]
                , (android.view.View) bindings[77]
                , (android.view.View) bindings[79]
                , (android.view.View) bindings[93]
                , (android.view.View) bindings[101]
                , (android.widget.ImageView) bindings[9]
                , (androidx.appcompat.widget.AppCompatSeekBar) bindings[95]
                , (android.widget.TextView) bindings[96]
                , (android.widget.TextView) bindings[98]
                , (androidx.appcompat.widget.AppCompatSeekBar) bindings[97]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[61]
                , (androidx.recyclerview.widget.RecyclerView) bindings[66]
                , (android.widget.ImageView) bindings[71]
                , (android.widget.ImageView) bindings[72]
                , (android.widget.LinearLayout) bindings[63]
                , (android.widget.ImageView) bindings[64]
                , (android.widget.TextView) bindings[62]
                , (android.widget.TextView) bindings[65]
                , (android.widget.FrameLayout) bindings[80]
                , (android.view.View) bindings[34]
                , (android.view.View) bindings[110]
                , (site.veldelia.writeshow.widget.RulerView) bindings[91]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.TextView) bindings[104]
                , (android.widget.TextView) bindings[92]
                , (android.widget.EditText) bindings[103]
                , (android.widget.TextView) bindings[100]
                , (android.widget.LinearLayout) bindings[102]
                , (site.veldelia.writeshow.widget.RulerView) bindings[99]
                , (android.widget.TextView) bindings[24]
                , (android.widget.FrameLayout) bindings[67]
                , (android.view.View) bindings[58]
        );
        // mapBindings found these views by their binding tags. Clearing the tags once the views
        // are held in fields leaves each view's tag empty again.
        this.ballPen.setTag(null);
        this.base.setTag(null);
        this.color.setTag(null);
        this.colorActionBtn.setTag(null);
        this.colorPanelGrid.setTag(null);
        this.colorValue.setTag(null);
        this.colorValueGrid.setTag(null);
        this.colors.setTag(null);
        this.colorsGrid.setTag(null);
        this.cropLayout.setTag(null);
        this.editorPlay.setTag(null);
        this.floatingHelper.setTag(null);
        this.frame.setTag(null);
        this.freePaint.setTag(null);
        this.gapRootLayout.setTag(null);
        this.gridDefault.setTag(null);
        this.gridEnglish.setTag(null);
        this.gridLetterCul.setTag(null);
        this.gridLetterRow.setTag(null);
        this.gridPinyin.setTag(null);
        this.gridSmall.setTag(null);
        this.gridTian.setTag(null);
        this.handModel.setTag(null);
        this.levelTop.setTag(null);
        this.llSizeChangeRoot.setTag(null);
        this.marke.setTag(null);
        // Views without a public field are cast into the private mboundView fields, then have
        // their tags cleared the same way.
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView16 = (android.widget.ImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.ImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView23 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView33 = (android.widget.TextView) bindings[33];
        this.mboundView33.setTag(null);
        this.mboundView35 = (android.widget.TextView) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView36 = (android.widget.TextView) bindings[36];
        this.mboundView36.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView50 = (android.widget.TextView) bindings[50];
        this.mboundView50.setTag(null);
        this.mboundView51 = (android.widget.TextView) bindings[51];
        this.mboundView51.setTag(null);
        this.mboundView52 = (android.widget.TextView) bindings[52];
        this.mboundView52.setTag(null);
        this.menu.setTag(null);
        this.newColorsGrid.setTag(null);
        this.outResult.setTag(null);
        this.pathLevel.setTag(null);
        this.pathLevelUpdate.setTag(null);
        this.pen.setTag(null);
        this.pencil.setTag(null);
        this.pickerColorPanel.setTag(null);
        this.pickerLevelBottom.setTag(null);
        this.pickerNewColors.setTag(null);
        this.pressAndSize.setTag(null);
        this.switchBg.setTag(null);
        this.timeGap.setTag(null);
        this.title.setTag(null);
        // setRootTag stores this binding on the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback27 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 21);
        mCallback39 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 33);
        mCallback15 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 9);
        mCallback16 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 10);
        mCallback28 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 22);
        mCallback9 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 3);
        mCallback25 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 19);
        mCallback37 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 31);
        mCallback13 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 7);
        mCallback8 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 2);
        mCallback38 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 32);
        mCallback14 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 8);
        mCallback26 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 20);
        mCallback7 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 1);
        mCallback23 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 17);
        mCallback35 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 29);
        mCallback11 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 5);
        mCallback36 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 30);
        mCallback12 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 6);
        mCallback24 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 18);
        mCallback21 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 15);
        mCallback33 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 27);
        mCallback20 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 14);
        mCallback34 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 28);
        mCallback10 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 4);
        mCallback22 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 16);
        mCallback30 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 24);
        mCallback32 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 26);
        mCallback31 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 25);
        mCallback40 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 34);
        mCallback41 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 35);
        mCallback19 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 13);
        mCallback17 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 11);
        mCallback29 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 23);
        mCallback18 = new site.veldelia.writeshow.generated.callback.OnSingleClickListener(this, 12);
        // Sets the full-rebind bit and requests a pass, so the first executeBindings attaches
        // every click listener and computes every bound value.
        invalidateAll();
    }

    /**
     * Assigns 0x800 instead of OR-ing it in, because every mask tested in executeBindings either
     * contains 0x800 or is reached through bits set when it passes.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Locked because executeBindings reads and clears the same field under this lock.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * Stays true from any setter or LiveData change until the next executeBindings clears the
     * mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 10 sets the view model and id 9 the activity; these are the same ids the setters pass to
     * notifyPropertyChanged. Any other id is ignored and returns false, telling the caller this
     * layout has no such variable. An object of the wrong type throws ClassCastException at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setVm((site.veldelia.writeshow.viewmodel.FreePaintViewModel) variable);
        } else if (9 == variableId) {
            setView((site.veldelia.writeshow.view.paint.FreePaintActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Storing a new model and setting 0x200 makes every LiveData block fetch again from it and
     * call updateLiveDataRegistration, which points each local id at the new model's LiveData.
     * Null is accepted: each getter is then skipped and the values fall back to null, false or 0.
     */
    public void setVm(@Nullable site.veldelia.writeshow.viewmodel.FreePaintViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(10);
        // requestRebind schedules executeBindings rather than running it at once, so several
        // setter calls in a row can share one binding pass.
        super.requestRebind();
    }

    /**
     * Sets 0x400. Only the two item binders, under mask 0xe00, use the activity during binding;
     * click handlers read mView only when clicked.
     */
    public void setView(@Nullable site.veldelia.writeshow.view.paint.FreePaintActivity View) {
        this.mView = View;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Called by the base class when an observed LiveData changes. localFieldId is the id given to
     * updateLiveDataRegistration, so case 3 is always colorOpen, whichever of its two reads in
     * executeBindings registered it.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVmColorSwitchable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeVmColorType((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2:
                return onChangeVmIsGapHide((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3:
                return onChangeVmColorOpen((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4:
                return onChangeVmHasSizeMode((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5:
                return onChangeVmLayerLevel((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6:
                return onChangeVmIsHandModel((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7:
                return onChangeVmColorSelectType((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8:
                return onChangeVmCurrentPaintType((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole value changed, which is how a LiveData change arrives. That sets
     * bit 0x1, and returning true tells the base class a rebind is due. Any other field id changes
     * nothing.
     */
    private boolean onChangeVmColorSwitchable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmColorSwitchable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 recomputes the grid color views' visibility and the backgrounds of mboundView51 and
     * mboundView52.
     */
    private boolean onChangeVmColorType(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmColorType, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 is inside mask 0xa14, so a gap-hide change also rereads size mode. The gap value
     * itself is read again only when size mode is true.
     */
    private boolean onChangeVmIsGapHide(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsGapHide, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 is inside masks 0xa08 and 0xa88. It therefore updates the switch button image, the
     * four open-dependent visibilities, and which of the color list or picker views show.
     */
    private boolean onChangeVmColorOpen(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmColorOpen, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 drives levelTop, llSizeChangeRoot, the title text and whether the gap row can be
     * shown.
     */
    private boolean onChangeVmHasSizeMode(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmHasSizeMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 only changes pickerLevelBottom's text color.
     */
    private boolean onChangeVmLayerLevel(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmLayerLevel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 only swaps the handModel image.
     */
    private boolean onChangeVmIsHandModel(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsHandModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 recomputes the mboundView35/36 backgrounds and which of the color list or picker
     * views show.
     */
    private boolean onChangeVmColorSelectType(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmColorSelectType, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100 rewrites all four paint-type button images through mask 0xb00.
     */
    private boolean onChangeVmCurrentPaintType(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmCurrentPaintType, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in three stages. First it reads and registers each LiveData whose bits are set, then
     * it derives values and adds routing bits to the local dirtyFlags, and finally it pushes
     * values only into views whose mask is set. Views unrelated to the change are left untouched.
     */
    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock. A change that arrives while this pass runs sets fresh
        // bits in mDirtyFlags and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once, so a setter called during the pass cannot mix two models
        // in one binding.
        FreePaintViewModel vm = mVm;
        FreePaintActivity view = mView;
        Integer vmCurrentPaintTypeGetValue;
        Drawable mboundView36Background;
        String titleText;
        int pickerLevelBottomTextColor;
        boolean vmColorOpenValue;
        Drawable mboundView35Background;
        boolean vmHasSizeModeValue;
        MutableLiveData<Boolean> vmColorOpen;
        Drawable colorActionBtnImage;
        boolean currentPaintTypeIsNull;
        boolean colorSelectTypeNotZero;
        Drawable mboundView51Background;
        boolean colorTypeIsZero;
        Drawable mboundView52Background;
        boolean colorTypeNotZero;
        Boolean vmColorSwitchableGetValue;
        boolean colorSelectTypeIsZero;
        Drawable handModelImage;
        Boolean vmColorOpenGetValue;
        List<String> vmColorsList;
        Boolean vmHasSizeModeGetValue;
        // 0xfff covers all twelve low bits. When none is set, every value keeps its null, false or
        // 0 default and the later blocks skip.
        if ((dirtyFlags & 0xfffL) != 0L) {
            // 0xa01 means a full rebind, a new model, or a colorSwitchable change. The boxed value
            // is kept, not unboxed, and handed straight to bindVisible.
            if ((dirtyFlags & 0xa01L) != 0L) {
                MutableLiveData<Boolean> vmColorSwitchable = vm != null ? vm.getColorSwitchable() : null;
                // Registering under local id 0 makes later changes of this LiveData arrive as
                // onFieldChange case 0. A null LiveData leaves id 0 with nothing to observe.
                updateLiveDataRegistration(0, vmColorSwitchable);
                vmColorSwitchableGetValue = vmColorSwitchable != null ? vmColorSwitchable.getValue() : null;
            } else {
                vmColorSwitchableGetValue = null;
            }
            if ((dirtyFlags & 0xa02L) != 0L) {
                MutableLiveData<Integer> vmColorType = vm != null ? vm.getColorType() : null;
                updateLiveDataRegistration(1, vmColorType);
                // safeUnbox turns null into 0, so a missing model or an unset color type counts as
                // type 0.
                int colorType = ViewDataBinding.safeUnbox(vmColorType != null ? vmColorType.getValue() : null);
                colorTypeNotZero = colorType != 0;
                colorTypeIsZero = colorType == 0;
                dirtyFlags |= colorTypeNotZero ? 0x2000000000L : 0x1000000000L;
                dirtyFlags |= colorTypeIsZero ? 0x20000000L : 0x10000000L;
                Context mboundView51Context = mboundView51.getContext();
                // Example: colorType 0 gives mboundView51 bg_switch_select and mboundView52
                // bg_switch_unselect; any other value, say 1, swaps them. Clicking mboundView51
                // calls setGridColorType(0) and mboundView52 setGridColorType(1).
                mboundView51Background = colorTypeNotZero
                        ? AppCompatResources.getDrawable(mboundView51Context, R.drawable.bg_switch_unselect)
                        : AppCompatResources.getDrawable(mboundView51Context, R.drawable.bg_switch_select);
                Context mboundView52Context = mboundView52.getContext();
                mboundView52Background = colorTypeIsZero
                        ? AppCompatResources.getDrawable(mboundView52Context, R.drawable.bg_switch_unselect)
                        : AppCompatResources.getDrawable(mboundView52Context, R.drawable.bg_switch_select);
            } else {
                mboundView51Background = null;
                mboundView52Background = null;
                colorTypeIsZero = false;
                colorTypeNotZero = false;
            }
            // colorsList comes from a plain getter, not a LiveData. It is read again only when the
            // model, the activity or the full-rebind bit changes, and only when a model is set;
            // otherwise the lists get null.
            if ((dirtyFlags & 0xe00L) != 0L && vm != null) {
                vmColorsList = vm.getColorsList();
            } else {
                vmColorsList = null;
            }
            // 0xa08 means a full rebind, a new model, or a colorOpen change. Example: colorOpen
            // true gives colorActionBtn ic_switch_open; false or null gives ic_switch_close.
            if ((dirtyFlags & 0xa08L) != 0L) {
                vmColorOpen = vm != null ? vm.getColorOpen() : null;
                updateLiveDataRegistration(3, vmColorOpen);
                vmColorOpenGetValue = vmColorOpen != null ? vmColorOpen.getValue() : null;
                vmColorOpenValue = ViewDataBinding.safeUnbox(vmColorOpenGetValue);
                dirtyFlags |= vmColorOpenValue ? 0x8000L : 0x4000L;
                colorActionBtnImage = AppCompatResources.getDrawable(colorActionBtn.getContext(),
                        vmColorOpenValue ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
            } else {
                colorActionBtnImage = null;
                vmColorOpen = null;
                vmColorOpenGetValue = null;
                vmColorOpenValue = false;
            }
            // 0xa14 runs on size-mode or gap-hide changes, because the gap row's visibility
            // depends on both.
            if ((dirtyFlags & 0xa14L) != 0L) {
                MutableLiveData<Boolean> vmHasSizeMode = vm != null ? vm.getHasSizeMode() : null;
                updateLiveDataRegistration(4, vmHasSizeMode);
                vmHasSizeModeGetValue = vmHasSizeMode != null ? vmHasSizeMode.getValue() : null;
                // Null unboxes to false, so a model without a size-mode value behaves as size mode
                // off.
                vmHasSizeModeValue = ViewDataBinding.safeUnbox(vmHasSizeModeGetValue);
                if ((dirtyFlags & 0xa10L) != 0L) {
                    dirtyFlags |= vmHasSizeModeValue ? 0x20000000000L : 0x10000000000L;
                }
                // gap visibility is only read while size mode is on
                dirtyFlags |= vmHasSizeModeValue ? 0x800000000000L : 0x400000000000L;
                // The title only changes under 0xa10, a size-mode change, and not on a gap-only
                // change. Size mode true gives an empty title; false gives a fixed non-empty
                // string.
                if ((dirtyFlags & 0xa10L) != 0L) {
                    titleText = vmHasSizeModeValue ? "" : "\u9009\u62e9\u989c\u8272";
                } else {
                    titleText = null;
                }
            } else {
                vmHasSizeModeGetValue = null;
                titleText = null;
                vmHasSizeModeValue = false;
            }
            // Example: layer level 1 gives blue_200. Level 0, level 2, or null (unboxed to 0) give
            // gray_light_600.
            if ((dirtyFlags & 0xa20L) != 0L) {
                MutableLiveData<Integer> vmLayerLevel = vm != null ? vm.getLayerLevel() : null;
                updateLiveDataRegistration(5, vmLayerLevel);
                boolean layerLevelIsOne = ViewDataBinding.safeUnbox(vmLayerLevel != null ? vmLayerLevel.getValue() : null) == 1;
                dirtyFlags |= layerLevelIsOne ? 0x2000L : 0x1000L;
                pickerLevelBottomTextColor = getColorFromResource(this.pickerLevelBottom,
                        layerLevelIsOne ? R.color.blue_200 : R.color.gray_light_600);
            } else {
                pickerLevelBottomTextColor = 0;
            }
            // isHandModel true shows ic_hand_model; false or a missing value shows ic_pen_model.
            if ((dirtyFlags & 0xa40L) != 0L) {
                MutableLiveData<Boolean> vmIsHandModel = vm != null ? vm.isHandModel() : null;
                updateLiveDataRegistration(6, vmIsHandModel);
                boolean isHandModel = ViewDataBinding.safeUnbox(vmIsHandModel != null ? vmIsHandModel.getValue() : null);
                dirtyFlags |= isHandModel ? 0x2000000L : 0x1000000L;
                handModelImage = AppCompatResources.getDrawable(this.handModel.getContext(),
                        isHandModel ? R.drawable.ic_hand_model : R.drawable.ic_pen_model);
            } else {
                handModelImage = null;
            }
            // 0xa88 adds colorOpen's bit 0x8 to the usual bits because the final color list and
            // picker visibility combine both values. The backgrounds below follow only 0xa80, a
            // select-type change.
            if ((dirtyFlags & 0xa88L) != 0L) {
                MutableLiveData<Integer> vmColorSelectType = vm != null ? vm.getColorSelectType() : null;
                updateLiveDataRegistration(7, vmColorSelectType);
                int colorSelectType = ViewDataBinding.safeUnbox(vmColorSelectType != null ? vmColorSelectType.getValue() : null);
                colorSelectTypeIsZero = colorSelectType == 0;
                colorSelectTypeNotZero = colorSelectType != 0;
                if ((dirtyFlags & 0xa80L) != 0L) {
                    dirtyFlags |= colorSelectTypeIsZero ? 0x200000L : 0x100000L;
                }
                // these bits make the color-open value be read below
                dirtyFlags |= colorSelectTypeIsZero ? 0x80000000L : 0x40000000L;
                dirtyFlags |= colorSelectTypeNotZero ? 0x80000000000L : 0x40000000000L;
                if ((dirtyFlags & 0xa80L) != 0L) {
                    dirtyFlags |= colorSelectTypeNotZero ? 0x200000000000L : 0x100000000000L;
                }
                // Example: select type 0 gives mboundView36 bg_switch_unselect and mboundView35
                // bg_switch_select; type 2 gives mboundView36 select and mboundView35 unselect.
                // Clicking mboundView35 calls setColorType(0) and mboundView36 setColorType(1).
                if ((dirtyFlags & 0xa80L) != 0L) {
                    mboundView36Background = AppCompatResources.getDrawable(mboundView36.getContext(),
                            colorSelectTypeIsZero ? R.drawable.bg_switch_unselect : R.drawable.bg_switch_select);
                    mboundView35Background = AppCompatResources.getDrawable(mboundView35.getContext(),
                            colorSelectTypeNotZero ? R.drawable.bg_switch_unselect : R.drawable.bg_switch_select);
                } else {
                    mboundView36Background = null;
                    mboundView35Background = null;
                }
            } else {
                mboundView35Background = null;
                mboundView36Background = null;
                colorSelectTypeNotZero = false;
                colorSelectTypeIsZero = false;
            }
            // 0xb00 means a full rebind, a new model, or a paint-type change. The boxed value is
            // kept so that a null paint type can be told apart from type 0.
            if ((dirtyFlags & 0xb00L) != 0L) {
                MutableLiveData<Integer> vmCurrentPaintType = vm != null ? vm.getCurrentPaintType() : null;
                updateLiveDataRegistration(8, vmCurrentPaintType);
                vmCurrentPaintTypeGetValue = vmCurrentPaintType != null ? vmCurrentPaintType.getValue() : null;
                currentPaintTypeIsNull = vmCurrentPaintTypeGetValue == null;
                // A null type sets four bits that no later check reads, so the per-type image
                // blocks below are skipped and the defaults chosen after them apply. A non-null
                // type sets the four bits those blocks test.
                if (currentPaintTypeIsNull) {
                    dirtyFlags = dirtyFlags | 0x20000L | 0x80000L | 0x8000000000L | 0x2000000000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10000L | 0x40000L | 0x4000000000L | 0x1000000000000L;
                }
            } else {
                vmCurrentPaintTypeGetValue = null;
                currentPaintTypeIsNull = false;
            }
        } else {
            vmCurrentPaintTypeGetValue = null;
            handModelImage = null;
            mboundView51Background = null;
            mboundView52Background = null;
            vmColorSwitchableGetValue = null;
            colorActionBtnImage = null;
            vmColorsList = null;
            vmColorOpen = null;
            mboundView35Background = null;
            vmHasSizeModeGetValue = null;
            vmColorOpenGetValue = null;
            mboundView36Background = null;
            titleText = null;
            currentPaintTypeIsNull = false;
            colorSelectTypeNotZero = false;
            colorTypeIsZero = false;
            colorTypeNotZero = false;
            pickerLevelBottomTextColor = 0;
            vmHasSizeModeValue = false;
            vmColorOpenValue = false;
            colorSelectTypeIsZero = false;
        }
        OnBindItemImpl viewOnBindGridItem;
        OnBindItemImpl1 viewOnBindItem;
        // The item binders need both a bit in 0xe00 and a non-null activity. Without an activity
        // both are null, and the adapters receive a null binder.
        if ((dirtyFlags & 0xe00L) != 0L && view != null) {
            if (this.mViewOnBindGridItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem == null) {
                this.mViewOnBindGridItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = new OnBindItemImpl();
            }
            // setValue returns the same cached object, or null when given null, so the adapter
            // keeps one stable binder across rebinds.
            viewOnBindGridItem = this.mViewOnBindGridItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem.setValue(view);
            if (this.mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem == null) {
                this.mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem = new OnBindItemImpl1();
            }
            viewOnBindItem = this.mViewOnBindItemSiteSsxtMvvmFrameworkViewListAdapterDataBindingRecyclerAdapterOnBindItem.setValue(view);
        } else {
            viewOnBindItem = null;
            viewOnBindGridItem = null;
        }
        Drawable penImage;
        Drawable ballPenImage;
        Drawable pencilImage;
        Drawable markeImage;
        // 0x1004000050000 is the union of the four bits set for a non-null paint type, and each
        // inner block checks its own bit. Example: paint type 1 gives ballPen
        // ic_pen_type_boll_select and leaves marke, pen and pencil on their unselected drawables.
        if ((dirtyFlags & 0x1004000050000L) != 0L) {
            int currentPaintType = ViewDataBinding.safeUnbox(vmCurrentPaintTypeGetValue);
            if ((dirtyFlags & 0x10000L) != 0L) {
                // The type numbers match the click handlers: marke calls changePaintType(3),
                // ballPen 1, pen 0 and pencil 2.
                boolean isMark = currentPaintType == 3;
                dirtyFlags |= isMark ? 0x8000000L : 0x4000000L;
                markeImage = AppCompatResources.getDrawable(marke.getContext(),
                        isMark ? R.drawable.ic_pen_type_mark_select : R.drawable.ic_pen_type_mark);
            } else {
                markeImage = null;
            }
            if ((dirtyFlags & 0x1000000000000L) != 0L) {
                boolean isBallPen = currentPaintType == 1;
                dirtyFlags |= isBallPen ? 0x800000000L : 0x400000000L;
                ballPenImage = AppCompatResources.getDrawable(ballPen.getContext(),
                        isBallPen ? R.drawable.ic_pen_type_boll_select : R.drawable.ic_pen_type_boll);
            } else {
                ballPenImage = null;
            }
            if ((dirtyFlags & 0x4000000000L) != 0L) {
                boolean isPen = currentPaintType == 0;
                dirtyFlags |= isPen ? 0x800000L : 0x400000L;
                penImage = AppCompatResources.getDrawable(pen.getContext(),
                        isPen ? R.drawable.ic_pen_type_pen_select : R.drawable.ic_pen_type_pen);
            } else {
                penImage = null;
            }
            if ((dirtyFlags & 0x40000L) != 0L) {
                boolean isPencil = currentPaintType == 2;
                dirtyFlags |= isPencil ? 0x200000000L : 0x100000000L;
                pencilImage = AppCompatResources.getDrawable(pencil.getContext(),
                        isPencil ? R.drawable.ic_pen_type_pencil_select : R.drawable.ic_pen_type_pencil);
            } else {
                pencilImage = null;
            }
        } else {
            pencilImage = null;
            markeImage = null;
            penImage = null;
            ballPenImage = null;
        }
        boolean gapRootLayoutVisible;
        // This bit is set only when size mode is true, so the gap LiveData is registered under
        // local id 2 and read only in that state. isGapHide true hides the row; false or null
        // shows it.
        if ((dirtyFlags & 0x800000000000L) != 0L) {
            MutableLiveData<Boolean> vmIsGapHide = vm != null ? vm.isGapHide() : null;
            updateLiveDataRegistration(2, vmIsGapHide);
            gapRootLayoutVisible = !ViewDataBinding.safeUnbox(vmIsGapHide != null ? vmIsGapHide.getValue() : null);
        } else {
            gapRootLayoutVisible = false;
        }
        // 0x80080000000 is the pair of bits set from colorSelectType, one for zero and one for
        // non-zero. Whenever select type was read, colorOpen is read again here under the same
        // local id 3. Example: if only select type changed, 0xa08 fails above, yet the visibility
        // below still uses the current open value.
        if ((dirtyFlags & 0x80080000000L) != 0L) {
            // With a null model this falls back to whatever the 0xa08 block found, which is also
            // null in that case.
            MutableLiveData<Boolean> colorOpenData = vm != null ? vm.getColorOpen() : vmColorOpen;
            updateLiveDataRegistration(3, colorOpenData);
            if (colorOpenData != null) {
                vmColorOpenGetValue = colorOpenData.getValue();
            }
            // Unboxing again keeps vmColorOpenValue in step with the value just read; null counts
            // as closed.
            vmColorOpenValue = ViewDataBinding.safeUnbox(vmColorOpenGetValue);
            if ((dirtyFlags & 0xa08L) != 0L) {
                dirtyFlags |= vmColorOpenValue ? 0x8000L : 0x4000L;
            }
        }
        long paintTypeFlags = dirtyFlags & 0xb00L;
        Drawable ballPenDrawable;
        Drawable penDrawable;
        Drawable pencilDrawable;
        // 0xb00 gates all four paint images together, so any paint-type change rewrites every
        // button's drawable, selected or not.
        if (paintTypeFlags != 0L) {
            // without a paint type the pen is shown as selected
            if (currentPaintTypeIsNull) {
                markeImage = AppCompatResources.getDrawable(marke.getContext(), R.drawable.ic_pen_type_mark);
            }
            // For a non-null type, each drawable comes from its per-type block above.
            pencilDrawable = currentPaintTypeIsNull
                    ? AppCompatResources.getDrawable(pencil.getContext(), R.drawable.ic_pen_type_pencil)
                    : pencilImage;
            penDrawable = currentPaintTypeIsNull
                    ? AppCompatResources.getDrawable(pen.getContext(), R.drawable.ic_pen_type_pen_select)
                    : penImage;
            ballPenDrawable = currentPaintTypeIsNull
                    ? AppCompatResources.getDrawable(ballPen.getContext(), R.drawable.ic_pen_type_boll)
                    : ballPenImage;
        } else {
            penDrawable = null;
            ballPenDrawable = null;
            markeImage = null;
            pencilDrawable = null;
        }
        long colorSelectFlags = dirtyFlags & 0xa88L;
        boolean colorsVisible;
        boolean colorPickerVisible;
        if (colorSelectFlags != 0L) {
            // Example: select type 0 with colorOpen true shows only the color list. Type 1 with
            // colorOpen true shows only the picker views. colorOpen false or null hides both,
            // whatever the type.
            colorsVisible = colorSelectTypeIsZero && vmColorOpenValue;
            colorPickerVisible = colorSelectTypeNotZero && vmColorOpenValue;
        } else {
            colorsVisible = false;
            colorPickerVisible = false;
        }
        long sizeModeFlags = dirtyFlags & 0xa14L;
        // The gap row shows only when size mode is true and isGapHide is false or null. Example:
        // size mode true with gap hide true leaves it hidden; size mode false hides it without
        // reading gap hide.
        if (sizeModeFlags == 0L || !vmHasSizeModeValue) {
            gapRootLayoutVisible = false;
        }
        // Written only under 0xb00. A pass triggered by other values leaves the four button images
        // unchanged.
        if (paintTypeFlags != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.ballPen, ballPenDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.marke, markeImage);
            ImageViewBindingAdapter.setImageDrawable(this.pen, penDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.pencil, pencilDrawable);
        }
        // Click listeners depend on no variable, so they are attached only on a full rebind. Each
        // handler looks up the activity only when clicked.
        if ((dirtyFlags & 0x800) != 0) {
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.ballPen, this.mCallback19);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.color, this.mCallback16);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.colorActionBtn, this.mCallback28);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.editorPlay, this.mCallback23);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.frame, this.mCallback13);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.freePaint, this.mCallback25);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.gridDefault, this.mCallback38);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.gridEnglish, this.mCallback34);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.gridLetterCul, this.mCallback36);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.gridLetterRow, this.mCallback35);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.gridPinyin, this.mCallback33);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.gridSmall, this.mCallback37);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.gridTian, this.mCallback32);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.marke, this.mCallback17);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView1, this.mCallback7);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView16, this.mCallback21);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView17, this.mCallback22);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView2, this.mCallback8);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView3, this.mCallback9);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView33, this.mCallback29);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView35, this.mCallback30);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView36, this.mCallback31);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView4, this.mCallback10);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView5, this.mCallback11);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView50, this.mCallback39);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView51, this.mCallback40);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.mboundView52, this.mCallback41);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.menu, this.mCallback12);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.outResult, this.mCallback24);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.pathLevel, this.mCallback26);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.pathLevelUpdate, this.mCallback27);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.pen, this.mCallback20);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.pencil, this.mCallback18);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.pressAndSize, this.mCallback15);
            site.veldelia.mvvm_framework.view.bingding.Binding.bindSingleClick(this.timeGap, this.mCallback14);
        }
        // The open flag's boxed value goes straight to bindVisible for base, switchBg and the two
        // select-type buttons, next to the switch button's image.
        if ((dirtyFlags & 0xa08) != 0) {
            Binding.bindVisible(this.base, vmColorOpenGetValue);
            Binding.bindImage(this.colorActionBtn, colorActionBtnImage);
            Binding.bindVisible(this.mboundView35, vmColorOpenGetValue);
            Binding.bindVisible(this.mboundView36, vmColorOpenGetValue);
            Binding.bindVisible(this.switchBg, vmColorOpenGetValue);
        }
        // colorActionBtn's visibility follows colorSwitchable, while its image follows colorOpen.
        if ((dirtyFlags & 0xa01) != 0) {
            Binding.bindVisible(this.colorActionBtn, vmColorSwitchableGetValue);
        }
        // Grid color type 0 shows colorsGrid only. Any other type shows colorPanelGrid,
        // colorValueGrid, newColorsGrid and mboundView50 and hides colorsGrid.
        if ((dirtyFlags & 0xa02) != 0) {
            Binding.bindVisible(this.colorPanelGrid, colorTypeNotZero);
            Binding.bindVisible(this.colorValueGrid, colorTypeNotZero);
            Binding.bindVisible(this.colorsGrid, colorTypeIsZero);
            Binding.bindVisible(this.mboundView50, colorTypeNotZero);
            ViewBindingAdapter.setBackground(this.mboundView51, mboundView51Background);
            ViewBindingAdapter.setBackground(this.mboundView52, mboundView52Background);
            Binding.bindVisible(this.newColorsGrid, colorTypeNotZero);
        }
        // colorSelectFlags reuses the 0xa88 result, so changes to either colorOpen or the select
        // type reach these five views.
        if (colorSelectFlags != 0L) {
            Binding.bindVisible(this.colorValue, colorPickerVisible);
            Binding.bindVisible(this.colors, colorsVisible);
            Binding.bindVisible(this.mboundView33, colorPickerVisible);
            Binding.bindVisible(this.pickerColorPanel, colorPickerVisible);
            Binding.bindVisible(this.pickerNewColors, colorPickerVisible);
        }
        // Both lists use the same item layout and the same colors list. Only the item binder
        // differs: colors calls onBindItem and colorsGrid calls onBindGridItem.
        if ((dirtyFlags & 0xe00L) != 0L) {
            RecyclerBinding.bindRecyclerAdapter(this.colors, R.layout.item_color_default, viewOnBindItem, vmColorsList);
            RecyclerBinding.bindRecyclerAdapter(this.colorsGrid, R.layout.item_color_default, viewOnBindGridItem, vmColorsList);
        }
        // Runs for size-mode and gap-hide changes. gapRootLayoutVisible has already been forced
        // false when size mode is off.
        if (sizeModeFlags != 0L) {
            Binding.bindVisible(this.gapRootLayout, gapRootLayoutVisible);
        }
        if ((dirtyFlags & 0xa40) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.handModel, handModelImage);
        }
        // Only size-mode changes reach this block; a gap-hide-only change leaves these views and
        // the title as they are.
        if ((dirtyFlags & 0xa10L) != 0L) {
            Binding.bindVisible(this.levelTop, vmHasSizeModeGetValue);
            Binding.bindVisible(this.llSizeChangeRoot, vmHasSizeModeGetValue);
            TextViewBindingAdapter.setText(this.title, titleText);
        }
        // Backgrounds follow only a select-type change, unlike the visibility above, which also
        // tracks colorOpen.
        if ((dirtyFlags & 0xa80L) != 0L) {
            ViewBindingAdapter.setBackground(this.mboundView35, mboundView35Background);
            ViewBindingAdapter.setBackground(this.mboundView36, mboundView36Background);
        }
        if ((dirtyFlags & 0xa20) != 0) {
            // pickerLevelBottomTextColor is already a resolved color int, not a resource id.
            this.pickerLevelBottom.setTextColor(pickerLevelBottomTextColor);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnSingleClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        FreePaintActivity localView = mView;
        // Each source id maps to one activity action. The activity is copied to a local once, and
        // a null activity turns every click into a no-op. Some ids pass the clicked view as the
        // argument.
        switch (sourceId) {
            // Ids 1 to 5 come from mboundView1 to mboundView5, through mCallback7 to mCallback11.
            case 1: {
                if (localView != null) {
                    localView.showSizeSelectDialog();
                }
                break;
            }
            case 2: {
                if (localView != null) {
                    localView.showFramesSelectDialog();
                }
                break;
            }
            case 3: {
                if (localView != null) {
                    localView.showBgSelectDialog();
                }
                break;
            }
            case 4: {
                if (localView != null) {
                    localView.showPaperSelectDialog();
                }
                break;
            }
            case 5: {
                if (localView != null) {
                    localView.showPanelTextDialog();
                }
                break;
            }
            // Id 6 comes from menu, 7 from frame, 8 from timeGap, 9 from pressAndSize and 10 from
            // color.
            case 6: {
                if (localView != null) {
                    localView.change2EditorModel(true);
                }
                break;
            }
            case 7: {
                if (localView != null) {
                    localView.showGridSelect(callbackArg_0);
                }
                break;
            }
            case 8: {
                if (localView != null) {
                    localView.showTimeGapDialog(callbackArg_0);
                }
                break;
            }
            case 9: {
                if (localView != null) {
                    localView.showSizeAndPressure();
                }
                break;
            }
            case 10: {
                if (localView != null) {
                    localView.showColorDialog(callbackArg_0);
                }
                break;
            }
            // Ids 11 to 14 come from marke, pencil, ballPen and pen. The argument is the paint
            // type that the paint-type images compare against.
            case 11: {
                if (localView != null) {
                    localView.changePaintType(3);
                }
                break;
            }
            case 12: {
                if (localView != null) {
                    localView.changePaintType(2);
                }
                break;
            }
            case 13: {
                if (localView != null) {
                    localView.changePaintType(1);
                }
                break;
            }
            case 14: {
                if (localView != null) {
                    localView.changePaintType(0);
                }
                break;
            }
            // Ids 15 to 21 come from mboundView16, mboundView17, editorPlay, outResult, freePaint,
            // pathLevel and pathLevelUpdate.
            case 15: {
                if (localView != null) {
                    localView.showSpeedDialog();
                }
                break;
            }
            case 16: {
                if (localView != null) {
                    localView.showPathTip();
                }
                break;
            }
            case 17: {
                if (localView != null) {
                    localView.prePlay();
                }
                break;
            }
            case 18: {
                if (localView != null) {
                    localView.showPaintMenuDialog(callbackArg_0);
                }
                break;
            }
            case 19: {
                if (localView != null) {
                    localView.change2FreePaintModel();
                }
                break;
            }
            case 20: {
                if (localView != null) {
                    localView.showLevelDialog();
                }
                break;
            }
            case 21: {
                if (localView != null) {
                    localView.showLevelEditDialog();
                }
                break;
            }
            // Ids 22 to 25 come from colorActionBtn, mboundView33, mboundView35 and mboundView36.
            case 22: {
                if (localView != null) {
                    localView.onColorSwitch();
                }
                break;
            }
            case 23: {
                if (localView != null) {
                    localView.onColorSelect();
                }
                break;
            }
            case 24: {
                if (localView != null) {
                    localView.setColorType(0);
                }
                break;
            }
            case 25: {
                if (localView != null) {
                    localView.setColorType(1);
                }
                break;
            }
            // Ids 26 to 32 are the grid buttons. gridTian passes 1, gridPinyin 2, gridEnglish 3,
            // gridLetterRow 4, gridLetterCul 5, gridSmall 6 and gridDefault 0.
            case 26: {
                if (localView != null) {
                    localView.selectGrid(1);
                }
                break;
            }
            case 27: {
                if (localView != null) {
                    localView.selectGrid(2);
                }
                break;
            }
            case 28: {
                if (localView != null) {
                    localView.selectGrid(3);
                }
                break;
            }
            case 29: {
                if (localView != null) {
                    localView.selectGrid(4);
                }
                break;
            }
            case 30: {
                if (localView != null) {
                    localView.selectGrid(5);
                }
                break;
            }
            case 31: {
                if (localView != null) {
                    localView.selectGrid(6);
                }
                break;
            }
            case 32: {
                if (localView != null) {
                    localView.selectGrid(0);
                }
                break;
            }
            // Ids 33 to 35 come from mboundView50, mboundView51 and mboundView52.
            case 33: {
                if (localView != null) {
                    localView.onGridColorSelect();
                }
                break;
            }
            case 34: {
                if (localView != null) {
                    localView.setGridColorType(0);
                }
                break;
            }
            case 35: {
                if (localView != null) {
                    localView.setGridColorType(1);
                }
                break;
            }
            // Any other id does nothing; the constructor creates listeners only for ids 1 to 35.
            default:
                break;
        }
    }
    /**
     * Adapts the list's OnBindItem callback to the activity's onBindGridItem. One instance is
     * cached per binding and re-pointed by setValue.
     */
    public static class OnBindItemImpl implements DataBindingRecyclerAdapter.OnBindItem{
        private site.veldelia.writeshow.view.paint.FreePaintActivity value;
        public OnBindItemImpl setValue(site.veldelia.writeshow.view.paint.FreePaintActivity value) {
            this.value = value;
            // Returning null for a null activity gives the adapter no binder, rather than one that
            // holds a null activity.
            return value == null ? null : this;
        }
        @Override
        public void onBind(ViewDataBinding p0, Object p1, int p2) {
            // p0, p1 and p2 are passed through unchanged to the activity.
            value.onBindGridItem(p0, p1, p2);
        }

    }
    /**
     * Same as OnBindItemImpl but forwards to onBindItem, and is used for the colors list.
     */
    public static class OnBindItemImpl1 implements DataBindingRecyclerAdapter.OnBindItem{
        private site.veldelia.writeshow.view.paint.FreePaintActivity value;
        public OnBindItemImpl1 setValue(site.veldelia.writeshow.view.paint.FreePaintActivity value) {
            this.value = value;
            // As in OnBindItemImpl, a null activity yields null so the colors adapter gets no
            // binder.
            return value == null ? null : this;
        }
        @Override
        public void onBind(ViewDataBinding p0, Object p1, int p2) {
            value.onBindItem(p0, p1, p2);
        }

    }
}
