/*
 * Holds the field names of folder documents in the search index, and each constant's comment gives
 * the dms_folder column that fills it. SqlServerCommand.loadFolderSQL uses them as column aliases,
 * so changing a value renames both the query column and the index field.
 */
package com.welmevio.es;

public class FolderIndexField {
	/**
	 * 文件夹ID(folder_id)
	 */
	public static final String FOLDER_ID = "folderid";
	
	/**
	 * 文件夹编码(folder_code)
	 */
	public static final String FOLDER_CODE = "foldercode";
	
	
	/**
	 * 文件夹名称(folder_name)
	 */
	public static final String FOLDER_NAME = "foldername";
	
	/**
	 * 父级文件夹ID(folder_parentFolderId)
	 */
	public static final String PARENT_FOLDERID = "parentfolderid";
	
	/**
	 * 创建者ID(folder_createOperator)
	 */
	public static final String FOLDER_CREATEOPERATOR = "foldercreateoperator";
	
	/**
	 * 修改者ID(folder_modifyOperator)
	 */
	public static final String FOLDER_MODIFYOPERATOR = "foldermodifyoperator";
	
	/**
	 * 创建时间(folder_createTime)
	 */
	public static final String FOLDER_CREATETIME = "foldercreatetime";
	
	/**
	 * 修改时间(folder_modifyTime)
	 */
	public static final String FOLDER_MODIFYTIME = "foldermodifytime";
	
	/**
	 * 路径(folder_path)
	 */
	public static final String FOLDER_PATH = "folderpath";
	
	/**
	 * 类型(folder_type)
	 */
	public static final String FOLDER_TYPE = "foldertype";

	/**
	 * 文件夹大小(folder_size)
	 */
	public static final String FOLDER_SIZE = "foldersize";	

	/**
	 * 描述(folder_remark)
	 */
	public static final String FOLDER_REMARK = "folderremark";
	
	/**
	 * SUGGEST and SUGGEST_NGRAM hold the same strings as the FileIndexField constants of the same
	 * names, so file and folder documents share one field name for each.
	 */
	public final static String SUGGEST="suggest";
	
	/**
	 * 输入提示字段，用于前端自动补全
	 */
	public final static String SUGGEST_NGRAM="suggest_ngram";
	
	/**
	 * 创建者名称(folder_createOperatorName)
	 */
	public final static String FOLDER_CREATOR_NAME="foldercreatorname";
	
	/**
	 * 最新修改者名称(folder_modifyOperatorName)
	 */
	public final static String FOLDER_EDITOR_NAME="foldereditorname";
	

}
