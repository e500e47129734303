package com.peldelia.ext.data.serialize;

/**
 * 序列化参数
 * 
 */
public class SerializeOption {
    
    /** 序列化是不是要生成额外的属性或节点，默认 true */
    private boolean verbose = true;
    
    /** 是否把序列化的基本类型输出为元素属性, 默认 false */
    private boolean makePrimitiveAsAttribute = false;
    
    /** 序列化的树深度, 默认 -1 来序列化整棵树 */
    private int depth = -1;
    
    /** 是否创建外部集合节点， 默认 false */
    protected boolean isCreateOuterCollectionNode;
    
    /** 是否创建 __category 属性, 默认 false */
    private boolean isCreateCategory;
    
    /** 设置此项为true时，当实体属性值为UNSET时，将创建元素节点（空节点）。默认true。
     */
    private boolean createNode4Unset = true;
    
    /**
     * The setters keep exactly one of these two true. Java format is the default.
     */
    private boolean isJavaFormat = true;
    private boolean isSDOFormat = false;
    
	/** 默认的命名空间 */
    private String defaultNamespace;
    
    /**
	 * @return the makePrimitiveAsAttribute
	 */
	public boolean isMakePrimitiveAsAttribute() {
		return makePrimitiveAsAttribute;
	}

	/**
	 * @param makePrimitiveAsAttribute the makePrimitiveAsAttribute to set
	 */
	public void setMakePrimitiveAsAttribute(boolean makePrimitiveAsAttribute) {
		this.makePrimitiveAsAttribute = makePrimitiveAsAttribute;
	}

	/**
	 * @return the verbose
	 */
	public boolean isVerbose() {
		return verbose;
	}

	/**
	 * @param verbose the verbose to set
	 */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
	
	/**
	 * @return the depth
	 */
	public int getDepth() {
		return depth;
	}

	/**
	 * @param depth the depth to set
	 */
	public void setDepth(int depth) {
		this.depth = depth;
	}

	/**
	 * @return the defaultNamespace
	 */
	public String getDefaultNamespace() {
		return defaultNamespace;
	}

	/**
	 * @param defaultNamespace the defaultNamespace to set
	 */
	public void setDefaultNamespace(String defaultNamespace) {
		this.defaultNamespace = defaultNamespace;
	}
	
	/**
	 * @return the isJavaFormat
	 */
	public boolean isJavaFormat() {
		return isJavaFormat;
	}

	/**
	 * @param isJavaFormat the isJavaFormat to set
	 */
	public void setJavaFormat(boolean isJavaFormat) {
		// Each setter also sets the other flag to the opposite value.
		isSDOFormat = !isJavaFormat;
		this.isJavaFormat = isJavaFormat;
	}

	/**
	 * @return the isSDOFormat
	 */
	public boolean isSDOFormat() {
		return isSDOFormat;
	}

	/**
	 * @param isSDOFormat the isSDOFormat to set
	 */
	public void setSDOFormat(boolean isSDOFormat) {
		// Calling setSDOFormat(false) switches to java format.
		isJavaFormat = !isSDOFormat;
		this.isSDOFormat = isSDOFormat;
	}

	/**
	 * @return the isCreateOuterCollectionNode
	 */
	public boolean isCreateOuterCollectionNode() {
		return isCreateOuterCollectionNode;
	}

	/**
	 * 该设置不生效，isCreateOuterCollectionNode 保持不变。
	 * @param isCreateOuterCollectionNode 忽略
	 */
	public void setCreateOuterCollectionNode(boolean isCreateOuterCollectionNode) {
	}

	/**
	 * @return the isCreateCategory
	 */
	public boolean isCreateCategory() {
		return isCreateCategory;
	}

	/**
	 * @param isCreateCategory the isCreateCategory to set
	 */
	public void setCreateCategory(boolean isCreateCategory) {
		this.isCreateCategory = isCreateCategory;
	}
	
	/**
	 * @return the createNode4Unset
	 */
	public boolean isCreateNode4Unset() {
		return createNode4Unset;
	}

	/**
	 * @param createNode4Unset the createNode4Unset to set
	 */
	public void setCreateNode4Unset(boolean createNode4Unset) {
		this.createNode4Unset = createNode4Unset;
	}
	
}
