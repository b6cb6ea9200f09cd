/*
 * Keeps four views of the default number entry screen in step with a NumericInputViewModel. The
 * action name, range and unit labels are written from ObservableField<String> values. inputValue
 * is written from viewModel.value and also reports edits back into it. setViewModel, invalidateAll
 * and the onFieldChange handlers set bits in mDirtyFlags and request a rebind. executeBindings
 * takes and clears the bits and writes only the views they cover. A user edit therefore runs from
 * the listener to value.set, then to onChangeViewModelValue, then to a rebind that writes the same
 * text back into inputValue.
 */
package com.norvolin.haccp2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norvolin.haccp2.BR;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.NumericInputViewModel;

/**
 * Binding for the default number_fragment layout. The labels show viewModel.actionNameText,
 * range and measurementUnit; inputValue and viewModel.value are kept in step both ways.
 */
public class NumberFragmentBindingImpl extends NumberFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id and no expression, by their index in the bindings array. The root
        // (0, tag "layout/number_fragment_0") and the views tagged "binding_N" are found by
        // their tags.
        sViewsWithIds = new SparseIntArray();
        // No icon ids are mapped here, so the constructor passes null for both icons.
        sViewsWithIds.put(R.id.deviation, 5);
        sViewsWithIds.put(R.id.ok_btn, 6);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener inputValueandroidTextAttrChanged = new InverseBindingListener() {
        // Runs after each text change in inputValue, once executeBindings has attached it. It
        // reads mViewModel at the time of the edit, so a model set later receives every later
        // edit.
        @Override
        public void onChange() {
            // Inverse of viewModel.value.get()
            //         is viewModel.value.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(inputValue);
            // viewModel
            NumericInputViewModel viewModel = mViewModel;
            // viewModel.value
            ObservableField<String> viewModelValue = null;

            // With no view model, or a null field, the edit is not stored anywhere.
            if ((viewModel) != (null)) {

                // The field is fetched again on each edit instead of being kept, so it always
                // follows the current model.
                viewModelValue = viewModel.getValue();

                if ((viewModelValue) != (null)) {

                    // This set() notifies onChangeViewModelValue, which marks bit 0x4, so the next
                    // pass writes the same text back into inputValue.
                    viewModelValue.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    /* flag mapping
        flag 0 (0x1L): viewModel.actionNameText
        flag 1 (0x2L): viewModel.range
        flag 2 (0x4L): viewModel.value
        flag 3 (0x8L): viewModel.measurementUnit
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all
    flag mapping end*/
    private long mDirtyFlags = -1L;

    /**
     * mapBindings finds the views once, and the private constructor casts them by index.
     */
    public NumberFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, indexes 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Slot numbers 0 to 3 are used with updateRegistration, and every one of them must stay below
     * the count passed here.
     */
    private NumberFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed fields, one local slot each.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[5]
            , null
            , null
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (com.joanzapata.iconify.widget.IconButton) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (com.norvolin.haccp2.utils.SwipeListenerFragment) bindings[0]
            );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.swipeContainer.setTag(null);
        this.measurementViewName.setTag(null);
        this.rangeLabel.setTag(null);
        this.inputValue.setTag(null);
        this.measurementUnitLabel.setTag(null);
        // Stores this binding on the root view, so the library can find the binding again from
        // that view.
        setRootTag(root);
        // The first pass writes every bound view and attaches the text listener.
        invalidateAll();
    }

    /**
     * 0x20 is in every field mask, and it is the only bit that attaches the text listener. Calling
     * this therefore rewrites all four views and sets the listener again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Returns true from the moment any bit is set until executeBindings resets the flags to 0.
     */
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
     * Returns false for any id other than BR.viewModel. A value of the wrong type fails the cast
     * with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1: viewModel
        if (BR.viewModel == variableId) {
            setViewModel((NumericInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 is in all four field masks (0x31, 0x32, 0x34 and 0x38) but not in the 0x20 listener
     * test. A new model therefore has every field reread without the listener being attached
     * again, and the listener picks up the new mViewModel by itself.
     */
    @Override
    public void setViewModel(@Nullable NumericInputViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 is actionNameText, 1 range, 2 value
     * and 3 measurementUnit. Any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelActionNameText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelRange((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelValue((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelMeasurementUnit((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField.set notifies with BR._all. Any other id is ignored and returns false, so no
     * rebind is requested.
     */
    private boolean onChangeViewModelActionNameText(ObservableField<String> ViewModelActionNameText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 lies only in mask 0x32, so only rangeLabel is rewritten.
     */
    private boolean onChangeViewModelRange(ObservableField<String> ViewModelRange, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 lies only in mask 0x34, so after an edit that the listener stores, only inputValue
     * is rewritten.
     */
    private boolean onChangeViewModelValue(ObservableField<String> ViewModelValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 lies only in mask 0x38, so only measurementUnitLabel is rewritten.
     */
    private boolean onChangeViewModelMeasurementUnit(ObservableField<String> ViewModelMeasurementUnit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and cleared under the lock, so bits set during the pass lead to another
     * pass. Each mask is one field bit plus 0x10 and 0x20. For example, after setViewModel
     * dirtyFlags is 0x10, and 0x10 & 0x31 is 0x10, so the action name is reread.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> viewModelActionNameText = null;
        java.lang.String viewModelActionNameTextGet = null;
        ObservableField<String> viewModelRange = null;
        java.lang.String viewModelRangeGet = null;
        ObservableField<String> viewModelValue = null;
        java.lang.String viewModelValueGet = null;
        ObservableField<String> viewModelMeasurementUnit = null;
        java.lang.String viewModelMeasurementUnitGet = null;
        NumericInputViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionNameText
                        viewModelActionNameText = viewModel.getActionNameText();
                    }
                    // Registering the field just read, even when it is null, moves slot 0 off the
                    // field of any earlier model.
                    updateRegistration(0, viewModelActionNameText);

                    if (viewModelActionNameText != null) {
                        // read viewModel.actionNameText.get()
                        viewModelActionNameTextGet = viewModelActionNameText.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.range
                        viewModelRange = viewModel.getRange();
                    }
                    updateRegistration(1, viewModelRange);

                    if (viewModelRange != null) {
                        // read viewModel.range.get()
                        viewModelRangeGet = viewModelRange.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.value
                        viewModelValue = viewModel.getValue();
                    }
                    // Slot 2 follows value, so stores made by the text listener come back as bit
                    // 0x4.
                    updateRegistration(2, viewModelValue);

                    if (viewModelValue != null) {
                        // read viewModel.value.get()
                        viewModelValueGet = viewModelValue.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.measurementUnit
                        viewModelMeasurementUnit = viewModel.getMeasurementUnit();
                    }
                    updateRegistration(3, viewModelMeasurementUnit);

                    if (viewModelMeasurementUnit != null) {
                        // read viewModel.measurementUnit.get()
                        viewModelMeasurementUnitGet = viewModelMeasurementUnit.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {

            // A null model or field gives null text, and the label then shows nothing.
            TextViewBindingAdapter.setText(this.measurementViewName, viewModelActionNameTextGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.rangeLabel, viewModelRangeGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged. Writing
            // back the value the listener just stored therefore does not replace the text being
            // typed.
            TextViewBindingAdapter.setText(this.inputValue, viewModelValueGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.measurementUnitLabel, viewModelMeasurementUnitGet);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Only a pass that includes 0x20 (invalidateAll, including the one in the constructor)
            // attaches the listener. setTextWatcher replaces the watcher it added before, so
            // repeated calls do not stack listeners.
            TextViewBindingAdapter.setTextWatcher(this.inputValue, null, null, null, inputValueandroidTextAttrChanged);
        }
    }
}
