/*
 * Loads pages of folders, files, tag links, tag data and departments through the static provider
 * and command that the constructor sets, so an instance must be built before any static method is
 * called. Folder and file loading uses keyset paging: each call queries ids above lastFolderId or
 * lastFileId and then moves that cursor to the last returned row's id, so repeated calls walk
 * forward until null comes back. Both cursors are copied from PropertiesConfig once, when this
 * class is first initialised. Rows are round-tripped through JSON into JSONObjects keyed by id as
 * a string.
 */
package com.welmevio.database;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.welmevio.database.mysql.MySqlCommand;
import com.welmevio.database.sqlserver.SqlServerCommand;
import com.welmevio.util.PropertiesConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据加载器
 */
public class DataLoader{

	private static final Logger logger = LoggerFactory.getLogger(DataLoader.class);

	/**
	 * Shared by every static method; each constructor call replaces both fields.
	 */
	public static SQLProvider provider;
	public static Command command;

	/**
	 * Only a case-insensitive match on the SQL Server name selects SqlServerCommand; any other
	 * value, including unknown names, falls back to MySqlCommand.
	 */
	public DataLoader(String database) {
		provider = SQLProvider.build(database);
		if (SQLProvider.SQLSERVER.equalsIgnoreCase(database)) {
			command = new SqlServerCommand();
		} else {
			command = new MySqlCommand();
		}
	}

	/**
	 * 获取文件夹总页码
	 */
	public static int getFolderPage(int pageSize) {
		// Counts rows after the current cursor and rounds up, e.g. 25 rows with pageSize 10 gives
		// 2 full pages plus remainder 5, so 3; pageSize must be non-zero.
		int count = provider.getCount(lastFolderId, "dms_folder");
		if (count == 0) {
			return count;
		}
		int totalPage = (count / pageSize);
		return count % pageSize == 0 ? totalPage : totalPage + 1;
	}

	/**
	 * 获取文件总页码
	 */
	public static int getFilePage(int pageSize) {
		int count = provider.getCount(lastFileId, "dms_file");
		if (count == 0) {
			return count;
		}
		logger.info("pageSize: {}, file count: {}", pageSize, count);
		int totalPage = (count / pageSize);
		return count % pageSize == 0 ? totalPage : totalPage + 1;
	}


	/**
	 * 上次导入文件夹的最后的ID
	 */
	public static int lastFolderId = PropertiesConfig.lastFolderId;

	/**
	 * 加载文件夹
	 */
	public static Map<String, JSONObject> loadFolders(int pageSize) {
		String folderSql = command.loadFolderSQL(lastFolderId, pageSize);
		List<Map<String, Object>> allFolders = provider.getDataBySQL(folderSql, null);
		if (allFolders == null || allFolders.isEmpty())
			return null;
		// The query orders ids ascending, so the last row holds the largest id and becomes the
		// next page's lower bound.
		lastFolderId = (Integer) allFolders.get(allFolders.size() - 1).get("folderid");
		// WriteMapNullValue keeps null columns as explicit null keys; on duplicate ids the first
		// row wins, and the map does not keep id order.
		Map<String, JSONObject> folderMaps = allFolders.stream().collect(Collectors.toMap(a -> String.valueOf(a.get("folderid")),
				a -> JSONObject.parseObject(JSONObject.toJSONString(a, SerializerFeature.WriteMapNullValue)), (k1, k2) -> k1));
		allFolders.clear();
		return folderMaps;
	}


	/**
	 * 上次初导入文件的最后的ID
	 */
	public static int lastFileId = PropertiesConfig.lastFileId;

