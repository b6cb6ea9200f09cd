/*
 * Binds an InputViewModel to a deviation form in both directions, keeping its action-name text and
 * a title label in step. A bit mask in mDirtyFlags records what changed: setViewModel,
 * invalidateAll and notices from the observed field each set a bit and ask for a rebind.
 * executeBindings later reads and clears the mask, re-reads the field, re-registers its listener
 * and pushes the text into the label. Going the other way, a text watcher added on the first pass
 * runs stringTitleLabelandroidTextAttrChanged, which writes each edit back into the field.
 */
package com.norvolin.haccp2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norvolin.haccp2.BR;
import com.norvolin.haccp2.R;
import com.norvolin.haccp2.main.ui.InputViewModel;

public class DeviationFragmentBindingImpl extends DeviationFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its slot in the 19-entry array that mapBindings returns, and the
     * constructor casts each slot by that index. Slots 0 and 1, the root scroll view and the title
     * label, are not in this map, so mapBindings finds those two views by their tags, which the
     * constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.picture_header, 2);
        sViewsWithIds.put(R.id.image_camera, 3);
        sViewsWithIds.put(R.id.image_text, 4);
        sViewsWithIds.put(R.id.image_area, 5);
        sViewsWithIds.put(R.id.iv, 6);
        sViewsWithIds.put(R.id.comment_header, 7);
        sViewsWithIds.put(R.id.image_comment, 8);
        sViewsWithIds.put(R.id.comment_text, 9);
        sViewsWithIds.put(R.id.image_pen, 10);
        sViewsWithIds.put(R.id.comment_area, 11);
        sViewsWithIds.put(R.id.string_text, 12);
        sViewsWithIds.put(R.id.wait_header, 13);
        sViewsWithIds.put(R.id.image_wait, 14);
        sViewsWithIds.put(R.id.wait_text, 15);
        sViewsWithIds.put(R.id.wait_switch, 16);
        sViewsWithIds.put(R.id.bottom, 17);
        sViewsWithIds.put(R.id.input_ok, 18);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener stringTitleLabelandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on text changes in stringTitleLabel and writes the value from TextViewBindingAdapter.getTextString back into
        // viewModel.getActionNameText(). Nothing is written when the view model or that field is
        // null.
        @Override
        public void onChange() {
            // Inverse of viewModel.actionName
            String viewModelActionNameGetValue = TextViewBindingAdapter.getTextString(stringTitleLabel);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.actionName != null
            boolean viewModelActionNameJavaLangObjectNull = false;
            // viewModel
            InputViewModel viewModel = mViewModel;
            // viewModel.actionName
            androidx.databinding.ObservableField<String> viewModelActionName = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelActionName = viewModel.getActionNameText();

                viewModelActionNameJavaLangObjectNull = (viewModelActionName) != (null);
                if (viewModelActionNameJavaLangObjectNull) {


                    viewModelActionName.set(((String) (viewModelActionNameGetValue)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers
    private long mDirtyFlags = -1L;
    public DeviationFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is one more than the highest slot index used, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private DeviationFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots. Slot 0 holds the action-name field, matching
        // updateRegistration(0, ...) and case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[14]
            , (com.joanzapata.iconify.widget.IconButton) bindings[18]
            , (com.norvolin.haccp2.utils.SquareImage) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Switch) bindings[16]
            , (android.widget.TextView) bindings[15]
            );
        // Clears the tags that mapBindings used to find slots 0 and 1 once those views are held in
        // fields.
        this.scrollView1.setTag(null);
        this.stringTitleLabel.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, which also adds the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but 0x4 falls inside the 0x7 mask, so the next pass
                // still re-reads the field, sets the text and adds the watcher.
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
        // Only the viewModel id is handled. Other ids return false and change nothing, and an
        // object that is not an InputViewModel fails at the cast with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((InputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InputViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read the field from the new view model, but the
            // watcher is not added again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the only slot, so any other id returns false and no rebind happens.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelActionNameText((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelActionNameText(androidx.databinding.ObservableField<String> ViewModelActionName, int fieldId) {
        // Only a whole-object change notice marks the text dirty. Any other field id returns
        // false, so no pass runs for it.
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
            // The mask is copied and cleared under the lock, so a change that arrives during this
            // pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field references
        InputViewModel viewModel = mViewModel;
        String viewModelActionNameGetValue = null;
        androidx.databinding.ObservableField<String> viewModelActionName = null;
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.actionName
                    viewModelActionName = viewModel.getActionNameText();
                }
                // Runs on every dirty pass so the listener follows whichever field the current
                // view model holds. When the view model or field is null, passing null drops the
                // old listener.
                updateRegistration(0, viewModelActionName);


                if (viewModelActionName != null) {
                    // read viewModel.actionName.get()
                    viewModelActionNameGetValue = viewModelActionName.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With no view model or field the value stays null and is still passed to TextViewBindingAdapter.setText.
            TextViewBindingAdapter.setText(this.stringTitleLabel, viewModelActionNameGetValue);
        }
        // Only invalidateAll sets 0x4. For example, setViewModel sets just 0x2, so the label text
        // refreshes but no second watcher is added.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.stringTitleLabel, null, null, null, stringTitleLabelandroidTextAttrChanged);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.actionName
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
