/*
 * Holds three photo Files for passing between steps; File is Serializable, so the whole object can
 * go into a Bundle, and fields never set stay null.
 */
package com.alsavo.zbpt.activity.mine;

import java.io.File;
import java.io.Serializable;

/** 认证第一步选的三张照片，经 Bundle 传到下一步 */
public class ImageSerializable implements Serializable {
	private File f1;
	private File f2;
	private File f3;

	public File getF1() {
		return f1;
	}

	public void setF1(File f1) {
		this.f1 = f1;
	}

	public File getF2() {
		return f2;
	}

	public void setF2(File f2) {
		this.f2 = f2;
	}

	public File getF3() {
		return f3;
	}

	public void setF3(File f3) {
		this.f3 = f3;
	}
}