	/**
	 * 加载文件
	 */
	public static Map<String, JSONObject> loadFiles(int pageSize) {

		String fileSql = command.loadFileSQL(lastFileId, pageSize);
		List<Map<String, Object>> resultList = provider.getDataBySQL(fileSql, null);
		if (resultList == null || resultList.isEmpty())
			return null;
		lastFileId = (Integer) resultList.get(resultList.size() - 1).get("fileid");

		//处理facetfilepath
		resultList.forEach(map -> {
			Object pathObj = map.get("filepath");
			if (pathObj == null) return;
			String filepath = String.valueOf(pathObj);
			// The regex matches one backslash; each non-blank segment adds its prefix path, e.g.
			// "\a\b" splits to "", "a", "b" and yields "\a\" and "\a\b\".
			String[] pathArr = filepath.split("\\\\");
			JSONArray facetpathArr = new JSONArray();
			for (int i = 0; i < pathArr.length; i++) {
				if (StringUtils.isBlank(pathArr[i])) continue;
				String facetpath = "";
				for (int j = 0; j <= i; j++) {
					facetpath += pathArr[j] + "\\";
				}
				facetpathArr.add(facetpath);
			}
			map.put("facetfilepath", facetpathArr);
		});

		Map<String, JSONObject> resultMap = resultList.stream().collect(Collectors.toMap(a -> String.valueOf(a.get("fileid")), a -> {
			return JSONObject.parseObject(JSONObject.toJSONString(a, SerializerFeature.WriteMapNullValue));
		}, (k1, k2) -> k1));
		resultList.clear();
		return resultMap;
	}

	/**
	 * 加载标签
	 */
	public static List<Map<String, Object>> loadEntityMetaMap(String fileVerIds) {
		// fileVerIds is placed verbatim in the IN list, so it must be a non-empty comma-separated
		// list; no rows gives an empty list, not null.
		String metaMapSql = "select metaTypeId,metaRecordId,entityVerId from dms_entitymetamap where entityType=2 and metaTypeId is not null and metaRecordId is not null and entityVerId in ("
				+ fileVerIds + ")";
		List<Map<String, Object>> resultList = provider.getDataBySQL(metaMapSql, null);
		if (resultList == null || resultList.isEmpty())
			return new ArrayList<>();
		return resultList;
	}

	/**
	 * 加载标签业务数据
	 */
	public static Map<String, JSONObject> loadMetaData(String metaTypeId, String metaRecordIds) {
		// metaRecordIds sits between single quotes, so multiple ids must be joined as a',''b style
		// text; results are keyed by entityId.
		String metaDataSql = "select * from metadata_" + metaTypeId + " where entityType=2 and Id in ('"
				+ metaRecordIds + "')";
		List<Map<String, Object>> resultList = provider.getDataBySQL(metaDataSql, null);
		if (resultList == null || resultList.isEmpty())
			return null;
		Map<String, JSONObject> resultMap = resultList.stream().collect(Collectors.toMap(a -> String.valueOf(a.get("entityId")), a -> {
			return JSONObject.parseObject(JSONObject.toJSONString(a, SerializerFeature.WriteMapNullValue));
		}, (k1, k2) -> k1));
		resultList.clear();
		return resultMap;
	}


	/**
	 * 加载部门数据
	 */
	public static Map<String, String> loadDepts() {
		StringBuilder deptSql = new StringBuilder("SELECT " +
			"dept_identityID AS " + "deptid" + ", " +
			"dept_name AS " + "deptname" + " " +
			"FROM org_department "
		);

		logger.info(deptSql.toString());

		List<Map<String, Object>> allDepts = provider.getDataBySQL(deptSql.toString(), null);
		if (allDepts == null || allDepts.isEmpty()) {
			return null;
		}
		// A null department name becomes the text "null".
		Map<String, String> deptsMap = allDepts.stream().collect(Collectors.toMap(a -> String.valueOf(a.get("deptid")), a -> {
			return String.valueOf(a.get("deptname"));
		}, (k1, k2) -> k1));
		allDepts.clear();
		return deptsMap;
	}

	public static int updateIndexState(String ids) {
		// ids is a comma-separated list placed verbatim; the returned count is rows affected.
		String sql = "update dms_file set file_indexState = 1 where file_id in (" + ids + ")";
		int count = provider.executeSQL(sql, null);
		logger.info("update count： {}", count);
		return count;
	}

}
