package com.peldelia.ext.data.sdo.helper;

import commonj.sdo.helper.XSDHelper;
import commonj.sdo.impl.HelperProvider;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * 扩展的XSDHelper
 * 
 */
public interface ExtendedXSDHelper extends XSDHelper {

	/**
	 * 获取单例实例
	 */
	ExtendedXSDHelper eINSTANCE = (ExtendedXSDHelper)HelperProvider.getXSDHelper();

	/**
	 * 根据文件数组返回List
	 * 
	 * @param xsdFilesOrRoot 文件数组
	 * @return 返回List
	 */
	public List define(File[] xsdFilesOrRoot);

	/**
	 * 根据URI返回List
	 * 
	 * @param wsdlURI uri
	 * @return 返回List
	 */
	public List defineWSDLTypes(String wsdlURI);

	/**
	 * 根据URL的数组返回List
	 * 
	 * @param urls
	 * @return 返回List
	 */
	public List defineWithWSDL(URL[] urls);

	/**
	 * 根据URL返回List
	 * 
	 * @param wsdlURL url
	 * @return 返回List
	 */
	public List defineWithWSDL(URL wsdlURL);

	/**
	 * 根据URI返回boolean值
	 * 
	 * @param namespaceURI uri
	 * @return boolean
	 */
	public boolean elementIsQualified(String namespaceURI);

	/**
	 * 根据URI返回boolean
	 * 
	 * @param namespaceURI uri
	 * @return boolean
	 */
	public boolean attributeIsQualified(String namespaceURI);

	/**
	 * 根据URI设定boolean来设置Qualified
	 * 
	 * @param namespaceURI uri
	 * @param isQualified boolean
	 */
	public void setElementIsQualified(String namespaceURI, boolean isQualified);

	/**
	 * 根据URI设定boolean来设置Qualified
	 * 
	 * @param namespaceURI uri
	 * @param isQualified boolean
	 */
	public void setAttributeIsQualified(String namespaceURI, boolean isQualified);

}
