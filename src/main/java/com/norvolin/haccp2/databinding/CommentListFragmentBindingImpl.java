/*
 * Concrete binding for comment_list_fragment that shows viewModel.actionNameText in
 * stringTitleLabel and writes text changes in that label back into the field (two-way). Every
 * pending change is a bit in mDirtyFlags, guarded by this object's lock: setViewModel, field
 * callbacks and invalidateAll set bits and request a rebind. executeBindings then takes and clears
 * the bits and pushes values to the views. The listener on actionNameText lives in local field
 * slot 0 and is re-registered on each pass, so it follows whichever view model is current.
 */
package com.norvolin.haccp2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norvolin.haccp2.BR;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.InputViewModel;

@SuppressWarnings({"all", "ArraysAsListWithZeroOrOneArgument","UnusedAssignment"})
public class CommentListFragmentBindingImpl extends CommentListFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their index in the bindings array filled by mapBindings. Indices 0 and
        // 1 are not listed; the constructor reads them as the root layout and stringTitleLabel.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input_ok11l, 2);
        sViewsWithIds.put(R.id.input_write, 3);
        sViewsWithIds.put(R.id.commentList, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener stringTitleLabelandroidTextAttrChanged = new InverseBindingListener() {
        // Called when the label's text changes. It copies the text into viewModel.actionNameText
        // only when both the model and the field are non-null, and otherwise drops the edit.
        @Override
        public void onChange() {
            // Inverse of viewModel.actionNameText.stringTitleLabel.getText()
            String viewModelActionNameTextStringTitleLabelGetText = TextViewBindingAdapter.getTextString(stringTitleLabel);
            // localize variables for thread safety
            // viewModel.actionNameText != null
            boolean viewModelActionNameTextStringTitleLabelJavaLangObjectNull = false;
            // viewModel
            InputViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                androidx.databinding.ObservableField actionNameText = viewModel.getActionNameText();

                viewModelActionNameTextStringTitleLabelJavaLangObjectNull = (actionNameText) != (null);
                if (viewModelActionNameTextStringTitleLabelJavaLangObjectNull) {




                    // set notifies the field's observers, which marks flag 0x1 here and causes a
                    // rebind that writes the same text back to the label.
                    actionNameText.set(((String) (viewModelActionNameTextStringTitleLabelGetText)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public CommentListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array, one slot for each index 0 to 4 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CommentListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local observable field is tracked: slot 0, used for actionNameText.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.joanzapata.iconify.widget.IconButton) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags removes the binding markers from the views; setRootTag then attaches
        // this binding to the root so it can later be found from the view.
        this.mboundView0.setTag(null);
        this.stringTitleLabel.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets the text and installs the text
        // watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed: 0x4 alone already passes every 0x7 mask in
                // executeBindings, so all branches run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from a model change, a field change or a full invalidation, means a
            // binding pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false, and a value of the wrong type
        // fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.norvolin.haccp2.main.ui.InputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.norvolin.haccp2.main.ui.InputViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x2 records the model change; notifyPropertyChanged informs observers of this
            // binding, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only registered field; any other slot reports no change.
            case 0 :
                return onChangeViewModelActionNameText((androidx.databinding.ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelActionNameText(androidx.databinding.ObservableField ViewModelActionNameText, int fieldId) {
        // Only a whole-object change (BR._all) marks the text dirty and returns true; any other
        // fieldId leaves the flags unchanged and returns false.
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
            // Copying and clearing under the lock means a change made during this pass sets fresh
            // bits and triggers another pass, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelActionNameTextJavaLangObjectNull = false;
        // viewModel.actionNameText
        androidx.databinding.ObservableField<String> viewModelActionNameText = null;
        // viewModel.actionNameText.get()
        java.lang.String viewModelActionNameTextB = null;
        // viewModel
        InputViewModel viewModel = mViewModel;



        // 0x7 covers all three flags, so even a text-only change (0x1) re-reads the whole
        // viewModel.actionNameText chain.
        if ((dirtyFlags & 0x7L) != 0) {


                // viewModel != null
                viewModelActionNameTextJavaLangObjectNull = (viewModel) != (null);
                if (viewModelActionNameTextJavaLangObjectNull) {

                    viewModelActionNameText = viewModel.getActionNameText();
                }
                // When the model is null this registers null, which removes the listener from any
                // previously observed field.
                updateRegistration(0, viewModelActionNameText);


                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelActionNameText != null) {
                        // read viewModel.actionNameText.get()
                        viewModelActionNameTextB = viewModelActionNameText.get();
                    }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Gets null whenever the model or its field is null, so the label follows a cleared
            // model.
            TextViewBindingAdapter.setText(this.stringTitleLabel, viewModelActionNameTextB);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The inverse listener is installed only on a full invalidation (0x4), not on every
            // model or text change.
            TextViewBindingAdapter.setTextWatcher(this.stringTitleLabel, null, null, null, stringTitleLabelandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.actionNameText
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
