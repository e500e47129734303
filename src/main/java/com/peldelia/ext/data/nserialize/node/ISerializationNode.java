package com.peldelia.ext.data.nserialize.node;

/** 
 * 该接口代表对某个对象的序列化结果的树结构的一个节点
 * 
 *
 */ 
public interface ISerializationNode {

	/**
	 * 返回结点名称或者标记name的前缀(prefix)
	 * 
	 * @return
	 */
    String getPrefix();
    
    /**
	 * 返回结点名称或者标记name的名字空间(NamespaceURI) 
	 * 
	 * @return
	 */
    String getNamespaceURI();
    
    /**
   	 * 返回结点名称或者标记name的LocalName/名字
   	 * 
   	 * @return
   	 */
    String getLocalName();
    
    /**
   	 * 设置结点名称name的前缀、名字空间和LocalName
   	 * 
   	 * @param prefix
   	 * @param namespaceURI
   	 * @param localName
   	 */
    void setName(String prefix, String namespaceURI, String localName);
    
    /**
   	 * 设置结点名称name的LocalName
   	 * 
   	 * @param localName
   	 */
    void setLocalName(String localName);
    
    /**
     * 创建一个child结点
     * 
     * @return
     */
    ISerializationNode createChild();

    /**
     * 创建一个指定名称(local name)的child结点
     * 
     * @param localName
     * @return
     */
    ISerializationNode createChild(String localName);

    /**
     * 创建一个指定名称(local name)的child结点
     * 
     * @param prefix
     * @param namespaceURI
     * @param localName
     * @return
     */
    ISerializationNode createChild(String prefix, String namespaceURI,
    		String localName);

    /**
     * 创建一个entry子结点，属性得描述作用。不会表现为结点得name范畴
     * 
     * @return
     */
    ISerializationNode createEntry();

    /**
     * Adds an attribute with no prefix or namespace.
     */
    void addAttribute(String name, String value);

    void addAttribute(String prefix, String namespaceURI, String name,
            String value);

    void setText(String text);

    /**
     * Binds a prefix to a namespace on this node; getPrefix(String) and getNamespaceURI(String)
     * look these bindings up.
     */
    void setPrefix(String prefix, String namespaceURI);

    String getPrefix(String namespaceURI);

    /**
     * Number of namespace bindings; valid indexes for getPrefix(int) and getNamespaceURI(int) run
     * from 0 to this count minus one.
     */
    int getNamespaceURICount();

    String getPrefix(int index);

    String getNamespaceURI(int index);

    String getNamespaceURI(String prefix);

    ISerializationNode getParent();

    /**
     * True for nodes made by createEntry, which describe the parent rather than naming a child.
     */
    boolean isEntry();

    /**
     * 获取绝对路径
     * 
     * @return
     */
    String getAbsolutePath();

    /**
     * 检查当前节点是否有子节点
     * 
     * @return
     */
    boolean hasChildren();

    /**
     * 此方法获取当前节点的下一子节点,如果不存在则返回空
     * 
     * @return
     */
    ISerializationNode nextChild();

    /**
     * 检查是否有entry子结点
     * 
     * @return
     */
    boolean hasEntrys();

    /**
     * 获取下一个entry子结点
     * 
     * @return
     */
    ISerializationNode nextEntry();

    /**
     * 获取结点文本信息
     * 
     * @return
     */
    String getText();

    /**
     * 获取指定位置attribute值
     * 
     * @param index
     * @return
     */
    String getAttributeValue(int index);

    /**
     * 根据名字空间和local name获取attribute值
     * 
     * @param namespaceURI
     * @param localName
     * @return
     */
    String getAttributeValue(String namespaceURI, String localName);

    /**
     * 获取attribute数量
     * 
     * @return
     */
    int attributeSize();

    /**
     * 获取attribute的local name
     * 
     * @param index
     * @return
     */
    String getAttributeLocalName(int index);

    /**
     * 获取attribute的前缀
     * 
     * @param index
     * @return
     */
    String getAttributePrefix(int index);

    /**
     * 获取attribute的名字空间URI
     * 
     * @param index
     * @return
     */
    String getAttributeNamespaceURI(int index);

}
