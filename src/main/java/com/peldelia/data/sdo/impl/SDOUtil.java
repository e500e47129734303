/*
 * Copies values from maps, DOM nodes, data objects or JavaBeans into SDO data objects, and
 * provides static helpers around SDO types and objects. Callers can also compile a name-based path
 * into an index-based one, build an object's absolute path from its container chain, and compare
 * values. They can also coerce and set a property value, toggle read-only flags, gather
 * restriction errors, and test whether a type derives from another. The class holds no mutable
 * state. The only static field is the generic DataObject type, resolved once when the class loads.
 */
package com.peldelia.data.sdo.impl;

import com.allavan.system.utility.XmlUtil;
import com.peldelia.data.sdo.impl.restriction.Restriction;
import com.peldelia.data.sdo.impl.restriction.ValidationError;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.ExtendedDataObject;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.helper.ExtendedDataFactory;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.TypeHelper;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.ObjectUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SDO Util
 */

public final class SDOUtil {

	/**
	 * Compile xpath to a new path
	 * 
	 * @param xpath
	 * @param rootType
	 * @return
	 */
	public static String compilePath(String xpath, String rootType) {
		// Looks up the root type by name through ExtendedTypeHelper, then compiles against it. An
		// unknown type name gives a null type and so a null result.
		return compilePath(xpath,ExtendedTypeHelper.eINSTANCE.getType(rootType));
	}
	
	/**
	 * Compile xpath to a new path
	 * 
	 * @param rootType
	 * @param xpath
	 * @return
	 */
	public static String compilePath(String xpath, Type rootType) {
		// Property names are runs of letters, digits and underscores. Each name is replaced by '~'
		// and its index in the current type's full property list, and the type then steps into
		// that property's type. For example, "a/b[1]" becomes "~2/~0[1]" when 'a' is index 2 of
		// the root and 'b' is index 0 of a's type. Any name missing from its type makes the whole
		// result null.
		Type type = rootType;
		if( null == type ) return null;
		StringBuffer sb = new StringBuffer();
		if( null == type )
			return null;
		boolean propBegin = false;
		boolean propEnd = false;
		StringBuffer propertyName = null;
		// Scanning xpath...
		char[] cs = xpath.toCharArray();
		for( int i = 0; i < cs.length; i ++ ) {
			char c = cs[i];
			// property scanning...
			if( isLiteral(c) && !propEnd ) {
				// first...
				if( !propBegin ) {
					propertyName = new StringBuffer();
					propBegin = true;
				}
				propertyName.append(c);
			} else {
				// end property name
				propEnd = true;
				propBegin = false;
				if( null != propertyName ) {
					// search property
					List props = type.getProperties();
					// getProperty may also match an alias name. The emitted index is still the
					// property's position in getProperties.
					Property prop = type.getProperty(propertyName.toString());
					if( null == prop ) {
						// there no this property
						// compile is failure
						return null;
					} else {
						int propIndex = props.indexOf(prop);
						sb.append('~').append(propIndex);
						type = prop.getType();
						propertyName = null;
					}
				}
				sb.append(c);
				// A separator ends the current name and is copied as-is. Only '/' reopens name
				// scanning, so in "b[1]" the digit after '[' is copied literally and not read as a
				// property name.
				if( '/' == c ) propEnd = false;
			}
		}
		// append lost properties
		if( null != propertyName ) {
			// search property
			List props = type.getProperties();
			// A name running to the end of the path has no separator to trigger lookup, so it is
			// resolved here in the same way.
			Property prop = type.getProperty(propertyName.toString());
			if( null == prop ) {
				// there no this property
				// compile is failure
				return null;
			} else {
				int propIndex = props.indexOf(prop);
				sb.append('~').append(propIndex);
				type = prop.getType();
				propertyName = null;
			}
		}
		return sb.toString();
	}
	
	/**
	 * is character
	 * 
	 * @param c
	 * @return
	 */
	private static final boolean isLiteral(char c) {
		// Accepts ASCII letters, ASCII digits and '_' only; any other character acts as a
		// separator in compilePath.
		return ('A' <= c && 'Z' >= c) || ('a' <= c && 'z' >= c) || '_' == c || '0' <= c && '9' >= c; 
	}
	
	/**
	 * Get absolute path of sdo
	 * 
	 * @param obj
	 * @return
	 */
	public static final String getPath(DataObject obj) {
		// Walks up through getContainer until an object has no containment property, prepending
		// "/name" at each step. Many-valued properties also get a 1-based "[n]". An object held at
		// list position 0 of property "items" on a root gives "/items[1]".
		if( obj == null )
			return null;
		StringBuffer sb = new StringBuffer();
		for( DataObject currentSDO = obj; null != currentSDO; currentSDO = currentSDO.getContainer() ) {
			Property containmentProperty = currentSDO.getContainmentProperty();
			if( null == containmentProperty ) break;
			// append index name
			if( containmentProperty.isMany() ) {
				List list = currentSDO.getContainer().getList(containmentProperty);
				int idx = list.indexOf(currentSDO);
				sb.insert(0, ']');
				sb.insert(0, idx + 1);
				sb.insert(0, '[');
			}
			// append node name
			sb.insert(0,containmentProperty.getName());
			sb.insert(0,'/');
		}
		// An object with no containment property is the root, so its path is "/".
		if( 0 == sb.length() ) {
			sb.append('/');
		}
		return sb.toString();
	}
	
