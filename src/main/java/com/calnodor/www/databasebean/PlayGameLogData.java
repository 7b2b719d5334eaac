/*
 * Holds one game award log entry with optional contact details that default to empty.
 */
package com.calnodor.www.databasebean;

/**
 * 
 * 游戏日志，本地存储 用于提交到后台
 */
public class PlayGameLogData{
	public String logid;
	public String awardname;
	public String addtime;
	public String addr = "";
	public String persion = "";
	public String phone = "";
	public String photo = "";
	public boolean isBindAddr = false;
	@Override
	public String toString() {
		// Prints Object's default output, not the fields.
		return super.toString();
	}
}
