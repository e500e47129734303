/*
 * Holds the state of one unmarshalling run: the serialize option in force, an id-to-object map so
 * that a later reference to an id resolves to the instance already built, and a list of deferred
 * synchronization callbacks. The map and the list are created once and only grow, because nothing
 * here removes entries.
 */
package com.peldelia.data.serialize.impl.unmarshal;

import com.peldelia.ext.data.serialize.SerializeOption;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingSynchronization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反序列化上下文: 序列化选项, 按id记录已反序列化的对象, 以及延后执行的同步操作.
 */
public class DefaultUnmarshallingContext implements IUnmarshallingContext {

	private SerializeOption serializeOption = new SerializeOption();

	private final Map<Object, Object> unmarshalledObjects = new HashMap<Object, Object>();

	private final List<IUnmarshallingSynchronization> synchronizations = new ArrayList<IUnmarshallingSynchronization>();

	public SerializeOption getSerializeOption() {
		return serializeOption;
	}

	public void setSerializeOption(SerializeOption serializeOption) {
		// A null argument resets to a fresh default option, so getSerializeOption never returns
		// null.
		this.serializeOption = serializeOption == null ? new SerializeOption() : serializeOption;
	}

	public void addUnmarshalledObject(Object objectId, Object value) {
		// Registering an id that is already present replaces the earlier object.
		unmarshalledObjects.put(objectId, value);
	}

	public Object getUnmarshalledObject(Object objectId) {
		return unmarshalledObjects.get(objectId);
	}

	public void addSynchronization(IUnmarshallingSynchronization synchronization) {
		synchronizations.add(synchronization);
	}

	public List<IUnmarshallingSynchronization> getSynchronizations() {
		// Returns the stored list itself, so callers see later additions and can change it.
		return synchronizations;
	}
}
