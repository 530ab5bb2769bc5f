-- File 1's creator has his main position in Sales, whose path holds department identity ids;
-- file 2, in folder 3, is an attachment of file 1.
INSERT INTO org_department VALUES (1, 10, 'Head', '\10\'), (2, 20, 'Sales', '\10\20\');
INSERT INTO org_position VALUES (1, 2);
INSERT INTO org_user VALUES (1, 100, 'Ann');
INSERT INTO org_userposition VALUES (1, 1, 1);
INSERT INTO dms_folder (folder_id, folder_name, folder_path) VALUES (3, 'Attachments', '\Attachments\');
INSERT INTO dms_file (file_id, file_name, folder_id, file_path, file_createOperator) VALUES
    (1, 'report.v2.docx', 2, '\Docs\report.v2.docx', 100), (2, 'scan.pdf', 3, '\Attachments\scan.pdf', 100);
INSERT INTO dms_fileattach VALUES (1, 2);
