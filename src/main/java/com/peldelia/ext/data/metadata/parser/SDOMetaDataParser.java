/*
 * Builds SDO type metadata from the types known to ExtendedTypeHelper and keeps the sorted result
 * until the helper reports a newer version. parse converts every type outside the commonj.sdo
 * namespace. The type and property converters call each other recursively and share the name-keyed
 * cache, which also collects the returned entries.
 */
package com.peldelia.ext.data.metadata.parser;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.data.sdo.startup.XSDModelLoader;
import com.peldelia.ext.runtime.metadata.IMetaDataParser;
import com.peldelia.ext.runtime.metadata.SDOPropertyMetaData;
import com.peldelia.ext.runtime.metadata.SDOTypeMetaData;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDOMetaDataParser implements IMetaDataParser<SDOTypeMetaData> {
	private static final Logger logger = TraceLoggerFactory.getLogger(SDOMetaDataParser.class);
	public ResourceType getResourceType() {
		return ResourceType.sdo;
	}

	public SDOTypeMetaData[] parseContribution(String contributionPath) {
		throw new UnsupportedOperationException();
	}

	public ResourceScope getResourceScope() {
		return ResourceScope.application;
	}

	private long lastParsed = 0;
	private Map<String, SDOTypeMetaData> typeMetaDatas = new HashMap<String, SDOTypeMetaData>();
	
	private SDOTypeMetaData[] parsedResults;
	
	public SDOTypeMetaData[] parse() {
		// Until the XSD models finish loading, an empty array is returned and the cached state and
		// version are left untouched.
		if (!XSDModelLoader.isLoadFinished()) {
			logger.warn("the xsd not loaded finished!");
			return new SDOTypeMetaData[0];
		}
		long sdoLastUpdated = ExtendedTypeHelper.eINSTANCE.getLastUpdatedVersion();
		if (sdoLastUpdated > lastParsed) {
			typeMetaDatas.clear();
			Map<String, Map<String, Type>> sdoTypes = ExtendedTypeHelper.eINSTANCE.getAllTypes();
			for (Map.Entry<String, Map<String, Type>> entry : sdoTypes.entrySet()) {
				if (entry.getKey().equals("commonj.sdo")) continue;
				Map<String, Type> types = entry.getValue();
				for (Type type : types.values()) {
					try {
						convert(type);
					}catch(Exception ex) {
						logger.error(ex);
					}
				}
			}
			lastParsed = sdoLastUpdated;
			parsedResults = typeMetaDatas.values().toArray(new SDOTypeMetaData[typeMetaDatas.size()]);
			// The cache is a HashMap with no order, so sorting by entity name gives callers a
			// stable order.
			Arrays.sort(parsedResults, new Comparator<SDOTypeMetaData> (){
				public int compare(SDOTypeMetaData o1, SDOTypeMetaData o2) {
					return o1.getName().compareTo(o2.getName());
				}
			});
		}
		return parsedResults;
	}
	
	private SDOTypeMetaData convert(Type type) {
		SDOTypeMetaData typeMetaData = new SDOTypeMetaData();
		typeMetaData.setOpenable(type.isOpen());
		typeMetaData.setName(((ExtendedType)type).getEntityName());
		typeMetaData.setURI(type.getURI());
		typeMetaData.setShortName(type.getName());
		// Data types are converted for use as property types but never cached, so they are absent
		// from the results and rebuilt at each reference.
		if (!type.isDataType())
			typeMetaDatas.put(typeMetaData.getName(), typeMetaData);
		List<Property> properties = type.getProperties();
		SDOPropertyMetaData[] propertyMetaDatas = new SDOPropertyMetaData[properties.size()];
		for (int i=0;i<properties.size();i++) {
			propertyMetaDatas[i] = convert(properties.get(i), typeMetaData);
		}
		typeMetaData.setPropertyMetaDatas(propertyMetaDatas);
		return typeMetaData;
	}
	
	private SDOPropertyMetaData convert(Property property, SDOTypeMetaData containerTypeMetaData) {
		SDOPropertyMetaData propertyMetaData = new SDOPropertyMetaData();		
		propertyMetaData.setName(property.getName());
		propertyMetaData.setContainerTypeMetaData(containerTypeMetaData);
		propertyMetaData.setMany(property.isMany());
		// The cache is checked first so an already converted type is reused. A non-data type is
		// cached before its own properties are converted, so a property that refers back to its
		// container type gets the unfinished entry instead of recursing without end.
		SDOTypeMetaData typeMetaData = typeMetaDatas.get(((ExtendedType)property.getType()).getEntityName());
		if (typeMetaData != null)
			propertyMetaData.setTypeMetaData(typeMetaData);
		else
			propertyMetaData.setTypeMetaData(convert(property.getType()));
		return propertyMetaData;
	}
	
}
