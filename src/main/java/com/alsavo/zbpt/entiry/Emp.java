/*
 * Holds name, version and url strings, each filled separately through its own setter.
 */
package com.alsavo.zbpt.entiry;

/** 版本信息（ParserXml 解析结果） */
public class Emp {
	private String name;
	private String version;
	private String url;

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
