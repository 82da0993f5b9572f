/*
 * Resolves resource names to resource IDs at run time. Each method looks up one resource type
 * (layout, string, drawable, style, id, color or array) in the app's own package through
 * getIdentifier.
 */
package com.velnonix.util;

import android.content.Context;

public class ResourceIds {
	public static int getLayoutId(Context context, String layoutName){
		// A result of 0 means no resource with this name and type exists in the package.
		return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
	}
	
	public static int getStringId(Context context, String StringName){
		return context.getResources().getIdentifier(StringName, "string", context.getPackageName());
	}
	
	public static int getDrawableId(Context context, String DrawableName){
		return context.getResources().getIdentifier(DrawableName, "drawable", context.getPackageName());
	}
	
	public static int getStyleId(Context context, String StyleName){
		return context.getResources().getIdentifier(StyleName, "style", context.getPackageName());
	}
	
	public static int getViewId(Context context, String ViewName){
		return context.getResources().getIdentifier(ViewName, "id", context.getPackageName());
	}
	
	public static int getColorId(Context context, String ViewName){
		return context.getResources().getIdentifier(ViewName, "color", context.getPackageName());
	}
	
	public static int getArrayId (Context context, String ViewName) {
		return context.getResources().getIdentifier(ViewName, "array", context.getPackageName());
	}
}
