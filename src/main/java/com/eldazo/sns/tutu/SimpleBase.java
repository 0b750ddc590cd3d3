/*
 * Abstract base for SDK component samples. It holds a group id and a title string resource set at
 * construction, plus a public component helper field that starts null. Subclasses show the
 * component through showSimple.
 */
package com.eldazo.sns.tutu;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * SDK 组件委托抽象类
 */
public abstract class SimpleBase {

    /** 组件GROUP ID */
    public int groupId;
    /** 组件名称 */
    public int titleResId;
    
    /**
     * Both values are stored as given, with no range check.
     */
    public SimpleBase(int groupId, int titleResId) {
        this.groupId = groupId;
        this.titleResId = titleResId;
    }
    
    /** 组件ACTIVICTY助手 */
    public TuSdkHelperComponent componentHelper;
    
    /**
     * 组件运行示例
     * @param activity activity
     * @param delegate delegate
     */
    public abstract void showSimple(Activity activity,TuSdkComponent.TuSdkComponentDelegate delegate); 
}
