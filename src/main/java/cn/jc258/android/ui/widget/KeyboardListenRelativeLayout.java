package cn.jc258.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard showing (-3) or hiding (-2), seen as its height
 * shrinking or growing back while its width stays.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

	private static final int KEYBOARD_STATE_SHOW = -3;
	private static final int KEYBOARD_STATE_HIDE = -2;

	private IOnKeyboardStateChangedListener listener;

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An old height of 0 is the first layout, not the keyboard. A changed width, as on
		// rotation, is not reported either.
		if (listener != null && oldh != 0 && w == oldw && h != oldh) {
			// A shrinking height reports KEYBOARD_STATE_SHOW, a growing one KEYBOARD_STATE_HIDE.
			listener.onKeyboardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		}
	}

	public interface IOnKeyboardStateChangedListener {
		public void onKeyboardStateChanged(int state);
	}
}
