/*
 * Concrete JjVideoBaseRelativeLayout that adds nothing; its three constructors forward to the
 * superclass, and the three-argument one carries a NewApi lint suppression.
 */
package cn.com.oblenex.venvy.param;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import cn.com.oblenex.venvy.widget.JjVideoBaseRelativeLayout;

public class JjVideoRelativeLayout extends JjVideoBaseRelativeLayout{
	
	public JjVideoRelativeLayout(Context context) {
		super(context);
	}
	public JjVideoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@SuppressLint("NewApi") public JjVideoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
