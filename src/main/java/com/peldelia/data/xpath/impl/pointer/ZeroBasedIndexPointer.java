/*
 * Resolves a numeric path step against its parent collection, reading, writing or deleting one
 * element at an index built from the path text, a base of 0 and the context's index offset. Reads
 * cache their result in the context through setPointerValue. When the context is lenient or
 * auto-creating, reads grow the collection, and auto-creation also fills empty slots. If growing
 * returns a different collection object, it is written back through the previous pointer so the
 * parent keeps it. Deletion rebuilds arrays without the element and does nothing for XPathList
 * values that are not XPathNodeList.
 */
package com.peldelia.data.xpath.impl.pointer;

import com.peldelia.data.xpath.impl.XPathList;
import com.peldelia.data.xpath.impl.XPathNodeList;
import com.peldelia.data.xpath.impl.accessor.ArrayAccessor;
import com.peldelia.ext.data.xpath.CollectionAccessor;
import com.peldelia.ext.data.xpath.Pointer;
import com.peldelia.ext.data.xpath.XPathContext;

import java.lang.reflect.Array;

/**
 * @description 实现以0为基准的数组类型的访问移动,以及集合属性中的对象的移动
 * @do : <br>
 *      1.获取对应索引的节点值<br>
 */
public class ZeroBasedIndexPointer extends AbstractPointer implements NodePointer {
	/**
	 * 索引的基准值
	 */
	protected int baseIndex = 0;

	public void setPath(String path) {

		super.setPath(path);
	}

	/**
	 * Prefixes the step with a dot, so path "3" renders as ".3".
	 */
	public String toXPathString() {

		return "." + getPath();
	};

	/*******************************************************************************************************************
	 * 集合实现的话还是依赖于数据本身。正确与否，取决于pointer本身与数据本身。
	 */
	public Object doInGetValue(XPathContext context) {
		// A cached value short-circuits the lookup; null, whether never resolved or resolved to
		// null, forces a fresh resolution.
		Object result = context.getPointerValue(this);
		if (result == null) {
			Object collection = this.getParentValue(context, this);
			CollectionAccessor collectionAccessor = (CollectionAccessor) getObjectAccessor(context, collection);

			// The path must be numeric or parseInt throws NumberFormatException; for example, path
			// "2" with offset 1 gives index 3.
			int index = Integer.parseInt(this.getPath()) + this.baseIndex + context.getIndexOffset();
			//只有在autocreate的情况下，才会去填充数据。否则不会改变原有的数据限制。
			if (context.isLenient() || context.isAutoCreate()) { //Lenient的时候集合要自动填充
				if (index >= collectionAccessor.getCollectionSize(context, collection)) {
					// Capacity index + 1 makes index the last valid slot; for example, size 2 and
					// index 4 grows to 5.
					Object newCollection = collectionAccessor.expandCapacity(context, collection, index + 1);
					// A new object means the collection was replaced rather than grown in place,
					// so the parent and the cached parent value must be updated or the growth is
					// lost.
					if (collection != newCollection) {
						Pointer previousPointer = context.getPreviousPointer(this);
						previousPointer.setValue(context, newCollection);
						collection = newCollection;
						context.setPointerValue(previousPointer, newCollection);
						context.setValueIsAutoCreate(this, true);// 可以标示当前节点可以被自动删除
					}
				}
			}

			result = collectionAccessor.getItemValue(context, collection, index);
			// Leniency alone only grows the collection; a missing item is created only under
			// auto-creation.
			if (result == null && context.isAutoCreate()) {
				result = collectionAccessor.createPropertyValue(context, collection, null);
				collectionAccessor.setItemValue(context, collection, index, result);
				context.setValueIsAutoCreate(this, true);// 可以标示当前节点可以被自动删除
			}

			// Even a null result is cached, though a null cache entry is re-resolved on the next
			// read.
			context.setPointerValue(this, result);
		}
		return result;
	}

	public void doInSetValue(XPathContext context, Object value) {
		Object collection = this.getParentValue(context, this);
		CollectionAccessor collectionAccessor = (CollectionAccessor) getObjectAccessor(context, collection);

		int index = Integer.parseInt(this.getPath()) + this.baseIndex + context.getIndexOffset();
		// Unlike reads, writes always grow the collection, regardless of leniency or
		// auto-creation.
		if (index >= collectionAccessor.getCollectionSize(context, collection)) {
			Object newCollection = collectionAccessor.expandCapacity(context, collection, index + 1);
			// The item is stored in the grown collection before that collection is handed back to
			// the parent.
			collectionAccessor.setItemValue(context, newCollection, index, value);
			if (collection != newCollection) {
				Pointer previousPointer = context.getPreviousPointer(this);
				previousPointer.setValue(context, newCollection);
				collection = newCollection;
				context.setPointerValue(previousPointer, newCollection);
			}
		} else {
			collectionAccessor.setItemValue(context, collection, index, value);
		}
		context.setPointerValue(this, value);
	}

	public void doInDeleteValue(XPathContext context) {
		Object collection = this.getParentValue(context, this);
		CollectionAccessor collectionAccessor = (CollectionAccessor) getObjectAccessor(context, collection);

		int index = Integer.parseInt(this.getPath()) + this.baseIndex + context.getIndexOffset();
		// An index past the end makes deletion a no-op.
		if (index >= collectionAccessor.getCollectionSize(context, collection)) {
			return;
		}

		//集合类型不做实现。
		if (collection instanceof XPathList && !(collection instanceof XPathNodeList))
			return;
		//数组类型，有特殊处理。
		if (collectionAccessor instanceof ArrayAccessor) {
			int length = Array.getLength(collection);
			if (length == 0)
				return;
			// A copy one shorter is built with the same component type; pos trails i, so length 3
			// and index 1 copies slots 0 and 2 into 0 and 1.
			Object newArray = Array.newInstance(collection.getClass().getComponentType(), length - 1);
			for (int i = 0, pos = 0; i < length; i++) {
				if (i == index)
					continue;
				Array.set(newArray, pos, Array.get(collection, i));
				pos++;
			}
			// The shortened array replaces the original in the parent, since arrays cannot shrink
			// in place.
			context.getPreviousPointer(this).setValue(context, newArray);
			return;
		}
		//统一方式
		collectionAccessor.removeItemValue(context, collection, index);
	}

	public boolean validate(XPathContext aContext) {

		// Every step is accepted.
		return true;
	};
}
