/*
 * Two testObjcCallback overloads, taking a boolean or a string, for page scripts.
 */
package com.rendania.entitys;

/**
 * 服务条款页面脚本可调用的方法（页面通过 window.&lt;名称&gt;.testObjcCallback 关闭条款页并勾选同意）
 */
public interface JavaScriptInterface {

	void testObjcCallback(boolean close);

	void testObjcCallback(String close);

}
