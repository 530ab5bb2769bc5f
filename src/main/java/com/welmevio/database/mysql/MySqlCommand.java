/*
 * Produces MySQL text for the two paging queries DataLoader runs: each selects non-deleted rows
 * from dms_file or dms_folder whose id exceeds the caller's lastId, in ascending id order, capped
 * at pageSize. Column aliases are the lower-case keys DataLoader reads back, such as fileid,
 * folderid and filepath, and DataLoader takes the last row's id as the next lastId. Every call
 * builds a fresh string from fixed text plus the two int arguments.
 */
package com.welmevio.database.mysql;

import com.welmevio.database.Command;

public class MySqlCommand implements Command {

    /**
     * Correlated subqueries are built as separate fragments and spliced into the select list;
     * lastId and pageSize are ints appended directly, so no quoting is involved.
     */
    @Override
    public String loadFileSQL(int lastId, int pageSize){
        StringBuilder taglist = new StringBuilder("(SELECT ").append("GROUP_CONCAT(ot.tag_name SEPARATOR ',')").append(
                "FROM dms_objtags ot ").append("WHERE ot.tag_objId = df.file_id)");
        // Removes the last extension: for "report.v2.pdf" CHAR_LENGTH is 13, reversing gives
        // "fdp.2v.troper" where LOCATE finds the dot at 4, so 13 - 4 = 9 characters give
        // "report.v2"; a name without a dot gets LOCATE 0 and is kept whole.
        StringBuilder filenamesuggest =
                new StringBuilder("SUBSTRING(").append("df.file_name, 1, CHAR_LENGTH(df.file_name) - LOCATE('.', REVERSE(df.file_name))").append(
                        ")");
        StringBuilder securitylevelname = new StringBuilder("(SELECT ").append("IFNULL(ds.securityLevel_name, '')").append("FROM dms_securitylevel ds ").append(
                "WHERE ds.securityLevel_id = df.securityLevel_id )");
        StringBuilder deptname = new StringBuilder("(SELECT od.dept_name ").append(
                "FROM org_department od ").append("JOIN org_position op ON od.dept_id = op.dept_id ").append(
                "JOIN org_userposition oup ON op.position_id = oup.position_id ").append(
                "JOIN org_user ou ON oup.user_id = ou.user_id ").append("WHERE ou.user_identityID = df.file_createOperator ").append(
                "AND oup.main = 1 LIMIT 1)");
        StringBuilder deptpath = new StringBuilder("(SELECT od.dept_path ").append(
                "FROM org_department od ").append("JOIN org_position op ON od.dept_id = op.dept_id ").append(
                "JOIN org_userposition oup ON op.position_id = oup.position_id ").append(
                "JOIN org_user ou ON oup.user_id = ou.user_id ").append("WHERE ou.user_identityID = df.file_createOperator ").append(
                "AND oup.main = 1 LIMIT 1)");
        // Resolves the creator's user name by matching user_identityID to the file's create
        // operator; the result is NULL when no user row matches.
        StringBuilder filecreatorname = new StringBuilder("(SELECT ou.user_name ").append(
                "FROM org_user ou ").append("WHERE ou.user_identityID = df.file_createOperator) ");
        // Same lookup, keyed on the file's last modifier instead of its creator.
        StringBuilder fileeditorname = new StringBuilder("(SELECT ou.user_name ").append(
                "FROM org_user ou ").append("WHERE ou.user_identityID = df.file_modifyOperator) ");

        // IFNULL turns missing ids, sizes, types and states into 0 so those keys always carry a
        // value; DATE_FORMAT with '%Y-%m-%dT%T' renders timestamps as date, a literal T, then
        // hours:minutes:seconds with no zone; columns selected as '' keep keys such as deptname,
        // filetag and securitylevelname present but empty for later filling.
        final StringBuffer fileSql = new StringBuffer("SELECT ")

                .append("df.file_id AS ").append("fileid").append(", ").append(
                        "IFNULL(df.file_lastVerId, 0) AS ").append("fileverid").append(
                        ", ").append("df.file_name AS ").append("filename").append(
                        ", ").append(filenamesuggest.toString()).append(" AS ").append(
                        "filename_suggest").append(", ").append("IFNULL(df.folder_id, 0) AS ").append(
                        "parentfolderid").append(", ").append("IFNULL(df.file_createOperator, 0) AS ").append(
                        "filecreateoperator").append(", ").append(
                        "IFNULL(df.file_modifyOperator, 0) AS ").append(
                        "filemodifyoperator").append(", ").append(
                        "DATE_FORMAT(df.file_createTime, '%Y-%m-%dT%T') AS ").append(
                        "filecreatetime").append(", ").append(
                        "DATE_FORMAT(df.file_modifyTime, '%Y-%m-%dT%T') AS ").append(
                        "filemodifytime").append(", ").append("''").append(" AS ").append(
                        "deptname").append(", ").append("''").append(" AS ").append(
                        "deptpath").append(", ").append("df.file_path AS ").append(
                        "filepath").append(", ").append("IFNULL(df.file_type, 0) AS ").append(
                        "filetype").append(", ").append("df.file_lastCode AS ").append(
                        "filecode").append(", ").append("IFNULL(df.file_lastSize, 0) AS ").append(
                        "filesize").append(", ").append(
                        "IFNULL(df.file_lastVerNumStr, 0) AS ").append(
                        "filenumstr").append(", ").append("df.file_extName AS ").append(
                        "fileextname").append(", ").append("df.file_guid AS ").append(
                        "fileguid").append(", ").append("''").append(" AS ").append(
                        "filetag").append(", ").append("''").append(" AS ").append(
                        "filetag_suggest").append(", ").append(
                        "df.file_lastRemark AS ").append("fileremark").append(
                        ", ").append(
                        "DATE_FORMAT(df.file_effectiveTime, '%Y-%m-%dT%T') AS ").append(
                        "fileeffectivetime").append(", ").append(
                        "DATE_FORMAT(df.file_expirationTime, '%Y-%m-%dT%T') AS ").append(
                        "fileexpirationtime").append(", ").append(
                        "IFNULL(df.file_state, 0) AS ").append("filestate").append(
                        ", ").append(
                        "DATE_FORMAT(df.file_archiveTime, '%Y-%m-%dT%T') AS ").append(
                        "archivetime").append(", ").append(
                        "IFNULL(df.file_currentOperatorId, 0) AS ").append(
                        "currentoperatorid").append(", ").append(
                        "IFNULL(df.securityLevel_id, 0) AS ").append(
                        "securitylevelid").append(", ").append(
                        "df.file_cipherText AS ").append("fileciphertext").append(
                        ", ").append("''").append(" AS ").append(
                        "securitylevelname").append(", ").append(
                        filecreatorname.toString()).append(" AS ").append(
                        "filecreatorname").append(", ").append(
                        fileeditorname.toString()).append(" AS ").append(
                        "fileeditorname").append(", ").append(
                        "df.file_isDeleted AS ").append("fileisdeleted").append(" ").append(
                        "FROM dms_file df ")
                .append("WHERE df.file_isDeleted=0 and df.file_id > ").append(lastId).append(" ").append("ORDER BY df.file_id ASC ").append("LIMIT ").append(
                        pageSize);
        // With lastId 100 and pageSize 500 this returns the first 500 non-deleted files with id
        // above 100; since paging compares ids rather than offsets, rows deleted or added between
        // calls do not shift later pages.
        return fileSql.toString();
    }

