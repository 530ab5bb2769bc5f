-- Stand-in for the document management system's database, which is not this program's: the
-- tables and columns that the sync's queries read, for MySQL/MariaDB and for the SQL Server
-- stand-in (stubs/sqlserver). metadata_<type id> tables are made per metadata type.
CREATE TABLE dms_folder (
    folder_id INT PRIMARY KEY,
    folder_name VARCHAR(255),
    folder_code VARCHAR(255),
    folder_parentFolderId INT,
    folder_createOperator INT,
    folder_modifyOperator INT,
    folder_createOperatorName VARCHAR(255),
    folder_modifyOperatorName VARCHAR(255),
    folder_createTime DATETIME,
    folder_modifyTime DATETIME,
    folder_path VARCHAR(1000),
    folder_type INT,
    folder_size BIGINT,
    folder_remark VARCHAR(1000),
    folder_isDeleted INT DEFAULT 0 NOT NULL
);

CREATE TABLE dms_file (
    file_id INT PRIMARY KEY,
    file_lastVerId INT,
    file_name VARCHAR(255),
    folder_id INT,
    file_createOperator INT,
    file_modifyOperator INT,
    file_createOperatorName VARCHAR(255),
    file_modifyOperatorName VARCHAR(255),
    file_createTime DATETIME,
    file_modifyTime DATETIME,
    file_path VARCHAR(1000),
    file_type INT,
    file_lastCode VARCHAR(255),
    file_lastSize BIGINT,
    file_lastVerNumStr VARCHAR(50),
    file_extName VARCHAR(50),
    file_guid VARCHAR(64),
    file_lastRemark VARCHAR(1000),
    file_effectiveTime DATETIME,
    file_expirationTime DATETIME,
    file_state INT,
    file_archiveTime DATETIME,
    file_currentOperatorId INT,
    securityLevel_id INT,
    file_cipherText INT,
    file_isDeleted INT DEFAULT 0 NOT NULL,
    file_indexState INT DEFAULT 0 NOT NULL
);

CREATE TABLE dms_securitylevel (
    securityLevel_id INT PRIMARY KEY,
    securityLevel_name VARCHAR(255)
);

CREATE TABLE dms_objtags (
    tag_objId INT,
    tag_name VARCHAR(255)
);

CREATE TABLE dms_fileattach (
    file_id INT,
    attach_file_id INT
);

CREATE TABLE dms_entitymetamap (
    metaTypeId INT,
    metaRecordId INT,
    entityVerId INT,
    entityType INT
);

CREATE TABLE org_department (
    dept_id INT PRIMARY KEY,
    dept_identityID INT,
    dept_name VARCHAR(255),
    dept_path VARCHAR(1000)
);

CREATE TABLE org_position (
    position_id INT PRIMARY KEY,
    dept_id INT
);

CREATE TABLE org_user (
    user_id INT PRIMARY KEY,
    user_identityID INT,
    user_name VARCHAR(255)
);

CREATE TABLE org_userposition (
    user_id INT,
    position_id INT,
    main INT
);
