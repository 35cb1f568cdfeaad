package com.fenvatia.cc.smart.eye.controler;

import com.fenvatia.cc.smart.eye.vo.OperateActionInfo;

/** SHIM: to be replaced. */
public class SrvOperateManager {
	public void startWriteLog(OperateActionInfo i, String n) {}
	public void statrtSendLog(String d) {}
}
