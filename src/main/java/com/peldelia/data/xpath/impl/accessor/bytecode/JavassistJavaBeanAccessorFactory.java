/*
 * Generates at run time, with Javassist, one class per JavaBean type that reads and writes the
 * bean's properties by name through direct getter and setter calls instead of reflection.
 * BeanMetas introspects the bean and gives each readable and each writable property an index.
 * createAccessor writes Java source for a constructor that maps names to those indexes, and for
 * getValue and setValue methods that switch on the index. It compiles that source into a subclass
 * of AbstractJavaBeanAccessor and instantiates it with the bean's property-type map. An accessor
 * class already loadable from the bean's class loader is reused.
 */
package com.peldelia.data.xpath.impl.accessor.bytecode;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtField;
import javassist.CtMethod;
import javassist.NotFoundException;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 
 * @see IJavaBeanByteCodeAccessor
 * 
 */
public class JavassistJavaBeanAccessorFactory implements IJavaBeanByteCodeAccessorFactory {

    /**
     * Shared default Javassist pool for all generated classes; each CtClass made here is detached
     * from it after loading or on failure.
     */
    private static ClassPool pool = ClassPool.getDefault();

    /**
     * Appended to the bean's binary name, so a bean com.x.Person gets an accessor named
     * com.x.Person_$_Accessor in the same package.
     */
    private static final String CLASS_SUFFIX = "_$_Accessor";

    private static CtClass objectCtClass = null;

    private static CtClass stringCtClass = null;

    private static CtClass mapCtClass = null;

