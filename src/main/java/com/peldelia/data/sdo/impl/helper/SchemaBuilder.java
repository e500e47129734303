/*
 * Turns an Eclipse XSD schema model into SDO types and properties and registers them. load walks a
 * schema's global attributes, attribute groups, type definitions and global elements in that
 * order. Each define method first checks a quick lookup keyed by component kind and URI; otherwise
 * it builds the SDO object, often through the resolve methods for nested references, and records
 * it with registerModelMapping. Complex types, attributes and elements under construction sit in
 * resolving maps, so a recursive reference gets the unfinished object back. That state lives in
 * static fields and is emptied when load finishes, while the built types stay registered with the
 * type helpers or the listener.
 */
package com.peldelia.data.sdo.impl.helper;

import com.peldelia.data.sdo.impl.ConstantObjects;
import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.data.sdo.impl.TypeImpl;
import com.peldelia.data.sdo.impl.TypeReference;
import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.data.sdo.impl.restriction.DigitalRestriction;
import com.peldelia.data.sdo.impl.restriction.EnumerationRestriction;
import com.peldelia.data.sdo.impl.restriction.FixedLenRestriction;
import com.peldelia.data.sdo.impl.restriction.FixedValueRestriction;
import com.peldelia.data.sdo.impl.restriction.MaxLenRestriction;
import com.peldelia.data.sdo.impl.restriction.MaxValueRestriction;
import com.peldelia.data.sdo.impl.restriction.MinLenRestriction;
import com.peldelia.data.sdo.impl.restriction.MinValueRestriction;
import com.peldelia.data.sdo.impl.restriction.RegexRestriction;
import com.peldelia.data.sdo.impl.restriction.Restriction;
import com.peldelia.data.sdo.impl.types.DataType;
import com.peldelia.data.sdo.impl.types.SimpleType;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;
import com.peldelia.ext.data.sdo.helper.TypeClassMappings;

import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.TypeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeGroupDefinition;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDAttributeUseCategory;
import org.eclipse.xsd.XSDComplexTypeContent;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDComponent;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDConstraint;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFacet;
import org.eclipse.xsd.XSDFeature;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDModelGroupDefinition;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDParticleContent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;
import org.eclipse.xsd.impl.XSDImportImpl;
import org.w3c.dom.Element;

/**
 * XSD文件的读取范围
 * 
 * <p>
 * 1, attribute, global element, 用来分析数据模型, global element之外的元素和属性分析延迟到类型引用时进行
 * </p>
 * 
 * <p>
 * 2, simple type, complex type, 用来分析数据模型
 * </p>
 * 
 * SchemaBuilder.
 */
public class SchemaBuilder {
    
    /**
     * Shared instance. The resolution sets and maps below are static, so any other instance reads
     * and writes the same state.
     */
    public static final SchemaBuilder INSTANCE = new SchemaBuilder();
    
    /**
     * Each resolved set holds one XSDTriplet per finished component of its kind. This class only
     * adds to these sets and clears them; lookups go through xsdComponentQuickLookup instead.
     */
    private static final transient Set<XSDTriplet> resolvedSimpleTypes = Collections.synchronizedSet(new HashSet<XSDTriplet>());
    private static final transient Map<XSDComponent, Object> resolvingSimpleTypes = new HashMap<XSDComponent, Object>();
    
    private static final transient Set<XSDTriplet> resolvedComplexTypes = Collections.synchronizedSet(new HashSet<XSDTriplet>());
    /**
     * Maps a complex type definition to the TypeImpl being built for it, from the start of
     * computeComplexType until its end. resolveComplexTypeReference returns that unfinished type,
     * so a type that refers to itself does not recurse forever.
     */
    private static final transient Map<XSDComponent, Object> resolvingComplexTypes = new HashMap<XSDComponent, Object>();
    
    private static final transient Set<XSDTriplet> resolvedAttributeGroups = Collections.synchronizedSet(new HashSet<XSDTriplet>());
    private static final transient Map<XSDComponent, Object> resolvingAttributeGroups = new HashMap<XSDComponent, Object>();
    
    private static final transient Set<XSDTriplet> resolvedAttributes = Collections.synchronizedSet(new HashSet<XSDTriplet>());
    /**
     * Holds attribute declarations whose PropertyImpl is being built by resolveProperty; each
     * entry is removed once the property's type, facets and default are set.
     */
    private static final transient Map<XSDComponent, Object> resolvingAttributes = new HashMap<XSDComponent, Object>();
    
    private static final transient Set<XSDTriplet> resolvedElementGroups = Collections.synchronizedSet(new HashSet<XSDTriplet>());
    private static final transient Map<XSDComponent, Object> resolvingElementGroups = new HashMap<XSDComponent, Object>();
    
    private static final transient Set<XSDTriplet> resolvedElements = Collections.synchronizedSet(new HashSet<XSDTriplet>());
    /**
     * Holds element declarations whose PropertyImpl is being built by resolveElementDefinition,
     * from before the element's type is resolved.
     */
    private static final transient Map<XSDComponent, Object> resolvingElements = new HashMap<XSDComponent, Object>();
    
    private static final transient Set<XSDSchema> schemas = new HashSet<XSDSchema>();
    
    /**
     * Keyed by component kind, a colon, then the component URI, e.g. "complex:" followed by that
     * URI. isResolved and getResolvedXSDComponent read it, and registerModelMapping writes it; a
     * later registration under the same key replaces the earlier triplet.
     */
    private static final transient Map<String, XSDTriplet> xsdComponentQuickLookup = new HashMap<String, XSDTriplet>();
    
    /**
     * isXSDNamespace treats any namespace starting with this prefix as built-in; such components
     * map to SDO built-ins or are skipped.
     */
    private static final String XSD_NAMESPACE_URI_PREFIX = "http://www.w3.org/2001/";
    /**
     * The SDO namespace holds the built-in types such as Object and String. The java and xml
     * variants are namespaces of annotation attributes read from the schema's DOM elements.
     */
    private static final String SDO_NAMESPACE_URI = "commonj.sdo";
    private static final String SDO_JAVA_NAMESPACE_URI = "commonj.sdo/java";
    private static final String SDO_XML_NAMESPACE_URI = "commonj.sdo/xml";
    
