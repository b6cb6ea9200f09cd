// Stands in for com.toptoche.searchablespinnerlibrary.SearchableSpinner (searchable spinner
// library, served by no registry): a Spinner whose click opens a dialog titled by setTitle,
// listing the adapter's items under a search field that filters them; picking one selects it.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends Spinner {
    private String mTitle;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * This stub opens its dialog from performClick, whereas the library opens its searchable list
     * dialog from onTouchEvent when the finger lifts.
     */
    @Override
    public boolean performClick() {
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return super.performClick();
        }
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        final ArrayAdapter<String> listAdapter =
                new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(items));
        final EditText search = new EditText(getContext());
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final ListView list = new ListView(getContext());
        list.setAdapter(listAdapter);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(mTitle)
                .setView(content)
                .create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The filtered list has its own positions: select the item's place in the spinner.
            setSelection(items.indexOf(listAdapter.getItem(position)));
            dialog.dismiss();
        });
        dialog.show();
        return true;
    }
}
