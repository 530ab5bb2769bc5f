-- Folders 1-5 and files 1-7 (pages of 3): file 2 has type 32, file 3 lies in folder 13, file 4
-- is deleted. File 1 has metadata of type 7.
INSERT INTO dms_folder (folder_id, folder_name, folder_path) VALUES (1, 'Docs', '\\Docs\\'),
    (2, 'Reports', '\\Docs\\Reports\\'), (3, 'Attachments', '\\Attachments\\'), (4, 'Old', '\\Old\\'),
    (5, 'Archive', '\\Archive\\');
INSERT INTO dms_file (file_id, file_lastVerId, file_name, folder_id, file_path, file_type, file_cipherText,
    file_isDeleted) VALUES (1, 101, 'report.v2.docx', 2, '\\Docs\\Reports\\report.v2.docx', 1, 1, 0),
    (2, 102, 'shortcut.lnk', 2, '\\Docs\\Reports\\shortcut.lnk', 32, 0, 0),
    (3, 103, 'hidden.txt', 13, '\\Hidden\\hidden.txt', 1, 0, 0), (4, 104, 'gone.txt', 1, '\\Docs\\gone.txt', 1, 0, 1),
    (5, 105, 'a.txt', 1, '\\Docs\\a.txt', 1, 0, 0), (6, 106, 'b.txt', 1, '\\Docs\\b.txt', 1, NULL, 0),
    (7, 107, 'c.txt', 1, '\\Docs\\c.txt', 1, 0, 0);
INSERT INTO dms_entitymetamap VALUES (7, 1, 101, 2);
CREATE TABLE metadata_7 (Id INT, entityId INT, entityType INT, edoc2DateSigned DATETIME,
    edoc2NumberPages DECIMAL(10, 2), edoc2SwitchFinal TINYINT(1), edoc2TextboxTitle VARCHAR(255),
    edoc2TextAreaNote VARCHAR(255), edoc2ImageUploadScan VARCHAR(255));
INSERT INTO metadata_7 VALUES (1, 1, 2, '2021-03-04 05:06:07', 12.5, 1, 'Annual', ' ', 'scan.png');