    /**
     * When non-null, complex types, global attributes and global elements are handed to the
     * listener instead of the global helpers. Named simple types are registered with
     * TypeHelperImpl either way. The field keeps its value after load returns.
     */
    private TypeListener listener = null;

    // 正在加载的Schema
    private XSDSchema loadingSchema = null;
    
    // 注册时发现的Type重复名集合。 
    private List duplicateTypeList = new ArrayList();
    
    /**
     * 返回注册时发现的Type重复名集合。
     * 
     * @return 返回注册时发现的Type重复名集合。
     */
    public List getDuplicateTypeList() {
        // Hands out the live list. Neither load nor clear empties it, so duplicate names keep
        // adding up across loads on the same instance.
        return this.duplicateTypeList;
    }

    /**
     * load.
     * 
     * @param schema XSDSchema
     * @return List<Type>
     */
    public List<Type> load(XSDSchema schema) {
        return load(schema, null);
    }

    /**
     * load.
     * 
     * @param schema XSDSchema
     * @param listener TypeListener
     * @return List<Type>
     */
    public List<Type> load(XSDSchema schema, TypeListener listener) {
        // The listener is stored in a field before any work, because the registerModelMapping
        // overloads read it deep in the recursion.
        this.listener = listener;
        List ret = new LinkedList();
        // Work on the schema that contains the given component. loadingSchema then lets
        // getImportedType tell local definitions from ones of other schemas.
        schema = schema.getSchema();
        loadingSchema = schema;
        String namespaceURI = schema.getTargetNamespace();
        // declare the TargetURI of schema as global.
        ExtendedXSDHelper.eINSTANCE.setElementIsQualified(namespaceURI, false);
        // Both forms start unqualified for the target namespace, and each is switched to qualified
        // below when the schema's form-default enum value is 0.
        ExtendedXSDHelper.eINSTANCE.setAttributeIsQualified(namespaceURI, false);
        if (schema.getElementFormDefault().getValue() == 0) {
            ExtendedXSDHelper.eINSTANCE.setElementIsQualified(namespaceURI, true);
        }

        if (schema.getAttributeFormDefault().getValue() == 0) {
            ExtendedXSDHelper.eINSTANCE.setAttributeIsQualified(namespaceURI, true);
        }

        // A schema without a target namespace gets no namespace mapping.
        if (null != namespaceURI) {
            DataSetNameSpaceHelper.registerNamespaceMapping(namespaceURI, namespaceURI);
        }

        // Global attributes and attribute groups come before types and elements. Every define
        // method checks the quick lookup first, so anything already built through an earlier
        // reference is returned rather than built again.
        Iterator attributeIter = schema.getAttributeDeclarations().iterator();
        while (attributeIter.hasNext()) {
            defineGlobalAttribute((XSDAttributeDeclaration) attributeIter.next());
        }

        Iterator attributeGroupIter = schema.getAttributeGroupDefinitions().iterator();
        while (attributeGroupIter.hasNext()) {
            defineAttributeGroup((XSDAttributeGroupDefinition) attributeGroupIter.next());
        }

        // Only type definitions go into the returned list, in the order the schema model gives
        // them; attributes and elements are only registered.
        Iterator typeIter = schema.getTypeDefinitions().iterator();
        while (typeIter.hasNext()) {
            Object def = typeIter.next();
            Type type;
            // Any definition that is not simple is cast to a complex type definition.
            if (def instanceof XSDSimpleTypeDefinition) {
                type = defineType((XSDSimpleTypeDefinition) def);
            } else {
                type = defineType((XSDComplexTypeDefinition) def);
            }

            ret.add(type);
        }

        Iterator elementIter = schema.getElementDeclarations().iterator();
        while (elementIter.hasNext()) {
            defineGlobalElement((XSDElementDeclaration) elementIter.next());
        }

        // Empties every static set and map, so the next load starts without resolution state.
        // Types already registered with the helpers or the listener are not affected.
        clear();
        
        return ret;
    }
    
    /**
     * Falls back to the containing schema's target namespace. Both may be null for a schema
     * without a namespace, and callers such as TypeReference and setURI then receive null.
     */
    public String getTargetNamespace(XSDNamedComponent comp) {
        String ret = comp.getTargetNamespace();
        if (null == ret) {
            ret = comp.getSchema().getTargetNamespace();
        }
        return ret;
    }

    /**
     * 组件是否在XSD自身的命名空间下(内置类型等)
     */
    private boolean isXSDNamespace(XSDNamedComponent comp) {
        // A null namespace never counts as built-in.
        String tns = getTargetNamespace(comp);
        return null != tns && tns.startsWith(XSD_NAMESPACE_URI_PREFIX);
    }

    private void loadReferenceDirectives(XSDSchema schema) {
        for (Object content : schema.getContents()) {

            if (content instanceof XSDImportImpl) {
                XSDImportImpl imprt = (XSDImportImpl) content;
                XSDSchema refSchema = imprt.importSchema();
                if (null != refSchema) {
                    load(refSchema);
                }
            }
        }
    }

    /**
     * 清空存于SchemaBuilder中的所有模型信息。
     * 
     */
    private void clear() {
        // Clears the shared static state.
        this.resolvedSimpleTypes.clear();
        this.resolvingSimpleTypes.clear();
        this.resolvedComplexTypes.clear();
        this.resolvingComplexTypes.clear();
        this.resolvedAttributeGroups.clear();
        this.resolvingAttributeGroups.clear();
        this.resolvedAttributes.clear();
        this.resolvingAttributes.clear();
        this.resolvedElementGroups.clear();
        this.resolvingElementGroups.clear();
        this.resolvedElements.clear();
        this.resolvingElements.clear();
        this.schemas.clear();
        this.xsdComponentQuickLookup.clear();
    }

