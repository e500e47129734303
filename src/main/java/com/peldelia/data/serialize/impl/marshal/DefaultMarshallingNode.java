/*
 * Mutable tree node used for marshalling, holding a name, value, text, ordered attributes and
 * child nodes, with parent links set by addChild and createChildNode. toString walks the tree and
 * writes XML, escaping attribute values and leaf text through XmlStringHelper, while raw XML nodes
 * without children are copied as they are. Handlers that write their own XML share appendStartTag.
 */
package com.peldelia.data.serialize.impl.marshal;

import com.peldelia.data.serialize.impl.XmlStringHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 序列化节点, toString()输出节点的XML.
 */
public class DefaultMarshallingNode implements IMarshallingNode {

	private String name;
	private Object value;
	private String text;
	private boolean xml;
	private boolean set = true;
	private int depth;
	private boolean entry;
	private boolean needMeta;
	/**
	 * LinkedHashMap keeps insertion order, which is the order in which attributes are written.
	 */
	private Map<String, String> attributes = new LinkedHashMap<String, String>();
	private List<IMarshallingNode> children = new ArrayList<IMarshallingNode>();
	private IMarshallingNode parent;

	/**
	 * A root has no parent and depth 0.
	 */
	public static DefaultMarshallingNode createRootNode(String name) {
		DefaultMarshallingNode root = new DefaultMarshallingNode();
		root.setName(name);
		return root;
	}

	public String getName() {
		return name;
	}

	public void setName(String nodeName) {
		this.name = nodeName;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isXml() {
		return xml;
	}

	public void setXml(boolean isXml) {
		this.xml = isXml;
	}

	public boolean isSet() {
		return set;
	}

	public void setSet(boolean isSet) {
		this.set = isSet;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setEntry(boolean entry) {
		this.entry = entry;
	}

	public boolean isEntry() {
		return entry;
	}

	public void addAttribute(String attrName, String attrValue) {
		attributes.put(attrName, attrValue);
	}

	public String removeAttribute(String attrName) {
		return attributes.remove(attrName);
	}

	public void clearAttributes() {
		attributes.clear();
	}

	public void setAttributes(Map<String, String> newMap) {
		// Copies the map while keeping its iteration order, so later changes to newMap do not
		// affect this node.
		attributes = new LinkedHashMap<String, String>(newMap);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public String getAttribute(String attrName) {
		return attributes.get(attrName);
	}

	public IMarshallingNode createNode() {
		// Creates a detached node with no parent and depth 0, which the caller must add to the
		// tree.
		return new DefaultMarshallingNode();
	}

	public IMarshallingNode createChildNode() {
		IMarshallingNode child = new DefaultMarshallingNode();
		// Depth is one more than this node's, and addChild sets the parent link.
		child.setDepth(depth + 1);
		addChild(child);
		return child;
	}

	/**
	 * 将本节点的子节点移到父节点中本节点的位置, 本节点从父节点中删除; 子节点仍以本节点为父节点.
	 */
	public void turnToOrphan() {
		// A root has no siblings to join, so nothing happens.
		if (parent == null) {
			return;
		}
		List<IMarshallingNode> siblings = parent.getChildren();
		// For example, parent children [a, this, b] with own children [x, y] become [a, x, y, b];
		// indexOf relies on equals, which this class does not override, so it compares identity.
		int pos = siblings.indexOf(this);
		siblings.remove(pos);
		siblings.addAll(pos, children);
	}

	public List<IMarshallingNode> getChildren() {
		return children;
	}

	public void addChild(IMarshallingNode child) {
		// The parent is set before the child is added; adding the same child twice lists it twice.
		child.setParent(this);
		children.add(child);
	}

	public IMarshallingNode getParent() {
		return parent;
	}

	public void setParent(IMarshallingNode parent) {
		this.parent = parent;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public IMarshallingNode getRoot() {
		// Walks up the parent links recursively to the node that has no parent.
		return parent == null ? this : parent.getRoot();
	}

	public boolean needMeta() {
		return needMeta;
	}

	public void setNeedMeta(boolean needMeta) {
		this.needMeta = needMeta;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		toXml(this, sb);
		return sb.toString();
	}

	private static void toXml(IMarshallingNode node, StringBuilder sb) {
		// Raw XML without children is copied unescaped, and without text it writes nothing.
		if (node.isXml() && node.getChildren().isEmpty()) {
			if (node.getText() != null) {
				sb.append(node.getText());
			}
			return;
		}
		appendStartTag(node, sb);
		// A node with neither children nor text becomes an empty-element tag, e.g. <a/>.
		if (node.getChildren().isEmpty() && node.getText() == null) {
			sb.append("/>");
			return;
		}
		sb.append('>');
		// Text is written only for leaves; the text of a node that has children is dropped.
		if (node.getChildren().isEmpty()) {
			sb.append(XmlStringHelper.transformText(node.getText(), false));
		}
		for (IMarshallingNode child : node.getChildren()) {
			toXml(child, sb);
		}
		sb.append("</").append(node.getName()).append('>');
	}

	/**
	 * 输出节点名称及其属性(不含结尾的'>')
	 */
	public static void appendStartTag(IMarshallingNode node, StringBuilder sb) {
		sb.append('<').append(node.getName());
		for (Map.Entry<String, String> attribute : node.getAttributes().entrySet()) {
			// Null-valued attributes are left out, e.g. {a=1, b=null} writes <n a="1".
			if (attribute.getValue() != null) {
				sb.append(' ').append(attribute.getKey()).append("=\"")
						.append(XmlStringHelper.transformText(attribute.getValue(), true)).append('"');
			}
		}
	}
}
