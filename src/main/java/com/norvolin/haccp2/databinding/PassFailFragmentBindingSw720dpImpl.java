/*
 * Keeps the title label of the sw720dp pass_fail_fragment layout in step with
 * viewModel.actionNameText, as the default variant does, but also maps inputInfoArea, so the base
 * field is set here. Calls to setViewModel and changes to the watched field only mark bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the lock,
 * re-reads the field, re-registers its listener and writes the text. Any dirty bit causes the same
 * full re-read, since the mask 0x7 covers all three flags.
 */
package com.norvolin.haccp2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norvolin.haccp2.BR;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.InputViewModel;

/**
 * Binding for the sw720dp variant of pass_fail_fragment, whose buttons sit in inputInfoArea.
 */
public class PassFailFragmentBindingSw720dpImpl extends PassFailFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id and no expression, by their index in the bindings array. The root
        // (0, tag "layout-sw720dp/pass_fail_fragment_0") and the views tagged "binding_N" are found by
        // their tags.
        sViewsWithIds = new SparseIntArray();
        // Example: input_info_area goes to bindings[2], pass_button to bindings[3] and fail_button
        // to bindings[4]; the private constructor reads those slots in the base constructor's
        // argument order.
        sViewsWithIds.put(R.id.input_info_area, 2);
        sViewsWithIds.put(R.id.pass_button, 3);
        sViewsWithIds.put(R.id.fail_button, 4);
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.actionNameText
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public PassFailFragmentBindingSw720dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array, indexes 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PassFailFragmentBindingSw720dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field, one local slot each.
        super(bindingComponent, root, 1
            , (com.joanzapata.iconify.widget.IconButton) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.joanzapata.iconify.widget.IconButton) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (com.norvolin.haccp2.utils.SwipeListenerFragment) bindings[0]
            );
        // These views were found through their tags during mapping, so the tags are cleared here.
        this.swipeContainer.setTag(null);
        this.stringTitleLabel.setTag(null);
        // Attaches this binding to the root so a later bind on that view returns it.
        setRootTag(root);
        // The first pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 outright forces the next executeBindings to re-read the field and
                // rewrite the label.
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
        // variable id 1: viewModel
        if (BR.viewModel == variableId) {
            setViewModel((InputViewModel) variable);
        }
        else {
            // Returns false for ids this layout does not declare, so the caller learns the
            // variable was ignored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InputViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch actionNameText from the new model, or from nothing
            // when it is null.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelActionNameText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelActionNameText(ObservableField<String> ViewModelActionNameText, int fieldId) {
        // ObservableField reports its own changes with BR._all; other ids leave the flags
        // untouched and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and reset under the lock, so a flag raised while the views are written
            // schedules another pass.
            mDirtyFlags = 0;
        }
        ObservableField<String> viewModelActionNameText = null;
        java.lang.String viewModelActionNameTextGet = null;
        InputViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionNameText
                        viewModelActionNameText = viewModel.getActionNameText();
                    }
                    // Swaps the slot 0 listener onto the field now held by the model; a null
                    // argument removes any old listener.
                    updateRegistration(0, viewModelActionNameText);

                    if (viewModelActionNameText != null) {
                        // read viewModel.actionNameText.get()
                        viewModelActionNameTextGet = viewModelActionNameText.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // The label gets null when either the view model or its field is null.
            TextViewBindingAdapter.setText(this.stringTitleLabel, viewModelActionNameTextGet);
        }
    }
}
