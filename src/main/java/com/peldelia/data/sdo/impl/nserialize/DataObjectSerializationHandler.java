/*
 * Converts SDO DataObjects to and from a tree of serialization nodes shaped like XML. marshal
 * records element and attribute qualification for the object's namespace and may write an xsi:type
 * attribute. It then walks the instance properties: those XSDHelper reports as XSD attributes
 * become node attributes, and every other property becomes a child node handed back to the
 * context. unmarshal resolves the type from the node, creates the object and registers it with the
 * context before reading anything. Attributes outside the xsi, exs and sdo namespaces become
 * property values, and children become single values, lists or open-content values according to
 * the property found by their local name. Both directions share one encoding for the text "null"
 * and for null values.
 */
package com.peldelia.data.sdo.impl.nserialize;

import com.peldelia.data.sdo.impl.DataObjectImpl;
import com.peldelia.data.sdo.impl.types.ObjectType;
import com.peldelia.ext.data.nserialize.MarshallingHelper;
import com.peldelia.ext.data.nserialize.SerializationConstants;
import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.UnmarshallingHelper;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.HandlerOrder;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.collection.ContainerAwareCollection;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;

import java.util.ArrayList;
import java.util.List;

public class DataObjectSerializationHandler implements ISerializationHandler {
    public DataObjectSerializationHandler() {
        super();
    }

    /**
     * Accepts any class assignable to DataObject, so implementation classes are handled too.
     */
    public boolean canHandle(Class clazz) {
        return DataObject.class.isAssignableFrom(clazz);
    }

    public int getOrder() {
        return HandlerOrder.DATAOBJECT_HANDLER;
    }

    /**
     * Compared with equals against a property's type to spot properties declared with the generic
     * object type; such values are marshalled and unmarshalled without an explicit class.
     */
    private static final ObjectType OBJECT_TYPE = new ObjectType();

