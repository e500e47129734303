/*
 * Builds and walks a tree of XML-like elements, each holding a name, prefix, namespace URI,
 * attributes, text and its own namespace bindings. Namespace lookups and bindings climb the parent
 * chain, so a binding made on an ancestor is reused rather than repeated below it. Repeated
 * elements become numbered entries: the original node is marked unavailable and replaced by a copy
 * or sibling carrying an entryIndex. Ancestor lookups, paths, getParent and nextChild pass over
 * unavailable nodes. Reading moves per-node cursors, and nextChild throws past the end, so
 * hasChildren or hasEntrys should be checked first.
 */
package com.peldelia.data.nserialize.impl.node;

import com.peldelia.ext.data.nserialize.SerializationConstants;
import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.util.ArrayList;
import java.util.List;

public class DefaultSerializationNode extends AbstractSerializationNode {
    
    private String localName;
    private String prefix, namespaceURI;
    private Attributes attributes;
    private Namespaces namespaces;
    private String text;
    private List<DefaultSerializationNode> children;
    /**
     * Every node made through createChild shares the parent's rootNode, so the counter for
     * generated prefixes is one per tree.
     */
    private DefaultSerializationNode rootNode = this, parentNode;
    private String typePrefix;
    
    public DefaultSerializationNode() {
    }
    
    private void initAttributes() {
        if (this.attributes == null) {
            this.attributes = new Attributes();
        }
    }
    
    /**
     * Walks from this node to the root, ignoring unavailable nodes, and reports whether any of
     * them already maps prefix to namespaceURI.
     */
    private boolean isBinded(String prefix, String namespaceURI) {
        DefaultSerializationNode node = this;
        do {
            if (node.available && node.namespaces != null && node.namespaces.isBinded(prefix, namespaceURI)) {
                return true;
            }
            node = node.parentNode;
        } while (node != null);
        return false;
    }
    
    private int nsCount = 0;
    
    /**
     * A null prefix is replaced by a generated one such as ns_0, then ns_1, taken from the root's
     * counter, which advances even when the binding already exists; the binding is stored on this
     * node only when no available ancestor has it.
     */
    private void bindNamespace(String prefix, String namespaceURI) {
        if (prefix == null) {
            prefix = "ns_" + rootNode.nsCount++;
        }
        if (!isBinded(prefix, namespaceURI)) {
            if (this.namespaces == null) {
                this.namespaces = new Namespaces();
            }
            this.namespaces.bindNamespace(prefix, namespaceURI);
        }
    }
    
    public void addAttribute(String prefix, String name, String namespaceURI, String value) {
        initAttributes();
        this.bindNamespace(prefix, namespaceURI);
        // For an xsi:type value such as "xsd:string" the part before the colon, "xsd", is kept so
        // createEntry can give entry nodes that prefix.
        if("type".equals(name) && "http://www.w3.org/2001/XMLSchema-instance".equals(namespaceURI)){
        	int idx = value.indexOf(":");
        	if(idx > -1){
        		this.typePrefix = value.substring(0, idx);
        	}
        }
        // The attribute keeps the prefix passed in, even when bindNamespace generated one for the
        // binding.
        this.attributes.addAttribute(prefix, name, namespaceURI, value);
    }
    
    public void addAttribute(String name, String value) {
        initAttributes();
        this.attributes.addAttribute(name, value);
    }
    
    public int attributeSize() {
        return this.attributes == null ? 0 : this.attributes.getLength();
    }
    
    /**
     * The child shares the parent's root and is appended to its children, so nextChild later
     * returns children in creation order.
     */
    public DefaultSerializationNode createChild() {
        DefaultSerializationNode child = new DefaultSerializationNode();
        child.parentNode = this;
        child.rootNode = this.rootNode;
        if (this.children == null) {
        	this.children = new ArrayList<DefaultSerializationNode>(8);
        }
        this.children.add(child);
        return child;
    }
    
    public DefaultSerializationNode createChild(String localName) {
        DefaultSerializationNode child = createChild();
        child.localName = localName;
        return child;
    }
    
    public DefaultSerializationNode createChild(String prefix, String localName, String namespaceURI) {
    	DefaultSerializationNode child = createChild(localName);
        child.prefix = prefix;
        child.namespaceURI = namespaceURI;
        child.bindNamespace(prefix, namespaceURI);
        return child;
    }
    
    public String getAttributeLocalName(int index) {
        return this.attributes == null ? null : this.attributes.getLocalName(index);
    }
    
    public String getAttributeNamespaceURI(int index) {
        return this.attributes == null ? null : this.attributes.getURI(index);
    }
    