    /**
     * Attribute groups of the XSD namespace yield no properties, and a group seen before returns
     * the array registered for it under the "ag" kind.
     */
    private PropertyImpl[] defineAttributeGroup(XSDAttributeGroupDefinition definition) {
        if (isXSDNamespace(definition)) {
            return new PropertyImpl[0];
        }

        if (isResolved(definition)) {
            return (PropertyImpl[]) getResolvedXSDComponent(definition);
        }

        // Each attribute use becomes one property, in declaration order; references resolve to the
        // property of the global attribute.
        List result = new LinkedList();
        Iterator iter = definition.getAttributeUses().iterator();
        while (iter.hasNext()) {
            XSDAttributeUse attr = (XSDAttributeUse) iter.next();
            PropertyImpl prop = doAttributeUseResolve(attr);
            result.add(prop);
        }

        PropertyImpl[] props = (PropertyImpl[]) result.toArray(new PropertyImpl[result.size()]);
        registerModelMapping(props, definition);
        return props;
    }

    /**
     * Chooses between a reference and a local declaration, then applies the use-level details that
     * the declaration itself does not carry.
     */
    private PropertyImpl doAttributeUseResolve(XSDAttributeUse attr) {
        PropertyImpl prop = null;

        XSDAttributeDeclaration declaration = attr.getAttributeDeclaration();
        if (declaration.isAttributeDeclarationReference())
            prop = resolveAttributeReference(declaration);
        else {
            prop = resolveProperty(declaration);
        }

        // Only a required use changes nullability here; optional uses keep whatever the property
        // already holds.
        if (XSDAttributeUseCategory.REQUIRED_LITERAL == attr.getUse()) {
            prop.setNullable(false);
        }

        prop.setAttribute(true);

        return prop;
    }

    /**
     * A global element already built through an earlier reference returns its registered property;
     * otherwise the new property is registered, which without a listener adds it as an open
     * content property.
     */
    private PropertyImpl defineGlobalElement(XSDElementDeclaration declaration) {
        if (isResolved(declaration)) {
            return (PropertyImpl) getResolvedXSDComponent(declaration);
        }

        PropertyImpl prop = resolveElementDefinition(declaration);
        registerModelMapping(prop, declaration);
        return prop;
    }

    /**
     * Flattens the named group's particles into one array. Unlike the other define methods this
     * one does not consult the quick lookup, so each call builds and registers a new array.
     */
    private PropertyImpl[] defineElementGroup(XSDModelGroupDefinition xgd) {
        XSDModelGroup group = xgd.getModelGroup();
        List result = resolveModelGroup(group);
        PropertyImpl[] ret = (PropertyImpl[]) result.toArray(new PropertyImpl[result.size()]);
        registerModelMapping(ret, xgd);
        return ret;
    }

    /**
     * Order matters: a definition already built in this load wins, then a type registered by
     * another schema, and only then is a new type computed and registered.
     */
    private DataType defineType(XSDSimpleTypeDefinition definition) {
        if (isResolved(definition)) {
            return (DataType) getResolvedXSDComponent(definition);
        }
        Type imported = getImportedType(definition);
        if (null != imported) {
            return (DataType) imported;
        }
        DataType type = computeSimpleType(definition);
        registerModelMapping(type, definition);
        return type;
    }

    /**
     * Maps an XSD built-in name to an SDO type name through DataUtil and fetches that type from
     * the SDO namespace. An XSD type with no SDO mapping raises IllegalArgumentException.
     */
    private DataType getBuiltInType(String name) {
        String sdoType = DataUtil.getSDOTypeByXSDType(name);
        if (null == sdoType) {
            throw new IllegalArgumentException("type not supported: " + name);
        }

        return (DataType) ExtendedTypeHelper.eINSTANCE.getType(SDO_NAMESPACE_URI, sdoType);
    }

    /**
     * computeSimpleType.
     * 
     * @param definition XSDSimpleTypeDefinition
     * @return DataType
     */
    private DataType computeSimpleType(XSDSimpleTypeDefinition definition) {
        // Built-in definitions map straight to SDO built-ins. A derived type becomes a SimpleType
        // whose base is resolved recursively through defineType, so a chain of restrictions
        // resolves base first. Facets are not stored on the type; the property-building methods
        // attach them to properties through resolveFacets.
        XSDSimpleTypeDefinition superType = (XSDSimpleTypeDefinition) definition.getBaseType();

        assert null != superType;

        if (isXSDNamespace(definition)) {
            return getBuiltInType(definition.getName());
        }

        if (isXSDNamespace(superType)) {
            // The result is discarded; the call only makes an unsupported built-in base fail with
            // IllegalArgumentException before anything is built.
            getBuiltInType(superType.getName());
        }

        DataType baseType;

        if ("any".equals(superType.getName())) {
            baseType = (DataType) ExtendedTypeHelper.eINSTANCE.getType(SDO_NAMESPACE_URI, "Object");
        } else {
            // Recursion through defineType also registers the base, so a base shared by several
            // types is built once per load.
            baseType = defineType(superType);
        }

        String typeName = definition.getName();
        
        // An anonymous type takes the name of the element that directly contains it; other
        // containers leave the name null.
        if (typeName == null || typeName.equals("")) {
            XSDConcreteComponent component = definition.getContainer();
            if (component instanceof XSDElementDeclaration) {
                typeName = ((XSDElementDeclaration) component).getName();
            }
        }

        SimpleType st = new SimpleType(typeName, baseType);

        // Drops the fragment part of the component URI: "urn:a#Code" becomes "urn:a", while a URI
        // without "#" is kept whole.
        String uri = definition.getURI();
        if (uri != null) {
            int idx = uri.indexOf("#");
            uri = idx == -1 ? uri : uri.substring(0, idx);
        }
        
        st.setURI(uri);
        st.setXSD(true);

        return st;
    }

