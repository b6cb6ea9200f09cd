/*
 * Keeps three text views of the wide date and time selection screen in step with a
 * DateTimeInputViewModel: the action name, the chosen date and the chosen time, each read from an
 * ObservableField<String>. Changes are recorded as bits in mDirtyFlags. setViewModel,
 * invalidateAll and the onFieldChange handlers only set bits and ask for a rebind. executeBindings
 * later takes and clears the bits and writes only the views they cover. Each pass registers a
 * listener on the field it reads, so a later set() on that field comes back through onFieldChange
 * under that field's slot number.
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
import com.norvolin.haccp2.main.ui.DateTimeInputViewModel;

/**
 * Binding for the sw720dp variant of date_select_fragment, with the same views and bindings as
 * DateSelectFragmentBindingImpl.
 */
public class DateSelectFragmentBindingSw720dpImpl extends DateSelectFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings binds only views inside this layout.
        sIncludes = null;
        // Views with an id and no expression, by their index in the bindings array. The root
        // (0, tag "layout-sw720dp/date_select_fragment_0") and the views tagged "binding_N" are found by
        // their tags.
        sViewsWithIds = new SparseIntArray();
        // Each index here must match the cast applied to bindings[index] in the private
        // constructor, or the cast fails when the binding is built.
        sViewsWithIds.put(R.id.measurement_header, 4);
        sViewsWithIds.put(R.id.date_selection, 5);
        sViewsWithIds.put(R.id.date_button, 6);
        sViewsWithIds.put(R.id.time_selection, 7);
        sViewsWithIds.put(R.id.time_button, 8);
        sViewsWithIds.put(R.id.bottom, 9);
        sViewsWithIds.put(R.id.dateOkButton, 10);
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.actionNameText
        flag 1 (0x2L): viewModel.selectedDateText
        flag 2 (0x4L): viewModel.selectedTimeText
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidate all
    flag mapping end*/
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree once and returns the views by index. The private constructor
     * then passes them to the base class in the order of its parameters.
     */
    public DateSelectFragmentBindingSw720dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, indexes 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 0 to 2 hold the listeners for actionNameText, selectedDateText and selectedTimeText.
     * Every slot number passed to updateRegistration must be below the count given here.
     */
    private DateSelectFragmentBindingSw720dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed fields, one local slot each.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (com.joanzapata.iconify.widget.IconButton) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (com.norvolin.haccp2.utils.SwipeListenerFragment) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the tags removes the markers mapBindings used to find these views, which leaves
        // the views' tags free.
        this.swipeContainer.setTag(null);
        this.measurementViewName.setTag(null);
        this.dateTextView.setTag(null);
        this.timeTextView.setTag(null);
        // setRootTag stores this binding on the root view, so the library can find the binding
        // again from that view.
        setRootTag(root);
        // The first pass writes every bound view.
        invalidateAll();
    }

    /**
     * Assigning 0x10 instead of OR-ing it is enough, because 0x10 is part of every mask
     * executeBindings tests; for example, 0x10 & 0x19 is non-zero, so all three views are
     * rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
     * Returns false for any id other than BR.viewModel, so the caller can tell that this layout
     * has no such variable. A value of the wrong type fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1: viewModel
        if (BR.viewModel == variableId) {
            setViewModel((DateTimeInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only bit 0x8, but that bit is in all three masks (0x19, 0x1a and 0x1c). The next pass
     * therefore rereads every field from the new model and moves the listeners onto its fields.
     * With null, every read is skipped and all three views get null text.
     */
    @Override
    public void setViewModel(@Nullable DateTimeInputViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that its viewModel property changed; the views are
        // written later, when the requested rebind runs.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateRegistration. A slot without a case reports
     * no change, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelActionNameText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedDateText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelSelectedTimeText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField.set notifies with BR._all, so only that id marks the action name dirty.
     * Returning true tells the base class to request a rebind; any other id returns false.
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
     * Bit 0x2 rewrites only the date view: 0x2 & 0x19 is 0, while 0x2 & 0x1a is 0x2.
     */
    private boolean onChangeViewModelSelectedDateText(ObservableField<String> ViewModelSelectedDateText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 lies only in mask 0x1c, so only the time view is rewritten.
     */
    private boolean onChangeViewModelSelectedTimeText(ObservableField<String> ViewModelSelectedTimeText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and cleared under the lock, so bits set while the pass runs lead to
     * another pass instead of being lost. Each mask is the field's own bit plus 0x8 (new model)
     * and 0x10 (invalidate all); for example, 0x19 is 0x1 | 0x8 | 0x10.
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
        ObservableField<String> viewModelSelectedDateText = null;
        java.lang.String viewModelSelectedDateTextGet = null;
        ObservableField<String> viewModelSelectedTimeText = null;
        java.lang.String viewModelSelectedTimeTextGet = null;
        DateTimeInputViewModel viewModel = mViewModel;

        // 0x1f is the union of all five bits.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.actionNameText
                        viewModelActionNameText = viewModel.getActionNameText();
                    }
                    // Registering the field just read, even when it is null, moves slot 0 off any
                    // field of an earlier model, so that old field no longer triggers rebinds.
                    updateRegistration(0, viewModelActionNameText);

                    if (viewModelActionNameText != null) {
                        // read viewModel.actionNameText.get()
                        viewModelActionNameTextGet = viewModelActionNameText.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedDateText
                        viewModelSelectedDateText = viewModel.getSelectedDateText();
                    }
                    // Slot 1 follows selectedDateText of the current model in the same way.
                    updateRegistration(1, viewModelSelectedDateText);

                    if (viewModelSelectedDateText != null) {
                        // read viewModel.selectedDateText.get()
                        viewModelSelectedDateTextGet = viewModelSelectedDateText.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedTimeText
                        viewModelSelectedTimeText = viewModel.getSelectedTimeText();
                    }
                    // Slot 2 follows selectedTimeText of the current model.
                    updateRegistration(2, viewModelSelectedTimeText);

                    if (viewModelSelectedTimeText != null) {
                        // read viewModel.selectedTimeText.get()
                        viewModelSelectedTimeTextGet = viewModelSelectedTimeText.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // The text is null when the model or its field is null, and the view then shows no
            // text.
            TextViewBindingAdapter.setText(this.measurementViewName, viewModelActionNameTextGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.dateTextView, viewModelSelectedDateTextGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Only bits 0x4, 0x8 or 0x10 reach this write.
            TextViewBindingAdapter.setText(this.timeTextView, viewModelSelectedTimeTextGet);
        }
    }
}