    @Override
    public String loadFolderSQL(int lastId, int pageSize){
        // Creator and modifier names come from correlated lookups on org_user, giving NULL when
        // the operator id matches no user.
        StringBuilder foldercreatorname = new StringBuilder("(SELECT ou.user_name ").append("FROM org_user ou ").append("WHERE ou.user_identityID = df.folder_createOperator) ");
        StringBuilder foldereditorname = new StringBuilder("(SELECT ou.user_name ").append("FROM org_user ou ").append("WHERE ou.user_identityID = df.folder_modifyOperator) ");

        // Mirrors the file query: IFNULL defaults to 0, the same date format, the same deletion
        // filter, and id-ascending keyset paging with LIMIT pageSize.
        final StringBuilder folderSql = new StringBuilder("SELECT ")
                .append("df.folder_id AS ").append("folderid").append(", ")
                .append("df.folder_name AS ").append("foldername").append(", ")
                .append("df.folder_code AS ").append("foldercode").append(", ")
                .append("IFNULL(df.folder_parentFolderId, 0) AS ").append("parentfolderid").append(", ")
                .append("IFNULL(df.folder_createOperator, 0) AS ").append("foldercreateoperator").append(", ")
                .append("IFNULL(df.folder_modifyOperator, 0) AS ").append("foldermodifyoperator").append(", ")
                .append("DATE_FORMAT(df.folder_createTime, '%Y-%m-%dT%T') AS ").append("foldercreatetime").append(", ")
                .append("DATE_FORMAT(df.folder_modifyTime, '%Y-%m-%dT%T') AS ").append("foldermodifytime").append(", ")
                .append("df.folder_path AS ").append("folderpath").append(", ")
                .append("IFNULL(df.folder_type, 0) AS ").append("foldertype").append(", ")
                .append("IFNULL(df.folder_size, 0) AS ").append("foldersize").append(", ")
                .append("df.folder_remark AS ").append("folderremark").append(", ")
                .append(foldercreatorname.toString()).append(" AS ").append("foldercreatorname").append(", ")
                .append(foldereditorname.toString()).append(" AS ").append("foldereditorname").append(" ")
                .append("FROM dms_folder df ")
                .append("WHERE df.folder_isDeleted=0 and df.folder_id > ").append(lastId).append(" ")
                .append("ORDER BY df.folder_id ASC ")
                .append("LIMIT ").append(pageSize);
        return folderSql.toString();
    }
}
