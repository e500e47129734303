/*
 * Each call returns a new DefaultParserContext, so parse state is never shared.
 */
package com.peldelia.ext.xml.parser;

public class ParserContextFactory {

	public static IParserContext createParserContext() {
		return new DefaultParserContext();
	}
	
}
