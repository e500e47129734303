/*
 * Declares a node of the tree built from parsed input and filled during unmarshalling. It carries
 * a name, text, string attributes, a node class, a handler, the resulting value and an
 * unmarshalled flag, with links to parent, children and root. XmlHandler builds the tree with
 * createChildNode and addAttribute, and Unmarshaller reads the root's value after its handler has
 * run.
 */
package com.peldelia.ext.data.serialize.unmarshal;

import com.peldelia.ext.data.serialize.ISerializationHandler;

import java.util.List;
import java.util.Map;

public interface IUnmarshallingNode {

	public String getName();

	public void setName(String name);

	public void setValue(Object value);

	public Object getValue();

	public void setText(String text);

	public String getText();

	public boolean isNeedSet();

	public void setNodeClass(Class nodeClass);

	public Class getNodeClass();

	public void setUnmarshalled(boolean unmarshalled);

	public boolean isUnmarshalled();

	public ISerializationHandler getHandler();

	public void setHandler(ISerializationHandler handler);

	public void setEntry(boolean entry);

	public boolean isEntry();

	public void addAttribute(String name, String value);

	public String removeAttribute(String name);

	public void setAttributes(Map<String, String> attributes);

	public Map<String, String> getAttributes();

	/**
	 * Besides ordinary XML attributes, callers use underscore-prefixed keys, such as "__uri",
	 * "__refid" and "__isNullOrEmpty", as metadata.
	 */
	public String getAttribute(String name);

	public IUnmarshallingNode createNode();

	public IUnmarshallingNode createChildNode();

	public List<IUnmarshallingNode> getChildren();

	public void addChild(IUnmarshallingNode child);

	public int getIndex();

	public void setIndex(int index);

	public IUnmarshallingNode getParent();

	public void setParent(IUnmarshallingNode parent);

	public boolean isRoot();

	public IUnmarshallingNode getRoot();

}
