/*
 * Keeps the title label of the string_fragment layout in two-way sync with
 * viewModel.getActionNameText(). Setting the view model, or a change to the observed field, sets a
 * bit in mDirtyFlags and schedules a rebind. executeBindings then clears the bits under the lock,
 * re-registers on the current field and copies its value into the label. In this layout
 * clientIdInputLayout is present, while inputInfoArea and inputValueLayout are passed as null.
 */
package com.norvolin.haccp2.databinding;

import android.util.SparseIntArray;
import android.view.View;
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

public class StringFragmentBindingImpl extends StringFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots of the bindings array that mapBindings fills. Slots 0 and 1, the
        // root and the title label, are not listed; mapBindings finds them through their binding
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.client_id_input_layout, 2);
        sViewsWithIds.put(R.id.string_text, 3);
        sViewsWithIds.put(R.id.input_ok, 4);
    }
    // Writes the label text back into viewModel.getActionNameText()
    private InverseBindingListener stringTitleLabelandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the label's text changes. A null view model or a null field makes the edit
            // a no-op rather than a throw.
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

    public StringFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StringFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextInputLayout) bindings[2]
            , null
            , (IconButton) bindings[4]
            , null
            , (TextInputEditText) bindings[3]
            , (TextView) bindings[1]
            , (SwipeListenerFragment) bindings[0]
            );
        // The tags used to locate these two views are cleared once mapBindings has read them.
        this.stringTitleLabel.setTag(null);
        this.swipeContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so earlier bits are replaced. 0x4 alone is
                // enough because every check in executeBindings includes that bit.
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
            // Unknown ids leave the binding unchanged and report false, so the caller knows this
            // layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InputViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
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
        // ObservableField.set notifies with BR._all, so only that id counts as a change. Returning
        // true makes the base class schedule a rebind.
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
            // The flags are copied and reset under the lock, so a flag set while bindings run is
            // kept for the next pass instead of being lost.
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
                // Moves the observer in slot 0 to the current field, and a null field just
                // unregisters it. Example: after setViewModel(b) replaces a, dirtyFlags is 0x2, so
                // b's field is registered and its text is shown.
                updateRegistration(0, viewModelActionNameText);

                if (viewModelActionNameText != null) {
                    viewModelActionNameTexttoString = viewModelActionNameText.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.stringTitleLabel, viewModelActionNameTexttoString);
        }
        // The watcher is installed only on a full rebind (0x4), since it reads mViewModel when a
        // change happens and needs no update when the view model is replaced.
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
