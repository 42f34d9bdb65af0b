package com.milatec.frame.config;

/**
 * 全局设置：屏幕尺寸（像素），由 WeApplication / BaseActivity 启动时填入
 */
public class Settings {

	/**
	 * Both fields stay 0 until WeApplication or a BaseActivity onCreate has run. Each run
	 * overwrites them.
	 */
	public static int	displayWidth;
	public static int	displayHeight;
}
