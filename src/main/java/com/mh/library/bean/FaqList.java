package com.mh.library.bean;

/**
 * FAQbean 列表中的一条常见问题（目前没有代码读取它的字段）
 */
public class FaqList {
}
