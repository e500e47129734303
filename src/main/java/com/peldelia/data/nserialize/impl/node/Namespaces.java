/*
 * Records prefix-to-URI bindings in two parallel arrays with a count, growing one slot per new
 * binding. Each prefix binds once: binding it again to the same URI changes nothing, and binding
 * it to a different URI throws SerializeException. Lookups scan from the newest binding back to
 * the oldest. An unknown prefix yields null and an unknown URI yields the ":" marker.
 */
package com.peldelia.data.nserialize.impl.node;

import com.peldelia.ext.data.nserialize.SerializeException;

/**
 * <code>Namespaces</code>用于简化命名空间的处理，但不支持嵌套；
 * 也就是说在所有的uri与prefix对不允许有相同的prefix与不同
 * 的uri相对应.
 *
 */
public class Namespaces {
    private String[] uris;
    private String[] prefixes;
    private int length = 0;
    
    /**
     * 清除命名空间
     */
    public void clear() {
        this.uris = null;
        this.prefixes = null;
        this.length = 0;
    }
    
    /**
     * 获取命名空间的数量
     * 
     * @return
     */
    public int getLength() {
        return length;
    }
    
    public Namespaces() {
        this.clear();
    }
    
    /**
     * 根据索引获取命名空间URI
     * 
     * @param index
     * @return
     */
    public String getNamespaceURI(int index) {
        if (index >= 0 && index < length) {
            return uris[index];
        }
        return null;
    }
    
    /**
     * 根据索引获取命名空间prefix
     * 
     * @param index
     * @return
     */
    public String getPrefix(int index) {
        if (index >= 0 && index < length) {
            return prefixes[index];
        }
        return null;
    }
    
    /**
     * Same growth rule as in Attributes: new arrays of exactly n slots holding the first length
     * entries, skipped when n is at most 0 or length already reaches n.
     */
    private void ensureCapacity(int n) {
        if (n <= 0) {
            return;
        }
        if (this.length >= n) {
            return;
        }
        
        String[] newUris = new String[n];
        String[] newPrefixes = new String[n];
        
        if (this.length > 0) {
            System.arraycopy(this.uris, 0, newUris, 0, this.length);
            System.arraycopy(this.prefixes, 0, newPrefixes, 0, this.length);
        }
        
        this.uris = newUris;
        this.prefixes = newPrefixes;
    }
    
    /**
     * 绑定命名空间
     * 
     * @param prefix
     * @param uri
     */
    public void bindNamespace(String prefix, String uri) {
        // A null or empty URI is ignored, so nothing is recorded for it.
        if (uri == null || uri.length() == 0) {
            return;
        }
        // Example: after binding "a" to "urn:x", binding "a" to "urn:x" again does nothing, while
        // binding "a" to "urn:y" throws.
        String oldURI = getNamespaceURI(prefix);
        if (oldURI == null) {
            if (uris == null || uris.length == length) {
                this.ensureCapacity(length + 1);
            }
            this.uris[length] = uri;
            this.prefixes[length] = prefix;
            this.length++;
        } else if(!oldURI.equals(uri)){
            throw new SerializeException("cannot bind different uri '" + oldURI + "','" + uri +"' with the same prefix '" + prefix + "'.");
        }
    }
    
    public boolean isBinded(String namespaceURI) {
        // ":" is the literal getPrefix returns when nothing matches, compared by identity.
        return this.getPrefix(namespaceURI) != ":";
    }
    
    public boolean isBinded(String prefix, String namespaceURI) {
        // With a null URI the result is true only when prefix has no binding at all.
        if (namespaceURI == null) {
            return this.getNamespaceURI(prefix) == namespaceURI;
        }
        
        return namespaceURI.equals(getNamespaceURI(prefix));
    }
    
    /**
     * 根据指定的命名空间URI，获取已定义前缀
     * 
     * @param uri
     * @return
     */
    public String getPrefix(String uri) {
        // A null or empty URI, or no bindings, gives ":"; otherwise the backward scan returns the
        // most recently bound prefix for the URI.
        if (length > 0 && uri != null && uri.length() > 0) {
            for (int i = length - 1; i >= 0; i--) {
                if (uri.equals(uris[i])) {
                    return prefixes[i];
                }
            }
        }
        return ":";
    }
    
    /**
     * 根据指定的前缀，获取已定义命名空间URI
     * 
     * @param prefix
     * @return
     */
    public String getNamespaceURI(String prefix) {
        if (length > 0) {
            // A null or empty prefix looks up the binding stored with a null prefix.
            if (prefix == null || prefix.length() <= 0) {
                for (int i = length - 1; i >= 0; i--) {
                    if (prefixes[i] == null) {
                        return uris[i];
                    }
                }
            } else {
                for (int i = length - 1; i >= 0; i--) {
                    if (prefix.equals(prefixes[i])) {
                        return uris[i];
                    }
                }
                // Reserved xml and xmlns prefixes fall back to their fixed URIs, but only when at
                // least one binding exists, since this sits inside the length check.
                if ("xml".equals(prefix)) {
                    return "http://www.w3.org/XML/1998/namespace";
                } else if ("xmlns".equals(prefix)) {
                    return "http://www.w3.org/2000/xmlns/";
                }
            }
        }
        return null;
    }
}
