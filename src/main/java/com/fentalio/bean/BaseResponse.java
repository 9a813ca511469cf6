package com.fentalio.bean;

/**
 * 接口返回的外层数据：code 为 200 时 result 才是有效数据
 */
public class BaseResponse<T> {

	private int code;
	private String msg;
	/**
	 * Parsed to the type argument of the TypeToken given to NetUtils.getResult.
	 */
	private T result;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
