/*
 * Reads optional command-line arguments into shared configuration fields, then runs one
 * synchronisation against the chosen database.
 */
package com.welmevio;

import com.welmevio.database.SQLProvider;
import com.welmevio.sync.DataSync;
import com.welmevio.util.PropertiesConfig;

/**
 * 程序启动
 */
public class Start {

	public static void main(String[] args) {

		// Argument order is database, last file id, last folder id, max folder id, max file id;
		// the database defaults to MySQL, and a non-numeric id makes parseInt throw before sync
		// starts.
		String database = args.length>0? args[0]:SQLProvider.MYSQL;

		if (args.length>1)
			PropertiesConfig.lastFileId = Integer.parseInt(args[1]);
		if (args.length>2)
			PropertiesConfig.lastFolderId = Integer.parseInt(args[2]);
		if (args.length>3)
			PropertiesConfig.maxFolderId = Integer.parseInt(args[3]);
		if (args.length>4)
			PropertiesConfig.maxFileId = Integer.parseInt(args[4]);
		new DataSync().sync(database);
	}


}
