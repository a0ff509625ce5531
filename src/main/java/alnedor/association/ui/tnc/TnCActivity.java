/*
 * Static screen: sets the toolbar title and body text from string resources, with no backend call.
 */
package alnedor.association.ui.tnc;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import naredco.mysuru.R;

import alnedor.association.base.BaseActivity;

/**
 * Shows the terms and conditions.
 */
public class TnCActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tnc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.tv_toolbar_title);
        title.setText(R.string.terms_title);
        TextView terms = findViewById(R.id.tv_terms);
        // The whole terms text comes from one string resource, so changing it needs no code
        // change.
        terms.setText(R.string.terms_and_conditions);
    }
}
