/*
 * Declares the attributes a data context can carry: a raw attribute map, a read-only flag, a
 * domain string, type mappings from provider name to provider class name, and an opaque logger
 * holder typed only as Object.
 */
package com.allavan.data.datacontext;

import java.util.Map;

/**
 * Implements this interface so that some attributes can be set to <data context>.
 */
public interface IContextAttributable { 
    /**
     * These are attribute key strings, each beginning with '#'; the interface leaves the format of
     * their values to implementers.
     */
    public static final String ATT_READONLY = "#attr_readonly";
    public static final String ATT_DOMAIN = "#attr_domain";
    public static final String ATT_AUTO_CREATE_NON_EXIST_PATH = "#attr_autoCreateNonexistPath";
    
    public Map getAttributes();
    
	public boolean setReadOnly(boolean flag);
	public boolean isReadOnly();
	public void setTypeMappings(Map<String, String> typeMappings);
	public Map<String, String> getTypeMappings();
	public void addTypeMapping(String typeProviderName, String providerClassName);

	public void setContextDomain(String dataContextDomain);

	public String getContextDomain();
	
	public void setEngineLoggerHolder(Object logger);

	public Object getEngineLoggerHolder();
}
