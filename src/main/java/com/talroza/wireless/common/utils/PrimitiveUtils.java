package com.talroza.wireless.common.utils;

public class PrimitiveUtils {
	/**
	 * get boolean from an object
	 */
	public static boolean getBoolean(Object obj){
		if(obj instanceof Boolean){
			return(Boolean)obj;
		}
		return false;
	}
	
	/**
	 * get byte from an object
	 */
	public static byte getByte(Object obj){
		if(obj instanceof Byte){
			return(Byte)obj;
		}
		return 0;
	}
	
	/**
	 * get double from an object
	 */
	public static double getDouble(Object obj){
		if(obj instanceof Double){
			return (Double)obj;
		}
		return 0;
	}
	
	/**
	 * get float from an object
	 */
	public static float getFloat(Object obj){
		if(obj instanceof Float){
			return (Float)obj;
		}
		return 0;
	}	
	
	/**
	 * get int from an object
	 */
	public static int getInt(Object obj){
		// The exact boxed type is required: a Long or Short passed here gives 0, not a converted
		// value. The other numeric getters follow the same rule.
		if(obj instanceof Integer){
			return (Integer)obj;
		}
		return 0;
	}
	
	/**
	 * get long from an object
	 */
	public static long getLong(Object obj){
		if(obj instanceof Long){
			return (Long)obj;
		}
		return 0;
	}	
	
	/**
	 * get short from an object
	 */
	public static short getShort(Object obj){
		if(obj instanceof Short){
			return (Short)obj;
		}
		return 0;
	}	
	
	/**
	 * get string from an object
	 */
	public static String getString(Object obj){
		if(obj == null){
			return "";
		}
		if(obj instanceof String){
			return ((String)obj).toString();
		}else if(obj instanceof Integer){
			return ((Integer)obj).intValue() + "";
		}else if(obj instanceof Long){
			return ((Long)obj).longValue() + "";
		}else if(obj instanceof Double){
			return ((Double)obj).doubleValue() + "";
		}else if(obj instanceof Float){
			return ((Float)obj).floatValue() + "";
		}else if(obj instanceof Short){
			return ((Short)obj).shortValue() + "";
		}else if(obj instanceof Byte){
			return ((Byte)obj).byteValue() + "";
		}else if(obj instanceof Boolean){
			return ((Boolean)obj).toString();
		}else if(obj instanceof Character){
			return ((Character)obj).toString();
		}else{
			return obj.toString();
		}
	}	
		
}
