/*
 * Filters the effect list that CategoryActivity holds, by name, as the user types. Each text
 * change calls search, which builds a case-insensitive substring match list and gives it to the
 * adapter. close puts the full list back and hides the keyboard. effectList is the same list
 * object as CategoryActivity's static field, read once in onCreate.
 */
package com.example.videostatusmaker.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatusmaker.Adapter.SearchAdapter;
import com.example.videostatusmaker.Model.EffectClass;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class SearchActivity extends BaseActivity {
    List<EffectClass> effectList;
    EditText et_search;
    ImageView iv_back;
    ImageView iv_cancel_search;
    RecyclerView rv_search_templates;
    SearchAdapter searchAdapter;

    /**
     * Clearing the text fires onTextChanged, so search("") runs before the remaining lines. When
     * nothing has focus, a new View is created so there is an object to call getWindowToken on.
     */
    private void close() {
        this.et_search.getText().clear();
        // Hidden after the clear, whose search("") shows it.
        this.iv_cancel_search.setVisibility(View.GONE);
        this.searchAdapter.add(this.effectList);
        this.searchAdapter.notifyDataSetChanged();
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * An empty query matches every item because contains("") is true. Example: "LOVE" matches an
     * effect named "Love Status". The cancel icon is shown on every call, including the empty
     * query.
     */
    private void search(String query) {
        this.iv_cancel_search.setVisibility(View.VISIBLE);
        List<EffectClass> list = new ArrayList<>();
        for (EffectClass effectClass : this.effectList) {
            if (effectClass.getName().toLowerCase().contains(query.toLowerCase())) {
                list.add(effectClass);
            }
        }
        this.searchAdapter.add(list);
        this.searchAdapter.notifyDataSetChanged();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        this.effectList = CategoryActivity.effectList;
        this.iv_cancel_search = findViewById(R.id.iv_cancel_search);
        this.rv_search_templates = findViewById(R.id.rv_search_templates);
        this.rv_search_templates.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.et_search = findViewById(R.id.et_search);
        this.et_search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every non-null change, including one that empties the field, takes the search
            // branch.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    search(String.valueOf(s));
                } else {
                    close();
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
        this.searchAdapter = new SearchAdapter(this, this.effectList);
        this.rv_search_templates.setAdapter(this.searchAdapter);
        this.iv_back = findViewById(R.id.iv_back);
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.iv_cancel_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                close();
            }
        });
    }
}
