/*
 * Evaluates a bracketed group of attribute conditions against the collection or array produced by
 * the previous step. An item matches only when every condition's attribute equals its condition
 * value. A get returns an XPathList of the matching items. A set overwrites the matching slots. A
 * delete removes them, and for arrays it writes a shorter array back through the previous step.
 * When nothing matches and the context allows auto-creation, a get or set appends one new item and
 * gives it all the condition attributes.
 */
package com.peldelia.data.xpath.impl.pointer;

import com.allavan.data.xpath.XPathLocatorException;
import com.peldelia.data.xpath.impl.XPathList;
import com.peldelia.data.xpath.impl.accessor.ArrayAccessor;
import com.peldelia.data.xpath.impl.accessor.W3CNodeListAccessor;
import com.peldelia.ext.data.common.BasicTypeHelper;
import com.peldelia.ext.data.xpath.CollectionAccessor;
import com.peldelia.ext.data.xpath.ObjectAccessor;
import com.peldelia.ext.data.xpath.Pointer;
import com.peldelia.ext.data.xpath.XPathContext;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;

/**
 * 属性筛选条件, 路径如 "[@attribute1='value1']".
 * 
 * <p>
 * 该类不是线程安全类.
 */
public class AttributeConditionGroupPointer extends AbstractPointer implements
		NarrowPointer {

	/**
	 * Conditions in the order they were added; all of them must hold for an item to match.
	 */
	private List<AttributeConditionPointer> pointers = new ArrayList<AttributeConditionPointer>();

	/**
	 * 获取路径.
	 * 
	 * @return 路径.
	 */
	public String toXPathString() {
		StringBuffer sb = new StringBuffer();
		int length = pointers.size();
		for (int i = 0; i < length; i++) {
			AttributeConditionPointer pointer = pointers.get(i);
			sb.append(pointer.toXPathString());
		}
		return sb.toString();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName() + " ,the pointer pos: " + getPosition()
				+ "\n");
		int length = pointers.size();
		for (int i = 0; i < length; i++) {
			AttributeConditionPointer pointer = pointers.get(i);
			sb.append("\t condition [ name:" + pointer.getPath()
					+ " , value: '" + pointer.getConditionValue() + "' ]\n");
		}
		return sb.toString();
	}

	/**
	 * Each condition is made the current pointer only while its property is read, so the accessor
	 * knows which condition it is serving.
	 */
	private boolean isMatch(ObjectAccessor propertyAccessor,
			XPathContext context, Object parentValue) {
		Pointer oldCurrentPointer = context.getCurrentPointer();

		int length = pointers.size();
		for (int i = 0; i < length; i++) {
			AttributeConditionPointer pointer = pointers.get(i);
			context.setCurrentPointer(pointer);
			Object comparedValue = propertyAccessor.getPropertyValue(context,
					parentValue, pointer.getPath());
			context.setCurrentPointer(oldCurrentPointer);
			// A missing attribute fails the match at once, and the remaining conditions are not
			// checked.
			if (null == comparedValue) {
				return false;
			}

			// The condition string is converted to the class of the value actually found before
			// comparing, so the comparison happens in that value's type rather than as strings.
			Object conditionValue = BasicTypeHelper.conversion(comparedValue
					.getClass(), pointer.getConditionValue());
			if (!ObjectUtils.equals(conditionValue, comparedValue)) {
				return false;
			}
		}

		return true;
	}

	public Object doInGetValue(XPathContext context) {
		// A value cached for this step by an earlier evaluation is returned without rescanning the
		// collection.
		Object result = context.getPointerValue(this);
		if (result != null) {
			return result;
		}

		Object collection = getParentValue(context, this);

		if (collection == null) {
			return null;
		}

		XPathList matchedItems = new XPathList();
		// Null items are skipped in both the Iterable and the array branch, so they can never
		// match.
		if (collection instanceof Iterable) {
			Iterable it = (Iterable) collection;
			for (Object item : it) {
				if (item == null) {
					continue;
				}

				@SuppressWarnings("unchecked")
				ObjectAccessor itemAccessor = getObjectAccessor(context, item);
				if (isMatch(itemAccessor, context, item)) {
					matchedItems.add(item);
				}
			}
		} else if (!collection.getClass().isArray()) {
			// In a lenient context, a parent that is neither a collection nor an array simply
			// yields null instead of an error.
			if (context.isLenient()) {
				return null;
			} else {
				throw new XPathLocatorException("the xpath '"
						+ context.getXPath(this)
						+ "' cannot find the match value,"
						+ "cause its parent value is not a collection or a array!");
			}
		} else {
			int arrLength = Array.getLength(collection);
			for (int i = 0; i < arrLength; i++) {
				Object item = Array.get(collection, i);
				if (item == null) {
					continue;
				}

				@SuppressWarnings("unchecked")
				ObjectAccessor itemAccessor = getObjectAccessor(context, item);
				if (isMatch(itemAccessor, context, item)) {
					matchedItems.add(item);
				}
			}
		}

		if (matchedItems.size() != 0) {
			// The list of matches is cached for this step, so later steps that read it through
			// getParentValue see the same list.
			context.setPointerValue(this, matchedItems);
			return matchedItems;
		} else if (context.isAutoCreate()) {
			// 标记当前Pointer是自动创建的.
			context.setValueIsAutoCreate(this, true);

			@SuppressWarnings("unchecked")
			CollectionAccessor collectionAccessor = (CollectionAccessor) getObjectAccessor(
					context, collection);

			Pointer parentPointer = context.getPreviousPointer(this);
			// If the parent collection was itself auto-created and holds one item, that item is
			// removed first. The size is read afterwards: the parent drops to 0, grows to 1, and
			// the new item lands at index 0.
			if (context.getValueIsAutoCreate(parentPointer)
					&& collectionAccessor.getCollectionSize(context, collection) == 1) {
				collectionAccessor.removeItemValue(context, collection, 0);
			}

			int collectionSize = collectionAccessor.getCollectionSize(context,
					collection);
			// Grows the collection by exactly one slot; the new item is stored at index
			// collectionSize, the old size.
			Object newCollection = collectionAccessor.expandCapacity(context,
					collection, collectionSize + 1);
			// When expansion yields a different object, that object is written into the owner
			// through the previous step and re-cached there. Without this, the new item would live
			// in a collection nothing refers to.
			if (collection != newCollection) {
				Pointer previousPointer = context.getPreviousPointer(this);

				previousPointer.setValue(context, newCollection);

				context.setPointerValue(previousPointer, newCollection);

				collection = newCollection;
			}

			Object item = collectionAccessor.createPropertyValue(context,
					collection, null);

			collectionAccessor.setItemValue(context, newCollection,
					collectionSize, item);

			@SuppressWarnings("unchecked")
			ObjectAccessor itemAccessor = getObjectAccessor(context, item);
			Pointer oldCurrentPointer = context.getCurrentPointer();
			int length = pointers.size();
			// Each condition attribute is set on the new item, so that the item matches this group
			// when it is evaluated again.
			for (int i = 0; i < length; i++) {
				AttributeConditionPointer pointer = pointers.get(i);
				context.setCurrentPointer(pointer);
				itemAccessor.setPropertyValue(context, item,
						pointer.getPath(), pointer.getConditionValue());
			}
			context.setCurrentPointer(oldCurrentPointer);

			// Unlike the match case, this caches and returns the single created item, not an
			// XPathList.
			context.setPointerValue(this, item);
			return item;
		} else {
			return null;
		}
	}

	public void doInSetValue(XPathContext context, Object value) {
		// A null parent is an error here, whereas a delete treats it as a no-op.
		Object collection = getParentValue(context, this);

		if (null == collection) {
			throw new XPathLocatorException("the xpath '"
					+ context.getXPath(this) + "' value is null");
		}

		@SuppressWarnings("unchecked")
		CollectionAccessor collectionAccessor = (CollectionAccessor) getObjectAccessor(
				context, collection);

		boolean hasSetted = false;
		if (collection instanceof Iterable) {
			Iterable it = (Iterable) collection;
			// The counter starts at -1 and advances before the null check, so it always equals the
			// item's real index, including skipped nulls.
			int i = -1;
			for (Object item : it) {
				i++;
				if (item == null) {
					continue;
				}

				@SuppressWarnings("unchecked")
				ObjectAccessor itemAccessor = getObjectAccessor(context, item);
				if (isMatch(itemAccessor, context, item)) {
					collectionAccessor.setItemValue(context, collection, i,
							value);
					hasSetted = true;
				}
			}
		} else if (!collection.getClass().isArray()) {
			if (context.isLenient()) {
				return;
			} else {
				throw new XPathLocatorException("the xpath '"
						+ context.getXPath(this)
						+ "' cannot find the match value,"
						+ "cause its parent value is not a collection or a array!");
			}
		} else {
			int arrLength = Array.getLength(collection);
			for (int i = 0; i < arrLength; i++) {
				Object item = Array.get(collection, i);
				if (item == null) {
					continue;
				}

				@SuppressWarnings("unchecked")
				ObjectAccessor itemAccessor = getObjectAccessor(context, item);
				if (isMatch(itemAccessor, context, item)) {
					collectionAccessor.setItemValue(context, collection, i,
							value);
					hasSetted = true;
				}
			}
		}

		// Appending happens only when auto-creation is on and no existing item matched.
		if (!context.isAutoCreate()) {
			return;
		}

		if (hasSetted) {
			return;
		}

		Pointer parentPointer = context.getPreviousPointer(this);
		// When the parent was auto-created and is a W3C node list, its item at index 0 is removed
		// before appending.
		if (context.getValueIsAutoCreate(parentPointer)
				&& collectionAccessor instanceof W3CNodeListAccessor) {
			collectionAccessor.removeItemValue(context, collection, 0);
		}

		int collectionSize = collectionAccessor.getCollectionSize(context,
				collection);

		Object newCollection = collectionAccessor.expandCapacity(context,
				collection, collectionSize + 1);
		if (collection != newCollection) {
			Pointer previousPointer = context.getPreviousPointer(this);

			previousPointer.setValue(context, newCollection);
			context.setPointerValue(previousPointer, newCollection);

			collection = newCollection;
		}

		// The new slot first gets a created item that carries the condition attributes.
		Object item = collectionAccessor.createPropertyValue(context,
				collection, null);

		collectionAccessor.setItemValue(context, newCollection, collectionSize,
				item);

		@SuppressWarnings("unchecked")
		ObjectAccessor itemAccessor = getObjectAccessor(context, item);
		Pointer oldCurrentPointer = context.getCurrentPointer();
		int length = pointers.size();
		for (int i = 0; i < length; i++) {
			AttributeConditionPointer pointer = pointers.get(i);
			context.setCurrentPointer(pointer);
			itemAccessor.setPropertyValue(context, item, pointer.getPath(),
					pointer.getConditionValue());
		}
		context.setCurrentPointer(oldCurrentPointer);

		// The slot created above finally holds the given value itself, set after the condition
		// attributes were applied to the created item.
		collectionAccessor.setItemValue(context, newCollection, collectionSize,
				value);
	}

	public void doInDeleteValue(XPathContext context) {
		Object collection = getParentValue(context, this);

		if (null == collection) {
			// A missing parent means there is nothing to delete.
			return;
		}

		@SuppressWarnings("unchecked")
		CollectionAccessor collectionAccessor = (CollectionAccessor) getObjectAccessor(
				context, collection);

		int collectionSize = collectionAccessor.getCollectionSize(context,
				collection);

		// Array items cannot be removed in place, so for arrays the matches are only flagged here
		// and a new array is built afterwards.
		boolean isArray = collectionAccessor instanceof ArrayAccessor;
		boolean[] willDeletedIndexes = null;
		if (isArray) {
			// One extra flag at index collectionSize records whether anything matched at all.
			willDeletedIndexes = new boolean[collectionSize + 1];
		}

		// The walk goes from the last index down, so removing an item never shifts the indexes
		// still to be visited.
		for (int index = collectionSize - 1; index >= 0; index--) {
			Object item = collectionAccessor.getItemValue(context, collection,
					index);
			if (item == null) {
				continue;
			}

			@SuppressWarnings("unchecked")
			ObjectAccessor itemAccessor = getObjectAccessor(context, item);
			if (isMatch(itemAccessor, context, item)) {
				if (!isArray) {
					collectionAccessor.removeItemValue(context, collection,
							index);
				} else {
					willDeletedIndexes[collectionSize] = true;
					willDeletedIndexes[index] = true;
				}
			}
		}

		if (isArray) {
			// With no match the array is left untouched, and nothing is written back.
			if (!willDeletedIndexes[collectionSize]) {
				return;
			}

			@SuppressWarnings("unchecked")
			List tmp = new ArrayList();
			for (int i = 0; i < collectionSize; i++) {
				if (!willDeletedIndexes[i]) {
					tmp.add(Array.get(collection, i));
				}
			}

			// For example, with 3 items where indexes 0 and 2 match, flags[3] is true, tmp keeps
			// item 1, and the new array has length 1 with the original component type.
			Object newArray = Array.newInstance(collection.getClass()
					.getComponentType(), tmp.size());

			for (int i = 0; i < tmp.size(); i++) {
				Array.set(newArray, i, tmp.get(i));
			}

			Pointer previousPointer = context.getPreviousPointer(this);
			// The shorter array replaces the old one in its owner through the previous step.
			previousPointer.setValue(context, newArray);
		}
	}

	public List<AttributeConditionPointer> getPointers() {
		return pointers;
	}

	public void setPointers(List<AttributeConditionPointer> pointers) {
		this.pointers = pointers;
	}

	public void addPointer(AttributeConditionPointer pointer) {
		// Positions start at 0 here; validate overwrites them with the group's own position.
		pointer.setPosition(0);
		pointers.add(pointer);
	}

	public boolean validate(XPathContext context) {
		for (AttributeConditionPointer attributeConditionPointer : pointers) {
			// Each condition takes the group's position before validating, so error messages point
			// at the group's place in the expression.
			attributeConditionPointer.setPosition(getPosition());
			attributeConditionPointer.validate(context);
		}
		return true;
	}

}
