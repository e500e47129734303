// Stand-in for the platform's com.peldelia.ext.infra.security.BASE64Encoder: java.util.Base64 does the work.
package com.peldelia.ext.infra.security;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
