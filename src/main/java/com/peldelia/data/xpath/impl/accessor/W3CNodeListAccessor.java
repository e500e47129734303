/*
 * Treats a DOM NodeList, usually an XPathNodeList of same-named sibling elements, as an indexed
 * collection. Property steps inherited from the element accessor act on the list's first item,
 * because getParentNode is overridden. Index-based writes and removals change the DOM and, for an
 * XPathNodeList, update the list at the same index so both stay aligned. Capacity expansion and
 * nameless creation need an XPathNodeList, since they rely on its recorded parent node and list
 * name.
 */
package com.peldelia.data.xpath.impl.accessor;

import com.allavan.data.xpath.XPathLocatorException;
import com.peldelia.data.xpath.impl.XPathNodeList;
import com.peldelia.ext.data.xpath.CollectionAccessor;
import com.peldelia.ext.data.xpath.XPathContext;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class W3CNodeListAccessor extends W3CElementAccessor implements
        CollectionAccessor {

    public boolean accept(Class parentClass) {
        return XPathNodeList.class.isAssignableFrom(parentClass)||NodeList.class.isAssignableFrom(parentClass);
    }

    @Override
    Node getParentNode(Object parentValue) {
        // The first item stands in as the parent for all inherited element operations. An empty
        // list yields null here.
        return ((NodeList) parentValue).item(0);
    }

    public Object createPropertyValue(XPathContext context, Object parentValue,
            String propertyName) {
        // 普通的NodeList没有父节点与列表名, 只能按名称创建
        XPathNodeList nodeList = parentValue instanceof XPathNodeList ? (XPathNodeList) parentValue : null;
        Node node = null;
        try {
            // With no name, a new element named after the list is created in the parent's document
            // and returned unattached. With a name, creation is delegated to the element accessor,
            // using the first list item as parent.
            if (propertyName == null)
                node = nodeList.getParentNode().getOwnerDocument()
                        .createElement(nodeList.getListName()); // 未指定名称时使用列表名创建节点
            else
                return super.createPropertyValue(context, parentValue, propertyName);
            return node;
        } catch (Exception e) {
            throw new XPathLocatorException(e);
        }
    }

    @Override
    public Object expandCapacity(XPathContext context, Object collectionValue,
            int capacity) {
        // Appends new elements named after the list to the recorded parent until the list length
        // reaches capacity. Example: length 2 and capacity 4 appends two elements, at indexes 2
        // and 3. A capacity at or below the current length changes nothing.
        XPathNodeList nodeList = (XPathNodeList) collectionValue;
        Node parentNode = nodeList.getParentNode();
        int oldLength = nodeList.getLength();
        Node child = null;
        for (int i = oldLength; i < capacity; i++) {
            child = parentNode.getOwnerDocument().createElement(
                    nodeList.getListName());
            parentNode.appendChild(child);
            nodeList.add(child);
        }
        return nodeList;
    }

    @Override
    public int getCollectionSize(XPathContext context, Object collectionValue) {
        return ((NodeList) collectionValue).getLength();
    }

    @Override
    public Object getItemValue(XPathContext context, Object collectionValue,
            int index) {
        NodeList nodeList = (NodeList) collectionValue;
        int size = nodeList.getLength();
        // Valid indexes run from 0 to size - 1. For a size of 3, index 3 or -1 throws with the
        // size in the message.
        if (size <= index || index < 0)
            throw new XPathLocatorException("the index '" + index
                    + "' cannot get value from collection,"
                    + "cause the collection size is '" + size + "'!");
        return nodeList.item(index);
    }

    @Override
    public void setItemValue(XPathContext context, Object collectionValue,
            int index, Object itemValue) {
        NodeList nodeList = (NodeList) collectionValue;
        // A negative index is ignored without any change.
        if (index < 0) {
            return;
        }
        Node node = nodeList.item(index);
        String nodeName = node.getNodeName();
        Node txtNode = null;
        // A Node value must have the same name as the node it replaces. It is swapped into the DOM
        // in place, and an XPathNodeList is updated at the same index. A plain NodeList is not
        // updated by this method.
        if (Node.class.isAssignableFrom(itemValue.getClass())) {
            Node addedNode = (Node) itemValue;
            if (!nodeName.equals(addedNode.getNodeName()))
                throw new XPathLocatorException(
                        "cannot set,cause node that will be setted name is '"
                                + addedNode.getNodeName()
                                + "',not equals '" + nodeName + "'!");
            node.getParentNode().replaceChild(addedNode, node);
            if (nodeList instanceof XPathNodeList)
                ((XPathNodeList) nodeList).set(index, addedNode);
            return;
        } else if (NodeList.class.isAssignableFrom(itemValue.getClass())) {
            // For a NodeList value, only its first item is used, under the same name rule as a
            // single node.
            Node addedNode = ((NodeList) itemValue).item(0);
            if (!nodeName.equals(addedNode.getNodeName()))
                throw new XPathLocatorException(
                        "cannot set,cause node that will be setted name is '"
                                + addedNode.getNodeName()
                                + "',not equals '" + nodeName + "'!");
            node.getParentNode().replaceChild(addedNode, node);
            if (nodeList instanceof XPathNodeList)
                ((XPathNodeList) nodeList).set(index, addedNode);
            return;
        } else {
            txtNode = node.getOwnerDocument().createTextNode(
                    itemValue.toString());
            NodeList childNodes = node.getChildNodes();
            int length = childNodes.getLength();
            // Text children are removed from the last one backwards, because the live child list
            // shrinks on each removal. Element children are kept, and the new text is appended
            // after them.
            for (int i = length - 1; i >= 0; i--)
                if (childNodes.item(i) instanceof Text)
                    node.removeChild(childNodes.item(i));
        }
        node.appendChild(txtNode);
    }

    public void addItemValue(XPathContext context, Object collectionValue,
            Object itemValue) {
    }

    @Override
    public void removeItemValue(XPathContext context, Object collectionValue,
            int index) {
        NodeList nodeList = (NodeList) collectionValue;
        // Indexes at or beyond the length are ignored. Otherwise the node is detached from its DOM
        // parent, and an XPathNodeList also drops the entry so later indexes shift down by one.
        if (nodeList.getLength() > index) {
            Node node = nodeList.item(index);
            node.getParentNode().removeChild(node);
            if (nodeList instanceof XPathNodeList)
                ((XPathNodeList) nodeList).remove(index);
        }
    }
}