    public String getAttributePrefix(int index) {
        return this.attributes == null ? null : this.attributes.getPrefix(index);
    }
    
    public String getAttributeValue(int index) {
        return this.attributes == null ? null : this.attributes.getValue(index);
    }
    
    public String getAttributeValue(String localName, String namespaceURI) {
        return this.attributes == null ? null : this.attributes.getValue(localName, namespaceURI);
    }
    
    public String getLocalName() {
        return this.localName;
    }
    
    public String getNamespaceURI() {
        return this.namespaceURI;
    }
    
    public String getPrefix() {
        return this.prefix;
    }
    
    public void setLocalName(String localName) {
        this.localName = localName;
    }
    
    public void setName(String prefix, String localName, String namespaceURI) {
        this.bindNamespace(prefix, namespaceURI);
        this.prefix = prefix;
        this.namespaceURI = namespaceURI;
        this.localName = localName;
    }
    
    public void setPrefix(String prefix, String namespaceURI) {
        this.bindNamespace(prefix, namespaceURI);
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * The nearest available node that binds prefix wins, so a child's binding hides an ancestor's.
     */
    public String getNamespaceURI(String prefix) {
        DefaultSerializationNode node = this;
        do {
            if (node.available && node.namespaces != null) {
                String namespaceURI = node.namespaces.getNamespaceURI(prefix);
                if (namespaceURI != null) {
                    return namespaceURI;
                }
            }
            node = node.parentNode;
        } while (node != null);
        return null;
    }
    
    public String getPrefix(String namespaceURI) {
    	DefaultSerializationNode node = this;
        do {
            if (node.available && node.namespaces != null) {
                String prefix = node.namespaces.getPrefix(namespaceURI);
                // ":" is the not-found marker from Namespaces.getPrefix; both are the same
                // interned literal, so the reference test separates it from a found prefix.
                if (prefix != ":") {
                    return prefix;
                }
            }
            node = node.parentNode;
        } while (node != null);
        return ":";
    }

    /**
     * The index-based accessors see only this node's own bindings, not those of ancestors.
     */
    public String getNamespaceURI(int index) {
        return this.namespaces == null ? null : this.namespaces.getNamespaceURI(index);
    }

    public int getNamespaceURICount() {
        return this.namespaces == null ? 0 : this.namespaces.getLength();
    }

    public String getPrefix(int index) {
        return this.namespaces == null ? null : this.namespaces.getPrefix(index);
    }

    public String getText() {
        return this.text;
    }
    
    /**
     * Cursor into children for nextChild and hasChildren; it counts unavailable children as well,
     * so hasChildren can report children that nextChild will skip.
     */
    private int currentChildPos = 0;
    /**
     * Counts entries made or read through this node; new entries are numbered from it, starting at
     * 1.
     */
    private int currentEntryPos = 0;
    /**
     * This node's 1-based position among its entries; 0 means it is not an entry.
     */
    private int entryIndex = 0;
    // 为false时该节点已被entry节点取代，遍历子节点、查找命名空间及计算路径时跳过.
    private boolean available = true;
    /**
     * <p>create an entry node.</p>
     * <ul>
     * <li>If the current node is not an entry node, the entry is created as a sibling
     * with the same local name under the parent node.</li>
     * <li>otherwise the entry will be created as an exs:entry child of the current node.</li>
     * </ul>
     */
    public ISerializationNode createEntry() {
        DefaultSerializationNode entryNode = null;
        // Example: calling this twice on an available node "item" first hides it and adds a
        // sibling "item" numbered 1 that shares its attributes and namespaces, then adds a second
        // sibling numbered 2.
        if(!isEntry()){
            if(this.available){
                this.available = false;
                entryNode = this.parentNode.createChild(this.localName);
                entryNode.prefix = typePrefix == null ? this.prefix : typePrefix;
                entryNode.attributes = this.attributes;
                entryNode.namespaces = this.namespaces;
            }else{
            	// Takes the prefix of the parent's most recently added child.
            	String prefix = this.parentNode.children.get(this.parentNode.children.size() -1).prefix;
                entryNode = this.parentNode.createChild(this.localName);
                entryNode.prefix = prefix;
            }
            
        }else{
            // Inside an entry, further entries become exs:entry children bound to the NS_EXS
            // namespace.
            entryNode = createChild("exs", "entry",SerializationConstants.NS_EXS);
        }
        entryNode.entryIndex = ++currentEntryPos;
        return entryNode;
    }

    /**
     * Prepends "/prefix:localName[entryIndex]" for this node and each available ancestor; an entry
     * "a:item" numbered 2 under a root "list" gives "/list/a:item[2]". The node itself is included
     * even when unavailable.
     */
    public String getAbsolutePath() {
        StringBuilder sb = new StringBuilder(30);
        for (DefaultSerializationNode n = this; n != null; n = n.parentNode) {
            if (n == this || (n != this && n.available)) {
                if (n.entryIndex > 0) {
                    sb.insert(0, ']');
                    sb.insert(0, n.entryIndex);
                    sb.insert(0, '[');
                }
                sb.insert(0, n.localName);
                if (n.prefix != null) {
                    sb.insert(0, ":");
                    sb.insert(0, n.prefix);
                }
                sb.insert(0,'/');
            }
        }
        return sb.toString();
    }

    public boolean hasChildren() {
        if (currentChildPos >= this.childrenSize()) {
            return false;
        }
        return true;
    }

	private int childrenSize() {
		return this.children == null ? 0 : this.children.size();
	}

    public boolean hasEntrys() {
        // Inside an entry, more entries means more unread children; a node that has produced no
        // entries yet always reports one available.
        if (this.isEntry()) {
            return this.hasChildren();
        } else if (this.currentEntryPos == 0) {
            return true;
        } else {
            if (this.parentNode.hasChildren()) {
                // Peeks at the parent's next available child: nextChild moves the cursor past it
                // and the decrement moves it back, so that child is read again next. It continues
                // the entries only if its local name matches.
                DefaultSerializationNode guessEntry = this.parentNode.nextChild();
                this.parentNode.currentChildPos--;
                
                if (guessEntry.getLocalName().equals(this.localName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEntry() {
        return this.entryIndex > 0;
    }

    public DefaultSerializationNode nextChild() {
        if (currentChildPos >= this.childrenSize()) {
            throw new SerializeException("please invoke hasChildren() before.");
        }
        // Unavailable children are skipped by calling again, which raises the exception if only
        // unavailable children remain.
        DefaultSerializationNode node = this.childrenSize() == 0 ? null : this.children.get(currentChildPos++);
        if(node.available){
            return  node;
        }
        return this.nextChild();
    }
    
    /**
     * Copies this node's exs:additional_type attribute, when present, onto node.
     */
    private void copyAdditionalType(ISerializationNode node){
        String additionalType = this.getAttributeValue("additional_type", SerializationConstants.NS_EXS);
        if (additionalType != null) { // 需要拷贝类型信息
        	node.addAttribute("exs", "additional_type", SerializationConstants.NS_EXS, additionalType);
        }
    }

	public ISerializationNode nextEntry() {
		// Inside an entry, the next available child becomes the next entry, numbered from this
		// node's counter.
		if (this.isEntry()) {
			DefaultSerializationNode entryNode  = this.nextChild();
			this.currentEntryPos ++;
			entryNode.entryIndex = currentEntryPos;
			return entryNode;
		}else{
		    if (this.currentEntryPos == 0) {
		        // First entry: a copy of this node becomes its child and this node is hidden; the
		        // copy shares attributes, namespaces and text and adopts every earlier child.
		        // Example: with children [a, b], createChild makes [a, b, copy], and the copy gets
		        // [a, b] re-parented to it, leaving itself out.
		        DefaultSerializationNode child = this.createChild(this.prefix, this.localName, this.namespaceURI);
		    	this.available = false;
		        child.attributes = this.attributes;
		        child.namespaces = this.namespaces;
		        if(this.children.size() > 1){
		            child.children = new ArrayList<DefaultSerializationNode>(this.children.size() -1);
		            for(int i = 0; i < this.children.size() -1 ; i++){
		                DefaultSerializationNode tmp = this.children.get(i);
		                tmp.parentNode = child;
		                child.children.add(tmp);
		            }
		        }
		        child.text = this.text;
		        this.currentEntryPos ++;
		        child.entryIndex = this.currentEntryPos;
		        return child;
		    } else {
		        // Later entries are the parent's next available siblings, so hasEntrys should
		        // confirm one exists; each is numbered and re-parented under this hidden node,
		        // which getParent then skips.
		        DefaultSerializationNode entry = this.parentNode.nextChild();
		        this.currentEntryPos ++;
                entry.entryIndex = this.currentEntryPos;
		        entry.parentNode = this;
                this.children.add(entry);
		        return entry;
		    }
		}
	}

	/**
	 * Returns the nearest available ancestor, skipping nodes hidden by entries, or null above the
	 * root.
	 */
	public ISerializationNode getParent() {
		DefaultSerializationNode p = this.parentNode;
		while(p != null && !p.available){
			p = p.parentNode;
		}
		return p;
	}
}
