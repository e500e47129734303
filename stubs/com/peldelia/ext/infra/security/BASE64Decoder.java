// Stand-in for the platform's com.peldelia.ext.infra.security.BASE64Decoder: java.util.Base64 does the work.
package com.peldelia.ext.infra.security;

import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
