/*
 * Keeps a process-wide, two-way mapping between XSD target namespaces and dataset names, and
 * converts between entity names and qualified names with it. The mapping starts with commonj.sdo
 * mapped to itself, can be filled by registerNamespaceMapping or from an XML properties resource
 * on the classpath, and can be written back to that resource. Entity names take the form
 * dataset.local, or dataset#local when the dataset name contains a slash.
 */
package com.peldelia.data.sdo.impl.dataset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.UnknownServiceException;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.TreeBidiMap;

public final class DataSetNameSpaceHelper {

	/**
	 * The Map from DataSet Namespace(&lt;xsd:schema
	 * targetNamespace="XXXX"/&gt;) to DataSet Name (ModuleName+'.'+DataSetName
	 * or VendorName+'/'+SoapServiceModuleName+'/'+DataSetName)
	 */
	private static final BidiMap targetNamespace2DataSetName = new TreeBidiMap();

	/**
	 * Classpath-relative resource read by loadNamespaceMapping and overwritten by
	 * saveNamespaceMapping.
	 */
	private static final String mappingFileLocation = "META-INF/sdo/namespaces.mapping";

	static {
		targetNamespace2DataSetName.put("commonj.sdo", "commonj.sdo");
	}

	public static void clearNamespaceMapping() {
		// Re-adds the built-in commonj.sdo entry so it survives a clear.
		targetNamespace2DataSetName.clear();
		targetNamespace2DataSetName.put("commonj.sdo", "commonj.sdo");
	}

	public static void registerNamespaceMapping(String dataSetName,
			String targetNamespace) {

		// Both sides are unique in the BidiMap: mapping a namespace or dataset name that is
		// already present replaces the earlier pair that used it.
		targetNamespace2DataSetName.put(targetNamespace, dataSetName);

	}

	public static void loadNamespaceMapping() {
		Properties p = new Properties();
		InputStream inp = DataSetNameSpaceHelper.class.getClassLoader()
				.getResourceAsStream(mappingFileLocation);

		// A missing resource leaves the mapping unchanged; a parse failure is printed, not thrown,
		// and adds no entries.
		if (null != inp) {
			try {
				p.loadFromXML(inp);
				for (Object key : p.keySet()) {
					targetNamespace2DataSetName.put(key, p.get(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					inp.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void saveNamespaceMapping() {
		URL url = DataSetNameSpaceHelper.class.getClassLoader().getResource(
				mappingFileLocation);
		OutputStream outp = null;
		try {
			try {
				// Writes through the URL connection when it supports output; otherwise the
				// resource is treated as a local file path.
				outp = url.openConnection().getOutputStream();
			} catch (UnknownServiceException use) {
				outp = new FileOutputStream(new File(url.getFile()));
			}
			Properties p = new Properties();

			for (Object key : targetNamespace2DataSetName.keySet()) {
				p.setProperty((String) key,
						(String) targetNamespace2DataSetName.get(key));
			}
			p
					.storeToXML(outp,
							"XSD Target Namespace To DataSet Name Mapping (Author: Alex Sample )");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != outp) {
				try {
					outp.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getEntityNameByQName(String namespace, String name) {

		// A null namespace returns the bare name; an unmapped namespace yields null.
		if (null == namespace)
			return name;

		String dataSetName = getDataSetNameByTargetNamespace(namespace);

		if (null == dataSetName)
			return null;

		// Example: namespace mapped to mod.ds gives mod.ds.Order for name Order, while one mapped
		// to vendor/svc/ds gives vendor/svc/ds#Order.
		if (dataSetName.indexOf('/') >= 0)
			return dataSetName + '#' + name;
		else
			return dataSetName + '.' + name;
	}

	public static QName getQNameByEntityName(String entityName) {
		int idx2 = entityName.lastIndexOf('#');
		// idx2 > 0, so a leading or absent '#' falls through to dot parsing.
		if (idx2 > 0) {
			// 带'/'的数据集名称以'#'分隔, 映射到目标命名空间; 未映射的按命名空间处理
			String namespace = entityName.substring(0, idx2);
			String mapped = getTargetNamespaceByDataSetName(namespace);
			return new QName(null != mapped ? mapped : namespace, entityName
					.substring(idx2 + 1));
		}

		// Example: mod.ds.Order splits at the last dot into dataset mod.ds and local name Order;
		// with no dot idx is -1, so the whole string is the local name and no dataset is looked
		// up.
		int idx = entityName.lastIndexOf('.');

		String dataSetName = null;
		String localName = null;
		if (idx > 0)
			dataSetName = entityName.substring(0, idx);
		localName = entityName.substring(idx + 1);

		QName qn = null;
		String targetNamespace = null;

		if (null != dataSetName)
			targetNamespace = getTargetNamespaceByDataSetName(dataSetName);

		// An unmapped dataset name is used as the namespace itself; with no dataset the QName gets
		// no namespace.
		if (null == targetNamespace)
			targetNamespace = dataSetName;

		qn = new QName(targetNamespace, localName);
		return qn;
	}

	public static String getTargetNamespaceByDataSetName(String dataSetName) {
		// Reverse lookup through the BidiMap: dataset name to namespace, or null when unmapped.
		return (String) targetNamespace2DataSetName.getKey(dataSetName);
	}

	public static String getDataSetNameByTargetNamespace(String targetNamespace) {
		return (String) targetNamespace2DataSetName.get(targetNamespace);
	}

}
