/*
 * Stand-in for MaskedEditText of formatt-edit-text (not project code; no registry serves it): a small working
 * replacement with the members the app calls. In the mask, '9' takes a digit and any other character is kept
 * as it is; the text always shows the whole mask, with the placeholder (attribute "placeholder", a space by
 * default) where no digit was typed yet.
 */
package ru.kolotnev.formattedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskedEditText extends AppCompatEditText {

    private String mask;
    private char placeholder = ' ';
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("placeholder", "attr", context.getPackageName());
        if (attr != 0) {
            TypedArray values = context.obtainStyledAttributes(attrs, new int[]{attr});
            String value = values.getString(0);
            if (value != null && !value.isEmpty()) placeholder = value.charAt(0);
            values.recycle();
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                format(s);
            }
        });
    }

    public void setMask(String mask) {
        this.mask = mask;
        format(getText());
    }

    /** Puts the digits of the text, in their order, in the mask's '9's. */
    private void format(Editable text) {
        if (mask == null || formatting || text == null) return;
        String digits = text.toString().replaceAll("[^0-9]", "");
        StringBuilder masked = new StringBuilder();
        int next = 0;
        int end = 0;
        for (char c : mask.toCharArray()) {
            if (c == '9') {
                masked.append(next < digits.length() ? digits.charAt(next++) : placeholder);
                if (next <= digits.length() && masked.charAt(masked.length() - 1) != placeholder) end = masked.length();
            } else {
                masked.append(c);
            }
        }
        if (!masked.toString().equals(text.toString())) {
            formatting = true;
            text.replace(0, text.length(), masked);
            formatting = false;
        }
        setSelection(Math.min(end, length()));
    }
}