    /**
     * Turns each facet into one Restriction, keyed by facet name; facet names not listed here add
     * nothing. An empty facet list gives an empty array.
     */
    private Restriction[] resolveFacets(EList facets) {
        List<Restriction> constraints = new LinkedList<Restriction>();

        Iterator iter = facets.iterator();
        while (iter.hasNext()) {
            XSDFacet facet = (XSDFacet) iter.next();
            String fn = facet.getFacetName();

            if ("enumeration".equals(fn)) {
                EnumerationRestriction restriction = new EnumerationRestriction();

                // The effective enumeration value is a list; each entry is turned into its string
                // form, so the restriction compares text.
                List enums = (List) facet.getEffectiveValue();

                String[] values = new String[enums.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = DataUtil.toString(enums.get(i));
                }
                restriction.setEnums(values);
                constraints.add(restriction);
            } else if ("length".equals(fn)) {
                FixedLenRestriction restriction = new FixedLenRestriction();

                restriction.setLength(DataUtil.toInt(facet.getEffectiveValue()));
                constraints.add(restriction);
            } else if ("minLength".equals(fn)) {
                MinLenRestriction restriction = new MinLenRestriction();
                restriction.setMinLength(DataUtil.toInt(facet.getEffectiveValue()));
                constraints.add(restriction);
            } else if ("maxLength".equals(fn)) {
                MaxLenRestriction restriction = new MaxLenRestriction();
                restriction.setMaxLength(DataUtil.toInt(facet.getEffectiveValue()));
                constraints.add(restriction);
            } else if ("pattern".equals(fn)) {
                RegexRestriction restriction = new RegexRestriction();
                // Only the first entry of the pattern facet's value list is kept as the
                // expression.
                String value = (String) ((List) facet.getEffectiveValue()).get(0);
                restriction.setExpression(value);
                constraints.add(restriction);
            } else if ("minInclusive".equals(fn)) {
                // Min and max bounds keep the facet's value object as is; the inclusive flag tells
                // the Inclusive facets from the Exclusive ones.
                MinValueRestriction restriction = new MinValueRestriction();
                Object val = facet.getEffectiveValue();
                restriction.setMinValue(val);
                restriction.setInclusive(true);
                constraints.add(restriction);
            } else if ("maxInclusive".equals(fn)) {
                MaxValueRestriction restriction = new MaxValueRestriction();
                Object val = facet.getEffectiveValue();
                restriction.setMaxValue(val);
                restriction.setInclusive(true);
                constraints.add(restriction);
            } else if ("minExclusive".equals(fn)) {
                MinValueRestriction restriction = new MinValueRestriction();
                Object val = facet.getEffectiveValue();
                restriction.setMinValue(val);
                restriction.setInclusive(false);
                constraints.add(restriction);
            } else if ("maxExclusive".equals(fn)) {
                MaxValueRestriction restriction = new MaxValueRestriction();
                Object val = facet.getEffectiveValue();
                restriction.setMaxValue(val);
                restriction.setInclusive(false);
                constraints.add(restriction);
            } else if ("totalDigits".equals(fn)) {
                DigitalRestriction restriction = new DigitalRestriction();
                restriction.setTotalDigital(DataUtil.toInt(facet.getEffectiveValue()));
                constraints.add(restriction);
            } else if ("fractionDigits".equals(fn)) {
                // 由于totalDigits与fracDigits是位于同一个DigitalRestriction对象中，因此这里复用该对象(如果已存在)。
                DigitalRestriction restriction = null;
                // Example: totalDigits 10 followed by fractionDigits 2 ends as one
                // DigitalRestriction with total 10 and fraction 2.
                for (Restriction constraint : constraints) {
                    if (constraint instanceof DigitalRestriction) {
                        restriction = (DigitalRestriction) constraint;
                        break;
                    }
                }

                if (null == restriction) {
                    restriction = new DigitalRestriction();
                    constraints.add(restriction);
                }
                restriction.setFracDigital(DataUtil.toInt(facet.getEffectiveValue()));
            }
        }
        return constraints.toArray(new Restriction[constraints.size()]);
    }

    /**
     * Same order as the simple-type overload: cached, then imported, then computed. A complex type
     * with simple content comes back as a DataType.
     */
    private Type defineType(XSDComplexTypeDefinition definition) {
        if (isResolved(definition)) {
            return (Type) getResolvedXSDComponent(definition);
        }
        Type imported = getImportedType(definition);
        if (null != imported) {
            return imported;
        }

        Type type = computeComplexType(definition);
        registerModelMapping(type, definition);
        return type;
    }

    /**
     * 返回已注册的、由其他(被导入的)Schema定义的类型, 不是这样的类型时返回null。
     */
    private Type getImportedType(XSDTypeDefinition definition) {
        // Definitions of the schema being loaded and anonymous ones are never looked up. Any other
        // definition is searched among registered types by namespace and name, and a null result
        // makes the caller build it locally.
        if (definition.getSchema() == loadingSchema || null == definition.getName()) {
            return null;
        }
        return ExtendedTypeHelper.eINSTANCE.getType(getTargetNamespace(definition), definition.getName());
    }

    /**
     * Builds a TypeImpl from a complex type definition. An attribute wildcard, or a wildcard in
     * the content, makes the type open. A base type in the XSD namespace, such as anyType, leaves
     * the base null.
     */
    private Type computeComplexType(XSDComplexTypeDefinition definition) {
        TypeImpl type = new TypeImpl();
        type.setURI(getTargetNamespace(definition));
        type.setName(definition.getName());
        type.setDataType(false);
        type.setAbstract(definition.isAbstract());

        if (null != definition.getAttributeWildcard()) {
            type.setOpen(true);
        }

        // Registered as in progress before the base type and properties are resolved, so any of
        // them that refers back to this definition gets this same TypeImpl.
        resolvingComplexTypes.put(definition, type);

        Type superType = null;
        XSDTypeDefinition supp = definition.getBaseType();
        if (!isXSDNamespace(supp)) {
            superType = resolveTypeReference(supp);
        }

        type.setBaseType(superType);

        List<Property> declaredProperties = new LinkedList<Property>();
        // Attribute contents mix references to attribute groups and single attribute uses; group
        // references add all of the group's properties.
        for (Object use : definition.getAttributeContents()) {
            if (use instanceof XSDAttributeGroupDefinition) { // 引用的属性组
                declaredProperties.addAll(Arrays.asList(resolveAttributeGroupReference((XSDAttributeGroupDefinition) use)));
                continue;
            }
            PropertyImpl prop = doAttributeUseResolve((XSDAttributeUse) use);
            declaredProperties.add(prop);

        }

        XSDComplexTypeContent content = definition.getContent();
        if (content instanceof XSDParticle) {
            XSDParticle particle = (XSDParticle) content;
            List<PropertyImpl> nestProps = resolveParticle(particle);

            // The wildcard marker is not a real property: it is taken out of the list and recorded
            // by making the type open.
            if (nestProps.contains(ConstantObjects.ANY_PROPERTY)) {
                nestProps.remove(ConstantObjects.ANY_PROPERTY);
                type.setOpen(true);
            }

            declaredProperties.addAll(nestProps);
        } else if (content instanceof XSDSimpleTypeDefinition) {
            XSDSimpleTypeDefinition st = (XSDSimpleTypeDefinition) content;
            // With simple content the TypeImpl built so far is dropped along with its declared
            // attributes; the in-progress entry is removed first, and the simple type itself is
            // returned in its place.
            resolvingComplexTypes.remove(definition);
            DataType simple = defineType(st);
            // 简单内容的匿名类型以复杂类型命名
            if (simple instanceof SimpleType && null == simple.getName()) {
                ((SimpleType) simple).setName(definition.getName());
            }
            return simple;
        }

        type.setDeclaredProperties(declaredProperties);

        // The annotation's instance class is set first; a class from TypeClassMappings, when
        // found, is set afterwards and replaces it.
        redefineBySDOAnnotation(type, definition);

        // Removed only after all properties are set; from here on references find the type through
        // the quick lookup once defineType registers it.
        resolvingComplexTypes.remove(definition);

        Class instanceClass = TypeClassMappings.getMappingClass(type);
        if (instanceClass != null) {
            type.setInstanceClass(instanceClass);
        }

        type.setXSD(true);

        return type;
    }

