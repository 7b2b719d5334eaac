/*
 * Holds the search options returned by GetSearchConditon. There is one list for each dimension:
 * sex, category, brand, colour, size and price, plus a Filter. toString writes state and code,
 * then each list behind its own section label. Only the sex section also prints its list size.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.Brand;
import com.calnodor.www.databasebean.Cate;
import com.calnodor.www.databasebean.Color;
import com.calnodor.www.databasebean.Price;
import com.calnodor.www.databasebean.Sex;
import com.calnodor.www.databasebean.Size;
import com.calnodor.www.webservice.Filter;

import java.util.ArrayList;
import java.util.List;

public class SearchConditonListBean extends BaseBean {
	public static String method_name="GetSearchConditon";
    public static String soap_action="http://api.shopapp.example/GetSearchConditon";
    
    public List<Sex> sexList=new ArrayList<Sex>();
    public List<Cate> cateList=new ArrayList<Cate>() ;
    public List<Brand> brandList=new ArrayList<Brand>();
    public List<Color> colorList=new ArrayList<Color>();
    public List<Size> sizeList=new ArrayList<Size>();
    public List<Price> priceList=new ArrayList<Price>();
    /**
     * Unlike the lists, this starts as null and is not written by toString.
     */
    public Filter filter;
    /**
     * Every list starts empty, so an empty list yields only its label with nothing after it.
     */
    @Override
    public String toString(){
	   String result="";
		   result+="state"+state;
		   result += "code" + code;
	   result+="性别----大小"+sexList.size();
	    for (int i=0;i<sexList.size();i++){
		 result+=sexList.get(i).toString();
	    }
	   result+="商品类别列表----";
	    for (int i=0;i<cateList.size();i++){
		   result+=cateList.get(i).toString();
	    }
	   result+="品牌----";
	    for (int i=0;i<brandList.size();i++){
		   result+=brandList.get(i).toString();
	    }
	   result+="颜色----";
	    for (int i=0;i<colorList.size();i++){
		   result+=colorList.get(i).toString();
	    }
	   result+="尺寸----";
	    for (int i=0;i<sizeList.size();i++){
		   result+=sizeList.get(i).toString();
	    }
	   result+="价格----";
	    for (int i=0;i<priceList.size();i++){
		   result+=priceList.get(i).toString();
	    }
	   return result;
   }

}
