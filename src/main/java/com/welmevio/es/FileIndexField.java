package com.welmevio.es;

/**
 * Field names of file documents in the index. The column each one is filled from is given in
 * parentheses. SqlServerCommand uses these as SQL column aliases, so a value changed here renames
 * both the query column and the index field. PARENT_FOLDER_ID has the same value as
 * FolderIndexField.PARENT_FOLDERID, so file and folder documents share the "parentfolderid" field.
 * FILE_IS_ATTACHMENT is filled with the strings 'true' and 'false'. META_ENTITYVERID and
 * META_ENTITYID are the only values here written in camel case.
 */
public class FileIndexField {
	/**
	 * 文件ID(file_id)
	 */
	public static final String FILE_ID = "fileid";
	
	/**
	 * 文件名称(file_name)
	 */
	public static final String FILE_NAME = "filename";
	
	/**
	 * 存放路径(file_path)
	 */
	public static final String FILE_PATH = "filepath";
	
	/**
	 * 标签(file_tag)
	 */
	public static final String FILE_TAG= "filetag";
	
	/**
	 * 物理文件内容(str_content)
	 */
	public static final String FILE_CONTENT = "filecontent";
	
	
	/**
	 * 物理文件内容摘要
	 */
	public static final String FILE_CONTENTABSTRACT = "filecontentabstract";	
	
	/**
	 * 创建者部门ID(org_department.dept_id)
	 */
	public static final String DEPT_ID = "deptid";
	
	/**
	 * 创建者部门名称(org_department.dept_name)
	 */
	public static final String DEPT_NAME = "deptname";
	
	/**
	 * 创建者部门路径(org_department.dept_path)
	 */
	public static final String DEPT_PATH = "deptpath";
	
	/**
	 * 文件最新版本ID(file_lastVerId)
	 */
	public static final String FILE_VERID = "fileverid";
	
	/**
	 * 父级文件夹ID(folder_id)
	 */
	public static final String PARENT_FOLDER_ID = "parentfolderid";
	
	/**
	 * 上传者ID(file_createOperator)
	 */
	public static final String FILE_CREATEOPERATOR = "filecreateoperator";
	
	/**
	 * 最新修改者ID(file_modifyOperator)
	 */
	public static final String FILE_MODIFYOPERATOR = "filemodifyoperator";
	
	/**
	 * 创建时间(file_createTime)
	 */
	public static final String FILE_CREATETIME = "filecreatetime";
	
	/**
	 * 修改时间(file_modifyTime)
	 */
	public static final String FILE_MODIFYTIME = "filemodifytime";
	
	/**
	 * 类型(file_type)
	 */
	public static final String FILE_TYPE = "filetype";
	
	/**
	 * 唯一编码(file_lastCode)
	 */
	public static final String FILE_CODE = "filecode";
	
	/**
	 * 物理文件大小(file_lastSize)
	 */
	public static final String FILE_SIZE = "filesize";
	
	/**
	 * 最新版本号(file_lastVerNumStr)
	 */
	public static final String FILE_NUMSTR = "filenumstr";
	
	/**
	 * 后缀名(file_extName)
	 */
	public static final String FILE_EXTNAME = "fileextname";

	
	/**
	 * GUID(file_guid)
	 */
	public static final String FILE_GUID = "fileguid";
	
	
	/**
	 * 描述(file_lastRemark)
	 */
	public static final String FILE_REMARK = "fileremark";
	
	  /**
     * facet 路径
     */
    public static final String FACET_FILE_PATH="facetfilepath";
    
	
	/**
	 * 生效时间(file_effectiveTime)
	 */
	public static final String FILE_EFFECTIVETIME = "fileeffectivetime";
	
	/**
	 * 失效时间(file_expirationTime)
	 */
	public static final String FILE_EXPIRATIONTIME = "fileexpirationtime";

	
	/**
	 * 密级
	 */
	public static final String FILE_SECURITYLEVEL = "filesecuritylevel";
	
	/**
	 * 状态(file_state)
	 */
	public static final String FILE_STATE = "filestate";
	
	
	/**
	 * Has the same value as FolderIndexField.SUGGEST, so both document types use the field name
	 * "suggest".
	 */
	public final static String SUGGEST="suggest";
	
	/**
	 * 输入提示字段，用于前端自动补全
	 */
	public final static String SUGGEST_NGRAM="suggest_ngram";
	
	/**
	 * 文件名输入补全
	 */
	public final static String FILENAME_SUGGEST="filename_suggest";
	
	/**
	 * 标签名称输入补全
	 */
	public final static String FILETAG_SUGGEST="filetag_suggest";
	
	/**
	 * 归档人(archiveOperator)
	 */
	public final static String ARCHIVE_OPERATOR="archiveoperator";
	
	/**
	 * 文件当前操作者Id(file_currentOperatorId)
	 */
	public final static String CURRENT_OPERATOR_ID="currentoperatorid";
	
	/**
	 * 文件密级Id(securityLevel_id)
	 */
	public final static String SECURITY_LEVEL_ID="securitylevelid";
	
	/**
	 * 归档时间(file_archiveTime)
	 */
	public final static String ARCHIVE_TIME="archivetime";
	
	/**
	 * 密文(file_cipherText)
	 */
	public final static String FILE_CIPHER_TEXT="fileciphertext";
	
	/**
	 * 密级名称(securityLevel_name)
	 */
	public final static String SECURITY_LEVEL_NAME="securitylevelname";
	
	/**
	 * 创建者名称(file_createOperatorName)
	 */
	public final static String FILE_CREATOR_NAME="filecreatorname";
	
	/**
	 * 最新修改者名称(file_modifyOperatorName)
	 */
	public final static String FILE_EDITOR_NAME="fileeditorname";
	
	/**
	 * 文件是否被删除(file_isDeleted)
	 */
	public final static String FILE_IS_DELETED="fileisdeleted";
	
	/**
	 * 是否属于附件
	 */
	public final static String FILE_IS_ATTACHMENT="isattachment";
	
	/**
	 * 附件所属主文件ID
	 */
	public final static String MASTERFILEID="masterfileid";
	
	/**
	 * 附件所属主文件路径
	 */
	public final static String MASTERFILEPATH="masterfilepath";

    /**
     * 元数据实体版本
     */
    public static final String META_ENTITYVERID ="entityVerId";

    /**
     * 元数据实体ID
     */
    public static final String META_ENTITYID ="entityId";

}
