/*
 * Holds per-category order counts from the order-statistics call in five int fields, each starting
 * at 0, alongside five static constants numbered 1 to 5.
 */
package com.calnodor.www.bean;

/**
 * 获得订单分类个数
 */
public class OrderClassNumberBean extends BaseBean {

	public OrderClassNumberBean() {
	}

	public int number1 = 0;
	public int number2 = 0;
	public int number3 = 0;
	public int number4 = 0;
	public int number5 = 0;
    
	/**
	 * Each CLASSn holds n, the same as the suffix of numberN; they are static but not final, so
	 * any code may reassign them.
	 */
	public static int CLASS1 = 1;
	public static int CLASS2 = 2;
	public static int CLASS3 = 3;
	public static int CLASS4 = 4;
	public static int CLASS5 = 5;
	
	public static String method_name = "GetOrderStatNum";

	public static String soap_action = "http://api.calnodor.com/" +"GetOrderStatNum";

	/**
	 * Only the five counts are printed; state and code are left out.
	 */
	@Override
	public String toString() {

		String result = "";
		result += "number1 "+number1;
		result += " number2 "+number2;
		result += " number3 "+number3;
		result += " number4 "+number4;
		result += " number5 "+number5;
		return result;
	}

}
