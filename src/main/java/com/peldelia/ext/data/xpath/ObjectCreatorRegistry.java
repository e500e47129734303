/*
 * Chooses the ObjectCreator for a Type. Creators are tried in registration order and the first
 * whose accept returns true wins, with BeanObjectCreator for any other non-null Type.
 */
package com.peldelia.ext.data.xpath;

import com.peldelia.data.xpath.impl.creator.ArrayObjectCreator;
import com.peldelia.data.xpath.impl.creator.BeanObjectCreator;
import com.peldelia.data.xpath.impl.creator.DocumentObjectCreator;
import com.peldelia.data.xpath.impl.creator.W3CElementObjectCreator;

import java.util.ArrayList;
import java.util.List;

public class ObjectCreatorRegistry {

	private ObjectCreatorRegistry() {
	}

	private static ObjectCreator beanObjectCreator = new BeanObjectCreator();

	private static List<ObjectCreator> objectCreators = new ArrayList<ObjectCreator>();

	public static void registerObjectCreator(ObjectCreator objectCreator) {
		objectCreators.add(objectCreator);
	}

	static {
		// Registration order is lookup order, so earlier creators take precedence.
		registerObjectCreator(new ArrayObjectCreator());
		// 注册W3C文档对象模型(DOM)对象的创建对象
		registerObjectCreator(new DocumentObjectCreator());
		registerObjectCreator(new W3CElementObjectCreator());
	}

	public static ObjectCreator getObjectCreator(Type type)
			throws NullTypeException {
		// A null Type cannot be created; ObjectCreatorHelper.createObject catches this and adds
		// the xpath.
		if (type == null) {
			throw new NullTypeException();
		}
		for (ObjectCreator objectCreator : objectCreators) {
			if (objectCreator.accept(type)) {
				return objectCreator;
			}
		}
		return beanObjectCreator;
	}
}
