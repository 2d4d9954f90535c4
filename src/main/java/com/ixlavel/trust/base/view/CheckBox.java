/*
 * Image-based check box: the checked flag chooses between the on and off drawable ids, and a
 * finger lift toggles it while enabled. Every setState call, whether from touch, setup or code,
 * updates the image and tells the listener. Drawable ids and the starting state come from XML
 * attributes, defaulting to the blue check box drawables and unchecked.
 */
package com.ixlavel.trust.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixlavel.trust.base.R;

/**
 * 复选框样式的ImageView
 *
 */

public class CheckBox extends ImageView {

	private boolean checked = false;

	/**
	 * Both stay -1 when the view is built without attributes, until setDrawableIds supplies ids.
	 */
	private int offDrawableId = -1;
	private int onDrawableId = -1;

	/**
	 * Separate from View.isEnabled; it only decides whether touches toggle, and setState still
	 * works when it is false.
	 */
	private boolean enabled = true;

	private OnStateChangeListener stateListener;

	public CheckBox(Context context) {
		this(context, null);
	}

	public CheckBox(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initAttributes(context, attrs);

	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.CheckBox);

			offDrawableId = typedArray.getResourceId(
					R.styleable.CheckBox_cb_offDrawable,
					R.drawable.ic_check_box_unchecked_blue);
			onDrawableId = typedArray.getResourceId(
					R.styleable.CheckBox_cb_onDrawable,
					R.drawable.ic_check_box_checked_blue);
			checked = typedArray.getBoolean(R.styleable.CheckBox_cb_state,
					false);

			typedArray.recycle();
		}

		// Shows the starting drawable; no listener can be set yet, so nothing is notified.
		setState(checked);

		// The empty listener makes the view clickable, so it receives the whole touch sequence up
		// to ACTION_UP.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 设置位图资源
	 * 
	 * @param onDrawableId
	 *            checker为true的位图id
	 * @param offDrawableId
	 *            checker为false的位图id
	 */
	public void setDrawableIds(int onDrawableId, int offDrawableId) {
		this.onDrawableId = onDrawableId;
		this.offDrawableId = offDrawableId;
		setState(checked);
	}

	public boolean getState() {
		return checked;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enabled) {
			return super.onTouchEvent(event);
		}

		// Toggling on ACTION_UP and returning true skips super for that event, so no click is
		// performed; other actions still go to super.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			checked = !checked;
			// setState notifies the listener.
			setState(checked);

			return true;
		}

		return super.onTouchEvent(event);
	}

	public void setEnable(boolean enable) {
		enabled = enable;
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		stateListener = listener;
	}

	/**
	 * 设置CheckBox的状态
	 * 
	 * @param state
	 *            状态
	 */
	public void setState(boolean state) {
		checked = state;
		if (checked) {
			setImageResource(onDrawableId);
		} else {
			setImageResource(offDrawableId);
		}

		// Fires on every call, even when the state did not change, and also when setDrawableIds
		// reapplies the state.
		if (null != stateListener) {
			stateListener.onStateChanged(state);
		}
	}

	public interface OnStateChangeListener {
		void onStateChanged(boolean state);
	}
}