    public void marshal(ISerializationNode node, Class objectExplicitType, Object object,
            IMarshallingContext context) throws SerializeException {
        DataObject dataObject = (DataObject) object;
        String namespaceURI = dataObject.getType().getURI();
        // Qualification flags are stored in the context per namespace, so the later
        // attributeIsQualified and elementIsQualified lookups in this method read them.
        context.setElementIsQualified(namespaceURI, ExtendedXSDHelper.eINSTANCE
                .elementIsQualified(namespaceURI));
        context.setAttributeIsQualified(namespaceURI, ExtendedXSDHelper.eINSTANCE
                .attributeIsQualified(namespaceURI));

        // 声明类型的子类型需要写入类型信息
        boolean isSubType = dataObject.getContainmentProperty() != null
                && !dataObject.getType().equals(dataObject.getContainmentProperty().getType());
        // The block is entered when the context asks for type metadata or when the object's type
        // differs from the declared type of its containment property.
        if (context.needWriteTypeMeta() || isSubType) {
            boolean needWriteTypeInfo = isSubType;
            // Inside the block, type info is forced for the root object, for objects with no
            // containment property, and for open-content or many-valued containment. Otherwise it
            // is forced when the node has no parent, and in any other case it follows isSubType.
            // Example: a single-valued child of exactly its declared type, under a parent node,
            // gets no xsi:type even when the context asks for metadata.
            if (dataObject.getRootObject() == dataObject) {
                needWriteTypeInfo = true;
            } else if (dataObject.getContainmentProperty() == null
                    || dataObject.getContainmentProperty().isOpenContent()
                    || dataObject.getContainmentProperty().isMany()) {
                needWriteTypeInfo = true;
            } else {
                if (node.getParent() == null) {
                    needWriteTypeInfo = true;
                }
            }

            if (needWriteTypeInfo) {
                Type type = dataObject.getType();
                // Binds a prefix for the type's namespace so the xsi:type value can be qualified;
                // the unbound-prefix marker leaves the type name without a prefix.
                node.setPrefix(null, type.getURI());
                String prefix = node.getPrefix(type.getURI());
                if (SerializationConstants.UNBOUND_PREFIX.equals(prefix)) {
                    prefix = null;
                }
                node.addAttribute(
                        "xsi",
                        "type",
                        "http://www.w3.org/2001/XMLSchema-instance",
                        (prefix != null ? prefix + ":" : "") + type.getName());
                // At the root, the node is renamed after the type and registered as the node of
                // this object.
                if (context.currentIsRoot()) {
                    node.setName(prefix, type.getName(), type.getURI());
                    context.addMarshalledObject(node, object);
                }
            }
        }

        // 只写入setted或者有默认值的属性
        List<Property> instanceProperties = dataObject.getInstanceProperties();
        for (Property property : instanceProperties) {
            Object propertyValue = dataObject.get(property);
            // Open-content properties have no declared type, so no class is passed to
            // isCreateNode, which decides whether the value gets a node at all.
            Class clazz = property.isOpenContent() ? null : property.getType().getInstanceClass();
            if (!MarshallingHelper.isCreateNode(clazz, propertyValue)) {
                continue;
            }
            if (property.isOpenContent()) {
                // 如果是OPEN_CONTENT属性，无法获得到类型，不传入显式类型
                ISerializationNode propertyNode = node.createChild(property.getName());
                // Open-content values are written before the isSet/default check, with no explicit
                // type, so the nested handler chooses the value's own representation.
                context.marshal(propertyNode, null, propertyValue);
                continue;
            }

            // A declared property is written only if it was set or has a default value.
            if (!dataObject.isSet(property) && property.getDefault() == null) {
                continue;
            }

            if (XSDHelper.INSTANCE.isAttribute(property)) {
                //
                // ATTRIBUTE
                //
                String attValue = DataUtil.toString(propertyValue);
                // Encoding shared with unmarshal: the text "null" is written wrapped in quotes and
                // a null value as bare null. Example: a string property holding "null" becomes the
                // attribute value "null" in quotes, and unmarshal turns it back into the text.
                if ("null".equals(attValue)) { // 保持兼容
                    attValue = "\"null\"";
                } else if (null == attValue) { // 属性值为空时，保持兼容
                    attValue = "null";
                }
                // Qualified attributes use the prefix of the containing object's namespace, not
                // that of the property's type.
                if (context.attributeIsQualified(namespaceURI)) {
                    String prefix = context.getPrefix(node, namespaceURI);
                    node.addAttribute(prefix, property.getName(), namespaceURI, attValue);
                } else {
                    node.addAttribute(property.getName(), attValue);
                }
            } else {
                //
                // ELEMENT
                //
                context.setElementIsQualified(property.getType().getURI(),
                        ExtendedXSDHelper.eINSTANCE.elementIsQualified(property.getType().getURI()));
                // The property type's namespace flags are registered here so the nested marshal of
                // this value can look them up.
                context.setAttributeIsQualified(property.getType().getURI(),
                        ExtendedXSDHelper.eINSTANCE.attributeIsQualified(property.getType().getURI()));
                ISerializationNode propertyNode = null;
                // The child element's qualification and prefix follow the containing object's
                // namespace.
                if (context.elementIsQualified(namespaceURI)) {
                    String prefix = context.getPrefix(node, namespaceURI);
                    propertyNode = node.createChild(prefix, property.getName(), namespaceURI);
                } else {
                    propertyNode = node.createChild(property.getName());
                }

                // 是否需要容器对象
                boolean containerIsGod = true;
                // By default the value's runtime class is passed as the explicit type and
                // containerIsGod stays true.
                Class propertyClass = (propertyValue == null ? null : propertyValue.getClass());
                // For generic-object or List-typed properties, no class is passed and
                // containerIsGod is false, so each item carries its own type. Many-valued ones are
                // unwrapped to the raw collection from the ContainerAwareCollection.
                if (property.getType().equals(OBJECT_TYPE)
                        || List.class.equals(property.getType().getInstanceClass())) { // 列表类型(如NMTOKENS)的项需要写入类型
                    containerIsGod = false;
                    propertyClass = null;
                    if(property.isMany()){
                        // 获取原始集合
                        propertyValue = ((ContainerAwareCollection)propertyValue).getRawCollection();
                    }
                }
                context.marshal(propertyNode, propertyClass, propertyValue, containerIsGod);
            }
        }
    }

    /**
     * Looks the type up by namespace and name through TypeHelper, then falls back to the type of a
     * global element property from XSDHelper. Exceptions from either lookup are swallowed, and a
     * SerializeException naming namespace#name is thrown only when both give nothing.
     */
    private Type getType(String[] sdoType) {
        Type type = null;
        try {
            type = TypeHelper.INSTANCE.getType(sdoType[0], sdoType[1]);
        } catch (Throwable exx) {
        }
        if (type == null) {
            try {
                Property property = XSDHelper.INSTANCE.getGlobalProperty(sdoType[0], sdoType[1],
                        true);
                type = property.getType();
            } catch (Throwable eex) {
            }
        }
        if (type == null) {
            throw new SerializeException( //
                    "cannot found type '" + sdoType[0] + '#' + sdoType[1] + "'");
        }
        return type;
    }

