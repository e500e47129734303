/*
 * Converts SDO data objects to and from XML. Loading parses the input into a node tree through
 * XmlHandler, either with a SAX parser or an identity transform. An Unmarshaller with a fresh
 * context then turns the root node into a DataObject, which is wrapped in an XMLDocumentImpl that
 * takes its root name, URI and schema location from that node. Saving marshals the root object
 * into a DOM element with ExtendedXMLSerializer, sets xsi attributes on it and writes it through
 * an identity transform. The other overloads wrap strings, streams and readers and delegate, and
 * each call builds its own parser, handler and option, so no state is kept between calls.
 */
package com.peldelia.data.sdo.impl.helper;

import com.peldelia.ext.data.sdo.helper.ExtendedXMLHelper;
import com.peldelia.ext.data.serialize.ExtendedXMLSerializer;
import com.peldelia.ext.data.serialize.SerializeOption;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.Unmarshaller;
import com.peldelia.ext.data.serialize.unmarshal.UnmarshallingContextFactory;
import com.peldelia.ext.data.serialize.unmarshal.XmlHandler;

import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.XMLDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XMLHelperImpl implements ExtendedXMLHelper {

  
  /**
   * 使用已存在的SDO对象创建一个XMLDocument
   *
   * @param dataObject       已存在的SDO对象
   * @param rootElementURI   指定根元素的NAMESPACE
   * @param rootElementName  指定根元素名称
   * @return 将SDO数据对象映射为XML后的Document对象
   */
  public XMLDocument createDocument(DataObject dataObject,
      String rootElementURI, String rootElementName) {
    // Only records the three values; no XML is produced until the document is passed to a save
    // method.
    XMLDocumentImpl doc = new XMLDocumentImpl();
    doc.setRootObject(dataObject);
    doc.setRootElementURI(rootElementURI);
    doc.setRootElementName(rootElementName);
    return doc;
  }

  /**
   * 基础的load方法。基于InputSource的load方法都将委让给本方法进行实现。
   * 
   * @param input 输入的字符流
   * @param locationURI 当前XML的URI
   * @param options LOAD的OPTION选项
   * @return XML表示的数据对象
   * @throws IOException 发生错误时抛出异常。
   */
  protected XMLDocument load(InputSource input, String locationURI,
      Object options) throws IOException {
    try {
      XmlHandler processor = new XmlHandler();
      SerializeOption option = new SerializeOption();
      // The same option object goes to the handler here and to the unmarshalling context below, so
      // parsing and unmarshalling both run in SDO format.
      option.setSDOFormat(true);
      processor.setOption(option);

      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Namespace awareness lets the handler see element namespaces, which it records on the root
      // node for configXMLDocument to read.
      factory.setNamespaceAware(true);
      // External general and parameter entities are switched off, so the parser does not pull in
      // entity content from outside the input.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();
      // Parsing fills the handler's node tree, so getRootNode is only meaningful after this call
      // returns.
      parser.parse(input, processor);
      // 已完成IN->Node的解析
      IUnmarshallingNode rootNode = processor.getRootNode();

      // 下面要实现的Node转换为Data对象
      Unmarshaller unmarshaller = new Unmarshaller();
      unmarshaller.setRootNode(rootNode);

      IUnmarshallingContext context = UnmarshallingContextFactory
          .createUnmarshallingContext();
      context.setSerializeOption(option);
      unmarshaller.setContext(context);
      // The cast assumes the unmarshaller yields a DataObject; if it does not, the
      // ClassCastException is caught below like any other failure.
      DataObject obj = (DataObject) unmarshaller.unmarshal();
      XMLDocumentImpl doc = new XMLDocumentImpl();
      doc.setRootObject(obj);
      // Root element name, URI and schema location come from the parsed root node, not from the
      // DataObject.
      configXMLDocument(doc, rootNode, processor);
      return doc;
    } catch (Exception ne) {
      ne.printStackTrace();
      // Every failure, including parser configuration errors, reaches the caller as an IOException
      // built from the original message.
      throw new IOException(ne.getMessage());
    }
  }
  
  /**
   * Reads the "__uri" and "schemaLocation" attributes that the handler stored on the root node;
   * whatever the node returns for a missing attribute is copied as is.
   */
  private void configXMLDocument(XMLDocumentImpl doc, IUnmarshallingNode rootNode, XmlHandler processor){
    doc.setRootElementName(rootNode.getName());
    doc.setRootElementURI(rootNode.getAttribute("__uri"));
    doc.setSchemaLocation(rootNode.getAttribute("schemaLocation"));
  }

  /**
   * 从字符串中Load XML文档.
   * 
   * @param inputString
   *            XML文本
   * @return 返回创建好的Document对象. 如果出现异常,将返回NULL.
   * @see #load(Source inputSource,String locationURI,Object options)
   */
  public XMLDocument load(String inputString) {
    ByteArrayInputStream bais = null;
    try{
      // The text is encoded as UTF-8 bytes and handed to the parser as a byte stream.
      bais = new ByteArrayInputStream(inputString.getBytes("UTF-8"));
      StreamSource ss = new StreamSource(bais);
      // The Source overload catches its own errors and returns null, so this method yields null
      // both on a load failure and on an encoding failure.
      return load(ss,null,null);
    }catch(IOException e){
      e.printStackTrace();
    }finally{
      try{
        // Closing a ByteArrayInputStream has no effect, so this only ends the stream's use.
        bais.close();
      }catch(IOException e){
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * 从输入流中Load XML文档。
   * 
   * @param inputStream
   *            输入流，远端有XML文档写入。
   * @return 返回创建好的XMLDocument. 如果参数出错或者是出现异常.将抛出IOException.
   * @throws IOException
   *             如果参数错误或者出现异常.
   * @see #load(InputStream intputStream,String locationURI,Object options)
   **/
  public XMLDocument load(InputStream inputStream) throws IOException {
    // Goes through the SAX-based load, so errors are thrown as IOException rather than returned as
    // null.
    return load(new InputSource(inputStream), null, null);
  }

  /**
   * 从输入流中Load XML文档。
   * 
   * @param inputStream
   *            输入流，远端有XML文档写入。
   * @param locationURI
   *            如果需要，可以为新建的document对象指定一个URI地址。如果不指定这个参数，请指定为NULL.
   * @param options
   *            参数用于指定解析XML 文档的选项。
   * @return 返回创建好的XMLDocument. 如果参数出错或者是出现异常.将抛出IOException.
   * @throws IOException
   *             如果参数错误或者出现异常.
   **/
  public XMLDocument load(InputStream inputStream, String locationURI,
      Object options) throws IOException {
    // Same SAX path as the single-argument stream overload.
    return load(new InputSource(inputStream), locationURI, options);
  }

  /**
   * 从输入流中Load XML文档。
   * 
   * @param inputReader
   *            输入字符流，远端有XML文档写入。
   * @param locationURI
   *            如果需要，可以为新建的document对象指定一个URI地址。如果不指定这个参数，请指定为NULL.
   * @param options
   *            参数用于指定解析XML 文档的选项。
   * @return 返回创建好的XMLDocument. 如果参数出错或者是出现异常.将抛出IOException.
   * @throws IOException
   *             如果参数错误或者出现异常.
   **/
  public XMLDocument load(Reader inputReader, String locationURI, Object options)
      throws IOException {
    // A Reader supplies characters that are already decoded, so the encoding declared in the XML
    // is not used for decoding.
    return load(new InputSource(inputReader), locationURI, options);
  }

  /**
   * 从输入源中Load XML文档。
   * 
   * @param inputSource
   *            输入源，远端有XML文档写入。
   * @param locationURI
   *            如果需要，可以为新建的document对象指定一个URI地址。如果不指定这个参数，请指定为NULL.
   * @param options
   *            参数用于指定解析XML 文档的选项。
   * @return 返回创建好的XMLDocument. 如果出现异常,将返回NULL.
   * @throws IOException
   *             声明的异常，当前实现不会抛出。
   **/
  public XMLDocument load(Source inputSource, String locationURI, Object options)
      throws IOException {
    try {
      Map parameter = null;
      // Options are only read when they are a Map, and only its "type" entry is used, at the
      // root-node step below.
      if (null != options && options instanceof Map) {
        parameter = (Map) options;
      }
      XmlHandler processor = new XmlHandler();
      SerializeOption option = new SerializeOption();
      option.setSDOFormat(true);
      processor.setOption(option);

      // 注册Transformer、
      SAXResult result = new SAXResult(processor);
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      // Secure processing is requested on the factory before the transformer is created.
      transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      // newTransformer with no stylesheet gives an identity transform, which turns any kind of
      // Source (DOM, SAX or stream) into SAX events for the handler.
      transformerFactory.newTransformer().transform(inputSource,
          result);

      // 已完成IN->Node的解析
      IUnmarshallingNode rootNode = processor.getRootNode();
      if (null != parameter && null != parameter.get("type")) {
        // Forces the root type through the "__type" attribute; load(Source, Type) builds the
        // value, for example "sdo2:ns1#Order" for URI "ns1" and name "Order".
        rootNode.addAttribute("__type", (String) parameter.get("type"));
      }

      // 下面要实现的Node转换为Data对象
      Unmarshaller unmarshaller = new Unmarshaller();
      unmarshaller.setRootNode(rootNode);

      IUnmarshallingContext context = UnmarshallingContextFactory
          .createUnmarshallingContext();
      context.setSerializeOption(option);
      unmarshaller.setContext(context);
      DataObject obj = (DataObject) unmarshaller.unmarshal();
      XMLDocumentImpl doc = new XMLDocumentImpl();
      doc.setRootObject(obj);
      configXMLDocument(doc, rootNode, processor);
      return doc;
    } catch (Exception e) {
      // Failures are printed and null is returned, so callers of this overload must check for null
      // rather than catch IOException.
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 将DataObject对象转换为XML的String表现形式，参数RootElementName ,RootElementURI将用于设置生成的XML文档的根元素信息
   * 
   * @param dataObject
   *            数据对象。
   * @param rootElementURI
   *            用于指定根元素的Namespace
   * @param rootElementName
   *            用于指定生成的XML文档的根元素
   * @return XML文档。
   */
  public String save(DataObject dataObject, String rootElementURI,
      String rootElementName) {
    try {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      save(dataObject, rootElementURI, rootElementName, stream);
      // The bytes are decoded as UTF-8, which matches the identity transformer's default output
      // encoding for XML.
      return new String(stream.toByteArray(), "UTF-8");
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 存储XMLDocument到OutputStream流中。
   * 
   * @param xmlDocument
   *            XML文档对象。
   * @param outputStream
   *            输出流。远端通过OutputStream读取XML文档。
   * @param options
   *            序列化选项(SerializeOption)，为NULL时使用默认选项。
   */
  public void save(XMLDocument xmlDocument, OutputStream outputStream,
      Object options) throws IOException {
    save(xmlDocument, new StreamResult(outputStream), options);
  }

  /**
   * 存储XMLDocument到Writer流中。
   * 
   * @param xmlDocument
   *            XML文档对象。
   * @param outputWriter
   *            输出流。远端通过Writer读取XML文档。
   * @param options
   *            序列化选项(SerializeOption)，为NULL时使用默认选项。
   */
  public void save(XMLDocument xmlDocument, Writer outputWriter, Object options)
      throws IOException {
    save(xmlDocument, new StreamResult(outputWriter), options);
  }

  /**
   * 存储XMLDocument到Result中。
   * 
   * @param xmlDocument
   *            XML文档对象。
   * @param outputResult
   *            输出的目标。
   * @param options
   *            序列化选项(SerializeOption)，为NULL时使用默认选项。
   */
  public void save(XMLDocument xmlDocument, Result outputResult, Object options)
      throws IOException {
    try {
      // The root object must be set, because its type URI is the namespace used when the document
      // has no root URI.
      Type type = xmlDocument.getRootObject().getType();
      String uri = type.getURI();
      // Options must be a SerializeOption or null; any other type fails the cast and is rethrown
      // as IOException.
      SerializeOption op = (SerializeOption)options;
      if(null == op){
        op = new SerializeOption();
      }
      // These settings are written into the caller's own option object, which keeps SDO format on
      // and verbose off after the call.
      op.setSDOFormat(true);
      op.setVerbose(false);
      // A non-empty root element URI wins; a null or empty one falls back to the type's URI, so a
      // document with URI "" and type URI "ns1" is written with default namespace "ns1".
      if (xmlDocument.getRootElementURI() != null
          && !"".equals(xmlDocument.getRootElementURI())) {
        op.setDefaultNamespace(xmlDocument.getRootElementURI());
      } else {
        op.setDefaultNamespace(uri);
      }
      ExtendedXMLSerializer serializer = new ExtendedXMLSerializer();
      serializer.setOption(op);
      Element ele = serializer.marshall(xmlDocument.getRootObject(),
          xmlDocument.getRootElementName());
      // Runs after marshalling and before writing, so the xsi attributes end up in the output.
      processRootElementMetaInfo(ele, xmlDocument);
      DOMSource src = new DOMSource(ele);
      TransformerFactory.newInstance().newTransformer().transform(src,
          outputResult);

    } catch (Exception e) {
      // The original exception is kept as the cause of the IOException.
      throw new IOException(e);
    }
  }
  
  /**
   * Adjusts the marshalled root element: drops the internal "__type" attribute, declares the xsi
   * prefix, sets xsi:type and sets xsi:schemaLocation only when the document has a non-empty one.
   * It is protected so subclasses can change what goes on the root element.
   */
  protected void processRootElementMetaInfo(Element ele, XMLDocument xmlDocument){
    ele.removeAttribute("__type");
    // Declares the xsi prefix on the root element so the prefixed attributes added below resolve
    // in the written text.
    ele.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
    // xsi:type
    Type type = xmlDocument.getRootObject().getType();
    String name = type.getName();
    Attr typeAttr = ele.getOwnerDocument().createAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type");
    typeAttr.setPrefix("xsi");
    // Only the local type name is written, without prefix or namespace, for example "Order".
    typeAttr.setNodeValue(name);
    ele.setAttributeNodeNS(typeAttr);

    // xsi:schemaLocation
    String schemaLocation = xmlDocument.getSchemaLocation();
    // An empty or null schema location leaves the attribute off entirely.
    if (schemaLocation != null && !"".equals(schemaLocation)) {
      Attr schemaLocationAttr = ele.getOwnerDocument().createAttributeNS(
          "http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
      schemaLocationAttr.setPrefix("xsi");
      schemaLocationAttr.setNodeValue(schemaLocation);
      ele.setAttributeNodeNS(schemaLocationAttr);
    }
  }

  /**
   * 将DataObject对象转换为XML格式，存储到OutputStream中。
   * 
   * @param dataObject
   *            数据对象。
   * @param rootElementURI
   *            用于指定根元素的Namespace
   * @param rootElementName
   *            用于指定生成的XML文档的根元素
   * @param outputStream
   *            输出流，保存
   */
  public void save(DataObject dataObject, String rootElementURI,
      String rootElementName, OutputStream outputStream) throws IOException {
    XMLDocumentImpl xmlDocument = new XMLDocumentImpl();
    xmlDocument.setRootElementName(rootElementName);
    xmlDocument.setRootElementURI(rootElementURI);
    xmlDocument.setRootObject(dataObject);
    // Passing null options makes save(Result) build a default SerializeOption.
    save(xmlDocument, new StreamResult(outputStream), null);
  }

  /**
   * 
   * @see com.peldelia.ext.data.sdo.helper.ExtendedXMLHelper#load(javax.xml.transform.Source,
   *      commonj.sdo.Type)
   */
  public XMLDocument load(Source source, Type type) throws IOException {
    // With no type, no "__type" hint is added and the parsed XML decides the root type alone.
    if (null == type) {
      return load(source, null, null);
    } else {
      // The raw Map carries the type as a "sdo2:uri#name" string under "type", the only key
      // load(Source, String, Object) reads.
      Map map = new HashMap();
      map.put("type", "sdo2:" + type.getURI() + "#" + type.getName());
      return load(source, null, map);
    }
  }
  
  

}
