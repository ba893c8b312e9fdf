/*
 * Declares the word list layout's views as public final fields, among them a search EditText, two
 * TabLayouts and a RecyclerView, alongside @Bindable view and view model references. Concrete
 * subclasses supply setView and setVm, while getView and getVm return the protected fields those
 * setters write. Static inflate and bind methods create or attach the binding for the
 * activity_word_list layout. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.word.WordListActivity;
import site.veldelia.writeshow.viewmodel.WordListViewModel;

public abstract class ActivityWordListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final EditText etSearchFind;
    @NonNull
    public final ImageView menu;
    @NonNull
    public final RecyclerView rvWords;
    @NonNull
    public final TabLayout tabClass;
    @NonNull
    public final TabLayout tabDetail;
    @NonNull
    public final ImageView toolBar;
    @NonNull
    public final TextView worldFindAction;
    @NonNull
    public final ImageView worldFindClose;
    @Bindable
    protected WordListActivity mView;
    @Bindable
    protected WordListViewModel mVm;

    /**
     * Each view is passed in once by the subclass after it maps the hierarchy, so these fields
     * never change after construction; _localFieldCount sizes the observable slots.
     */
    protected ActivityWordListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView back, EditText etSearchFind, ImageView menu, RecyclerView rvWords,
        TabLayout tabClass, TabLayout tabDetail, ImageView toolBar, TextView worldFindAction,
        ImageView worldFindClose) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.etSearchFind = etSearchFind;
        this.menu = menu;
        this.rvWords = rvWords;
        this.tabClass = tabClass;
        this.tabDetail = tabDetail;
        this.toolBar = toolBar;
        this.worldFindAction = worldFindAction;
        this.worldFindClose = worldFindClose;
    }

    /**
     * getView returns mView, and only a subclass writes that field.
     */
    public abstract void setView(@Nullable WordListActivity View);

    @Nullable
    public WordListActivity getView() {
        return mView;
    }

    public abstract void setVm(@Nullable WordListViewModel Vm);

    @Nullable
    public WordListViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityWordListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityWordListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the inflated hierarchy to root; false uses root only for layout
        // parameters and leaves attaching to the caller.
        return ViewDataBinding.<ActivityWordListBinding>inflateInternal(inflater, R.layout.activity_word_list, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityWordListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityWordListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the root element's layout parameters are not resolved
        // against any container.
        return ViewDataBinding.<ActivityWordListBinding>inflateInternal(inflater, R.layout.activity_word_list, null, false, component);
    }
    @NonNull
    public static ActivityWordListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityWordListBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout ID lets ViewDataBinding build the binding for activity_word_list; the cast
        // relies on view being that layout's root.
        return (ActivityWordListBinding)bind(component, view, R.layout.activity_word_list);
    }
}
