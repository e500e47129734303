/*
 * Groups several schemas so that each phase runs across all of them. prepare registers every
 * schema's types before resolve resolves any schema, so references between schemas can be found.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.xml.parser.xsd.IResolvable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Schemas implements IResolvable {

	private List<Schema> schemas;

	/**
	 * A null schema is ignored, and the list is created on the first real add.
	 */
	public void addSchema(Schema schema) {
		if(schema == null) {
			return;
		}
		if(schemas == null) {
			schemas = new ArrayList<Schema>();
		}
		schemas.add(schema);
	}
	
	private List types = null;
		
	/**
	 * The merged type list is built on the first call and cached. Schemas added after that call
	 * are not included.
	 */
	public List getTypes() {
		if(types == null) {
			if(schemas == null) {
				types = Collections.EMPTY_LIST;
				return types;
			}
			types = new ArrayList();
			for(Schema schema : schemas) {
				types.addAll(schema.getTypes());
			}
		}
		return types;
	}
	
	@Override
	public void prepare() {
		if(schemas != null) {
			for(Schema schema : schemas) {
				schema.prepare();
			}
		}
	}

	@Override
	public void resolve() {
		if(schemas != null) {
			for(Schema schema : schemas) {
				schema.resolve();
			}
		}
	}
	
}
