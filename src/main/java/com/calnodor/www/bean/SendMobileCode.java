/*
 * Result holder for the SendMobileCode call, with a detail text.
 */
package com.calnodor.www.bean;

public class SendMobileCode extends BaseBean {
	 public static String method_name="SendMobileCode";
	    public static String soap_action="http://tempuri.org/SendMobileCode";
	    
	    /**
	     * This declares its own code field, which hides the inherited one; toString prints this
	     * field.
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
