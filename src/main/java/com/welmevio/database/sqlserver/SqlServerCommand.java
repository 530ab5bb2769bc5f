/*
 * Builds SQL Server query strings that read files and folders one page at a time for indexing.
 * Each method returns a SELECT TOP pageSize over rows whose id is greater than lastId, ordered by
 * id ascending. Passing the largest id of one page as lastId for the next walks the table forward,
 * and starting at 0 reads only ids above 0. Every column is aliased with a FileIndexField or
 * FolderIndexField constant, so result column names equal index field names. Nullable numeric
 * columns go through CASE so those fields come back as 0 instead of NULL.
 */
package com.welmevio.database.sqlserver;

import com.welmevio.database.Command;
import com.welmevio.es.FileIndexField;
import com.welmevio.es.FolderIndexField;

public class SqlServerCommand implements Command{
	
	
	/**
	 * Returns the SQL for one page of files. Only rows with file_isDeleted = 0 are read, so the
	 * fileisdeleted column is 0 in every returned row. filetag and filetag_suggest are selected as
	 * empty strings, and filenumstr falls back to the string '0' rather than a number.
	 */
	@Override
	public String loadFileSQL(int lastId,int pageSize) {
		// filename_suggest is the file name without its last extension. CHARINDEX finds the first
		// dot in the reversed name, which is the last dot in the name, and SUBSTRING keeps
		// everything before it. For 'report.v2.docx' the length is 14 and the dot sits at position
		// 5 of the reverse, so 14 - 5 = 9 keeps 'report.v2'. A name with no dot gives CHARINDEX 0
		// and is kept whole.
		StringBuilder filenamesuggest = new StringBuilder()
				.append("SUBSTRING(").append("df.file_name, 1, LEN(df.file_name) - CHARINDEX('.', REVERSE(df.file_name))")
				.append(")");
		// The security level name is read by id from dms_securitylevel as a scalar subquery. The
		// CASE turns a NULL name into '', but when no row has the file's securityLevel_id the
		// subquery itself yields NULL.
		StringBuilder securitylevelname = new StringBuilder()
				.append("(SELECT ")
				.append("CASE WHEN ds.securityLevel_name IS NULL THEN '' ELSE ds.securityLevel_name END ")
				.append("FROM dms_securitylevel ds ")
				.append("WHERE ds.securityLevel_id = df.securityLevel_id )");
		// 额外信息-部门名称
		StringBuilder deptName = new StringBuilder()
				.append("(SELECT TOP 1 od.dept_name ").append("FROM org_department od ")
				.append("JOIN org_position op ON od.dept_id = op.dept_id ")
				.append("JOIN org_userposition oup ON op.position_id = oup.position_id ")
				.append("JOIN org_user ou ON oup.user_id = ou.user_id ")
				.append("WHERE ou.user_identityID = df.file_createOperator ").append("AND oup.main = 1")
				.append(")");
		// 额外信息-部门路径
		StringBuilder deptPath = new StringBuilder().append("(SELECT TOP 1 od.dept_path ")
				.append("FROM org_department od ").append("JOIN org_position op ON od.dept_id = op.dept_id ")
				.append("JOIN org_userposition oup ON op.position_id = oup.position_id ")
				.append("JOIN org_user ou ON oup.user_id = ou.user_id ")
				.append("WHERE ou.user_identityID = df.file_createOperator ").append("AND oup.main = 1")
				.append(")");
		// Department name and path come from two correlated subqueries. They match the file's
		// creator against org_user.user_identityID and follow that user's main position (oup.main
		// = 1) to its department. TOP 1 keeps each one a single value when several rows match, and
		// both are NULL when none do. Style 126 turns times into ISO 8601 text with a T between
		// date and time. Rows whose folder_id is 3 get isattachment 'true' and take masterfileid
		// and masterfilepath through the dms_fileattach row whose attach_file_id is this file.
		// Other rows get 'false', 0 and ''.
		StringBuffer fileSql = new StringBuffer()
				.append("SELECT TOP ").append(pageSize).append(" ")
				.append("df.file_id AS ").append(FileIndexField.FILE_ID).append(", ")
				.append("CASE WHEN df.file_lastVerId IS NULL THEN 0 ELSE df.file_lastVerId END ").append(FileIndexField.FILE_VERID).append(", ")
				.append("df.file_name AS ").append(FileIndexField.FILE_NAME).append(", ")
				.append(filenamesuggest.toString()).append(" AS ").append(FileIndexField.FILENAME_SUGGEST).append(", ")
				.append("CASE WHEN df.folder_id IS NULL THEN 0 ELSE df.folder_id END ").append(FileIndexField.PARENT_FOLDER_ID).append(", ")
				.append("CASE WHEN df.file_createOperator IS NULL THEN 0 ELSE df.file_createOperator END ").append(FileIndexField.FILE_CREATEOPERATOR).append(", ")
				.append("CASE WHEN df.file_modifyOperator IS NULL THEN 0 ELSE df.file_modifyOperator END ").append(FileIndexField.FILE_MODIFYOPERATOR).append(", ")
				.append("CONVERT(VARCHAR, df.file_createTime, 126) AS ").append(FileIndexField.FILE_CREATETIME).append(", ")
				.append("CONVERT(VARCHAR, df.file_modifyTime, 126) AS ").append(FileIndexField.FILE_MODIFYTIME).append(", ")				
				.append(deptName).append(" AS ").append(FileIndexField.DEPT_NAME).append(", ")
				.append(deptPath).append(" AS ").append(FileIndexField.DEPT_PATH).append(", ")	
				.append("df.file_path AS ").append(FileIndexField.FILE_PATH).append(", ")
				.append("CASE WHEN df.file_type IS NULL THEN 0 ELSE df.file_type END ").append(FileIndexField.FILE_TYPE).append(", ")				
				.append("df.file_lastCode AS ").append(FileIndexField.FILE_CODE).append(", ")
				.append("CASE WHEN df.file_lastSize IS NULL THEN 0 ELSE df.file_lastSize END ").append(FileIndexField.FILE_SIZE).append(", ")
				.append("CASE WHEN df.file_lastVerNumStr IS NULL THEN '0' ELSE df.file_lastVerNumStr END ").append(FileIndexField.FILE_NUMSTR).append(", ")
				.append("df.file_extName AS ").append(FileIndexField.FILE_EXTNAME).append(", ")
				.append("df.file_guid AS ").append(FileIndexField.FILE_GUID).append(", ")
				.append("''").append(" AS ").append(FileIndexField.FILE_TAG).append(", ")
				.append("''").append(" AS ").append(FileIndexField.FILETAG_SUGGEST).append(", ")
				.append("df.file_lastRemark AS ").append(FileIndexField.FILE_REMARK).append(", ")
				.append("CONVERT(VARCHAR, df.file_effectiveTime, 126) AS ").append(FileIndexField.FILE_EFFECTIVETIME).append(", ")				
				.append("CONVERT(VARCHAR, df.file_expirationTime, 126) AS ").append(FileIndexField.FILE_EXPIRATIONTIME).append(", ")
				.append("CASE WHEN df.file_state IS NULL THEN 0 ELSE df.file_state END ").append(FileIndexField.FILE_STATE).append(", ")
				.append("CONVERT(VARCHAR, df.file_archiveTime, 126) AS ").append(FileIndexField.ARCHIVE_TIME).append(", ")
				.append("CASE WHEN df.file_currentOperatorId IS NULL THEN 0 ELSE df.file_currentOperatorId END ").append(FileIndexField.CURRENT_OPERATOR_ID).append(", ")
				.append("CASE WHEN df.securityLevel_id IS NULL THEN 0 ELSE df.securityLevel_id END ").append(FileIndexField.SECURITY_LEVEL_ID).append(", ")
				.append("CASE WHEN df.file_cipherText IS NULL THEN 0 ELSE df.file_cipherText END ").append(FileIndexField.FILE_CIPHER_TEXT).append(", ")
				.append(securitylevelname.toString()).append(" AS ").append(FileIndexField.SECURITY_LEVEL_NAME).append(", ")
				.append("df.file_createOperatorName").append(" AS ").append(FileIndexField.FILE_CREATOR_NAME).append(", ")
				.append("df.file_modifyOperatorName").append(" AS ").append(FileIndexField.FILE_EDITOR_NAME).append(", ")
				.append("CASE WHEN df.folder_id = 3 THEN 'true' ELSE 'false' END ").append(FileIndexField.FILE_IS_ATTACHMENT).append(", ")
				.append("CASE WHEN df.folder_id = 3 THEN (SELECT file_id FROM dms_fileattach WHERE attach_file_id =df.file_id) ELSE 0 END ").append(FileIndexField.MASTERFILEID).append(", ")
				.append("CASE WHEN df.folder_id = 3 THEN (SELECT file_path FROM dms_file WHERE file_id = (SELECT file_id FROM dms_fileattach WHERE attach_file_id =df.file_id)) ELSE '' END ").append(FileIndexField.MASTERFILEPATH).append(", ")
				.append("df.file_isDeleted AS ").append(FileIndexField.FILE_IS_DELETED).append(" ")
				.append("FROM dms_file df ")
				.append("WHERE df.file_isDeleted=0 AND df.file_id > ")
				.append(lastId).append(" ")
				.append("ORDER BY df.file_id ASC ");	
		return fileSql.toString();
	}

