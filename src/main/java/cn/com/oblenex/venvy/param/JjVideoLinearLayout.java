/*
 * Concrete JjVideoBaseLinearLayout that adds nothing; its three constructors forward to the
 * superclass, and the three-argument one carries a NewApi lint suppression.
 */
package cn.com.oblenex.venvy.param;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import cn.com.oblenex.venvy.widget.JjVideoBaseLinearLayout;

public class JjVideoLinearLayout extends JjVideoBaseLinearLayout{
	
	public JjVideoLinearLayout(Context context) {
		super(context);
	}
	public JjVideoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@SuppressLint("NewApi") public JjVideoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