    private void redefineBySDOAnnotation(TypeImpl type, XSDComplexTypeDefinition definition) {
        // Reads the instanceClass attribute in the SDO java namespace from the definition's DOM
        // element and loads that class with Class.forName.
        Element ele = definition.getElement();
        if (ele.hasAttributeNS(SDO_JAVA_NAMESPACE_URI, "instanceClass")) {
            String s = ele.getAttributeNS(SDO_JAVA_NAMESPACE_URI, "instanceClass");
            try {
                Class clz = Class.forName(s);
                type.setInstanceClass(clz);
            } catch (Throwable t) {
                // A class that cannot be loaded is only reported on the error stream, and the type
                // stays without that instance class.
                System.err.println("Failure occurs during Class.forName(" + s + ")");
                t.printStackTrace();
            }
        }
    }

    /**
     * Turns one particle into properties: a group reference gives the group's properties, a model
     * group gives its flattened particles, and an element gives one property with occurrence
     * applied. A wildcard gives the ANY_PROPERTY marker, and any other content gives an empty
     * list.
     */
    private List<PropertyImpl> resolveParticle(XSDParticle particle) {

        XSDParticleContent content = particle.getContent();

        if (content instanceof XSDModelGroupDefinition) {
            XSDModelGroupDefinition xgd = (XSDModelGroupDefinition) content;
            PropertyImpl[] props = resolveModelGroupReference(xgd);
            // The array is wrapped as a fixed-size list backed by the registered group array.
            return Arrays.asList(props);
        }

        if (content instanceof XSDModelGroup) {
            return resolveModelGroup((XSDModelGroup) content);
        }

        if (content instanceof XSDElementDeclaration) {
            XSDElementDeclaration ele = (XSDElementDeclaration) content;
            List<PropertyImpl> ret = new LinkedList<PropertyImpl>();

            PropertyImpl resolved = null;
            if (ele.isElementDeclarationReference()) {
                // A reference yields a clone of the global element's property, so the occurrence
                // set next does not change the global one.
                resolved = resolveElementReference(ele);
            } else {
                resolved = resolveElementDefinition(ele);
            }

            setParticleOccurrence(particle, resolved);

            ret.add(resolved);
            return ret;
        }

        if (content instanceof XSDWildcard) {
            List<PropertyImpl> ret = new LinkedList<PropertyImpl>();
            ret.add(ConstantObjects.ANY_PROPERTY);
            return ret;

        }

        return new ArrayList<PropertyImpl>(0);
    }

    /**
     * Occurrence comes from the element's own particle; occurrence on an enclosing sequence or
     * choice is not applied here.
     */
    private void setParticleOccurrence(XSDParticle particle, PropertyImpl resolved) {
        int minOccur = particle.getMinOccurs();
        int maxOccur = particle.getMaxOccurs();

        XSDModelGroup compositor = ((XSDModelGroup) particle.getContainer());
        compositor.getCompositor();

        // Here -1 is the XSD model's value for unbounded. Examples: min 1, max 1 gives single; min
        // 0, max 1 gives single and nullable; max -1 gives many; min 2, max 2 gives many because
        // min exceeds 1.
        if (minOccur <= 1 && maxOccur <= 1 && -1 != maxOccur) {
            resolved.setMany(false);
        } else {
            resolved.setMany(true);
        }

        // Nullability is only turned on here, never turned off.
        if (0 == minOccur) {
            resolved.setNullable(true);
        }
    }

    /**
     * Builds the property of a local or global element declaration. The default or fixed value is
     * taken from the resolved feature before the type is resolved.
     */
    private PropertyImpl resolveElementDefinition(XSDElementDeclaration ele) {
        PropertyImpl prop = new PropertyImpl();
        prop.setElement(true);
        prop.setName(ele.getName());
        prop.setURI(getTargetNamespace(ele));

        setDefaultValue(ele.getResolvedFeature(), prop);

        resolvingElements.put(ele, prop);

        XSDTypeDefinition def = ele.getTypeDefinition();

        Type type = null;

        // A type definition without a DOM element gets a TypeReference placeholder by namespace
        // and name, and the method returns at once without facets.
        if (null == def.getElement()) {
            Type typeRef = new TypeReference(getTargetNamespace(def), def.getName());
            prop.setType(typeRef);
            return prop;
        }

        if (def instanceof XSDSimpleTypeDefinition) {
            XSDSimpleTypeDefinition xst = (XSDSimpleTypeDefinition) def;

            // An IDREF element whose annotation names a property type points to that type instead
            // of holding a value, and then gets no facets.
            Type refType = resolveIDREF(xst, ele, prop);
            if (null != refType) {
                type = refType;
            } else {
                type = resolveSimpleTypeReference(xst, ele.getName());

                // Facets come from the element's type definition and replace any constraints
                // already set on the property.
                Restriction[] constraints = resolveFacets(xst.getFacets());
                prop.setConstraints(constraints);
            }
        } else if (def instanceof XSDComplexTypeDefinition) {
            XSDComplexTypeDefinition xct = (XSDComplexTypeDefinition) def;

            // 统一ANY类型处理为SDO的Object类型数据进行处理。
            if ("anyType".equals(xct.getName()) && isXSDNamespace(xct)) {
                // The DOM returns an empty string for a missing attribute. So an element with
                // type="xs:anyType" becomes Object, while one with no type attribute becomes
                // String.
                String explicitType = ele.getElement().getAttribute("type");
                if (!"".equals(explicitType)) {
                    type = TypeHelper.INSTANCE.getType(SDO_NAMESPACE_URI, "Object");
                } else {
                    // 未显式指定type的元素统一按String类型处理。
                    type = TypeHelper.INSTANCE.getType(SDO_NAMESPACE_URI, "String");
                }
            } else {
                // Anonymous types are named after the element. Only elements with a named complex
                // type are marked as containment.
                type = resolveComplexTypeReference(xct, ele.getName());

                if (null != xct.getName()) {
                    prop.setContainment(true);
                }
            }
        }

        prop.setType(type);

        resolvingElements.remove(ele);

        return prop;
    }

