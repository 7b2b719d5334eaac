/*
 * Describes one product colour with its size, stock ids, and small and large image URLs.
 * getStockId splits the pipe-separated stockid string to find the stock id at a given position.
 */
package com.calnodor.www.databasebean;

import android.util.Log;

import com.calnodor.www.Consts;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 商品颜色表，带尺码信息
 */
public class Colour extends DateBaseBean{
	public String colourid = "",name = "",size = "",stockid = "";
	public List<String> smallurl = new ArrayList<String>(),stockidList = new ArrayList<String>();
	public List<String> largeurl = new ArrayList<String>();
	public String getStockId(int index){
		
		String stockidStr = stockid;
		// This local list hides the stockidList field, and the method never changes that field.
		List<String> stockidList = new ArrayList<String>();
		int temp=-1;
		// Splits on every pipe, so "a|b|c" gives a, b and c, and an empty stockid gives a single
		// empty entry.
		while((temp=stockidStr.indexOf("|"))!=-1){
			stockidList.add(stockidStr.substring(0, temp));
			stockidStr = stockidStr.substring(temp+1);
		}
		stockidList.add(stockidStr);
		if(index < stockidList.size()){
			return stockidList.get(index);
		}else{
			if(Consts.DEBUG){
				Log.i("二维码解析错误", "商品详情....");
			}
			return "";
		}
	}
	@Override
	public String toString() {
		String str = "";
		str+=" colourid:"+colourid;
		str+=" name:"+name;
		for(int i=0;i<smallurl.size();i++){
			str+="smallurl"+i+":"+smallurl.get(i);
		}
		for(int i=0;i<largeurl.size();i++){
			str+="largeurl"+i+":"+largeurl.get(i);
		}
		str+=" size:"+size;
		str+=" stockid:"+stockid;
		return str;
	}
}
