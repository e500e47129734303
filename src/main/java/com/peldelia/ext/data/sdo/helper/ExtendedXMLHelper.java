package com.peldelia.ext.data.sdo.helper;

import commonj.sdo.Type;
import commonj.sdo.helper.XMLDocument;
import commonj.sdo.helper.XMLHelper;
import commonj.sdo.impl.HelperProvider;

import java.io.IOException;

import javax.xml.transform.Source;

/**
 * 助手类ExtendedXMLHelper
 * 
 */
public interface ExtendedXMLHelper extends XMLHelper {

	/**
	 * 根据单例模式创建对象ExtendedXMLHelper
	 */
	ExtendedXMLHelper eINSTANCE = (ExtendedXMLHelper)HelperProvider.getXMLHelper();

	/**
	 * 加载文档
	 * 
	 * @param source 源文件
	 * @param type 对象类型
	 * @return 返回解析的XMLDocument，抛出IOException文件操作异常
	 */
	public XMLDocument load(Source source, Type type) throws IOException;

}