    /**
     * Only the built-in IDREF type is handled; any other type returns null so the caller resolves
     * the normal type. The target type name comes from the propertyType annotation, looked up
     * first in the SDO namespace and then in the SDO xml namespace.
     */
    private Type resolveIDREF(XSDSimpleTypeDefinition simpleType, XSDNamedComponent def, PropertyImpl prop) {
        if (isXSDNamespace(simpleType)) {
            if ("IDREF".equals(simpleType.getName())) {
                Element e = def.getElement();

                String propertyType = null;
                // 首先从SDO名字空间中获取该属性。
                propertyType = e.getAttributeNS(SDO_NAMESPACE_URI, "propertyType");

                if (isNull(propertyType)) {
                    // 如果该属性不存在则从XML名字空间中获取。
                    propertyType = e.getAttributeNS(SDO_XML_NAMESPACE_URI, "propertyType");
                }

                if (!isNull(propertyType)) {
                    // Examples: "tns:Customer" gives name "Customer" in the namespace mapped to
                    // prefix "tns". "Customer" or ":Customer" gives "Customer" in the declaring
                    // component's target namespace.
                    int idx = propertyType.indexOf(':');

                    String name = propertyType.substring(idx + 1);

                    String namespace;
                    if (idx <= 0) {
                        namespace = getTargetNamespace(def);
                    } else {
                        namespace = def.getSchema().getQNamePrefixToNamespaceMap().get(propertyType.subSequence(0, idx));
                    }

                    Type type = new TypeReference(namespace, name);
                    // A reference by IDREF never contains its target, so containment is turned
                    // off.
                    prop.setContainment(false);
                    return type;
                }
            }
        }
        return null;
    }

    private boolean isNull(String s) {
        // Treats null and empty the same, since the DOM gives an empty string for an absent
        // attribute.
        return (s == null || s.length() < 1);
    }

    /**
     * Resolves each particle of the group in order and concatenates the results; nested groups are
     * flattened into one list.
     */
    private List<PropertyImpl> resolveModelGroup(XSDModelGroup group) {
        List content = group.getContents();
        List<PropertyImpl> result = new LinkedList<PropertyImpl>();

        for (Object obj : content) {
            XSDParticle particle = (XSDParticle) obj;
            List<PropertyImpl> particle2 = resolveParticle(particle);
            result.addAll(particle2);
        }
        return result;
    }

    private PropertyImpl defineGlobalAttribute(XSDAttributeDeclaration declaration) {
        // Attributes of the XSD namespace get no property, and null is returned for them.
        if (isXSDNamespace(declaration)) {
            return null;
        }

        if (isResolved(declaration)) {
            return (PropertyImpl) getResolvedXSDComponent(declaration);
        }

        PropertyImpl prop = resolveProperty(declaration);
        registerModelMapping(prop, declaration);
        return prop;
    }

    /**
     * Builds an attribute property: type, then facets of the attribute's simple type, then default
     * or fixed value. Because setDefaultValue runs last, a fixed value replaces the facet
     * restrictions with one FixedValueRestriction.
     */
    private PropertyImpl resolveProperty(XSDAttributeDeclaration attr) {
        PropertyImpl property = new PropertyImpl();
        property.setURI(getTargetNamespace(attr));
        property.setName(attr.getName());

        resolvingAttributes.put(attr, property);

        XSDSimpleTypeDefinition type = (XSDSimpleTypeDefinition) attr.getType();

        // An annotated IDREF attribute points to its target type; otherwise the attribute's simple
        // type is resolved, anonymous ones ending up with a null name through the one-argument
        // overload.
        Type sdoType = resolveIDREF(type, attr, property);
        if (null == sdoType) {
            sdoType = resolveTypeReference(type);
        }

        property.setType(sdoType);

        Restriction[] cons = resolveFacets(type.getFacets());
        property.setConstraints(cons);

        setDefaultValue(attr, property);
        
        resolvingAttributes.remove(attr);
        property.setAttribute(true);
        
        return property;
    }

    /**
     * The declaration's default or fixed value is applied first and the attribute use's second, so
     * a use-level value wins. Example: declaration default "a" with use default "b" leaves default
     * "b".
     */
    private void setDefaultValue(XSDFeature feature, PropertyImpl property) {
        XSDConstraint cons = feature.getConstraint();
        Object value = feature.getValue();
        if (null != cons) {
            if (XSDConstraint.DEFAULT_LITERAL == cons) {
                if(null != value) {
                    property.setDefault(value);
                }
            } else if (XSDConstraint.FIXED_LITERAL == cons) {
                // A fixed value becomes both the default and the only constraint, replacing
                // earlier constraints.
                property.setConstraints(new Restriction[] { new FixedValueRestriction(value) });
                property.setDefault(value);
            }
        }

        XSDConcreteComponent container = feature.getContainer();
        if (container instanceof XSDAttributeUse) {
            XSDAttributeUse xau = (XSDAttributeUse) container;

            XSDConstraint useConstraint = xau.getConstraint();
            Object useValue = xau.getValue();

            if (null != useConstraint) {
                if (XSDConstraint.DEFAULT_LITERAL == useConstraint) {
                    // At use level a default is applied even when its value is null.
                    property.setDefault(useValue);
                } else if (XSDConstraint.FIXED_LITERAL == useConstraint) {
                    property.setConstraints(new Restriction[] { new FixedValueRestriction(useValue) });
                    property.setDefault(useValue);
                }
            }
        }
    }

