/*
 * Binds the string_fragment layout variant that holds inputInfoArea and inputValueLayout but no
 * clientIdInputLayout, which is passed to the base class as null. The title label shows
 * viewModel.getActionNameText(). Assigning the view model, or a change notification from the
 * field, marks bits in mDirtyFlags and requests a rebind, and executeBindings applies them in one
 * pass. Edits to the label flow back into that field through a text watcher set up on the first
 * full bind.
 */
package com.norvolin.haccp2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.joanzapata.iconify.widget.IconButton;
import com.norvolin.haccp2.BR;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.InputViewModel;
import com.norvolin.haccp2.utils.SwipeListenerFragment;

public class StringFragmentBindingSw720dpImpl extends StringFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 of the bindings array come from these ids. Slot 0 holds the root and slot 1
        // the title label, which mapBindings locates by tag.
        sViewsWithIds.put(R.id.input_info_area, 2);
        sViewsWithIds.put(R.id.input_value_layout, 3);
        sViewsWithIds.put(R.id.string_text, 4);
        sViewsWithIds.put(R.id.input_ok, 5);
    }
    // Writes the label text back into viewModel.getActionNameText()
    private InverseBindingListener stringTitleLabelandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the label's current text and stores it into the view model's field. With no
            // view model or no field, the text is simply not stored.
            String TextViewTextIn = TextViewBindingAdapter.getTextString(stringTitleLabel);
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelActionNameText = false;
            ObservableField<String> viewModelActionNameText1 = null;
            InputViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelActionNameText1 = viewModel.getActionNameText();

                viewModelActionNameText = (viewModelActionNameText1) != (null);
                if (viewModelActionNameText) {

                    viewModelActionNameText1.set(TextViewTextIn);
                }
            }
        }
    };

    public StringFragmentBindingSw720dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 sizes the bindings array for slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private StringFragmentBindingSw720dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , null
            , (LinearLayout) bindings[2]
            , (IconButton) bindings[5]
            , (TextInputLayout) bindings[3]
            , (TextInputEditText) bindings[4]
            , (TextView) bindings[1]
            , (SwipeListenerFragment) bindings[0]
            );
        this.stringTitleLabel.setTag(null);
        this.swipeContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites instead of OR-ing. Bit 0x4 passes both the 0x7 and 0x4 tests in
                // executeBindings, so it alone triggers every step.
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
        // 1 is the id of the viewModel variable
        if (BR.viewModel == variableId) {
            setViewModel((InputViewModel) variable);
        }
        else {
            // Returns false for ids other than BR.viewModel, leaving mViewModel as it was.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InputViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings read the field again from the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, registered by updateRegistration(0, ...) in
                // executeBindings.
                return onChangeViewModelActionNameText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelActionNameText(ObservableField<String> ViewModelActionNameText, int fieldId) {
        // Only BR._all, the id that ObservableField.set notifies with, counts as a change. The
        // true result asks the base class to schedule a rebind.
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
            // Taking the flags and zeroing them in one locked step means a change that lands
            // during the bind starts a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelActionNameTexttoString = null;
        InputViewModel viewModel = mViewModel;
        ObservableField<String> viewModelActionNameText = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    viewModelActionNameText = viewModel.getActionNameText();
                }
                // Registering again on every relevant pass keeps slot 0 tied to the current view
                // model's field; a null field clears the registration.
                updateRegistration(0, viewModelActionNameText);

                if (viewModelActionNameText != null) {
                    viewModelActionNameTexttoString = viewModelActionNameText.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: a field change sets only 0x1, and 0x1 & 0x7 is nonzero, so the label
            // receives the new value while the 0x4 watcher step is skipped.
            TextViewBindingAdapter.setText(this.stringTitleLabel, viewModelActionNameTexttoString);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.stringTitleLabel
                    , null
                    , null
                    , null
                    , stringTitleLabelandroidTextAttrChanged);
        }
    }
    // 0x1: viewModel.actionNameText changed, 0x2: viewModel changed, 0x4: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
