/*
 * Holds one element's attributes in four parallel arrays (URI, local name, value, prefix) that
 * share an index and a count, so slot i of each array describes the same attribute. The arrays
 * stay null until the first add or copy, and they grow through ensureCapacity. Content comes in
 * from a SAX attribute list, from another instance, or one add at a time. It is read back by index
 * or by a linear search on local name and URI.
 */
package com.peldelia.data.nserialize.impl.node;

/**
 * <code>Attributes</code>与org.xml.sax.Attributes作用一样.
 * 这里只设定uri属性，但不对uri进行索引.
 *
 */
public class Attributes {
    
    /**
     * 属性数量
     */
    private int length = 0;
    /**
     * 属性URI
     */
    private String[] uris;
    /**
     * 属性本地名
     */
    private String[] localNames;
    /**
     * 属性值
     */
    private String[] values;
    /**
     * 属性前缀
     */
    private String[] prefixes;
    
    /**
     * 清除属性定义
     */
    public void clear() {
        this.uris = null;
        this.localNames = null;
        this.values = null;
        this.prefixes = null;
        this.length = 0;
    }
    
    public Attributes() {
        this.clear();
    }
    
    /**
     * Reads atts straight away, so it must not be null.
     */
    public Attributes(org.xml.sax.Attributes atts) {
        setAttributes(atts);
    }
    
    public Attributes(Attributes atts) {
        setAttributes(atts);
    }
    
    /**
     * 属性数量
     * 
     * @return
     */
    public int getLength() {
        return this.length;
    }
    
    /**
     * 通过索引获取属性URI
     * 
     * @param index
     * @return
     */
    public String getURI(int index) {
        // Any index outside 0 to length-1, including every index while empty, gives null rather
        // than an exception; the three getters below use the same guard.
        if (index >= 0 && index < this.length) {
            return this.uris[index];
        }
        return null;
    }
    
    /**
     * 通过索引获取属性本地名
     * 
     * @param index
     * @return
     */
    public String getLocalName(int index) {
        if (index >= 0 && index < this.length) {
            return this.localNames[index];
        }
        return null;
    }
    
    /**
     * 通过索引获取属性值
     * 
     * @param index
     * @return
     */
    public String getValue(int index) {
        if (index >= 0 && index < this.length) {
            return this.values[index];
        }
        return null;
    }
    
    /**
     * 通过索引获取属性前缀
     * 
     * @param index
     * @return
     */
    public String getPrefix(int index) {
        if (index >= 0 && index < this.length) {
            return this.prefixes[index];
        }
        return null;
    }
    
    /**
     * 通过本地名以及URI获取属性值
     * 
     * @param localName
     * @param uri
     * @return
     */
    public String getValue(String localName, String uri) {
        // Scans from slot 0, so when two attributes share a local name and URI the earlier one
        // wins.
        for (int i = 0; i < this.length; i++) {
            // 无命名空间的属性其URI为null
            boolean sameUri = this.uris[i] == null ? uri == null : this.uris[i].equals(uri);
            if (sameUri && this.localNames[i].equals(localName)) {
                return this.values[i];
            }
        }
        return null;
    }
    
    /**
     * 设定属性
     * 
     * @param atts
     */
    public void setAttributes(org.xml.sax.Attributes atts) {
        // Clearing first sets length to 0, so ensureCapacity allocates new arrays of exactly the
        // source size; for an empty source it allocates nothing and the arrays stay null.
        clear();
        ensureCapacity(atts.getLength());
        this.length = atts.getLength();
        if (this.length > 0) {
            for (int i = 0; i < this.length; i++) {
                this.uris[i] = atts.getURI(i);
                this.localNames[i] = atts.getLocalName(i);
                this.values[i] = atts.getValue(i);
                // The prefix is cut from the qualified name: for "xsi:type" the colon is at 3 and
                // the prefix is "xsi", while "id" has no colon and gets a null prefix.
                String qname = atts.getQName(i);
                int splitPos = qname.indexOf(":");
                this.prefixes[i] = (splitPos == -1) ? null : qname.substring(0, splitPos);
            }
        }
    }
    
    /**
     * 设定属性
     * 
     * @param atts
     */
    public void setAttributes(Attributes atts) {
        clear();
        ensureCapacity(atts.getLength());
        this.length = atts.getLength();
        if (this.length > 0) {
            for (int i = 0; i < this.length; i++) {
                this.uris[i] = atts.getURI(i);
                this.localNames[i] = atts.getLocalName(i);
                this.values[i] = atts.getValue(i);
                this.prefixes[i] = atts.getPrefix(i);
            }
        }
    }
    
    /**
     * 添加属性
     * 
     * @param prefix
     * @param localName
     * @param uri
     * @param value
     */
    public void addAttribute(String prefix, String localName, String uri, String value) {
        // Growth is one slot per add: with length 2 and arrays of size 2, ensureCapacity(3) copies
        // both entries into new arrays of size 3 before slot 2 is written.
        if (this.uris == null || this.uris.length == this.length) {
            ensureCapacity(this.length + 1);
        }
        
        this.uris[this.length] = uri;
        this.localNames[this.length] = localName;
        this.prefixes[this.length] = prefix;
        this.values[this.length] = value;
        
        this.length++;
    }
    
    /**
     * 添加属性
     * 
     * @param localName
     * @param value
     */
    public void addAttribute(String localName, String value) {
        if (this.uris == null || this.uris.length == this.length) {
            ensureCapacity(this.length + 1);
        }
        
        // A plain attribute gets a null URI and prefix, which is what getValue(localName, null)
        // matches.
        this.uris[this.length] = null;
        this.localNames[this.length] = localName;
        this.prefixes[this.length] = null;
        this.values[this.length] = value;
        
        this.length++;
    }
    
    /**
     * Makes the four arrays hold at least n slots by copying the first length entries into new
     * arrays of exactly n; it returns early for n at most 0 or when length already reaches n,
     * judging by the count rather than the array size.
     */
    private void ensureCapacity(int n) {
        if (n <= 0) {
            return;
        }
        if (this.length >= n) {
            return;
        }
        
        String newUris[] = new String[n];
        String newLocalNames[] = new String[n];
        String newValues[] = new String[n];
        String newPrefixes[] = new String[n];
        
        if (this.length > 0) {
            System.arraycopy(this.uris, 0, newUris, 0, this.length);
            System.arraycopy(this.localNames, 0, newLocalNames, 0, this.length);
            System.arraycopy(this.values, 0, newValues, 0, this.length);
            System.arraycopy(this.prefixes, 0, newPrefixes, 0, this.length);
        }
        
        this.uris = newUris;
        this.localNames = newLocalNames;
        this.values = newValues;
        this.prefixes = newPrefixes;
    }
}