    /**
     * getModelMapping.
     * 
     * @param uri String
     * @param name String
     * @return XSDNamedComponent
     */
    public XSDNamedComponent getModelMapping(String uri, String name) {
        // A null namespace is treated as empty, and the key is built as namespace, "#", name,
        // which matches entries whose component URI has that form. Element, attribute, complex and
        // simple kinds are tried in that order, and the first hit wins; group kinds are never
        // searched. The lookup is emptied at the end of each load, so hits come only while a load
        // is running, e.g. from a listener callback.
        if (null == uri) {
            uri = "";
        }

        String qn = uri + '#' + name;

        XSDTriplet triplet = null;

        for (String kind : new String[] { "ele:", "att:", "complex:", "simple:" }) {
            triplet = xsdComponentQuickLookup.get(kind + qn);
            if (null != triplet) {
                return triplet.component;
            }
        }

        return null;
    }

    private void registerModelMapping(Set set, Object obj, XSDNamedComponent model) {
        // The triplet ties the component URI, the built object and the component together; the
        // same triplet goes into the kind's set and the quick lookup.
        XSDTriplet triplet = new XSDTriplet(model.getURI(), obj, model);
        set.add(triplet);

        String kind = getComponentKind(model);
        xsdComponentQuickLookup.put(kind + ":" + model.getURI(), triplet);
    }

    /**
     * registerModelMapping.
     * 
     * @param resolved Object
     * @param model XSDAttributeDeclaration
     */
    protected void registerModelMapping(Object resolved, XSDAttributeDeclaration model) {
        // Without a listener the attribute's property is registered globally as an open content
        // property.
        registerModelMapping(resolvedAttributes, resolved, model);

        if (null == listener) {
            ExtendedTypeHelper.eINSTANCE.registerOpenContentProperty((PropertyImpl) resolved);
        } else {
            listener.registerModelMapping(resolved, model);
        }
    }

    /**
     * registerModelMapping.
     * 
     * @param resolved Object
     * @param model XSDAttributeGroupDefinition
     */
    protected void registerModelMapping(Object resolved, XSDAttributeGroupDefinition model) {
        registerModelMapping(resolvedAttributeGroups, resolved, model);
    }

    /**
     * registerModelMapping.
     * 
     * @param resolved Object
     * @param model XSDSimpleTypeDefinition
     */
    protected void registerModelMapping(Object resolved, XSDSimpleTypeDefinition model) {
        registerModelMapping(resolvedSimpleTypes, resolved, model);
        
        // Only named SimpleType results go to TypeHelperImpl, even when a listener is set;
        // built-in and unnamed types are only recorded in the lookup.
        if(((Type) resolved).getName() != null && resolved instanceof SimpleType) {
            try {
                TypeHelperImpl.registerType((Type) resolved);
            } catch (DuplicateTypeException e) {
                Type tmp = (Type) resolved;
                // Duplicate names are recorded as namespace, ".", name, e.g. "urn:a.Code", or as
                // the bare name when the namespace is null.
                String typeName = tmp.getURI() == null ? tmp.getName() : tmp.getURI() + "." + tmp.getName();
                duplicateTypeList.add(typeName);
            }
        }
    }

    /**
     * registerModelMapping.
     * 
     * @param resolved Object
     * @param model XSDComplexTypeDefinition
     */
    protected void registerModelMapping(Object resolved, XSDComplexTypeDefinition model) {
        // Without a listener the type is registered with TypeHelperImpl, and duplicates are
        // recorded like those of simple types; with a listener only the listener sees it.
        registerModelMapping(resolvedComplexTypes, resolved, model);
        if (null == listener) {
            try {
                TypeHelperImpl.registerType((Type) resolved);
            } catch (DuplicateTypeException e) {
                Type tmp = (Type)resolved;
                String typeName = tmp.getURI() == null ? tmp.getName() : tmp.getURI() + "." + tmp.getName();
                duplicateTypeList.add(typeName);
            }
        } else {
            listener.registerModelMapping(resolved, model);
        }
    }

    /**
     * registerModelMapping.
     * 
     * @param resolved Object
     * @param model XSDElementDeclaration
     */
    protected void registerModelMapping(Object resolved, XSDElementDeclaration model) {
        // Without a listener the element's property is registered globally as an open content
        // property.
        registerModelMapping(resolvedElements, resolved, model);

        if (null == listener) {
            ExtendedTypeHelper.eINSTANCE.registerOpenContentProperty((PropertyImpl) resolved);
        } else {
            listener.registerModelMapping(resolved, model);
        }
    }

    /**
     * registerModelMapping.
     * 
     * @param resolved Object
     * @param model XSDModelGroupDefinition
     */
    protected void registerModelMapping(Object resolved, XSDModelGroupDefinition model) {
        registerModelMapping(resolvedElementGroups, resolved, model);
    }

    
    /**
     * resolveAttributeReference.
     * 
     * @param declaration XSDAttributeDeclaration
     * @return PropertyImpl
     */
    protected PropertyImpl resolveAttributeReference(XSDAttributeDeclaration declaration) {
        // Resolves a reference to the global declaration by its URI and returns the property
        // shared through defineGlobalAttribute, which is not cloned.
        XSDAttributeDeclaration att = declaration.getResolvedAttributeDeclaration();
        Object obj = resolvingAttributes.get(declaration);
        if (null != obj) {
            return (PropertyImpl) obj;
        }

        return defineGlobalAttribute(att.resolveAttributeDeclarationURI(att.getURI()));
    }

    /**
     * resolveElementReference.
     * 
     * @param declaration XSDElementDeclaration
     * @return PropertyImpl
     */
    protected PropertyImpl resolveElementReference(XSDElementDeclaration declaration) {
        // The global element's property is cloned, so each reference can carry its own occurrence
        // settings.
        XSDElementDeclaration ele = declaration.getResolvedElementDeclaration();
        Object obj = resolvingElements.get(declaration);
        if (null != obj) {
            return (PropertyImpl) obj;
        }

        return (PropertyImpl) defineGlobalElement(ele.resolveElementDeclaration(ele.getTargetNamespace(), ele.getName())).clone();
    }

