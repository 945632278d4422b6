/*
 * Lets a fragment read the search query held by its host activity.
 */
package com.pribefen.animequotes;

public interface Queryable {
	public String getQuery();
}
