/*
 * Holds a page of product ratings from the rating-by-commodity call plus average grade, total
 * count, page index and page size. addProductEvaluationList merges later pages into one
 * accumulating bean, using pageindex to tell whether a page is new.
 */
package com.calnodor.www.bean;

import com.calnodor.www.databasebean.ProductEvaluation;

import java.util.ArrayList;
import java.util.List;

/**
 * 该Bean返回产品评价列表。
 */
public class ProductEvaluationListBean extends BaseBean {

	public ProductEvaluationListBean() {
		
	}
	
	/**商品评价 */
	public List<ProductEvaluation> evaluationList = new ArrayList<ProductEvaluation>();
	/** 评价等级 */
	public float gradeaverage = 5;
	/** 评价总数量 */
	public int total = 0;
	/** 当前索引--用于类内部判断是否要添加数据 */
	public int pageindex = 0;
	/** 每页条数 */
	public int pagesize = 0;
	
	
	public static String method_name = "GetRateByCommodityID";

	public static String soap_action = "http://api.calnodor.com/" +"GetRateByCommodityID";
	
    
	/**
	 * Appends bean's entries only when its pageindex is higher than this one's, then takes that
	 * index. Starting at 0, page 1 is added and pageindex becomes 1; a repeated page 1 is ignored,
	 * so reloads add no duplicates. A null bean is ignored; gradeaverage, total and pagesize are
	 * not copied.
	 */
	public void addProductEvaluationList(ProductEvaluationListBean bean) {
		if (bean == null) {
			return;
		}
		if (bean.pageindex > pageindex) {
			int len = bean.evaluationList.size();
			for (int i = 0; i < len; i++) {
				evaluationList.add(bean.evaluationList.get(i));
			}
			pageindex = bean.pageindex;
		}
	}

	@Override
	public String toString(){
		String result = "";
		result += "state" + state;

		result += "code" + code;
		
		result += "gradeaverage" + gradeaverage;

		result += "total" + total;
		
		result += "pageindex" + pageindex;
		
		result += "pagesize" + pagesize;
		
		for(int i=0;i<evaluationList.size();i++){
			result += evaluationList.get(i).toString();
		}
		return result;
	}


	
}