    private Type resolveTypeReference(XSDTypeDefinition type) {
        getTargetNamespace(type);

        // Dispatches on the definition's kind; anything not simple is treated as complex.
        if (type instanceof XSDSimpleTypeDefinition) {
            return resolveSimpleTypeReference((XSDSimpleTypeDefinition) type);
        }

        return resolveComplexTypeReference((XSDComplexTypeDefinition) type);
    }

    /**
     * resolveSimpleTypeReference.
     * 
     * @param type XSDSimpleTypeDefinition
     * @return DataType
     */
    protected DataType resolveSimpleTypeReference(XSDSimpleTypeDefinition type) {
        return resolveSimpleTypeReference(type, null);
    }

    /**
     * resolveSimpleTypeReference.
     * 
     * @param type XSDSimpleTypeDefinition
     * @param containingElementName String
     * @return DataType
     */
    protected DataType resolveSimpleTypeReference(XSDSimpleTypeDefinition type, String containingElementName) {
        // Named types outside the XSD namespace go through defineType and are cached. Built-in and
        // anonymous types are computed on every call and not registered. An anonymous result is
        // renamed after the containing element, or null with the one-argument overload.
        Object obj = resolvingSimpleTypes.get(type);
        if (null != obj) {
            return (DataType) obj;
        }

        DataType ret = null;
        if (null != type.getName() && !isXSDNamespace(type)) {
            ret = defineType(type);
        } else {
            ret = computeSimpleType(type);

            if (ret instanceof SimpleType) {
                SimpleType st = (SimpleType) ret;
                st.setName(containingElementName);
            }
        }

        return ret;
    }

    /**
     * resolveComplexTypeReference.
     * 
     * @param type XSDComplexTypeDefinition
     * @return Type
     */
    protected Type resolveComplexTypeReference(XSDComplexTypeDefinition type) {
        return resolveComplexTypeReference(type, null);
    }

    /**
     * resolveComplexTypeReference.
     * 
     * @param type XSDComplexTypeDefinition
     * @param containingElementName String
     * @return Type
     */
    protected Type resolveComplexTypeReference(XSDComplexTypeDefinition type, String containingElementName) {
        // A definition still under construction returns its unfinished TypeImpl. A named type is
        // looked up by namespace and name and built through defineType once per load. An anonymous
        // type is built fresh on each call, named after its element and flagged anonymous, but not
        // registered.
        Object obj = resolvingComplexTypes.get(type);
        if (null != obj) {
            return (Type) obj;
        }

        Type ret = null;
        if (null != type.getName()) {
            ret = defineType(type.resolveComplexTypeDefinition(type.getTargetNamespace(), type.getName()));
        } else {
            ret = computeComplexType(type);
            if (ret instanceof TypeImpl) {
                TypeImpl ti = (TypeImpl) ret;
                ti.setName(containingElementName);
                ti.setAnonymouse(true);
            }
        }

        return ret;
    }

    /**
     * resolveAttributeGroupReference.
     * 
     * @param definition XSDAttributeGroupDefinition
     * @return PropertyImpl[]
     */
    protected PropertyImpl[] resolveAttributeGroupReference(XSDAttributeGroupDefinition definition) {
        // The in-progress map is checked first; otherwise the reference is resolved by URI and
        // defineAttributeGroup returns the cached or newly built array.
        XSDAttributeGroupDefinition group = definition.getResolvedAttributeGroupDefinition();

        Object obj = resolvingAttributeGroups.get(definition);
        if (null != obj) {
            return (PropertyImpl[]) obj;
        }

        return defineAttributeGroup(group.resolveAttributeGroupDefinitionURI(group.getURI()));
    }

    /**
     * resolveModelGroupReference.
     * 
     * @param definition XSDModelGroupDefinition
     * @return PropertyImpl[]
     */
    protected PropertyImpl[] resolveModelGroupReference(XSDModelGroupDefinition definition) {
        // Resolves the group reference by URI; defineElementGroup then builds the flattened
        // property array.
        XSDModelGroupDefinition group = definition.getResolvedModelGroupDefinition();

        Object obj = resolvingElementGroups.get(definition);

        if (null != obj) {
            return (PropertyImpl[]) obj;
        }

        return defineElementGroup(group.resolveModelGroupDefinitionURI(group.getURI()));
    }

    /**
     * A component counts as resolved once a triplet is stored under its kind and URI.
     */
    private boolean isResolved(XSDNamedComponent comp) {
        String kind = getComponentKind(comp);

        return isResolved(comp.getURI(), kind);
    }

    private boolean isResolved(String uri, String kind) {
        return null != xsdComponentQuickLookup.get(kind + ":" + uri);
    }

    /**
     * Returns the built object, or null when nothing is registered for the component.
     */
    private Object getResolvedXSDComponent(XSDNamedComponent component) {
        String kind = getComponentKind(component);

        XSDTriplet triplet = xsdComponentQuickLookup.get(kind + ":" + component.getURI());
        if (null == triplet) {
            return null;
        }

        return triplet.resolvedObject;
    }

    /**
     * The first matching check wins, and any other component gets "unknown". These strings are the
     * key prefixes that getModelMapping also uses.
     */
    private String getComponentKind(XSDNamedComponent comp) {

        Class clz = comp.getClass();
        String kind = null;

        if (XSDAttributeDeclaration.class.isAssignableFrom(clz)) {
            kind = "att";
        } else if (XSDAttributeGroupDefinition.class.isAssignableFrom(clz)) {
            kind = "ag";
        } else if (XSDSimpleTypeDefinition.class.isAssignableFrom(clz)) {
            kind = "simple";
        } else if (XSDComplexTypeDefinition.class.isAssignableFrom(clz)) {
            kind = "complex";
        } else if (XSDElementDeclaration.class.isAssignableFrom(clz)) {
            kind = "ele";
        } else if (XSDModelGroupDefinition.class.isAssignableFrom(clz)) {
            kind = "grp";
        } else {
            kind = "unknown";
        }

        return kind;
    }
}
