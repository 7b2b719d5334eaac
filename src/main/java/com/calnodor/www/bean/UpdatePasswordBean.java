/*
 * Result holder for the UpdatePassword call, with a detail text.
 */
package com.calnodor.www.bean;

public class UpdatePasswordBean extends BaseBean{
	public static String method_name="UpdatePassword";
    public static String soap_action="http://tempuri.org/UpdatePassword";
    
    /**
     * This declares its own code field, which hides the inherited one; toString prints this field.
     */
    public String code;	
	public String detail;
	   @Override
	    public String toString(){
		   String result="";
			   result+="state"+state;
			   result += "code" + code;
			   result += "detail" + detail;
		   return result;
	   }
		


}