	@Override
	public String loadFolderSQL(int lastId,int pageSize) {
		// Returns one page of folders with the same paging as loadFileSQL. No deleted-row filter
		// is applied, so every dms_folder row with folder_id above lastId can be returned. NULL
		// parent, operator, type and size become 0.
		StringBuilder folderSql = new StringBuilder()
				.append("SELECT TOP ").append(pageSize).append(" ")
				.append("df.folder_id AS ").append(FolderIndexField.FOLDER_ID).append(", ")
				.append("df.folder_name AS ").append(FolderIndexField.FOLDER_NAME).append(", ")
				.append("df.folder_code AS ").append(FolderIndexField.FOLDER_CODE).append(", ")
				.append("CASE WHEN df.folder_parentFolderId IS NULL THEN 0 ELSE df.folder_parentFolderId END ").append(FolderIndexField.PARENT_FOLDERID).append(", ")
				.append("CASE WHEN df.folder_createOperator IS NULL THEN 0 ELSE df.folder_createOperator END ").append(FolderIndexField.FOLDER_CREATEOPERATOR).append(", ")
				.append("CASE WHEN df.folder_modifyOperator IS NULL THEN 0 ELSE df.folder_modifyOperator END ").append(FolderIndexField.FOLDER_MODIFYOPERATOR).append(", ")
				.append("CONVERT(VARCHAR, df.folder_createTime, 126) AS ").append(FolderIndexField.FOLDER_CREATETIME).append(", ")
				.append("CONVERT(VARCHAR, df.folder_modifyTime, 126) AS ").append(FolderIndexField.FOLDER_MODIFYTIME).append(", ")
				.append("df.folder_path AS ").append(FolderIndexField.FOLDER_PATH).append(", ")
				.append("CASE WHEN df.folder_type IS NULL THEN 0 ELSE df.folder_type END ").append(FolderIndexField.FOLDER_TYPE).append(", ")
				.append("CASE WHEN df.folder_size IS NULL THEN 0 ELSE df.folder_size END ").append(FolderIndexField.FOLDER_SIZE).append(", ")
				.append("df.folder_remark AS ").append(FolderIndexField.FOLDER_REMARK).append(", ")
				.append("df.folder_createOperatorName").append(" AS ").append(FolderIndexField.FOLDER_CREATOR_NAME).append(", ")
				.append("df.folder_modifyOperatorName").append(" AS ").append(FolderIndexField.FOLDER_EDITOR_NAME).append(" ")
				.append("FROM dms_folder df ")
				.append("WHERE df.folder_id > ").append(lastId).append(" ")
				.append("ORDER BY df.folder_id ASC ");
		
		return folderSql.toString();
	}
	
}
