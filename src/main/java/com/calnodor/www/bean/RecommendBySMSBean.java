/*
 * Result holder for the RecommendBySMS call: the inherited state and code plus a detail text,
 * which toString joins.
 */
package com.calnodor.www.bean;

public class RecommendBySMSBean extends BaseBean{
	    public static String method_name="RecommendBySMS";
	    public static String soap_action="http://api.shopapp.example/RecommendBySMS";
	    
	    public String detail;
		   @Override
		    public String toString(){
			   String result="";
				   result+="state"+state;
				   result += "code" + code;
				   result += " detail:" + detail;
			   return result;
		   }
			
}
