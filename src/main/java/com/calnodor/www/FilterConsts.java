/*
 * Serializable snapshot of the four filter choices last made on the filter screen: price range,
 * sex, size and brand, all kept as strings.
 */
package com.calnodor.www;

import java.io.Serializable;

/**
 * 筛选界面上次选择的条件，序列化后保存
 */
public class FilterConsts implements Serializable {
	private static final long serialVersionUID = 1L;

	public String Price;// 价格区间
	public String Sex;// 性别
	public String Size;// 尺码
	public String Brand;// 品牌

	public FilterConsts(String price, String sex, String size, String brand) {
		this.Price = price;
		this.Sex = sex;
		this.Size = size;
		this.Brand = brand;
	}
}
