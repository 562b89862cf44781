/*
 * Carries one page of FAQ results: record and page counts, the first index, the page size and the
 * list of entries. Nothing here derives totalPage or firstIndex from totalrecord and maxResults,
 * so each field holds only what its setter was given.
 */
package com.mh.library.bean;

import java.util.List;

public class FAQbean {
	private int totalrecord;
	private int currentPage;
	private int firstIndex;
	private int totalPage;
	private int maxResults;
	/**
	 * The getter returns this reference unchanged, null included, unlike the empty-string getters
	 * in the other beans.
	 */
	private List<FaqList> faqList;

	public void setTotalrecord(int totalrecord) {
		this.totalrecord = totalrecord;
	}

	public int getTotalrecord() {
		return totalrecord;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setFirstIndex(int firstIndex) {
		this.firstIndex = firstIndex;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	public int getMaxResults() {
		return maxResults;
	}

	public void setFaqList(List<FaqList> faqList) {
		this.faqList = faqList;
	}

	public List<FaqList> getFaqList() {
		return faqList;
	}

	@Override
	public String toString() {
		return "FAQbean [totalrecord=" + totalrecord + ", currentPage="
				+ currentPage + ", firstIndex=" + firstIndex + ", totalPage="
				+ totalPage + ", maxResults=" + maxResults + ", faqList="
				+ faqList + "]";
	}

}
