/*
 * Shows viewModel.actionNameText in batchTitleLabel and writes text changes in that label back
 * into the same field. setViewModel, field-change callbacks and invalidateAll raise bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears the bits under the lock,
 * re-registers on the current actionNameText field, and pushes its value into the label. The
 * watcher for the reverse direction is installed only on a full invalidation, which the
 * constructor triggers once.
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

public class BatchFragmentBindingImpl extends BatchFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 5 are located by view ID; slots 0 and 1, the root and batchTitleLabel, are
        // not listed here, yet the constructor reads them from bindings[0] and bindings[1].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input_info_area, 2);
        sViewsWithIds.put(R.id.camera_button, 3);
        sViewsWithIds.put(R.id.batch_text, 4);
        sViewsWithIds.put(R.id.input_ok, 5);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener batchTitleLabelandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when batchTitleLabel's text changes and copies the new text into
        // viewModel.actionNameText; if either the model or that field is null, the change is
        // dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.actionNameText.get()
            //         is viewModel.actionNameText.set((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(batchTitleLabel);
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

    public BatchFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BatchFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (com.joanzapata.iconify.widget.IconButton) bindings[5]
            );
        this.batchTitleLabel.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit, so the first executeBindings both fills the label and
        // installs the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: any pending bits are replaced by 0x4, which
                // covers them, since executeBindings tests the mask 0x7 for the text and 0x4 for
                // the watcher.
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
            // Bit 0x2 falls inside the 0x7 mask, so the next pass re-reads actionNameText from the
            // new model and moves the listener registration to it.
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
        // Only a whole-field notification (BR._all), which ObservableField.set sends, marks the
        // text dirty; any other property ID returns false and causes no rebind.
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
            // The flags are copied and then zeroed under the lock, so a change that arrives while
            // the views are updated sets fresh bits and gets its own pass.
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
                // Also called when the field is null, which drops any listener left on the
                // previous model's field.
                updateRegistration(0, viewModelActionNameText);


                if (viewModelActionNameText != null) {
                    // read viewModel.actionNameText.get()
                    viewModelActionNameTextGet = viewModelActionNameText.get();
                }
        }
        // batch execute
        if ((dirtyFlags & 0x7L) != 0) {

            // A null model or field leaves viewModelActionNameTextGet null, so the label receives
            // null text.
            TextViewBindingAdapter.setText(this.batchTitleLabel, viewModelActionNameTextGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The first three watcher callbacks are null; only the after-change listener is
            // attached, and it feeds the reverse binding above.
            TextViewBindingAdapter.setTextWatcher(this.batchTitleLabel, null, null, null, batchTitleLabelandroidTextAttrChanged);
        }
    }
}
