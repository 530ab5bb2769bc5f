/*
 * Supplies database-specific query text for fetching one page of file or folder rows after a given
 * id.
 */
package com.welmevio.database;

public interface Command {

	String loadFileSQL(int lastId , int pageSize);
	String loadFolderSQL(int lastId, int pageSize);

}