    static {
        try {
            objectCtClass = pool.get(Object.class.getName());
            stringCtClass = pool.get(String.class.getName());
            mapCtClass = pool.get(Map.class.getName());
        }
        catch (NotFoundException e) {
            // If these core types cannot be resolved, the factory cannot work at all, so the error
            // surfaces as a class-initialization failure.
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps each primitive type to its wrapper's simple name, e.g. int to Integer; the generated
     * source can use the bare name because the Javassist compiler imports java.lang.
     */
    private static final Map<Class, String> PRIMITIVE_TYPES = new HashMap();
    static {
        PRIMITIVE_TYPES.put(int.class, Integer.class.getSimpleName());
        PRIMITIVE_TYPES.put(short.class, Short.class.getSimpleName());
        PRIMITIVE_TYPES.put(long.class, Long.class.getSimpleName());
        PRIMITIVE_TYPES.put(float.class, Float.class.getSimpleName());
        PRIMITIVE_TYPES.put(byte.class, Byte.class.getSimpleName());
        PRIMITIVE_TYPES.put(double.class, Double.class.getSimpleName());
        PRIMITIVE_TYPES.put(char.class, Character.class.getSimpleName());
        PRIMITIVE_TYPES.put(boolean.class, Boolean.class.getSimpleName());
    }

    /**
     * 动态创建JavaBean类访问器。
     * 
     * @param clazz
     *            JavaBean Class类型。
     * @return 返回含有指定javaBean对象访问器的包装类对象。
     * @see IJavaBeanByteCodeAccessor
     */
    public IJavaBeanByteCodeAccessor createAccessor(Class clazz) {
        IJavaBeanByteCodeAccessor accessor = null;
        // The same name is both looked up and generated, so each bean class yields at most one
        // accessor class per loader.
        String ctClassName = clazz.getName() + CLASS_SUFFIX;
        CtClass ctClass = null;
        // Introspected before the lookup because both a reused and a newly built accessor are
        // constructed from its property-type map.
        BeanMetas beanMetas = BeanMetas.introspect(clazz);
        try {
            // 已生成的访问器类不能在同一类加载器中再次定义, 直接使用
            return newInstance(Class.forName(ctClassName, true, clazz.getClassLoader()), beanMetas);
        } catch (ClassNotFoundException e) {
        }
        try {
            ctClass = pool.makeClass(ctClassName);
            ctClass.addInterface(pool.get(IJavaBeanByteCodeAccessor.class.getName()));
            ctClass.setSuperclass(pool.get(AbstractJavaBeanAccessor.class.getName()));

            // create properties.
            ctClass.addField(new CtField(mapCtClass, "readPropertyIndexMapping", ctClass));
            // Keyed by writable property names; its indexes are independent of the read map, so
            // one property can have different read and write indexes.
            ctClass.addField(new CtField(mapCtClass, "writePropertyIndexMapping", ctClass));

            // create constructor.
            CtConstructor ctConstructor = new CtConstructor(new CtClass[] { mapCtClass },
                ctClass);

            ctClass.addConstructor(ctConstructor);
            // The generated constructor passes its Map argument to the superclass and then fills
            // both maps; for readable properties age then name it emits
            // readPropertyIndexMapping.put("age",Integer.valueOf(0)) and then name with 1.
            StringBuilder ctConstructorBody = new StringBuilder();
            ctConstructorBody.append("{super((java.util.Map)$1);");
            ctConstructorBody.append("readPropertyIndexMapping = new java.util.HashMap();");
            ctConstructorBody.append("writePropertyIndexMapping = new java.util.HashMap();");
            for (int i = 0; i < beanMetas.getReadCount(); i++) {
                ctConstructorBody.append("readPropertyIndexMapping.put(" + "\""
                                         + beanMetas.getReadPropertyName(i) + "\"" + ",")
                    .append("Integer.valueOf(" + i + ")").append(");");
            }
            for (int i = 0; i < beanMetas.getWriteCount(); i++) {
                ctConstructorBody.append("writePropertyIndexMapping.put(" + "\""
                                         + beanMetas.getWritePropertyName(i) + "\"" + ",")
                    .append("Integer.valueOf(" + i + ")").append(");");
            }

            ctConstructorBody.append("}");

            ctConstructor.setBody(ctConstructorBody.toString());

            // create get method.
            CtMethod getMethod = new CtMethod(objectCtClass, "getValue", new CtClass[] {
                objectCtClass, stringCtClass }, ctClass);

            StringBuilder getMethodBody = new StringBuilder();
            getMethodBody.append("{");
            // In Javassist source $1 is the bean and $2 the property name; an unmapped name fails
            // with IllegalArgumentException before the switch.
            getMethodBody.append("Integer propertyIdx = (Integer)readPropertyIndexMapping.get($2);")
                .append("");
            getMethodBody.append("if (propertyIdx==null) { throw new IllegalArgumentException(\"the propertyName '\" + $2 + \"' cannot found read method.\");}");
            getMethodBody.append(" switch (propertyIdx.intValue()) {");
            for (int i = 0; i < beanMetas.getReadCount(); i++) {
                Class returnClass = beanMetas
                    .getPropertyClass(beanMetas.getReadPropertyName(i));
                // Each case casts the bean to its class and calls the getter, e.g. case 0: return
                // ($w)((com.x.Person)$1).getAge(); for an int property, where $w boxes the value
                // so it fits the Object return type.
                getMethodBody.append("\tcase ")
                    .append(i)
                    .append(": return "
                            + (returnClass.isPrimitive() ? "($w)" : "") + "((")
                    .append(clazz.getName())
                    .append(")$1).")
                    .append(beanMetas.getReadMethodName(i))
                    .append("();");
            }
            getMethodBody
                .append(" default : throw new IllegalArgumentException(\"the propertyName '\" + $2 + \"' cannot found read method.\");");
            getMethodBody.append("}");
            getMethodBody.append("}");

            getMethod.setBody(getMethodBody.toString());
            ctClass.addMethod(getMethod);

            // create set method.
            CtMethod setMethod = new CtMethod(CtClass.voidType, "setValue", new CtClass[] {
                objectCtClass, stringCtClass, objectCtClass }, ctClass);

            StringBuilder setMethodBody = new StringBuilder();
            setMethodBody.append("{");
            // Same scheme as getValue but over the write list, with $3 carrying the new value.
            setMethodBody
                .append("Integer propertyIdx = (Integer)writePropertyIndexMapping.get($2);");
            setMethodBody
                .append("if (propertyIdx==null) { throw new IllegalArgumentException(\"the propertyName '\" + $2 + \"' cannot found write method.\");}");
            setMethodBody.append(" switch (propertyIdx.intValue()) {");
            for (int i = 0; i < beanMetas.getWriteCount(); i++) {
                Class parameterClass = beanMetas.getPropertyClass(beanMetas
                    .getWritePropertyName(i));
                // Each case calls the setter with $3 converted by castParameterTypeString, then
                // breaks because setValue returns nothing.
                setMethodBody.append("\tcase ")
                    .append(i)
                    .append(": ((")
                    .append(clazz.getName())
                    .append(")$1).")
                    .append(beanMetas.getWriteMethodName(i))
                    .append("(")
                    .append(castParameterTypeString(parameterClass))
                    .append(");break;");
            }
            setMethodBody
                .append(" default: throw new IllegalArgumentException(\"the propertyName '\" + $2 + \"' cannot found write method.\");");
            setMethodBody.append("}");
            setMethodBody.append("}");
            setMethod.setBody(setMethodBody.toString());
            ctClass.addMethod(setMethod);

            // toClass with the bean class as neighbour defines the accessor beside the bean, so
            // the Class.forName lookup above finds it on later calls; detaching then drops it from
            // the shared pool.
            accessor = newInstance(ctClass.toClass(clazz), beanMetas);
            ctClass.detach();
            return accessor;
        } catch (Exception e) {
            // clear.
            if (ctClass != null) {
                try {
                    // Keeps the half-built class out of the shared pool; errors from detaching are
                    // ignored so the rethrown exception carries the original cause.
                    ctClass.detach();
                } catch (Throwable e1) {
                }
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Invokes the generated one-argument Map constructor with the bean's property-type map; any
     * reflective failure, including one thrown inside the constructor, becomes a RuntimeException.
     */
    private IJavaBeanByteCodeAccessor newInstance(Class clazz, BeanMetas beanMetas) {
        if (clazz != null) {
            try {
                return (IJavaBeanByteCodeAccessor) clazz.getConstructor(
                    new Class[] { Map.class }).newInstance(
                    new Object[] { beanMetas.getPropertyClasses() });
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * Builds source that converts the Object argument $3 to the setter's parameter type: int gives
     * ((Integer)$3).intValue(), which throws NullPointerException on a null value, while a
     * reference type is a plain cast such as (java.lang.String)$3.
     */
    private String castParameterTypeString(Class clazz) {
        if (clazz.isPrimitive()) {
            return "((" + PRIMITIVE_TYPES.get(clazz) + ")$3)." + clazz.getName() + "Value()";
        }
        return "(" + clazz.getCanonicalName() + ")$3";
    }

    /**
     * Introspection result for one bean class: read lists and write lists kept parallel (a
     * property name and its method name share an index), plus each property's type.
     */
    public static final class BeanMetas {

        private List<String> readPropertyNames = new ArrayList<String>(10);

        private List<String> readMethodNames = new ArrayList<String>(10);

        private List<String> writePropertyNames = new ArrayList<String>(10);

        private List<String> writeMethodNames = new ArrayList<String>(10);

        private Map<String, Class> propertyClasses = new HashMap<String, Class>();

        public static BeanMetas introspect(Class clazz) {
            return new BeanMetas(clazz);
        }

        private BeanMetas(Class clazz) {

            PropertyDescriptor[] descriptors = PropertyUtils.getPropertyDescriptors(clazz);

            for (PropertyDescriptor descriptor : descriptors) {

                // Skips the class property that every bean exposes through getClass.
                if (descriptor.getName().equals("class")) {
                    continue;
                }

                // Recorded for every remaining property; a read-only or write-only property
                // appears in only one of the index lists.
                propertyClasses.put(descriptor.getName(), descriptor.getPropertyType());

                if (descriptor.getReadMethod() != null) {

                    readPropertyNames.add(descriptor.getName());

                    readMethodNames.add(descriptor.getReadMethod().getName());
                }

                if (descriptor.getWriteMethod() != null) {

                    writePropertyNames.add(descriptor.getName());

                    writeMethodNames.add(descriptor.getWriteMethod().getName());
                }

            }
        }

        /**
         * @return the readCount
         */
        public int getReadCount() {
            return readPropertyNames.size();
        }

        /**
         * @return the writeCount
         */
        public int getWriteCount() {
            return writePropertyNames.size();
        }

        public String getReadPropertyName(int i) {
            return readPropertyNames.get(i);
        }

        public String getReadMethodName(int i) {
            return readMethodNames.get(i);
        }

        public String getWritePropertyName(int i) {
            return writePropertyNames.get(i);
        }

        public String getWriteMethodName(int i) {
            return writeMethodNames.get(i);
        }

        /**
         * Returns the internal map itself, which newInstance hands to the generated constructor.
         */
        public Map<String, Class> getPropertyClasses() {
            return propertyClasses;
        }

        public Class getPropertyClass(String propertyName) {
            return propertyClasses.get(propertyName);
        }
    }

}
