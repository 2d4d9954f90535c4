/*
 * Keeps an EditText to amount-style input while the user types. onTextChanged clears text that
 * starts with '.' and strips a leading '0' not followed by '.', and afterTextChanged trims digits
 * past the second decimal place.
 */
package com.ixlavel.trust.base.view.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入金额的格式限制.使用方式:editText.addTextChangedListener(new DecimalTextWatcher(editText));
 * 小数点后最多保留2位，不能以“.”开头，去掉开头多余的0
 */
public class DecimalTextWatcher implements TextWatcher {

    private EditText editText;

    public DecimalTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 以“.”开头时清空；以0开头且第二位不是“.”时去掉开头的0
        if (s.length() >= 1 && s.charAt(0) == '.') {
            // Text starting with '.' is cleared. setText re-enters this watcher with the empty text.
            editText.setText("");
        }
        if (s.length() >= 2 && s.charAt(0) == '0' && s.charAt(1) != '.') {
            // Only one zero is dropped per call, but setText re-runs this watcher, so "007"
            // becomes "07" and then "7". The cursor is moved to the end.
            editText.setText(s.subSequence(1, s.length()));
            editText.setSelection(editText.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 删除“.”后面超过2位的数据
        if (s.toString().contains(".")) {
            String value = s.toString();
            int index = value.indexOf(".");
            if (index <= 0) {
                return;
            }
            if (value.length() - index - 1 > 2) {
                // Deletes one character per pass. The edit fires the watcher again, so a pasted
                // "1.2345" loses a digit each round until it is "1.23".
                s.delete(index + 3, index + 4);
            }
        }
    }
}
