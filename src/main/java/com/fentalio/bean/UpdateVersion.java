package com.fentalio.bean;

/**
 * 升级接口返回的版本信息
 */
public class UpdateVersion {

	/**
	 * A version code as text; isNeedUp parses it as an int and compares it with the installed one.
	 */
	private String verCode;
	private String desc;  //更新说明
	private String url;   //APK 下载地址

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
