/*
 * Builds a new two-item list of sort labels on every call, so each caller gets its own list and
 * may change it freely.
 */
package com.rendania.view.expand.tab.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选项的数据
 */
public class FilterDataSource {

	/**
	 * 报警记录的排序方式，下标就是发给服务器的 order：0 默认（时间从新到旧），1 时间从旧到新
	 */
	public static List<String> createSortFilterItems() {
		List<String> items = new ArrayList<String>();
		items.add("默认排序");
		items.add("时间从旧到新");
		return items;
	}
}
