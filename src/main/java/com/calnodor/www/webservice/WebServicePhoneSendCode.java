/*
 * Makes one SOAP 1.1 call to phone.asmx with no SOAP header, so no device id, session id or user
 * is sent. getInfo turns name/value maps into body properties. It uses the default proxy only when
 * one exists and BaseApp.checkNet() returns 1. It returns the primitive reply as text, or "false"
 * on any failure.
 */
package com.calnodor.www.webservice;

import android.net.Proxy;
import android.util.Log;

import com.calnodor.www.BaseApp;
import com.calnodor.www.Consts;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 请求webservice工具类
 */
public class WebServicePhoneSendCode {
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Static and replaced on every call from the shop.server system property.
	 */
	private static String URL = "http://api.shop.example/phone.asmx";
	private static String token = "YOUR_TOKEN_HERE";

	public WebServicePhoneSendCode() {
	}

	/**
	 * Each map in prams supplies only "name" and "value". A server reply of "false" cannot be told
	 * apart from a failure.
	 */
	public String getInfo(String method_name, String soap_action, List<HashMap<String, String>> prams) {
		URL = System.getProperty("shop.server", "http://api.shop.example") + "/phone.asmx";
		String result = "false";
		try {
			// 调用WebService方法
			SoapObject rpc = new SoapObject(NAMESPACE, method_name);
			// 添加WebService方法参数
			if (prams != null) {
				int size = prams.size();
				for (int i = 0; i < size; i++) {
					PropertyInfo pi = new PropertyInfo();
					HashMap<String, String> temp = prams.get(i);
					pi.setName(temp.get("name"));
					pi.setValue(temp.get("value"));
					rpc.addProperty(pi);
					if (Consts.DEBUG) {
						Log.i("WebService参数", temp.get("name") + "," + temp.get("value"));
					}
				}
			}
			// 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			if (Consts.DEBUG) {
				if (Proxy.getDefaultHost() != null) {
					Log.i("代理地址", Proxy.getDefaultHost());
				}
			}
			HttpTransportSE ht;
			// The proxy port comes from android.net.Proxy.getDefaultPort() rather than a fixed
			// value.
			if ((Proxy.getDefaultHost() != null) && (BaseApp.checkNet() == 1)) {
				if (Consts.DEBUG) {
					Log.i("webservice进行代理请求", Proxy.getDefaultHost());
				}
				java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
						android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
				ht = new HttpTransportSE(p, URL);
			} else {

				if (Consts.DEBUG) {
					Log.i("webservice进行无代理请求", ".....");
				}
				ht = new HttpTransportSE(URL);
			}
			ht.call(soap_action, envelope);
			// A complex reply throws ClassCastException here, which the catch turns into "false".
			SoapPrimitive object = (SoapPrimitive) envelope.getResponse();

			if (object != null) {
				result = object.toString();

			}
		} catch (Exception e) {

			if (Consts.DEBUG) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
