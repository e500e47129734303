/*
 * Describes one node of the tree that the marshaller builds: a name, the Java value it stands for,
 * text, string attributes, children and a parent link. Handlers read getValue to decide how to
 * expand a node. PathHelper walks getParent and the index attribute to print a path.
 * SerializationHelper reads isEntry, isXml and the parent's attributes to write categories.
 */
package com.peldelia.ext.data.serialize.marshal;

import java.util.List;
import java.util.Map;

/**
 * 
 * 序列化节点管理接口。
 * 
 */
public interface IMarshallingNode {
    
    String getName();

    void setName(String nodeName);

    void setValue(Object value);
    
    Object getValue();

    String getText();
    
    void setText(String text);

    boolean isXml();

	void setXml(boolean isXml);
	
	boolean isSet();

	void setSet(boolean isSet);
	
	int getDepth();

	void setDepth(int depth);
	
	void setEntry(boolean entry);

	boolean isEntry();

	void addAttribute(String attrName, String attrValue);

	String removeAttribute(String attrName);

	void clearAttributes();

	void setAttributes(Map<String, String> newMap);

	Map<String, String> getAttributes();

	String getAttribute(String attrName);

	IMarshallingNode createNode();

	IMarshallingNode createChildNode();

	void turnToOrphan();

	List<IMarshallingNode> getChildren();

	void addChild(IMarshallingNode child);

	IMarshallingNode getParent();

	void setParent(IMarshallingNode parent);
	
	boolean isRoot();
	
	IMarshallingNode getRoot();
	
	boolean needMeta();

	void setNeedMeta(boolean needMeta);
	
}
