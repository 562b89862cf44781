package com.rendania.util;

import java.io.IOException;

/** Invalid CE format */
public class CEFormatException extends IOException {

	/**
	 * An IOException subclass, so callers catching IOException also catch it.
	 */
	public CEFormatException(String errorMsg) {
		super(errorMsg); // call constructor of superclass
	}
}
