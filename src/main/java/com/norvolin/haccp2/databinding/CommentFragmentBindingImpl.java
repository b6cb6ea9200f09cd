/*
 * Shows viewModel.actionNameText in stringTitleLabel and copies edits to that label back into the
 * field. Changes to the model or to the field set bits in mDirtyFlags and request a rebind.
 * executeBindings then drains those bits under the lock, re-points the field registration at the
 * current model's actionNameText, and refreshes the label text. The reverse-direction text watcher
 * is attached only when the invalidate-all bit is set, which happens first in the constructor.
 */
package com.norvolin.haccp2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norvolin.haccp2.BR;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.InputViewModel;

public class CommentFragmentBindingImpl extends CommentFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout IDs to their slots in the six-entry bindings array; the root in slot 0 and
        // stringTitleLabel in slot 1 have no entry here, yet the constructor reads both from the
        // array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input_info_area, 2);
        sViewsWithIds.put(R.id.input_value_layout, 3);
        sViewsWithIds.put(R.id.comment_text, 4);
        sViewsWithIds.put(R.id.input_ok, 5);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener stringTitleLabelandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the label's current text into viewModel.actionNameText whenever the label text
        // changes; nothing is written if the model or its field is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.actionNameText.get()
            //         is viewModel.actionNameText.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(stringTitleLabel);
            // viewModel
            InputViewModel viewModel = mViewModel;
            // viewModel.actionNameText
            androidx.databinding.ObservableField<String> viewModelActionNameText = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.actionNameText != null
            boolean viewModelActionNameTextJavaLangObjectNull1 = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModelActionNameText = viewModel.getActionNameText();

                viewModelActionNameTextJavaLangObjectNull1 = (viewModelActionNameText) != (null);
                if (viewModelActionNameTextJavaLangObjectNull1) {




                    viewModelActionNameText.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    /* flag mapping
        flag 0 (0x1L): viewModel.actionNameText
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public CommentFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are requested to match indexes 0 through 5 used by the constructor casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CommentFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 here matches the single observable field, actionNameText, registered at local
        // index 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.joanzapata.iconify.widget.IconButton) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.stringTitleLabel.setTag(null);
        setRootTag(root);
        // Leaves only the 0x4 bit set, so the first pass both writes the label and installs its
        // text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: bits 0x1 and 0x2 are redundant once 0x4 is set,
                // because the 0x7 mask already includes it.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1: viewModel
        if (BR.viewModel == variableId) {
            setViewModel((InputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable InputViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marking 0x2 makes the next pass read the new model's actionNameText and move the
            // field listener from the old field to the new one.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelActionNameText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelActionNameText(androidx.databinding.ObservableField<java.lang.String> ViewModelActionNameText, int fieldId) {
        // ObservableField.set notifies with BR._all, so only that ID marks the text dirty; any
        // other ID returns false and triggers no rebind.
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
            // Taking a snapshot and zeroing under the lock lets concurrent setters raise new bits
            // that schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelActionNameTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelActionNameText = null;
        InputViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.actionNameText
                    viewModelActionNameText = viewModel.getActionNameText();
                }
                // Passing a null field here unregisters the listener from the previously bound
                // field, so a replaced model stops driving this label.
                updateRegistration(0, viewModelActionNameText);


                if (viewModelActionNameText != null) {
                    // read viewModel.actionNameText.get()
                    viewModelActionNameTextGet = viewModelActionNameText.get();
                }
        }
        // batch execute
        if ((dirtyFlags & 0x7L) != 0) {

            // If the model or the field is null, the label receives null text.
            TextViewBindingAdapter.setText(this.stringTitleLabel, viewModelActionNameTextGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only the after-change listener is non-null, so every text change in stringTitleLabel
            // runs the inverse handler above.
            TextViewBindingAdapter.setTextWatcher(this.stringTitleLabel, null, null, null, stringTitleLabelandroidTextAttrChanged);
        }
    }
}
