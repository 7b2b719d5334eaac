/*
 * Base of the reply beans: it holds the state and code strings the service returns and makes
 * subclasses supply toString.
 */
package com.calnodor.www.bean;

/**
 * 进行基础数据准备
 */
public abstract class BaseBean {

	public BaseBean() {

	}

	public String state = "";

	public String code = "";

	/**
	 * 判断用户是否访问成功
	 */
	public boolean isAccess() {
		// Case-sensitive match: only "true" passes, and the "" default fails until state is set; a
		// null state throws NullPointerException.
		return state.equals("true");
	}

	/**
	 * 子类进行复写，这样就可以看到各个bean类数据
	 */
	@Override
	abstract public String toString();

}
