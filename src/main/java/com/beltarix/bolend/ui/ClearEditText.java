package com.beltarix.bolend.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.beltarix.bolend.R;

/** EditText with a clear icon on the right, shown while focused and not empty. */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable clearIcon;
	private OnFocusChangeListener focusListener;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(R.drawable.clear_normal);
		int size = clearIcon.getIntrinsicWidth() > 0 ? clearIcon.getIntrinsicWidth() : (int) getTextSize();
		clearIcon.setBounds(0, 0, size, size);
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
		showClearIcon(false);
	}

	/** The page's own focus listener runs after the icon update. */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		focusListener = listener;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		showClearIcon(hasFocus && length() > 0);
		if (focusListener != null) {
			focusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		showClearIcon(hasFocus() && s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void showClearIcon(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], visible ? clearIcon : null, d[3]);
	}
}
