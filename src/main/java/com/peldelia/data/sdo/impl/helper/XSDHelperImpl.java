/*
 * Builds SDO types from XML Schema and answers schema questions about types and properties. The
 * stream and string define methods wrap their input in an InputSource, parse it into a DOM with
 * external entities off, build a schema model in a fresh resource, and pass each schema to the
 * shared SchemaBuilder.INSTANCE. Duplicate types are logged, and the returned list keeps one copy
 * of each. define(File[]) loads whole files through resources instead, and the defineWithWSDL
 * methods use a separate parser-context pipeline. Instance state is the listener, which
 * define(InputSource) reads and which is set only while defineWSDLTypes runs, and two
 * per-namespace maps of qualification flags.
 */
package com.peldelia.data.sdo.impl.helper;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.data.sdo.impl.TypeImpl;
import com.peldelia.data.sdo.impl.TypeReference;
import com.peldelia.data.sdo.impl.types.SimpleType;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;
import com.peldelia.ext.xml.parser.IParserContext;
import com.peldelia.ext.xml.parser.ParserContextFactory;
import com.peldelia.xml.parser.xsd.sdo.AnyParser;
import com.peldelia.xml.parser.xsd.sdo.AttributeParser;
import com.peldelia.xml.parser.xsd.sdo.ComplexTypeParser;
import com.peldelia.xml.parser.xsd.sdo.ElementParser;
import com.peldelia.xml.parser.xsd.sdo.SchemaParser;
import com.peldelia.xml.parser.xsd.sdo.SequenceParser;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schemas;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.impl.XSDSchemaImpl;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XSDHelperImpl implements ExtendedXSDHelper {

  private static final Logger logger = TraceLoggerFactory.getLogger(XSDHelperImpl.class);

  /** 用于定位Schema资源的Locator */
  protected static final SchemaLocator SCHEMA_LOCATOR = new SchemaLocator();

  /**
   * Passed to SchemaBuilder on every define(InputSource) call; it is null except while
   * defineWSDLTypes is running.
   */
  protected TypeListener listener = null;

  /**
   * 根据XSD元素定义数据类型。
   * 
   * @param xsd
   *            XSD定义
   * @return 由定义在XSD内的定义创建的类型集合
   * @throws java.lang.IllegalArgumentException
   *             解析或定义类型失败时抛出
   */
  public List define(String xsd) {
    // getBytes uses the platform default charset, and "*.xsd" becomes the resource URI for the
    // schema.
    InputStream inputStream = new ByteArrayInputStream(xsd.getBytes());
    return define(inputStream, "*.xsd");
  }

  /**
   * 根据XSD元素定义数据类型。
   * 
   * @param xsdReader
   *            XSD定义来源字符流的Reader。
   * @param schemaLocation
   *            当前XSD定义的具体文件路径。用于在XSD中存在Import或者Include定义时，将根据该定义来查找相对路径文件。
   * @return 由定义在XSD内的定义创建的类型集合
   * @throws java.lang.IllegalArgumentException
   *             解析或定义类型失败时抛出
   */
  public List define(Reader xsdReader, String schemaLocation) {
    InputSource inputSource = new InputSource(xsdReader);
    return define(inputSource, schemaLocation);
  }

  /**
   * 根据XSD元素定义数据类型。
   * 
   * @param xsdInputStream
   *            XSD定义来源输入流。
   * @param schemaLocation
   *            当前XSD定义的具体文件路径。用于在XSD中存在Import或者Include定义时，将根据该定义来查找相对路径文件。
   * @return 由定义在XSD内的定义创建的类型集合
   * @throws java.lang.IllegalArgumentException
   *             解析或定义类型失败时抛出
   */
  public List define(InputStream xsdInputStream, String schemaLocation) {
    InputSource inputSource = new InputSource(xsdInputStream);
    return define(inputSource, schemaLocation);
  }

  /**
   * 基础的定义方法，基于流的定义方法都将最终调用该方法
   * 
   * @param inputSource
   *            XSD定义来源Source
   * @param schemaLocation
   *            当前XSD定义的具体文件路径。用于在XSD中存在Import或者Include定义时，将根据该定义来查找相对路径文件。
   *            为NULL时使用"null.xsd"。
   * @return 由定义在XSD内的定义创建的类型集合，重复的类型只保留一个
   * @throws java.lang.IllegalArgumentException
   *             解析或定义类型失败时抛出
   */
  protected List define(InputSource inputSource, String schemaLocation) {
    try {
      ResourceSet resourceSet = new ResourceSetImpl();
      Resource.Factory factory = new XSDResourceFactoryImpl();
      Resource model = factory.createResource(URI
          .createURI(schemaLocation != null ? schemaLocation : "null.xsd"));
      resourceSet.getResources().add(model);

      DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
      builderFactory.setNamespaceAware(true);
      // External entities and external DTD loading are switched off before the document is parsed.
      builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Document document = builderFactory.newDocumentBuilder().parse(inputSource);
      // The schema model is built straight from the parsed DOM element rather than by loading the
      // resource.
      XSDSchema xsdSchema = XSDSchemaImpl.createSchema(document.getDocumentElement());
      xsdSchema.setSchemaLocation(model.getURI().toString());
      model.getContents().add(xsdSchema);
      List newTypes = new ArrayList();
      // Walks the resource contents, which here hold the schema added just above.
      Iterator schemaIter = model.getContents().iterator();
      while (schemaIter.hasNext()) {
        XSDSchema schema = (XSDSchema) schemaIter.next();
        // The builder is a shared singleton; this call passes the instance listener, while
        // define(File[]) passes none.
        List<Type> types = SchemaBuilder.INSTANCE.load(schema, this.listener);
        newTypes.addAll(types);
        List duplicateTypeList = SchemaBuilder.INSTANCE.getDuplicateTypeList();
        for (int i = 0; i < duplicateTypeList.size(); i++) {
          // Duplicates are only warnings here, whereas define(File[]) logs the same condition as
          // errors.
          logger.warn("Duplicate Type[" + duplicateTypeList.get(i)
              + "] in SchemaLocation[" + model.getURI() + "]");
        }
        // The list is cleared once logged, so the next schema's warnings start from an empty list.
        duplicateTypeList.clear();
      }

      // Different schemas can yield the same type object, and only its first occurrence is
      // returned.
      return removeDuplicateDefinition(newTypes);
    } catch (Exception e) {
      // Parse, model and builder failures all surface as IllegalArgumentException, with the
      // original as cause.
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  /**
   * Keeps the first occurrence of each element in its original order, comparing with equals, so
   * [A, B, A] becomes [A, B]; contains scans the list each time, so cost grows with the square of
   * the size.
   */
  private List removeDuplicateDefinition(List newTypes) {
    List ret = new LinkedList();
    for (Object o : newTypes) {
      if (!ret.contains(o)) {
        ret.add(o);
      }
    }
    return ret;
  }

  /**
   * 由一组指定的数据类型List创建一个对应的XSD（当前未实现，始终返回NULL）
   *
   * @param types  数据类型List
   * @return 生成的XSD文本
   */
  public String generate(List types) {
    return null;
  }

  /**
   * 由一组指定的数据类型List创建一个对应的XSD（当前未实现，始终返回NULL）
   *
   * @param types  数据类型List
   * @param namespaceToSchemaLocation 名字空间与Schema文件路径的映射
   * @return 生成的XSD文本
   */
  public String generate(List types, Map namespaceToSchemaLocation) {
    return null;
  }

  /**
   * 根据指定Type定义获取xsd:appinfo中对应的内容（当前未实现，始终返回NULL）。
   * 
   * @param type  类型定义
   * @param source xsd:appinfo的Source属性值
   * @return 对应的xsd:appinfo Content.
   */
  public String getAppinfo(Type type, String source) {
    return null;
  }

  /**
   * 根据指定Property定义获取xsd:appinfo中对应的内容（当前未实现，始终返回NULL）
   * 
   * @param property 类型定义
   * @param source xsd:appinfo的Source属性值
   * @return 对应的xsd:appinfo Content
   */
  public String getAppinfo(Property property, String source) {
    return null;
  }

  /**
   * 获取指定名字空间和名字的全局属性定义，全局属性，是Schema中定义的Root级别的Element，全局属性在当前Namespace的所有文档和XSD中可用。<BR>
   *
   * @param uri 名字空间URI
   * @param propertyName 属性名
   * @param isElement 是否为Element（当前未使用）
   * @return 对应的全局属性的定义
   */
  public Property getGlobalProperty(String uri, String propertyName,
      boolean isElement) {
    // Global properties are looked up as open-content properties in the shared type helper.
    return TypeHelperImpl.eINSTANCE.getOpenContentProperty(uri, propertyName);
  }

  /**
   * 获取数据类型的名字。
   * 
   * @param type  定义
   * @return type的本地名字
   */
  public String getLocalName(Type type) {
    return type.getName();
  }

  /**
   * 获取数据类型属性的名字。
   * 
   * @param property  定义
   * @return property的名字.
   */
  public String getLocalName(Property property) {
    return property.getName();
  }

  /**
   * 获取数据类型属性所属的名字空间。
   * 
   * @param property  定义
   * @return property定义所属的NamespaceURI。
   */
  public String getNamespaceURI(Property property) {
    // Only works for PropertyImpl instances; any other Property fails the cast.
    return ((PropertyImpl) property).getURI();
  }

  /**
   * 获取数据类型所属的名字空间。
   * 
   * @param type  定义
   * @return type定义所属的NamespaceURI。
   */
  public String getNamespaceURI(Type type) {
    return type.getURI();
  }

  /**
   * 返回一个boolean值，指明一个属性是否是以Attribute的形式出现在XSD中。
   *
   * @param property 属性定义
   * @return 如果是true, 该属性当前在XSD中是以Attribute的形式出现,否则将返回false
   */
  public boolean isAttribute(Property property) {
    // Same PropertyImpl cast rule as getNamespaceURI.
    return ((PropertyImpl) property).isAttribute();
  }

  /**
   * 返回一个boolean值，指明一个属性是否是以Element的形式出现在XSD中。
   *
   * @param property
   *            属性定义
   * @return 如果是true, 该属性当前在XSD中是以Element的形式出现,否则将返回false
   */
  public boolean isElement(Property property) {
    return ((PropertyImpl) property).isElement();
  }

  /**
   * 如果类型定义是以Mixed_Content的方式定义的，返回为True,否则返回False(本实现不支持Mixed
   * Content，因此该方法始终只能返回False)
   *
   * @param type 数据对象。
   * @return 如果是true, 该定义当前在XSD中是以Mixed_Content方式出现,否则将返回false
   */
  public boolean isMixed(Type type) {
    return false;
  }

  /**
   * 如果该类型是由原生的XSD元素定义构造出来的（即由有名或者匿名的XSD ComplexType或者SimpleType
   * 构造出来的），并不是由SDO实现从运行环境中动态定义出来的（比如从根类型派生出来的类型）。
   * 
   * @param type
   *            要被查询的类型
   * @return 如果SDO名字空间中的类型，直接从XSD中创建，则返回true；否则，返回false。
   */
  public boolean isXSD(Type type) {
    // A TypeReference is unwrapped first so it reports its target's flag; types that are neither
    // TypeImpl nor SimpleType give false.
    if (type instanceof TypeReference) {
      type = ((TypeReference) type).getType();
    }
    if (type instanceof TypeImpl) {
      TypeImpl ti = (TypeImpl) type;
      return ti.isXSD();
    } else if (type instanceof SimpleType) {
      SimpleType st = (SimpleType) type;
      return st.isXSD();
    } else {
      return false;
    }
  }

  /**
   * Loads each file as a resource and builds types from every schema found, returning them without
   * duplicates. A failing file is printed and skipped, and the other files are still processed.
   */
  public List define(File[] xsdFiles) {
    Map options = new HashMap();
    List newTypes = new ArrayList();
    ResourceSet resourceSet = new ResourceSetImpl();
    Resource.Factory factory = new XSDResourceFactoryImpl();
    // Registering the factory for the "xsd" extension lets the resource set create further .xsd
    // resources with the same factory when it needs them.
    resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
        .put("xsd", factory);

    for (int i = 0; i < xsdFiles.length; i++) {
      // Each resource URI comes from the file's absolute file URI.
      Resource model = factory.createResource(URI.createURI(xsdFiles[i].toURI()
          .toString()));
      model.eAdapters().add(SCHEMA_LOCATOR);
      resourceSet.getResources().add(model);
    }

    // Iterates a snapshot of the resources, so only the listed files are walked even if loading
    // adds more resources to the set.
    List list = new ArrayList();
    list.addAll(resourceSet.getResources());
    for (Object obj : list) {
      try {
        XSDResourceImpl model = (XSDResourceImpl) obj;
        // Loads with an empty option map.
        model.load(options);
        Iterator schemaIter = model.getContents().iterator();
        while (schemaIter.hasNext()) {
          XSDSchema schema = (XSDSchema) schemaIter.next();
          List<Type> types = SchemaBuilder.INSTANCE.load(schema);
          newTypes.addAll(types);
          List duplicateTypeList = SchemaBuilder.INSTANCE
              .getDuplicateTypeList();
          for (int i = 0; i < duplicateTypeList.size(); i++) {
            // Duplicates from file loading are logged at error level, but they do not stop the
            // load.
            logger.error("Duplicate Type[" + duplicateTypeList.get(i)
                + "] in file[" + model.getURI() + "]");
          }
          duplicateTypeList.clear();
        }
      } catch (Exception e) {
        // A failing file is only printed, and its types are missing from the result.
        e.printStackTrace();
      }
    }

    return removeDuplicateDefinition(newTypes);
  }

  /**
   * Returns the types of the schema's global element declarations, not the list that define
   * returns. The listener is installed for the duration of define and reset in finally, even when
   * define throws.
   */
  public List defineWSDLTypes(String xsd) {
    final List ret = new ArrayList();
    // 收集全局元素声明对应的类型
    class WSDLTypeListener implements TypeListener {
      public void registerModelMapping(Object resolved, XSDNamedComponent model) {
        if (model instanceof XSDElementDeclaration) {
          // For element declarations the resolved object is a Property, and its type is what gets
          // collected.
          ret.add(((Property) resolved).getType());
        }
      }
    }

    this.listener = new WSDLTypeListener();
    try {
      define(xsd);
    } finally {
      this.listener = null;
    }

    return ret;
  }

  /**
   * Collects the schemas from all URLs into one Schemas object, then runs prepare and resolve once
   * over the whole set, in that order. The single-URL overload prepares and resolves each schema
   * on its own.
   */
  public List defineWithWSDL(URL[] urls) {
    IParserContext context = ParserContextFactory.createParserContext();
    context.addNodeParser(new SchemaParser());
    context.addNodeParser(new AttributeParser());
    context.addNodeParser(new ComplexTypeParser());
    context.addNodeParser(new ElementParser());
    context.addNodeParser(new SequenceParser());
    context.addNodeParser(new AnyParser());
    Schemas schemas = new Schemas();
    for (URL url : urls) {
      // The parser context returns an array, which is cast to Schema[] here.
      Schema[] schemaArray = (Schema[]) context.parse(url);
      for (Schema schema : schemaArray) {
        schemas.addSchema(schema);
      }
    }
    schemas.prepare();
    schemas.resolve();

    return schemas.getTypes();
  }

  /**
   * Each schema is prepared and then resolved before its types are added, so the order of schemas
   * in the array decides the order of the result.
   */
  public List defineWithWSDL(URL url) {
    IParserContext context = ParserContextFactory.createParserContext();
    context.addNodeParser(new SchemaParser());
    context.addNodeParser(new AttributeParser());
    context.addNodeParser(new ComplexTypeParser());
    context.addNodeParser(new ElementParser());
    context.addNodeParser(new SequenceParser());
    context.addNodeParser(new AnyParser());
    List<Type> types = new ArrayList<Type>();
    Schema[] schemaArray = (Schema[]) context.parse(url);
    for (Schema schema : schemaArray) {
      schema.prepare();
      schema.resolve();
      types.addAll(schema.getTypes());
    }

    return types;
  }

  /**
   * Qualification flags keyed by namespace URI; a namespace never set reads as false.
   */
  private Map<String,Boolean> elementIsQualifiedMap = new HashMap<String,Boolean>();
  private Map<String,Boolean> attributeIsQualifiedMap = new HashMap<String,Boolean>();

  public boolean elementIsQualified(String namespaceURI) {
    Boolean result = elementIsQualifiedMap.get(namespaceURI);
    // For example, a URI never passed to setElementIsQualified returns false.
    return result == null ? Boolean.FALSE.booleanValue() : result.booleanValue();
  }

  public boolean attributeIsQualified(String namespaceURI) {
    Boolean result = attributeIsQualifiedMap.get(namespaceURI);
    return result == null ? Boolean.FALSE.booleanValue() : result.booleanValue();
  }

  public void setElementIsQualified(String namespaceURI, boolean isQualified) {
    // Autoboxed into the map; a later call for the same URI overwrites the flag.
    elementIsQualifiedMap.put(namespaceURI, isQualified);
  }

  public void setAttributeIsQualified(String namespaceURI, boolean isQualified) {
    attributeIsQualifiedMap.put(namespaceURI, isQualified);
  }

}
