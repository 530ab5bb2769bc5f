/*
 * Runs parameterised SQL against one of two configured databases. build picks the SQL Server
 * settings or the default ones. Each query or update then opens its own connection, binds
 * parameters through prepare and closes everything before returning, and errors are logged and
 * turned into null or 0 rather than thrown.
 */
package com.welmevio.database;

import com.welmevio.util.PropertiesConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据库访问: one connection a call, from the settings of the database named at build.
 */
public class SQLProvider {

	private static final Logger logger = LoggerFactory.getLogger(SQLProvider.class);

	public static final String MYSQL = "mysql";
	public static final String SQLSERVER = "sqlserver";

	private final String url;
	private final String userName;

	private SQLProvider(String driverName, String url, String userName) {
		this.url = url;
		this.userName = userName;
		try {
			Class.forName(driverName);
		} catch (ClassNotFoundException e) {
			logger.error("加载数据库驱动失败: " + driverName, e);
		}
	}

	public static SQLProvider build(String database) {
		// Matches case-insensitively, so "SQLServer" works too. Any other value, null included,
		// uses the default settings.
		if (SQLSERVER.equalsIgnoreCase(database)) {
			return new SQLProvider(PropertiesConfig.databaseSQLServerDriverName, PropertiesConfig.databaseSQLServerUrl,
					PropertiesConfig.sqlserverUserName);
		}
		return new SQLProvider(PropertiesConfig.databaseDriverName, PropertiesConfig.databaseUrl,
				PropertiesConfig.databaseUserName);
	}

	/**
	 * Counts the rows of the table whose id is above lastId.
	 */
	public int getCount(int lastId, String table) {
		// Only dms_folder filters on folder_id and every other table on file_id, so getCount(4,
		// "dms_file") counts rows with file_id > 4.
		String idColumn = "dms_folder".equals(table) ? "folder_id" : "file_id";
		List<Map<String, Object>> rows = getDataBySQL("SELECT COUNT(*) FROM " + table + " WHERE " + idColumn + " > ?",
				new Object[] { lastId });
		// COUNT(*) gives one row with one column, so the first map value is the count. It is read
		// through Number because the driver's numeric type can vary, and a null result from a
		// logged error becomes 0.
		return rows == null ? 0 : ((Number) rows.get(0).values().iterator().next()).intValue();
	}

	/**
	 * One map a row, keyed by column label in column order; null on a database error.
	 */
	public List<Map<String, Object>> getDataBySQL(String sql, Object[] params) {
		try (Connection conn = DriverManager.getConnection(url, userName, PropertiesConfig.databasePasswd);
				PreparedStatement ps = prepare(conn, sql, params);
				ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData meta = rs.getMetaData();
			List<Map<String, Object>> rows = new ArrayList<>();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				// JDBC columns are 1-based. Two columns with the same label share one key, and the
				// later value replaces the earlier.
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.put(meta.getColumnLabel(i), rs.getObject(i));
				}
				rows.add(row);
			}
			// A query with no rows gives an empty list; only a SQLException gives null.
			return rows;
		} catch (SQLException e) {
			logger.error("查询失败, sql: " + sql, e);
			return null;
		}
	}

	/**
	 * The update count; 0 on a database error.
	 */
	public int executeSQL(String sql, Object[] params) {
		try (Connection conn = DriverManager.getConnection(url, userName, PropertiesConfig.databasePasswd);
				PreparedStatement ps = prepare(conn, sql, params)) {
			// A logged failure and a statement that changed no rows both return 0.
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("执行失败, sql: " + sql, e);
			return 0;
		}
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		// Binds in array order to placeholders 1..n; a null array binds nothing.
		for (int i = 0; params != null && i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}
}
