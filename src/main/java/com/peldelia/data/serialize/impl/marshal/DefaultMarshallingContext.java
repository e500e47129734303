/*
 * Marshalling state for one run: the serialize option, an identity map from each marshalled object
 * to its id, and a counter that hands out the ids "1", "2", "3" and so on. Ids are unique only
 * within one context, and setSerializeOption keeps the option non-null.
 */
package com.peldelia.data.serialize.impl.marshal;

import com.peldelia.ext.data.serialize.SerializeOption;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IdGenerator;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 序列化上下文: 序列化选项, 已序列化对象(以对象本身为键)及其id.
 */
public class DefaultMarshallingContext implements IMarshallingContext {

	private SerializeOption serializeOption = new SerializeOption();

	/**
	 * Identity keys give equal but distinct objects their own ids.
	 */
	private final Map<Object, Object> marshalledObjects = new IdentityHashMap<Object, Object>();

	private final IdGenerator idGenerator = new IdGenerator() {
		// A plain counter, not synchronized, that starts at 0 and is incremented before use, so
		// the first id is "1".
		private int id = 0;

		public String next() {
			return String.valueOf(++id);
		}
	};

	public SerializeOption getSerializeOption() {
		return serializeOption;
	}

	public void setSerializeOption(SerializeOption serializeOption) {
		this.serializeOption = serializeOption == null ? new SerializeOption() : serializeOption;
	}

	public void addMarshalledObject(Object object, Object id) {
		marshalledObjects.put(object, id);
	}

	public Object getMarshalledObjectId(Object object) {
		return marshalledObjects.get(object);
	}

	public IdGenerator getIdGenerator() {
		return idGenerator;
	}
}
