package com.peldelia.ext.data.xpath;

import java.util.Map;

/**
 * State of one xpath evaluation: the root value, the parsed pointer chain walked through next,
 * previous and current, type mappings keyed "xpath:..." or "class:...", and a per-pointer flag for
 * auto-created values.
 */
public interface XPathContext {

	/**
	 * @param pointer
	 * @return Object
	 */
	public Object getPointerValue(Pointer pointer);

	/**
	 * @param pointer
	 * @param value
	 */
	public void setPointerValue(Pointer pointer, Object value);

	/**
	 * @return Object
	 */
	public Object getRootValue();

	/**
	 * @return String
	 */
	public String getXPath();

	/**
	 * @param pointer
	 * @return String
	 */
	public String getXPath(Pointer pointer);

	/**
	 * @param pointer
	 * @return boolean
	 */
	public boolean hasNextPointer(Pointer pointer);

	/**
	 * @param pointer
	 * @return Pointer
	 */
	public Pointer getNextPointer(Pointer pointer);
	
	/**
	 * @param pointer
	 * @return Pointer
	 */
	public Pointer getPreviousPointer(Pointer pointer);

	/**
	 * @return Pointer
	 */
	public Pointer getCurrentPointer();

	/**
	 * @param pointer
	 * @return void
	 */
	public void setCurrentPointer(Pointer pointer);

	/**
	 * @return Map<String, String>
	 */
	public Map<String, String> getTypeMappings();

	/**
	 * @return boolean
	 */
	public boolean isLenient();

	/**
	 * @return boolean
	 */
	public boolean isAutoCreate();

	/**
	 * @param pointer
	 * @param valueIsAutoCreate true-当前pointer对应的对应xpath不存在,系统自动创建，否则为false
	 * @return void
	 */
	public void setValueIsAutoCreate(Pointer pointer, boolean valueIsAutoCreate);

	/**
	 * @param pointer
	 * @return boolean
	 */
	public boolean getValueIsAutoCreate(Pointer pointer);

	/**
	 * @return int
	 */
	public int getIndexOffset();
}
