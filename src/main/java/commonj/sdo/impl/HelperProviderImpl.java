/*
 * An SDO helper provider backed by one HelperContextImpl. Every helper getter delegates to that
 * context, and the resolvable methods create a new DataObjectResolver each time. The constructor
 * also registers DataObject support in several process-wide registries: serialization handlers, an
 * OGNL property accessor, and XPath object accessors and a creator.
 */
package commonj.sdo.impl;

import com.peldelia.data.sdo.impl.helper.HelperContextImpl;
import com.peldelia.data.sdo.impl.ognl.OGNLPropertyAccessor;
import com.peldelia.data.sdo.impl.serialize.DataObjectResolver;
import com.peldelia.data.sdo.impl.serialize.DataObjectSerializationHandler;
import com.peldelia.data.sdo.impl.xpath.quick.ContainerAwareListAccesor;
import com.peldelia.data.sdo.impl.xpath.quick.DataObjectAccessor;
import com.peldelia.data.sdo.impl.xpath.quick.DataObjectCreator;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.xpath.ObjectAccessorRegistry;
import com.peldelia.ext.data.xpath.ObjectCreatorRegistry;

import commonj.sdo.DataObject;
import commonj.sdo.helper.CopyHelper;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.DataHelper;
import commonj.sdo.helper.EqualityHelper;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XMLHelper;
import commonj.sdo.helper.XSDHelper;

import ognl.OgnlRuntime;

/**
 * This class lives in the commonj.sdo.impl package because the overridden HelperProvider methods
 * have package-private access and can only be overridden from the same package.
 */
public class HelperProviderImpl extends HelperProvider {

	/**
	 * The context is created when each instance is built, so every helper returned by this
	 * provider comes from that one context.
	 */
	private HelperContext ctx = new HelperContextImpl();

	public HelperProviderImpl() {
		super();
		initRuntimeEnvs();
	}

	/**
	 * These registrations are static and global, so building a second provider registers the same
	 * handlers and accessors again.
	 */
	private void initRuntimeEnvs() {
		SerializationHandlerRegistry.registerHandler(new DataObjectSerializationHandler());
		// Two serialization frameworks each get their own DataObject handler: the older
		// SerializationHandlerRegistry and the default registry of the nserialize package.
		ISerializationHandlerRegistry.DEFAULT.registerHandler(new com.peldelia.data.sdo.impl.nserialize.DataObjectSerializationHandler());
		
		// Init the ognl
		OgnlRuntime.setPropertyAccessor(DataObject.class, new OGNLPropertyAccessor());
		
		// Init the data xpath
		ObjectAccessorRegistry.registerObjectAccessor(new DataObjectAccessor());
		// Besides DataObject, lists that know their container get an accessor, so XPath navigation
		// can pass through multi-valued properties.
		ObjectAccessorRegistry.registerObjectAccessor(new ContainerAwareListAccesor());
		
		ObjectCreatorRegistry.registerObjectCreator(new DataObjectCreator());
	}

	@Override
	CopyHelper copyHelper() {
		return ctx.getCopyHelper();
	}

	@Override
	DataFactory dataFactory() {
		return ctx.getDataFactory();
	}

	@Override
	DataHelper dataHelper() {
		return ctx.getDataHelper();
	}

	@Override
	EqualityHelper equalityHelper() {
		return ctx.getEqualityHelper();
	}

	@Override
	ExternalizableDelegator.Resolvable resolvable() {
		// A new resolver is returned on every call. The overload below passes its target to the
		// resolver's constructor.
		return new DataObjectResolver();
	}

	@Override
	ExternalizableDelegator.Resolvable resolvable(Object target) {
		return new DataObjectResolver(target);
	}

	@Override
	TypeHelper typeHelper() {
		return ctx.getTypeHelper();
	}

	@Override
	XMLHelper xmlHelper() {
		return ctx.getXMLHelper();
	}

	@Override
	XSDHelper xsdHelper() {
		return ctx.getXSDHelper();
	}

}