	/**
	 * Creates an empty instance of the type and fills it from the source object's properties,
	 * descending into nested complex values.
	 */
	public static final DataObject convertToDataObject(Object obj,Type type) throws Exception {
		DataObject ret = ExtendedDataFactory.eINSTANCE.create(type);
		setSimplePropertyValue(obj,type,ret);
		return ret;
	}
	
	private static void setSimplePropertyValue(Object obj,Type type,DataObject ret) throws Exception {
		String[] names = getObjectPropertyNames(obj);
		for(String propName : names){
			Property prop = type.getProperty(propName);
			Object propValue = getObjectProperty(obj,propName);
			if(null == prop){
				// A source name the type does not declare is kept only when the type is open;
				// otherwise the value is dropped.
				if( ((ExtendedType)type).isOpen()) ret.set(propName,propValue);
			} else {
				ExtendedType propType = (ExtendedType) prop.getType();
				if( propType.isDataType() ){
					if(!prop.isMany()){
						// Single-valued data-type values are converted to the property's instance
						// class. Many-valued data-type values are set without conversion.
						ret.set(prop,DataUtil.toType(propType.getInstanceClass(),propValue));
					} else {
						ret.set(prop,propValue);
					}
				} else if (null != propValue) {
					// A complex value becomes one child object unless the property is many-valued
					// and the value is a Collection. In that case each element becomes its own
					// child, appended to the list. Null complex values are skipped.
					if(!prop.isMany() || 	!Collection.class.isAssignableFrom(propValue.getClass())){
						DataObject propObj = ExtendedDataFactory.eINSTANCE.create(propType);
						setSimplePropertyValue(propValue,propType,propObj);
						ret.set(prop,propObj);
					} else {
						Collection c = (Collection) propValue;
						for(Object item : c){
							DataObject propObj = ExtendedDataFactory.eINSTANCE.create(propType);
							setSimplePropertyValue(item,propType,propObj);
							ret.getList(prop).add(propObj);
						}
					}
				}
			}
		}
	}

	/**
	 * Names come from map keys, DOM child node names, a data object's instance properties, or bean
	 * property descriptors, checked in that order.
	 */
	private static String[] getObjectPropertyNames(Object obj) {
		Class clz = obj.getClass();
		if( Map.class.isAssignableFrom(clz) ) {
			Map map = (Map) obj;
			String[] ret = new String[map.size()];
			int i = 0;
			for( Object o : map.keySet() ) {
				// Map keys are cast to String, so a non-String key throws ClassCastException.
				ret[i ++] = (String) o;
			}
			return ret;
		} else if( Node.class.isAssignableFrom(clz) ) {
			Node node = (Node) obj;
			NodeList nl = node.getChildNodes();
			final String[] ret = new String[nl.getLength()];
			for( int i = 0; i < ret.length; i ++ ) {
				// Every child node is listed, so repeated element names appear more than once and
				// each is looked up separately.
				ret[i] = nl.item(i).getNodeName();
			}
			return ret;
		} else if( DataObject.class.isAssignableFrom(clz)){
			ExtendedDataObject dataObject = (ExtendedDataObject) obj;
			List<Property> properties = dataObject.getInstanceProperties();
			String[] ret = new String[properties.size()];
			int length = properties.size();
			for(int i=0;i<length;i++){
				ret[i] = properties.get(i).getName();
			}
			return ret;
		} else {
			PropertyDescriptor[] pd = PropertyUtils.getPropertyDescriptors(obj);
			List<String> ret = new ArrayList<String>();
			for( int i = 0; i < pd.length; i ++) {
				// Excludes the "class" property that every bean exposes through getClass.
				if( !pd[i].getName().equals("class") ) //$NON-NLS-1$
					ret.add(pd[i].getName());
			}
			return ret.toArray(new String[ret.size()]);
		}
	}

	private static Object getObjectProperty(Object obj, String name) throws Exception {
		if( Node.class.isAssignableFrom(obj.getClass()) ) {
			// DOM nodes are read through XmlUtil, data objects by property name, and anything else
			// through bean property access.
			return XmlUtil.getNodeValue((Node)obj, name);
		} else if( DataObject.class.isAssignableFrom(obj.getClass())){
			return ((DataObject)obj).get(name);
		} else {
			return PropertyUtils.getProperty(obj, name);
		}
	}

