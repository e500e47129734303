/*
 * Maps XPath property steps onto a W3C DOM tree. Named properties are read, written and deleted as
 * child elements. They are handled as attributes instead when the context's current pointer is an
 * AttributePointer or AttributeConditionPointer. Child lookups and creations return an
 * XPathNodeList that records the parent node and the list name, so later collection steps know
 * where new siblings belong. Every operation first resolves a Document parent to its root element.
 * Nodes owned by another document are deep-imported before insertion, because DOM refuses to
 * insert a foreign node.
 */
package com.peldelia.data.xpath.impl.accessor;

import com.allavan.data.xpath.XPathLocatorException;
import com.peldelia.data.xpath.impl.XPathNodeList;
import com.peldelia.data.xpath.impl.pointer.AttributeConditionPointer;
import com.peldelia.data.xpath.impl.pointer.AttributePointer;
import com.peldelia.ext.data.xpath.CollectionAccessor;
import com.peldelia.ext.data.xpath.XPathContext;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 对元素对象&字符串属性的访问
 */
public class W3CElementAccessor extends AbstractObjectAccessor implements
        CollectionAccessor
{
    /**
     * Matches any Node subtype, so Document, Element and the DOM's own NodeList implementations
     * that are also Nodes are all accepted.
     */
    public boolean accept(Class parentClass)
    {
        return Node.class.isAssignableFrom(parentClass);
    }

    Node getParentNode(Object parentValue)
    {
        Node result = (Node) parentValue;
        // A Document is replaced by its root element, so a step on a document looks at the root
        // element's children and attributes, not at the document node itself.
        if (result instanceof Document)
        {
            return ((Document) result).getDocumentElement();
        }
        else
            return result;
    }

    public Object createPropertyValue(XPathContext context, Object parentValue,
            String propertyName)
    {
        // Wraps the new element in an XPathNodeList that records its intended parent and name. The
        // element is created in the parent's document but not appended, so the tree is unchanged
        // until it is set or added.
        XPathNodeList result = new XPathNodeList();
        Node parentNode = getParentNode(parentValue);
        result.setParentNode(parentNode);
        result.setListName(propertyName);
        Node node = null;
        try
        {
            node = parentNode.getOwnerDocument().createElement(propertyName);
            result.add(node);
            return result;
        }
        catch (Exception e)
        {
            // DOM errors, for example an invalid element name, are rethrown wrapped as
            // XPathLocatorException.
            throw new XPathLocatorException(e);
        }
    }

    public Object getPropertyValue(XPathContext context, Object parentValue,
            String propertyName)
    {
        Node parentNode = getParentNode(parentValue);
        // In an attribute step the result is the attribute's string. Per DOM, a missing attribute
        // yields an empty string, not null.
        if (context.getCurrentPointer() instanceof AttributePointer
                || context.getCurrentPointer() instanceof AttributeConditionPointer)
            return ((Element) parentNode).getAttribute(propertyName);
        XPathNodeList result = new XPathNodeList();
        result.setParentNode(parentNode);
        result.setListName(propertyName);
        // Only direct children are scanned, and they are matched on exact node name. For a parent
        // with children <a>, <b>, <a>, the name "a" yields a two-node list in document order.
        NodeList nodeList = parentNode.getChildNodes();
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++)
        {
            Node node = nodeList.item(i);
            if (propertyName.equals(node.getNodeName()))
            {
                result.add(node);
            }
        }
        // No matching child gives null rather than an empty list, which signals that the property
        // is absent.
        if (result.size() == 0)
            return null;
        return result;
    }

    public boolean propertyIsExist(XPathContext context, Object parentValue,
            String propertyName)
    {
        // Every property name is reported as present, whatever the node contains.
        return true;
    }

    public void setPropertyValue(XPathContext context, Object parentValue,
            String propertyName, Object propertyValue)
    {
        Node parentNode = getParentNode(parentValue);
        // Attribute writes store propertyValue.toString() on the parent, which must be an Element
        // for the cast to succeed.
        if (context.getCurrentPointer() instanceof AttributePointer
                || context.getCurrentPointer() instanceof AttributeConditionPointer)
        {
            ((Element) parentNode).setAttribute(propertyName, propertyValue.toString());
            return;
        }

        // A Node value replaces the same-named children. A NodeList value appends its nodes. Any
        // other value becomes text content.
        if (Node.class.isAssignableFrom(propertyValue.getClass()))
        {
            // 将子节点原有的相同name子节点全部删除，然后加入propertyValue
            Node settedNode = (Node) propertyValue;
            // The new node's name must equal the property name, or the named children would be
            // replaced by a differently named element.
            if (!propertyName.equals(settedNode.getNodeName()))
            {
                throw new XPathLocatorException(
                        "cannot set,cause node that will be setted name is '"
                                + settedNode.getNodeName() + "',not equals '"
                                + propertyName + "'!");
            }
            boolean setted = false;
            NodeList nodeList = parentNode.getChildNodes();
            Node item = null;
            int len = nodeList.getLength();

            for (int i = 0; i < len; i++)
            {
                item = nodeList.item(i);
                if (propertyName.equals(item.getNodeName()))
                {
                    // The first match is replaced and every later match is removed. Because the
                    // child list is live, each removal shifts the following items down, so the
                    // index and length are both decremented to revisit the same position. Example:
                    // for children <a>, <b>, <a> and a new <a>, the result is <a'>, <b>.
                    if (setted)
                    {
                        // 已替换过一个, 其余同名子节点删除
                        parentNode.removeChild(item);
                        i--;
                        len--;
                        continue;
                    }
                    // The import is a deep copy made once, before the first replacement, so the
                    // copy is what ends up in the tree.
                    if (settedNode.getOwnerDocument() != parentNode
                            .getOwnerDocument())
                    {
                        settedNode = parentNode.getOwnerDocument()
                                .importNode(settedNode, true);
                    }
                    parentNode.replaceChild(settedNode, item);
                    setted = true;
                }
            }
            // If no same-named child exists, the node is appended as a new last child.
            if (!setted)
            {
                if (settedNode.getOwnerDocument() != parentNode
                        .getOwnerDocument())
                {
                    settedNode = parentNode.getOwnerDocument()
                            .importNode(settedNode, true);
                }
                parentNode.appendChild(settedNode);
            }
        }
        else if (NodeList.class.isAssignableFrom(propertyValue.getClass()))
        {
            Node current = null;
            NodeList nodeList = (NodeList) propertyValue;
            int len = nodeList.getLength();
            for (int i = 0; i < len; i++)
            {
                current = nodeList.item(i);
                // Nodes already under this parent are skipped. Nodes from another document are
                // copied by deep import. Nodes from the same document are moved, since appendChild
                // detaches them from their current parent.
                if (current.getParentNode() != parentNode)
                {
                    if (current.getOwnerDocument() != parentNode
                            .getOwnerDocument())
                    {
                        parentNode.appendChild(parentNode.getOwnerDocument()
                                .importNode(current, true));
                    }
                    else
                    {
                        parentNode.appendChild(nodeList.item(i));
                    }
                }
            }
        }
        else
        {
            // 将当前name节点赋值
            boolean setted = false;
            // Every same-named child receives the text. Only its first child is replaced by the
            // new text node, and any further children stay in place.
            NodeList nodeList = parentNode.getChildNodes();
            Node item = null;
            int len = nodeList.getLength();
            for (int i = 0; i < len; i++)
            {
                item = nodeList.item(i);
                if (propertyName.equals(item.getNodeName()))
                {
                    Node txtNode = item.getOwnerDocument().createTextNode(
                            propertyValue.toString());
                    Node oldTxtNode = item.getFirstChild();
                    if (oldTxtNode != null)
                        item.replaceChild(txtNode, oldTxtNode);
                    else
                        item.appendChild(txtNode);
                    setted = true;
                }
            }
            // If no child matched, a new element with that name is created holding the text, for
            // example <name>value</name> appended to the parent.
            if (!setted)
            {
                Element newChild = parentNode.getOwnerDocument().createElement(
                        propertyName);
                parentNode.appendChild(newChild);
                Node txtNode = parentNode.getOwnerDocument().createTextNode(
                        propertyValue.toString());
                newChild.appendChild(txtNode);
            }
        }
    }

    public void deletePropertyValue(XPathContext context, Object parentValue,
            String propertyName)
    {
        Node parentNode = getParentNode(parentValue);
        // Only an AttributePointer removes an attribute. Under an AttributeConditionPointer the
        // method falls through and deletes child elements instead.
        if (context.getCurrentPointer() instanceof AttributePointer)
        {
            ((Element) parentNode).removeAttribute(propertyName);
            return;
        }
        NodeList nodeList = parentNode.getChildNodes();
        int length = nodeList.getLength();
        Node node = null;
        // Matches are collected first and removed afterwards, because removing children while
        // iterating the live NodeList would shift later items and skip some.
        List<Node> matches = new ArrayList<Node>();
        for (int i = 0; i < length; i++)
        {
            node = nodeList.item(i);
            if (node.getNodeName().equals(propertyName))
            {
                matches.add(node);
            }
        }
        for (int i = 0; i < matches.size(); i++)
        {
            parentNode.removeChild(matches.get(i));
        }
    }

    public Object expandCapacity(XPathContext context, Object collectionValue,
            int capacity)
    {
        return collectionValue;
    }

    public int getCollectionSize(XPathContext context, Object collectionValue)
    {
        return 0;
    }

    public Object getItemValue(XPathContext context, Object collectionValue,
            int index)
    {
        return collectionValue;
    }

    public void removeItemValue(XPathContext context, Object collectionValue,
            int index)
    {
    }

    public void setItemValue(XPathContext context, Object collectionValue,
            int index, Object itemValue)
    {
    }

    public void addItemValue(XPathContext context, Object collectionValue,
            Object itemValue)
    {
        Node parentNode = getParentNode(collectionValue);
        // In an attribute step the value is appended to the parent as a text node, not stored as
        // an attribute.
        if (context.getCurrentPointer() instanceof AttributePointer
                || context.getCurrentPointer() instanceof AttributeConditionPointer)
        {
            Node txtNode = parentNode.getOwnerDocument().createTextNode(
                    itemValue.toString());
            parentNode.appendChild(txtNode);
            return;
        }
        if (Node.class.isAssignableFrom(itemValue.getClass()))
        {
            Node settedNode = (Node) itemValue;
            // A foreign node is deep-imported and the copy is appended. A node from the same
            // document is moved under the parent.
            if (settedNode.getOwnerDocument() != parentNode.getOwnerDocument())
            {
                settedNode = parentNode.getOwnerDocument().importNode(
                        settedNode, true);
            }
            parentNode.appendChild(settedNode);
        }
        else if (NodeList.class.isAssignableFrom(itemValue.getClass()))
        {
            NodeList nodeList = (NodeList) itemValue;
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++)
            {
                Node node = nodeList.item(i);
                // An imported node is a fresh copy with no parent, so the next check always
                // appends it.
                if (node.getOwnerDocument() != parentNode.getOwnerDocument())
                    node = parentNode.getOwnerDocument().importNode(node, true);
                // A node that is already a child of this parent is not appended again, which keeps
                // its current position.
                if (node.getParentNode() != parentNode)
                    parentNode.appendChild(node);
            }
        }
        else
        {
            // Other values are added as a text node made from toString().
            Node txtNode = parentNode.getOwnerDocument().createTextNode(
                    itemValue.toString());
            parentNode.appendChild(txtNode);
        }
    }

}
