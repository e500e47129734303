/*
 * Generates a class at run time that implements IJavaBeanByteCodeAccessor for one bean class, so
 * the bean's properties are read and written through direct getter and setter calls.
 * createAccessor introspects the bean into BeanMetas and emits three map fields, a constructor
 * that fills them, and the methods getValue, setValue and getType. It then defines the bytes
 * through the context class loader and instantiates the new class. Each property name maps to an
 * index from 0 to n-1 in the generated maps, and the same index selects a lookup-switch case, so
 * both must come from the same BeanMetas list order.
 */
package com.peldelia.data.xpath.impl.accessor.bytecode;

import static org.objectweb.asm.Constants.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.CodeVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.Type;

public class ASMJavaBeanAccessorFactory implements
		IJavaBeanByteCodeAccessorFactory {

	/**
	 * Appended to the bean's binary name to name the generated class, so com.x.Person gives
	 * com.x.Person_$_Accessor in the bean's own package.
	 */
	private static final String CLASS_NAME_SUFFIX = "_$_Accessor";

	/**
	 * Names of the generated fields that map a property name to its Integer case index, one map
	 * for readable properties and one for writable properties.
	 */
	private static final String FIELD_READ_PROPERTY_INDEX = "readPropertyIndexes";
	private static final String FIELD_WRITE_PROPERTY_INDEX = "writePropertyIndexes";

	/**
	 * Name of the generated field that maps a property name to its Class; the generated getType
	 * answers from it.
	 */
	private static final String FIELD_PROPERTY_TYPES = "propertyTypes";

	private static final String INTERNAL_NAME_IACCESSOR = Type
			.getInternalName(IJavaBeanByteCodeAccessor.class);

	/**
	 * Ties each primitive class to one slot shared by PRIMITIVE_TYPES and PRIMITIVE_WRAPPER_TYPES,
	 * so a single lookup gives both the ASM primitive type and its wrapper; the three tables must
	 * stay aligned slot by slot.
	 */
	private static Map<Class, Integer> PRIMITIVE_INDEXES = new HashMap<Class, Integer>();

	private static Type[] PRIMITIVE_TYPES = new Type[8];

	private static Type[] PRIMITIVE_WRAPPER_TYPES = new Type[8];

	static {
		PRIMITIVE_INDEXES.put(int.class, 0);
		PRIMITIVE_INDEXES.put(short.class, 1);
		PRIMITIVE_INDEXES.put(long.class, 2);
		PRIMITIVE_INDEXES.put(double.class, 3);
		PRIMITIVE_INDEXES.put(float.class, 4);
		PRIMITIVE_INDEXES.put(byte.class, 5);
		PRIMITIVE_INDEXES.put(boolean.class, 6);
		PRIMITIVE_INDEXES.put(char.class, 7);

		PRIMITIVE_TYPES[0] = Type.INT_TYPE;
		PRIMITIVE_TYPES[1] = Type.SHORT_TYPE;
		PRIMITIVE_TYPES[2] = Type.LONG_TYPE;
		PRIMITIVE_TYPES[3] = Type.DOUBLE_TYPE;
		PRIMITIVE_TYPES[4] = Type.FLOAT_TYPE;
		PRIMITIVE_TYPES[5] = Type.BYTE_TYPE;
		PRIMITIVE_TYPES[6] = Type.BOOLEAN_TYPE;
		PRIMITIVE_TYPES[7] = Type.CHAR_TYPE;

		PRIMITIVE_WRAPPER_TYPES[0] = Type.getType(Integer.class);
		PRIMITIVE_WRAPPER_TYPES[1] = Type.getType(Short.class);
		PRIMITIVE_WRAPPER_TYPES[2] = Type.getType(Long.class);
		PRIMITIVE_WRAPPER_TYPES[3] = Type.getType(Double.class);
		PRIMITIVE_WRAPPER_TYPES[4] = Type.getType(Float.class);
		PRIMITIVE_WRAPPER_TYPES[5] = Type.getType(Byte.class);
		PRIMITIVE_WRAPPER_TYPES[6] = Type.getType(Boolean.class);
		PRIMITIVE_WRAPPER_TYPES[7] = Type.getType(Character.class);

	}

	/**
	 * Optional base class: if it cannot be loaded, the stack trace is printed, the field stays
	 * null and every bean is introspected as a plain JavaBean.
	 */
	private static Class DATA_OBJECT_CLASS = null;
	
	static {
		try {
			DATA_OBJECT_CLASS = Class
					.forName("com.peldelia.ext.data.sdo.ExtendedDataObjectImpl");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds, defines and instantiates the accessor class for clazz. Each call defines a class
	 * under the same derived name, so a second call for the same bean through the same context
	 * loader has the duplicate name rejected by defineClass, which surfaces as a RuntimeException.
	 */
	public IJavaBeanByteCodeAccessor createAccessor(Class clazz) {
		final String IMPLEMENTS_CLASS_NAME = (clazz.getName() + CLASS_NAME_SUFFIX)
				.replace('.', '/');
		final BeanMetas beanMetas = BeanMetas.newInstance(clazz);

		// false means ASM does not compute stack and local sizes, so every generated method must
		// pass exact values to visitMaxs. V1_5 (class file version 49) is needed because the
		// constructor loads class constants with LDC.
		ClassWriter cw = new ClassWriter(false);
		cw.visit(V1_5, ACC_PUBLIC, IMPLEMENTS_CLASS_NAME,
				"java/lang/Object",
				new String[] { INTERNAL_NAME_IACCESSOR }, null);

		// 定义成员变量readPropertyIndexes。
		cw.visitField(ACC_PRIVATE, FIELD_READ_PROPERTY_INDEX,
				"Ljava/util/Map;", null, null);

		// 定义成员变量writePropertyIndexes。
		cw.visitField(ACC_PRIVATE, FIELD_WRITE_PROPERTY_INDEX,
				"Ljava/util/Map;", null, null);

		// 定义成员变量propertyTypes。
		cw.visitField(ACC_PRIVATE, FIELD_PROPERTY_TYPES, "Ljava/util/Map;",
				null, null);

		// The generated constructor creates and fills all three maps; getValue, setValue and
		// getType read those fields without null checks, so they rely on it.
		generateInitMethod(cw, IMPLEMENTS_CLASS_NAME, beanMetas);

		// 生成getValue方法。
		generateGetValueMethod(cw, IMPLEMENTS_CLASS_NAME, beanMetas);

		// 生成setValue方法。
		generateSetValueMethod(cw, IMPLEMENTS_CLASS_NAME, beanMetas);

		// 生成getType方法。
		generateGetTypeMethod(cw, IMPLEMENTS_CLASS_NAME, beanMetas);

		cw.visitEnd();

		byte[] bytes = cw.toByteArray();
		
		Class t = null;
		 try {
			 // The class is defined in the current thread's context class loader, so the bean
			 // class must be visible from that loader for the generated references to resolve.
			 ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			 t = (Class) defineClass.invoke(classLoader, new Object[] {
			 IMPLEMENTS_CLASS_NAME.replace('/', '.'), bytes, 0, bytes.length});
			 } catch (Exception e) {
			 throw new RuntimeException(e);
			 }

		IJavaBeanByteCodeAccessor accessor;
		try {
			// newInstance needs the public no-argument constructor that generateInitMethod emits.
			accessor = (IJavaBeanByteCodeAccessor) t.newInstance();
			return accessor;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * ClassLoader.defineClass(String, byte[], int, int) is protected, so it is looked up once in a
	 * privileged block and made accessible, which lets createAccessor call it on any loader.
	 */
	private static Method defineClass = null;
	
	static {
		defineClass = AccessController
				.doPrivileged(new PrivilegedAction<Method>() {
					public Method run() {
						try {
							Class cl = Class.forName("java.lang.ClassLoader");
							return cl.getDeclaredMethod(
									"defineClass", new Class[] { String.class,
											byte[].class, int.class, int.class });
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				});
		defineClass.setAccessible(true);
	}

	/*
	 * 调用父类的构造函数。
	 */
	private static void invokeDefaultConstructor(CodeVisitor cv,
			String CLASS_INTERNAL_NAME) {
		// Consumes the target reference on the operand stack, so callers must push it first with
		// ALOAD 0, or with NEW followed by DUP.
		cv.visitMethodInsn(INVOKESPECIAL, CLASS_INTERNAL_NAME,
				"<init>", "()V");
	}

	/**
	 * Emits this.<propertyName> = new HashMap(). DUP keeps a copy of the new map after the
	 * constructor consumes one, so PUTFIELD receives both this and the map; the peak stack depth
	 * is 3.
	 */
	private static void initMapInstanceVariable(CodeVisitor cv,
			String IMPLEMENTS_CLASS_NAME, String propertyName) {
		cv.visitVarInsn(ALOAD, 0);
		cv.visitTypeInsn(NEW, "java/util/HashMap");
		cv.visitInsn(DUP);
		invokeDefaultConstructor(cv, "java/util/HashMap");
		cv.visitFieldInsn(PUTFIELD, IMPLEMENTS_CLASS_NAME, propertyName,
				"Ljava/util/Map;");
	}

	/**
	 * 生成初始化代码。
	 */
	private static void generateInitMethod(ClassWriter cw,
			String IMPLEMENTS_CLASS_NAME, BeanMetas beanMetas) {
		// Emits the public no-argument constructor: super(), then three empty maps, then one put
		// per property.
		CodeVisitor cv = cw.visitMethod(ACC_PUBLIC, "<init>", "()V", null, null);
		cv.visitVarInsn(ALOAD, 0);
		invokeDefaultConstructor(cv, "java/lang/Object");

		initMapInstanceVariable(cv, IMPLEMENTS_CLASS_NAME,
				FIELD_READ_PROPERTY_INDEX);

		initMapInstanceVariable(cv, IMPLEMENTS_CLASS_NAME,
				FIELD_WRITE_PROPERTY_INDEX);

		initMapInstanceVariable(cv, IMPLEMENTS_CLASS_NAME,
				FIELD_PROPERTY_TYPES);

		int i;
		// For each readable property i, emits this.readPropertyIndexes.put(name,
		// Integer.valueOf(i)) and discards the return value of put with POP. SIPUSH takes a signed
		// 16-bit operand, so indexes must stay within 32767.
		for (i = 0; i < beanMetas.readPropertyCount(); i++) {
			cv.visitVarInsn(ALOAD, 0);
			cv.visitFieldInsn(GETFIELD, IMPLEMENTS_CLASS_NAME,
					FIELD_READ_PROPERTY_INDEX, "Ljava/util/Map;");
			cv.visitLdcInsn(beanMetas.getReadPropertyName(i));

			cv.visitIntInsn(SIPUSH, i);

			cv
					.visitMethodInsn(INVOKESTATIC, "java/lang/Integer",
							"valueOf", "(I)Ljava/lang/Integer;");

			cv
					.visitMethodInsn(INVOKEINTERFACE, "java/util/Map", "put",
							"(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");

			cv.visitInsn(POP);
		}

		// Writable properties are numbered separately from readable ones, so a property can hold
		// different indexes in the two maps; for example, a write-only property shifts every later
		// write index but no read index.
		for (i = 0; i < beanMetas.writePropertyCount(); i++) {
			cv.visitVarInsn(ALOAD, 0);

			cv.visitFieldInsn(GETFIELD, IMPLEMENTS_CLASS_NAME,
					FIELD_WRITE_PROPERTY_INDEX, "Ljava/util/Map;");

			cv.visitLdcInsn(beanMetas.getWritePropertyName(i));
			cv.visitIntInsn(SIPUSH, i);
			cv
					.visitMethodInsn(INVOKESTATIC, "java/lang/Integer",
							"valueOf", "(I)Ljava/lang/Integer;");

			cv
					.visitMethodInsn(INVOKEINTERFACE, "java/util/Map", "put",
							"(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");

			cv.visitInsn(POP);
		}

		// 定义propertyTypes。
		for (Iterator<Map.Entry<String, Class>> propertyEntrys = beanMetas
				.getPropertyTypes().entrySet().iterator(); propertyEntrys
				.hasNext();) {
			Map.Entry<String, Class> entry = propertyEntrys.next();

			cv.visitVarInsn(ALOAD, 0);

			cv.visitFieldInsn(GETFIELD, IMPLEMENTS_CLASS_NAME,
					FIELD_PROPERTY_TYPES, "Ljava/util/Map;");

			cv.visitLdcInsn(entry.getKey());

			// LDC cannot load a primitive class, so the wrapper's static TYPE field is read
			// instead; for example, int gives Integer.TYPE, which is int.class.
			if (entry.getValue().isPrimitive()) {
				cv.visitFieldInsn(GETSTATIC,
						PRIMITIVE_WRAPPER_TYPES[PRIMITIVE_INDEXES
								.get(entry.getValue())].getInternalName(),
						"TYPE", "Ljava/lang/Class;");
			} else {
				// A reference type is pushed as a class constant.
				cv.visitLdcInsn(Type.getType(entry.getValue()));
			}

			cv
					.visitMethodInsn(INVOKEINTERFACE, "java/util/Map", "put",
							"(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");

			cv.visitInsn(POP);

		}

		cv.visitInsn(RETURN);

		// The peak stack holds three values (map, key and value), and only local 0, this, is used.
		cv.visitMaxs(3, 1);
	}

	/*
	 * 生成getValue的代码。
	 */
	private static void generateGetValueMethod(ClassWriter cw,
			String IMPLEMENTS_CLASS_NAME, BeanMetas beanMetas) {
		String beanInternalName = Type.getInternalName(beanMetas.getBeanClass());
		CodeVisitor cv = cw.visitMethod(ACC_PUBLIC, "getValue",
				"(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/Object;",
				null, null);
		// Looks up the read index for propertyName (local 2) and keeps it in local 3. An unknown
		// name yields null, which throws IllegalArgumentException with the name in the message.
		cv.visitVarInsn(ALOAD, 0);
		cv.visitFieldInsn(GETFIELD, IMPLEMENTS_CLASS_NAME,
				FIELD_READ_PROPERTY_INDEX, "Ljava/util/Map;");
		cv.visitVarInsn(ALOAD, 2);
		cv.visitMethodInsn(INVOKEINTERFACE, "java/util/Map", "get",
				"(Ljava/lang/Object;)Ljava/lang/Object;");
		cv.visitVarInsn(ASTORE, 3);
		cv.visitVarInsn(ALOAD, 3);
		Label LABEL1 = new Label();
		cv.visitJumpInsn(IFNONNULL, LABEL1);
		cv.visitTypeInsn(NEW, "java/lang/IllegalArgumentException");
		cv.visitInsn(DUP);
		cv.visitTypeInsn(NEW, "java/lang/StringBuilder");
		cv.visitInsn(DUP);
		cv.visitLdcInsn("the propertyName '");
		cv.visitMethodInsn(INVOKESPECIAL, "java/lang/StringBuilder", "<init>",
				"(Ljava/lang/String;)V");
		cv.visitVarInsn(ALOAD, 2);
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "append",
				"(Ljava/lang/String;)Ljava/lang/StringBuilder;");
		cv.visitLdcInsn("' cannot found read method.");
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "append",
				"(Ljava/lang/String;)Ljava/lang/StringBuilder;");
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "toString",
				"()Ljava/lang/String;");
		cv.visitMethodInsn(INVOKESPECIAL, "java/lang/IllegalArgumentException",
				"<init>", "(Ljava/lang/String;)V");
		cv.visitInsn(ATHROW);
		cv.visitLabel(LABEL1);
		cv.visitVarInsn(ALOAD, 3);
		// Unboxes the stored index to use as the switch key.
		cv.visitTypeInsn(CHECKCAST, "java/lang/Integer");
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Integer", "intValue",
				"()I");

		// Creates one case per readable property, with keys 0 to n-1 in list order, each calling
		// the getter at the same position in BeanMetas. With no readable properties the map is
		// empty, so the null check above throws before the switch is reached.
		Label DEFAULT_LABEL = new Label();
		int SWTICH_COUNT = beanMetas.readPropertyCount();
		Label[] SWITCH_LABELS = new Label[SWTICH_COUNT];
		int[] indexes = new int[SWTICH_COUNT];
		for (int i = 0; i < SWTICH_COUNT; i++) {
			SWITCH_LABELS[i] = new Label();
			indexes[i] = i;
		}
		cv.visitLookupSwitchInsn(DEFAULT_LABEL, indexes, SWITCH_LABELS);
		// Each primitive result is stored to and reloaded from a fresh local slot starting at 3;
		// each primitive case advances the counter, and the final count sets maxLocals.
		int switchVarCount = 3;
		for (int i = 0; i < SWTICH_COUNT; i++) {
			cv.visitLabel(SWITCH_LABELS[i]);
			cv.visitVarInsn(ALOAD, 1);
			cv.visitTypeInsn(CHECKCAST, beanInternalName);

			String propertyName = beanMetas.getReadPropertyName(i);
			Class propertyClass = beanMetas.getPropertyType(propertyName);

			// Calls the getter as a no-argument virtual method on the cast target, with the
			// descriptor built from the property type; for example, an int property read by getAge
			// uses getAge()I.
			cv.visitMethodInsn(INVOKEVIRTUAL, beanInternalName,
					beanMetas.getReadMethodName(i), "()"
							+ Type.getDescriptor(propertyClass));

			// Primitive results are boxed with the wrapper's valueOf before returning, so an int
			// goes through Integer.valueOf(I)Ljava/lang/Integer;. Reference results are returned
			// unchanged.
			if (propertyClass.isPrimitive()) {
				int typeIndex = PRIMITIVE_INDEXES.get(propertyClass);
				Type type = PRIMITIVE_TYPES[typeIndex];
				cv.visitVarInsn(type.getOpcode(ISTORE), switchVarCount);
				cv.visitVarInsn(type.getOpcode(ILOAD), switchVarCount);
				switchVarCount++;

				Type wrapperType = PRIMITIVE_WRAPPER_TYPES[typeIndex];
				cv.visitMethodInsn(INVOKESTATIC, wrapperType.getInternalName(),
						"valueOf", "(" + type.getDescriptor() + ")"
								+ wrapperType.getDescriptor());
				cv.visitInsn(ARETURN);
			} else {
				cv.visitInsn(ARETURN);
			}
		}

		// Reached only if the map holds an index with no matching case; it throws the same
		// exception as the null check.
		cv.visitLabel(DEFAULT_LABEL);

		cv.visitTypeInsn(NEW, "java/lang/IllegalArgumentException");

		cv.visitInsn(DUP);
		cv.visitTypeInsn(NEW, "java/lang/StringBuilder");
		cv.visitInsn(DUP);
		cv.visitLdcInsn("the propertyName '");

		cv.visitMethodInsn(INVOKESPECIAL, "java/lang/StringBuilder", "<init>",
				"(Ljava/lang/String;)V");

		cv.visitVarInsn(ALOAD, 2);
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "append",
				"(Ljava/lang/String;)Ljava/lang/StringBuilder;");

		cv.visitLdcInsn("' cannot found read method.");
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "append",
				"(Ljava/lang/String;)Ljava/lang/StringBuilder;");
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "toString",
				"()Ljava/lang/String;");

		cv.visitMethodInsn(INVOKESPECIAL, "java/lang/IllegalArgumentException",
				"<init>", "(Ljava/lang/String;)V");
		cv.visitInsn(ATHROW);

		// The peak stack of 5 occurs while building the exception: two IllegalArgumentException
		// references, two StringBuilder references and one string.
		cv.visitMaxs(5, switchVarCount + 1);
	}

	/*
	 * 生成setValue的代码。
	 */
	private static void generateSetValueMethod(ClassWriter cw,
			String IMPLEMENTS_CLASS_NAME, BeanMetas beanMetas) {
		String beanInternalName = Type.getInternalName(beanMetas.getBeanClass());
		CodeVisitor cv = cw.visitMethod(ACC_PUBLIC, "setValue",
				"(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/Object;)V",
				null, null);

		// The locals are this, target, propertyName and value, and the write index goes to local
		// 4, so maxLocals is 5.
		cv.visitVarInsn(ALOAD, 0);
		cv.visitFieldInsn(GETFIELD, IMPLEMENTS_CLASS_NAME,
				FIELD_WRITE_PROPERTY_INDEX, "Ljava/util/Map;");
		cv.visitVarInsn(ALOAD, 2);
		cv.visitMethodInsn(INVOKEINTERFACE, "java/util/Map", "get",
				"(Ljava/lang/Object;)Ljava/lang/Object;");
		cv.visitVarInsn(ASTORE, 4);
		cv.visitVarInsn(ALOAD, 4);

		Label LABEL1 = new Label();
		cv.visitJumpInsn(IFNONNULL, LABEL1);

		cv.visitTypeInsn(NEW, "java/lang/IllegalArgumentException");
		cv.visitInsn(DUP);
		cv.visitTypeInsn(NEW, "java/lang/StringBuilder");
		cv.visitInsn(DUP);

		cv.visitLdcInsn("the propertyName '");
		cv.visitMethodInsn(INVOKESPECIAL, "java/lang/StringBuilder", "<init>",
				"(Ljava/lang/String;)V");
		cv.visitVarInsn(ALOAD, 2);
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "append",
				"(Ljava/lang/String;)Ljava/lang/StringBuilder;");
		cv.visitLdcInsn("' cannot found write method.");
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "append",
				"(Ljava/lang/String;)Ljava/lang/StringBuilder;");
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "toString",
				"()Ljava/lang/String;");
		cv.visitMethodInsn(INVOKESPECIAL, "java/lang/IllegalArgumentException",
				"<init>", "(Ljava/lang/String;)V");
		cv.visitInsn(ATHROW);
		cv.visitLabel(LABEL1);
		cv.visitVarInsn(ALOAD, 4);
		cv.visitTypeInsn(CHECKCAST, "java/lang/Integer");
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/Integer", "intValue",
				"()I");

		Label DEFAULT_LABEL = new Label();
		int SWTICH_COUNT = beanMetas.writePropertyCount();
		Label[] SWITCH_LABELS = new Label[SWTICH_COUNT];
		int[] indexes = new int[SWTICH_COUNT];
		for (int i = 0; i < SWTICH_COUNT; i++) {
			SWITCH_LABELS[i] = new Label();
			indexes[i] = i;
		}
		// Creates one case per writable property in BeanMetas order. Each case casts the target,
		// converts the value to the setter's parameter type, calls the setter and returns.
		cv.visitLookupSwitchInsn(DEFAULT_LABEL, indexes, SWITCH_LABELS);
		for (int i = 0; i < SWTICH_COUNT; i++) {
			cv.visitLabel(SWITCH_LABELS[i]);
			cv.visitVarInsn(ALOAD, 1);
			cv.visitTypeInsn(CHECKCAST, beanInternalName);
			cv.visitVarInsn(ALOAD, 3);

			String propertyName = beanMetas.getWritePropertyName(i);
			Class propertyClass = beanMetas.getPropertyType(propertyName);
			// A primitive parameter is unboxed by casting to the wrapper and calling <type>Value,
			// so int uses Integer.intValue()I. A null value then throws NullPointerException, and
			// a different wrapper type throws ClassCastException.
			if (propertyClass.isPrimitive()) {

				int typeIndex = PRIMITIVE_INDEXES.get(propertyClass);
				Type type = PRIMITIVE_TYPES[typeIndex];

				Type wrapperType = PRIMITIVE_WRAPPER_TYPES[typeIndex];
				cv.visitTypeInsn(CHECKCAST, wrapperType.getInternalName());

				cv.visitMethodInsn(INVOKEVIRTUAL,
						wrapperType.getInternalName(), propertyClass.getName()
								+ "Value", "()" + type.getDescriptor());
			} else {
				// Reference values are only cast, and null passes CHECKCAST and reaches the
				// setter.
				cv.visitTypeInsn(CHECKCAST, Type.getInternalName(propertyClass));
			}

			// The setter descriptor is built from the property type; for example, an int property
			// gives (I)V.
			cv.visitMethodInsn(INVOKEVIRTUAL, beanInternalName,
					beanMetas.getWriteMethodName(i), "("
							+ Type.getDescriptor(propertyClass) + ")V");
			cv.visitInsn(RETURN);
		}

		cv.visitLabel(DEFAULT_LABEL);

		cv.visitTypeInsn(NEW, "java/lang/IllegalArgumentException");

		cv.visitInsn(DUP);
		cv.visitTypeInsn(NEW, "java/lang/StringBuilder");

		cv.visitInsn(DUP);

		cv.visitLdcInsn("the propertyName '");
		cv.visitMethodInsn(INVOKESPECIAL, "java/lang/StringBuilder", "<init>",
				"(Ljava/lang/String;)V");

		cv.visitVarInsn(ALOAD, 2);

		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "append",
				"(Ljava/lang/String;)Ljava/lang/StringBuilder;");

		cv.visitLdcInsn("' cannot found write method.");
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "append",
				"(Ljava/lang/String;)Ljava/lang/StringBuilder;");
		cv.visitMethodInsn(INVOKEVIRTUAL, "java/lang/StringBuilder", "toString",
				"()Ljava/lang/String;");

		cv.visitMethodInsn(INVOKESPECIAL, "java/lang/IllegalArgumentException",
				"<init>", "(Ljava/lang/String;)V");
		cv.visitInsn(ATHROW);

		// Peak stack is 5, as in getValue, and locals 0 to 4 are used.
		cv.visitMaxs(5, 5);
	}

	private static void generateGetTypeMethod(ClassWriter cw,
			String IMPLEMENTS_CLASS_NAME, BeanMetas beanMetas) {
		// The generated getType reads propertyTypes directly, so it covers every typed property,
		// readable or writable. An unknown name returns null, because Map.get yields null and
		// CHECKCAST lets null through.
		CodeVisitor cv = cw.visitMethod(ACC_PUBLIC, "getType",
				"(Ljava/lang/String;)Ljava/lang/Class;", null, null);
		cv.visitVarInsn(ALOAD, 0);
		cv.visitFieldInsn(GETFIELD, IMPLEMENTS_CLASS_NAME,
				FIELD_PROPERTY_TYPES, "Ljava/util/Map;");
		cv.visitVarInsn(ALOAD, 1);
		cv.visitMethodInsn(INVOKEINTERFACE, "java/util/Map", "get",
				"(Ljava/lang/Object;)Ljava/lang/Object;");
		cv.visitTypeInsn(CHECKCAST, "java/lang/Class");
		cv.visitInsn(ARETURN);
		// The stack holds the map and the key, and the locals are this and propertyName.
		cv.visitMaxs(2, 2);
	}

	/**
	 * Holds the introspection result for one bean class as parallel lists. Position i of
	 * readPropertyNames and readMethodNames describes the same property, and i is the index the
	 * generated code uses; the write lists work the same way.
	 */
	public static class BeanMetas {
		private List<String> readPropertyNames = new ArrayList<String>(); // 可以读取的属性。

		private List<String> writePropertyNames = new ArrayList<String>(); // 可以写的属性。

		private List<String> readMethodNames = new ArrayList<String>(); // 读取方法。

		private List<String> writeMethodNames = new ArrayList<String>(); // 写方法。

		private Map<String, Class> propertyTypes = new HashMap<String, Class>(); // 属性类型。

		private Class beanClass = null; // class对象。
		
		
		private boolean isStaticDataObject = false;
		
		public boolean isStaticDataObject(){
			return isStaticDataObject;
		}

		public static BeanMetas newInstance(Class clazz) {
			return new BeanMetas(clazz);
		}

		private BeanMetas(Class clazz) {
			this.beanClass = clazz;

			try {
				// Subclasses of DATA_OBJECT_CLASS are introspected with it as the stop class, so
				// properties declared in that class and its superclasses are left out.
				if (DATA_OBJECT_CLASS != null && DATA_OBJECT_CLASS.isAssignableFrom(clazz)) {
					isStaticDataObject =  true;
				}

				BeanInfo beanInfo = null;
				if (!isStaticDataObject) {
					beanInfo = Introspector.getBeanInfo(clazz);
				} else {
					beanInfo = Introspector.getBeanInfo(clazz, DATA_OBJECT_CLASS);
				}
				
				PropertyDescriptor[] pDescs = beanInfo.getPropertyDescriptors();

				for (PropertyDescriptor pDesc : pDescs) {
					// The class property and typeless descriptors are skipped, so they get no
					// index and no type entry.
					if (pDesc.getName().equals("class") || pDesc.getPropertyType() == null) { // 只有索引方法的属性没有类型
						continue;
					}
					propertyTypes.put(pDesc.getName(), pDesc.getPropertyType());

					// A property may be added to the read list, the write list or both; read-only
					// and write-only properties still get a type entry.
					if (pDesc.getReadMethod() != null) {
						readPropertyNames.add(pDesc.getName());
						readMethodNames.add(pDesc.getReadMethod().getName());

					}

					if (pDesc.getWriteMethod() != null) {
						writePropertyNames.add(pDesc.getName());
						writeMethodNames.add(pDesc.getWriteMethod().getName());
					}
				}

			} catch (Exception e) {
				// Introspection failures are rethrown unchecked, so createAccessor fails before
				// any bytes are generated.
				throw new RuntimeException(e);
			}
		}

		public int readPropertyCount() {
			return readPropertyNames.size();
		}

		public String getReadPropertyName(int i) {
			return readPropertyNames.get(i);
		}

		public String getReadMethodName(int i) {
			return readMethodNames.get(i);
		}

		public int writePropertyCount() {
			return writePropertyNames.size();
		}

		public String getWritePropertyName(int i) {
			return writePropertyNames.get(i);
		}

		public String getWriteMethodName(int i) {
			return writeMethodNames.get(i);
		}

		/**
		 * Returns the live map rather than a copy, and the constructor generator iterates over it.
		 */
		public Map<String, Class> getPropertyTypes() {
			return propertyTypes;
		}

		public Class getPropertyType(String propertyName) {
			return propertyTypes.get(propertyName);
		}

		public Class getBeanClass() {
			return beanClass;
		}
	}

}