    public Object unmarshal(ISerializationNode node, Class objectExplicitType,
            IUnmarshallingContext context) throws SerializeException {
        String[] sdoType = UnmarshallingHelper.retrieveSDOType(node);
        // / 获取类型信息
        DataObject dataObject = DataFactory.INSTANCE.create(getType(sdoType));
        // Registered before attributes and children are read, so nested unmarshalling that looks
        // this node up in the context can find the object.
        context.addUnmarshalledObject(node, dataObject);
        // 处理属性变量
        int attrSize = node.attributeSize();
        for (int i = 0; i < attrSize; i++) {
            String propertyName = node.getAttributeLocalName(i);
            // The property is looked up by local name only; the namespace is checked just below.
            Property property = dataObject.getType().getProperty(propertyName);
            String attValue = node.getAttributeValue(i);
            String attUri = node.getAttributeNamespaceURI(i);
            // xsi, exs和sdo命名空间下的属性是序列化的元信息, 不是数据对象的属性
            if (property != null && !SerializationConstants.NS_XSI.equals(attUri)
                    && !SerializationConstants.NS_EXS.equals(attUri) && !SerializationConstants.NS_SDO.equals(attUri)) {
                Class valueClass = property.getType().getInstanceClass();
                // Reverses the marshal encoding: bare null gives a null value, quoted null gives
                // the text "null", and anything else is converted to the property's instance
                // class.
                if (attValue.equals("null")) {
                    dataObject.set(property, null);
                } else if (attValue.equals("\"null\"")) {
                    dataObject.set(property, "null");
                } else {
                    dataObject.set(property, DataUtil.toType(valueClass, attValue));
                }
            }
        }
        // 处理子节点
        while (node.hasChildren()) {
            ISerializationNode child = node.nextChild();
            String propertyName = child.getLocalName();
            try {
                Property property = dataObject.getType().getProperty(propertyName);
                Object propertyValue = null;
                // A child whose name matches no declared property is treated as open content,
                // unmarshalled with no explicit type and set by name.
                if (property == null) { // open_content
                    propertyValue = context.unmarshal(child, null, dataObject);
                    dataObject.set(propertyName, propertyValue);
                    continue;
                } else {
                    if (property.isMany()) {
                        // A sdo ref attribute whose value does not end with "]" points at a whole
                        // list, so the context unmarshals the child as a List.
                        String ref = child.getAttributeValue("ref", "commonj.sdo");
                        if (ref != null && !ref.endsWith("]")) {
                            // 如果是一个引用并且引用是一个list，则重新uarchal一行
                            // 避免数据子多级引用
                            propertyValue = context.unmarshal(child, List.class, dataObject);
                        } else {
                            // 检查Nil标记
                            if (child
                                    .getAttributeValue("nil",
                                            "http://www.w3.org/2001/XMLSchema-instance") != null) {
                                // A child marked xsi:nil sets the many-valued property to null,
                                // because propertyValue is still null here, and skips list
                                // building.
                                dataObject.set(property, propertyValue);
                                continue;
                            }
                            // An empty ArrayList is set and then read back, so entries go into the
                            // object's own list view. That view is registered under the child node
                            // before it is filled.
                            dataObject.set(property, new ArrayList());
                            propertyValue = dataObject.get(property);
                            context.addUnmarshalledObject(child, propertyValue);
                            unmarshallManyValues(child, context, property, (List) propertyValue);
                        }
                    } else {
                        propertyValue = unmarshallSingleValue(child, context, property, dataObject);
                    }
                }
                // Also sets the list back on the many-valued path, after it has been filled.
                dataObject.set(property, propertyValue);
            } catch (Exception e) {
                // Any failure while reading one child is wrapped in a SerializeException, which
                // aborts the whole object.
                throw new SerializeException(e);
            }
        }
        return dataObject;
    }

    @SuppressWarnings("unchecked")
    private void unmarshallManyValues(ISerializationNode child, IUnmarshallingContext context,
            Property property, List list) {
        // Each entry node is unmarshalled with the list as its container and appended in document
        // order.
        while (child.hasEntrys()) {
            ISerializationNode entryNode = child.nextEntry();
            Object entryValue = unmarshallSingleValue(entryNode, context, property, list);
            // Entries that are DataObjectImpl instances get this property as their containment
            // property.
            if (entryValue instanceof DataObjectImpl) {
                ((DataObjectImpl) entryValue).setContainmentProperty(property);
            }
            list.add(entryValue);
        }
    }

    private Object unmarshallSingleValue(ISerializationNode node, IUnmarshallingContext context,
            Property property, Object container) {
        // Data types are unmarshalled as their instance class, except the generic object type,
        // which passes null. Other types are requested as DataObject.
        Class valueClass = DataObject.class;
        if (property.getType().isDataType()) { // 如果是数据类型
            valueClass = property.getType().getInstanceClass();
            if (property.getType().equals(OBJECT_TYPE)) {
                valueClass = null;
            }
        } else if (node.getAttributeValue(SerializationConstants.XSI_ATTRIBUTE_TYPE,
                SerializationConstants.NS_XSI) == null) { // 如果不是数据类型, 且没有写入子类型
            // 传递额外的类型信息
            node.addAttribute(
                    "exs",
                    "additional_type",
                    SerializationConstants.NS_EXS, //
                    property.getType().getURI() + '#' + property.getType().getName());
        }
        return context.unmarshal(node, valueClass, container);
    }

}