	/**
	 * Two wrapper types, or a String as the first value, are compared with equals. Otherwise a
	 * shallow comparison returns true for any two non-null values, and a deep one defers to
	 * ObjectUtils.equals.
	 */
	public static boolean equals(Object value1, Object value2,boolean shallow) {
		// 1. pointer is equals ?
		if( value1 == value2 )
			return true;
		// 2. is one of then is null?
		if( null == value1 || null == value2 )
			return false;
		// 3. get class
		Class clz1 = value1.getClass();
		Class clz2 = value2.getClass();
		// 4. both is primitive type(equals method is OK)
		if( ClassUtils.wrapperToPrimitive(clz1) != null && ClassUtils.wrapperToPrimitive(clz2) != null )
			return value1.equals(value2);
		// 5. both is String type(equals method is OK)
		if( "java.lang.String".equals(clz1.getName()) ) //$NON-NLS-1$
			return value1.equals(value2);
		// 6. shallow equals? (ptr is not equals)
		if( shallow ) return true;
		// 7. deep equals
		return ObjectUtils.equals(value1, value2);
	}

	public static void set(DataObject sdo, String propertyName, Object value) {
		Object obj = value;
		// When the named instance property has a data type, the value is converted with
		// DataUtil.toSDOValue. If conversion throws, the original value is set unchanged.
		Property p = ((ExtendedDataObject)sdo).getInstanceProperty(propertyName);
		if( null != p ) {
			ExtendedType type = (ExtendedType) p.getType();
			if( null != type && type.isDataType() ) {
				try {
					obj = DataUtil.toSDOValue(type.getName(), value);
				} catch( Exception e ) {
					;
				}
			}
		}
		sdo.set(propertyName, obj);
	}

	public final static void setReadOnly(Type type,String propertyName,boolean readOnly){
		// The property is cast to PropertyImpl, so the flag can only be set on properties of that
		// implementation.
		Property prop = ((PropertyImpl)type.getProperty(propertyName));
		setReadOnly(prop,readOnly);
	}

	public final static void setReadOnly(Property prop,boolean readOnly) {
		((PropertyImpl) prop).setReadOnly(readOnly);
	}

	public final static void setReadOnly(DataObject sdo,boolean readOnly) {
		// Applies the flag to each instance property of the object in turn.
		for(Object prop : ((ExtendedDataObject)sdo).getInstanceProperties()){
			setReadOnly((Property) prop,readOnly);
		}
	}

	/**
	 * Returns an array of <code>ValidationError</code> objects associated with
	 * the passed <code>ExtendedDataObject</code> object.
	 * 
	 * @param sdo The <code>ExtendedDataObject</code> object to validate.
	 * @return an array of <code>ValidationError</code> objects; those, that
	 *         failed the validation process.
	 */
	public static ValidationError[] validate(DataObject sdo) {
		// Only properties that are set are checked. Every restriction that throws a
		// ValidationError adds one entry, so one property can add several. An empty array means
		// every check passed.
		List result = new LinkedList();

		for (Property prop : (List<Property>) ((ExtendedDataObject) sdo).getInstanceProperties()) {
			if (!sdo.isSet(prop))
				continue;
			Object value = sdo.get(prop);
			for (Restriction cons : ((ExtendedProperty) prop).getConstraints()) {
				try {
					cons.validate(value);
				} catch (ValidationError ve) {
					result.add(ve);
				}
			}
		}

		return (ValidationError[]) result.toArray(new ValidationError[result.size()]);
	}

	public static boolean isSimplePropertyName(String path) {
		// A name is simple when it has no '/', no '.' followed by a digit, and only word
		// characters, '.' or '-'. So "a.b" passes, "a.1" and "a/b" fail, and an empty string fails
		// because the pattern needs at least one character.
		String antiPattern = ".*\\.\\d.*";
		String pattern = "[\\w\\.\\-\\_]+";
		if( path.indexOf('/') >= 0 ) return false;
		if( Pattern.matches(antiPattern, path) ) return false;
		if( Pattern.matches(pattern, path) ) return true;
		return false;
	}

	/**
	 * Any type counts as compatible with the generic commonj.sdo DataObject type.
	 */
	private final static Type genericType = TypeHelper.INSTANCE.getType("commonj.sdo","DataObject");
	
	public static boolean isCompatibleType(Type superType,Type childType) {
		if(genericType.equals(superType)) return true;
		Type type = childType;
		while( null != type ) {
			// Walks only the first base type at each level. A type with several bases is matched
			// only through its first one, and reaching a type with no bases gives false.
			if( type.equals(superType) ) {
				return true;
			}
			List list = ((ExtendedType)type).getBaseTypes();
			if( list.size() == 0 ) {
				return false;
			}
			type = (Type) list.get(0);
		}
		return false;
	}
	
}
