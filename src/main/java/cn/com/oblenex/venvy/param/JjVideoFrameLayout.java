/*
 * Concrete JjVideoBaseFrameLayout that adds nothing; its three constructors forward context,
 * attributes and default style to the superclass, so it can be inflated from XML.
 */
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.oblenex.venvy.widget.JjVideoBaseFrameLayout;

public class JjVideoFrameLayout extends JjVideoBaseFrameLayout{

	public JjVideoFrameLayout(Context context) {
		super(context);
	}
	public JjVideoFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public JjVideoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
