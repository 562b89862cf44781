/*
 * An IOException subclass with no fields and only the default constructor.
 */
package com.rendania.util;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
}
