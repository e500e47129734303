// Stand-in for the platform's com.peldelia.ext.runtime.metadata.IMetaDataParser: the host asks it for metadata.
package com.peldelia.ext.runtime.metadata;

public interface IMetaDataParser<T> {

	enum ResourceType {
		sdo
	}

	enum ResourceScope {
		application
	}

	ResourceType getResourceType();

	ResourceScope getResourceScope();

	T[] parse();

	T[] parseContribution(String contributionPath);
}
