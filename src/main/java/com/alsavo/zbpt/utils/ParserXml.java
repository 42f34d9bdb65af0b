/*
 * Reads an XML stream with a pull parser, decoded as GBK, into one Emp that holds the text of the
 * name, version and url elements. Tags are matched by name at any depth, so if a tag appears
 * again, the later value overwrites the earlier one.
 */
package com.alsavo.zbpt.utils;

import com.alsavo.zbpt.entiry.Emp;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserXml {

	/**
	 * 解析输入流 得到Emp对象
	 * 
	 * @param is
	 * @return
	 */
	public static Emp parse(InputStream is) {
		Emp per = null;
		try {
			// 1.得到XmlPullParserFactory对象（工厂）
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 2.通过XmlPullParserFactory 工厂得到 XmlPullParser
			XmlPullParser parser = factory.newPullParser();
			// 3.设置输入流和编码
			parser.setInput(is, "gbk");
			// 4.得到事件类型
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {// 主要用于控制这个循环结束
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The Emp is created on START_DOCUMENT, so per exists before any START_TAG
					// sets its fields.
					per = new Emp();// 当到文档开始的时候，创建一个Emp对象
					break;
				case XmlPullParser.START_TAG: // 元素标签
					if (parser.getName().equals("name")) {
						String name = parser.nextText();
						per.setName(name);
					} else if (parser.getName().equals("version")) {
						String version = parser.nextText();
						per.setVersion(version);
					}else if (parser.getName().equals("url")) {
						String url = parser.nextText();
						per.setUrl(url);
					}
					break;
				case XmlPullParser.END_TAG://得到结束标签
					break;
				}
				eventType = parser.next();//进入下一个event循环
			}
		} catch (Exception e) {
			// Any exception is only printed. The result is null if it happens before the document
			// start, or a partly filled Emp if it happens after.
			e.printStackTrace();
		}
		return per;
	}
}
