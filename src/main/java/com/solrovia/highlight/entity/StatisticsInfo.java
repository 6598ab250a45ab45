/*
 * Four long counters, status, count, comming and maybe, each starting at 0.
 */
package com.solrovia.highlight.entity;

public class StatisticsInfo {
	public long status = 0;
	public long count = 0;
	public long comming = 0;
	public long maybe = 0;
}
