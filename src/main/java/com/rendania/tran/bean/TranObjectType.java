/*
 * Enumerates three request kinds: register, login and logout.
 */
package com.rendania.tran.bean;

public enum TranObjectType {
	REGISTER,LOGIN,LOGOUT
}
