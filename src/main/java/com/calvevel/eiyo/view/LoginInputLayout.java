/*
 * Compound input view that inflates an EditText and a clear icon into itself and listens to the
 * EditText's focus and text changes. Those events decide whether the clear icon shows and whether
 * the text is centred. The two-argument constructor reads raw hint and inputType attribute strings
 * and turns them into an input type and a maximum length. A touch anywhere on the layout moves
 * focus to the EditText and opens the soft keyboard.
 */
package com.calvevel.eiyo.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvevel.eiyo.R;

public class LoginInputLayout extends RelativeLayout implements TextWatcher, View.OnFocusChangeListener {
    EditText inputz;
    private ImageView clearz;
    /**
     * Mirrors the EditText's focus and is set in onFocusChange; onTextChanged only acts while it
     * is true.
     */
    private boolean hasFocus;
    Context mcontext = null;
    private String hint = null;
    private String inputType = null;

    public LoginInputLayout(Context context) {
        this(context, null);
    }

    public LoginInputLayout(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor, which inflates the views, so inputz exists
        // before the hint is set.
        this(context, attrs, android.R.attr.editTextStyle);
        if (attrs == null) {
            return;
        }
        // Read as raw strings from the app namespace; a missing hint gives null, which leaves the
        // EditText with no hint.
        hint = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hint");
        inputType = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "inputType");
        inputz.setHint(hint);
        if (inputType == null) {
            return;
        }
        // The checks run in order on substrings, so "numberPassword" takes the first branch:
        // digits only, at most 11. A password allows 50 characters, an sms code 6 digits, and any
        // other value keeps the EditText's defaults.
        if (inputType.contains("number")) {
            inputz.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            inputz.setFilters(filters);
        } else if (inputType.contains("textPassword")) {
            inputz.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            InputFilter[] filters = {new InputFilter.LengthFilter(50)};
            inputz.setFilters(filters);
        } else if (inputType.contains("smscode")) {
            inputz.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters = {new InputFilter.LengthFilter(6)};
            inputz.setFilters(filters);
        }
    }

    public LoginInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mcontext = context;

        init();

    }

    /**
     * init UI
     */
    private void init() {
        // Passing this as the root attaches the inflated children directly to this layout.
        View view = View.inflate(mcontext, R.layout.layout_login_input, this);
        inputz = (EditText) view.findViewById(R.id.et_inputz);
        clearz = (ImageView) view.findViewById(R.id.iv_clearz);
        // The clear icon starts hidden until the field has focus and text.
        setClearIconVisible(false);
        inputz.setOnFocusChangeListener(this);
        inputz.addTextChangedListener(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On finger lift the layout takes focus and shows the keyboard; it returns true, so it
        // consumes every touch event it receives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            inputz.setFocusable(true);
            inputz.setFocusableInTouchMode(true);
            inputz.requestFocus();
            inputz.requestFocusFromTouch();
            InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(inputz, 0);
        }
        return true;

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            // The icon shows only when the field is focused and not empty.
            setClearIconVisible(inputz.getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        setTextViewGravity();
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        if (visible) {
            clearz.setVisibility(View.VISIBLE);
            clearz.setClickable(true);
            // A new ClearInputListener, holding this layout, is attached each time the icon is
            // shown.
            clearz.setOnClickListener(new ClearInputListener(this));
        } else {
            // INVISIBLE keeps the icon's space, so the EditText does not shift when it hides.
            clearz.setVisibility(View.INVISIBLE);
            clearz.setClickable(false);

        }
    }

    protected void setTextViewGravity() {
        // Typed text is centred, and an empty field is left-aligned so its hint reads from the
        // start.
        if (inputz.length() > 0) {
            inputz.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            inputz.setGravity(Gravity.LEFT);
        }
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the field is unfocused, for example through setText, does not change the
        // icon or the gravity.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
            setTextViewGravity();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public Editable getText() {
        return inputz.getText();
    }

    public void setText(String text) {
        inputz.setText(text);
    }

    public void setHint(String text) {
        inputz.setHint(text);
    }
}
