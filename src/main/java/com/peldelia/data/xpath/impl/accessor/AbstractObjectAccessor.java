/*
 * Base for the accessors: leniency is read from the context, and getOrder defaults to 0 unless a
 * subclass overrides it.
 */
package com.peldelia.data.xpath.impl.accessor;

import com.peldelia.ext.data.xpath.ObjectAccessor;
import com.peldelia.ext.data.xpath.XPathContext;

public abstract class AbstractObjectAccessor implements ObjectAccessor {

	public AbstractObjectAccessor() {
		super();
	}
	
	protected boolean isLenient(XPathContext context) {
		return context.isLenient();
	}

	public int getOrder() {
		return 0;
	}

}
