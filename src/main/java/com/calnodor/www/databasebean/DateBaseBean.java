/*
 * Abstract base that makes each bean subclass define its own toString.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 数据库对象，要求类中使用public修饰字段，方便写数据库，toString方法便于调试检查
 */
public abstract class DateBaseBean {
	
	abstract public String toString();
	
}
