/*
 * Declares a two-step contract: prepare dependencies, then resolve node links.
 */
package com.peldelia.xml.parser.xsd;

public interface IResolvable {

	/**
	 * 预处理。进行其他一些资源的调查依赖。
	 */
	void prepare();
	
	/**
	 * 进行结点的关联操作。
	 */
    void resolve();
}
