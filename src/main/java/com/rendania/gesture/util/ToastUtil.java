/*
 * Shows short or long toasts through one static Toast that every method shares. The first call of
 * any method creates it with makeText. Later calls reuse it by swapping in the new text and
 * duration before show(), so a new message replaces the one on screen instead of queuing behind
 * it.
 */
package com.rendania.gesture.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * Null until the first call of any show method; from then on every method reuses this one
	 * instance.
	 */
	static Toast mToast;  
	  
    public static void showText(Context mContext,String tips){  
        if(mToast == null){  
            mToast = Toast.makeText(mContext, tips, Toast.LENGTH_SHORT);  
        }else{  
        	mToast.setText(tips);  
        	mToast.setDuration(Toast.LENGTH_SHORT);  
        }  
        mToast.show();  
    }  
	  
    /**
     * The int overloads pass tips to makeText or setText as a string resource id, not as literal
     * text.
     */
    public static void showShort(Context mContext,int tips){  
        if(mToast == null){  
            mToast = Toast.makeText(mContext, tips, Toast.LENGTH_SHORT);  
        }else{  
        	mToast.setText(tips);  
        	mToast.setDuration(Toast.LENGTH_SHORT);  
        }  
        mToast.show();  
    }  
  
      
    public static void showShort(Context mContext,String tips){  
        if(mToast == null){  
            mToast = Toast.makeText(mContext, tips, Toast.LENGTH_SHORT);  
        }else{  
        	mToast.setText(tips);  
        	mToast.setDuration(Toast.LENGTH_SHORT);  
        }  
        mToast.show();  
    }  
      
      
    public static void showLong(Context mContext,String tips){  
        if(mToast == null){  
            mToast = Toast.makeText(mContext, tips, Toast.LENGTH_LONG);  
        }else{  
        	mToast.setDuration(Toast.LENGTH_LONG);  
        	mToast.setText(tips);  
        }  
        mToast.show();  
    }  
      
      
    public static void showLong(Context mContext,int tips){  
        if(mToast == null){  
            mToast = Toast.makeText(mContext, tips, Toast.LENGTH_LONG);  
        }else{  
        	mToast.setDuration(Toast.LENGTH_LONG);  
        	mToast.setText(tips);  
        }  
        mToast.show();  
    }  
}
