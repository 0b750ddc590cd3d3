/*
 * Lazily loads a light and a medium font file from assets, once each. Both are cached in static
 * fields, so every later caller gets the same Typeface objects.
 */
package com.eldazo.sns.manager;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceManager {

    private static TypefaceManager mPhotoManager;

    private static Typeface normalType;
    
    private static Typeface boldType;

    private Context myContext;

    private TypefaceManager() {

    }

    public static TypefaceManager getInstance() {
        if (mPhotoManager == null) {
            mPhotoManager = new TypefaceManager();
        }
        return mPhotoManager;
    }

    public Typeface getTypeface(Context mContext) {
        
        if(normalType == null){
        	// Only the first context passed is stored. Each later load reads assets through that
        	// stored context, not through the one given in the call.
        	if (myContext == null) {
        		myContext = mContext;
            }
            normalType = Typeface.createFromAsset(myContext.getAssets(),
                    "NotoSansHans-Light.otf");
        }

        return normalType;
    }
    
    public Typeface getBoldTypeface(Context mContext) {
        
        // The bold font loads independently of the normal one, on its first request, and is then
        // kept for good.
        if(boldType == null){
        	if (myContext == null) {
        		myContext = mContext;
            }
        	boldType = Typeface.createFromAsset(myContext.getAssets(),
                    "NotoSansHans-Medium.otf");
        }

        return boldType;
    }
}
