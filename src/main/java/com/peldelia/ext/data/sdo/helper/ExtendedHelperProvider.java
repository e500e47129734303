package com.peldelia.ext.data.sdo.helper;

/**
 * 助手类提供者ExtendedHelperProvider
 * 
 */
public interface ExtendedHelperProvider extends ExtendedHelperContext {

	/**
	 * ExtendedEqualityHelper是提供的接口，它继承了DataObject。这个接口在业务语义无关时表示的是一组值的相等。
	 * <p>
	 * 当两个存在父级关系的DataObject作为对象树有着相同的子结构时，它们是有联系的或者说是相互依赖的。其中，一个DataObject被认定为根节点或者作为对象树的根来
	 * 进行配置；对应的另一个DataObject一旦传递给了ExtendedEqualityHelper，也必须被认定为根节点或者拥有子级父级主键关系。
	 * </p>
	 * <p>
	 * 当两个存在关联但是互相不存在包含关系的DataObject作为对象树有着相同的子结构时，它们是没有联系的。其中，一个DataObject被认定为根节点来进行配置；对应
	 * 的另一个DataObject一旦传递给了ExtendedEqualityHelper，也必须被认定为根节点，并且没有子级父级主键关系。
	 * </p>
	 * <p>
	 * 当两个属性和Classifier核心属性以及约束(包括属性级,Classifier级或者基本类型)不同时，它们是不相等的。
	 * </p>
	 */
	ExtendedEqualityHelper getExtendedEqualityHelper();

	/**
	 * 数据工厂ExtendedDataFactory是DataFactory提供的一种根据类型构造DataObject和DataGraph的接口。
	 */
	ExtendedDataFactory getExtendedDataFactory();

	/**
	 * 数据助手ExtendedDataHelper，它继承了DataHelper
	 */
	ExtendedDataHelper getExtendedDataHelper();

	/**
	 * 类型助手ExtendedTypeHelper，它继承了TypeHelper
	 */
	ExtendedTypeHelper getExtendedTypeHelper();

	/**
	 * ExtendedCopyHelper继承了CopyHelper
	 * <p>
	 * 复制数据助手使得DataObject可复制性成为一种选择。复制克隆对象是和DataObject或者DataObject列表绑定的。
	 * </p>
	 * <p>
	 * 参数节点是这些对象树的根节点，那些通过containment关联绑定的DataObject，也被包括在克隆内。
	 * </p>
	 * <p>
	 * 复制操作复制了所有的非静态属性。包含关系得以保留，但是来自非复制对象的引用将会被设为Null。
	 * </p>
	 */
	ExtendedCopyHelper getExtendedCopyHelper();

	/**
	 * 接口ExtendedXMLHelper继承了XMLHelper<br>
	 * 它是提供的用于加载和保存XML文件（DataObject draw成XML、XML draw成DataObject）的方法。
	 */
	ExtendedXMLHelper getExtendedXMLHelper();

	/**
	 * 接口ExtendedXSDHelper继承了XSDHelper<br>
	 * 它是用来保护一些方法的助手，这些方法被用于输入及创建的模式类型 (XML SCHEMA文档或者WSDL文档)，也能用于DataObject输入属性的最新约定。<br>
	 * 无论何时只要有模式类型被定义了，这一定义就将会立刻完成。一个相同的模式类型或者元素通常有可能被定义两次。所以对模式类型及其属性等约束，只要输入操作介入的URI
	 * 相同，这一约束就会变成有效的。否则就会报错。<br>
	 * 一些使用现存类型的形式被提出，这是基于方法输入产生的结果。
	 */
	ExtendedXSDHelper getExtendedXSDHelper();
}
