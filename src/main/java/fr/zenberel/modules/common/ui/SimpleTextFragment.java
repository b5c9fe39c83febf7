/*
 * Shows the content argument as plain text in a scroll view built in code with no layout file, and
 * puts the title argument in the top bar. SimpleTextFragment_ fills both fields from the fragment
 * arguments.
 */
package fr.zenberel.modules.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

import fr.zenberel.modules.common.AbstractModuleFragment;

/**
 * A text to read (e.g. terms of use), its title in the top bar.
 */
@EFragment
public class SimpleTextFragment extends AbstractModuleFragment {

    @FragmentArg
    protected String title;

    @FragmentArg
    protected String content;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        TextView text = new TextView(context);
        // Converts 16 dp to pixels: at density 2.0 this is 32 px on each side.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(content);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(text);
        return scroll;
    }

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        // Runs after the parent's defaults, so this title replaces any title the parent set.
        topBarConfig.setTitle(title);
    }
}
