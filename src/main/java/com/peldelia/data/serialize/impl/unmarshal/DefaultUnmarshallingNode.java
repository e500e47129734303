/*
 * Holds one node of the tree built from XML for unmarshalling: element name, text, attributes in
 * insertion order, ordered children and a parent link, plus the produced value, the target class,
 * the handler in charge and an unmarshalled flag. createChildNode gives each child its position as
 * index, and addChild sets the back link that getRoot and isRoot follow upward. isNeedSet decides
 * whether the node's value should be written into its parent.
 */
package com.peldelia.data.serialize.impl.unmarshal;

import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 反序列化节点, 由XML元素构建.
 */
public class DefaultUnmarshallingNode implements IUnmarshallingNode {

	/**
	 * Attribute names that isNeedSet ignores when judging whether an element carried content.
	 */
	private static final List<String> MARKERS = Arrays.asList("__uri", "__qname", "__format", "__collection");

	private String name;
	private Object value;
	private String text;
	private Class nodeClass;
	private boolean unmarshalled;
	private ISerializationHandler handler;
	private boolean entry;
	/**
	 * LinkedHashMap keeps attributes in the order they were added; getAttributes hands out this
	 * live map.
	 */
	private Map<String, String> attributes = new LinkedHashMap<String, String>();
	private List<IUnmarshallingNode> children = new ArrayList<IUnmarshallingNode>();
	private int index;
	private IUnmarshallingNode parent;

	public static IUnmarshallingNode createRootNode() {
		return new DefaultUnmarshallingNode();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * 未设置的值被写为空元素(IMarshallingNode.setSet(false)): 无文本, 无子节点, 除标记外无属性, 其值不设置到父对象中
	 */
	public boolean isNeedSet() {
		// A root always counts as set, and so does any non-null text, even an empty string.
		if (parent == null || text != null || !children.isEmpty()) {
			return true;
		}
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			String name = attribute.getKey();
			// 解析器加入的__uri, __qname, __format及DataObject处理器按属性类型加入的__collection, sdo:类型不算; 空值的属性不会写出
			if (attribute.getValue() != null && !MARKERS.contains(name)
					&& !(name.equals("__type") && attribute.getValue().startsWith("sdo:"))) {
				return true;
			}
		}
		// Reached only when every attribute is null-valued, a marker or an sdo: type, e.g. a
		// textless, childless node holding just __qname and __type of sdo:String.
		return false;
	}

	public void setNodeClass(Class nodeClass) {
		this.nodeClass = nodeClass;
	}

	public Class getNodeClass() {
		return nodeClass;
	}

	public void setUnmarshalled(boolean unmarshalled) {
		this.unmarshalled = unmarshalled;
	}

	public boolean isUnmarshalled() {
		return unmarshalled;
	}

	public ISerializationHandler getHandler() {
		return handler;
	}

	public void setHandler(ISerializationHandler handler) {
		this.handler = handler;
	}

	public void setEntry(boolean entry) {
		this.entry = entry;
	}

	public boolean isEntry() {
		return entry;
	}

	public void addAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String removeAttribute(String name) {
		return attributes.remove(name);
	}

	public void setAttributes(Map<String, String> attributes) {
		// Copies the given map, so later changes to the caller's map don't reach this node.
		this.attributes = new LinkedHashMap<String, String>(attributes);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public IUnmarshallingNode createNode() {
		return new DefaultUnmarshallingNode();
	}

	public IUnmarshallingNode createChildNode() {
		IUnmarshallingNode child = new DefaultUnmarshallingNode();
		// The index is taken before adding, so the first child gets 0, the second 1, and so on.
		child.setIndex(children.size());
		addChild(child);
		return child;
	}

	public List<IUnmarshallingNode> getChildren() {
		return children;
	}

	/**
	 * 加入子节点; 子节点并不从原父节点中删除
	 */
	public void addChild(IUnmarshallingNode child) {
		// Only the back link is set here; no index is assigned, so a node added this way keeps
		// whatever index it already had.
		child.setParent(this);
		children.add(child);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public IUnmarshallingNode getParent() {
		return parent;
	}

	public void setParent(IUnmarshallingNode parent) {
		this.parent = parent;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public IUnmarshallingNode getRoot() {
		return parent == null ? this : parent.getRoot();
	}
}
