-- Stand-in for SQL Server's LEN and CHARINDEX, which the sync's T-SQL calls, as HSQLDB functions
-- (a SqlTool script: \. takes raw SQL up to the line '.', and :; runs it). Run it after dms.sql.
\.
CREATE FUNCTION LEN(s VARCHAR(4000)) RETURNS INT RETURN CHAR_LENGTH(s)
.
:;
\.
CREATE FUNCTION CHARINDEX(f VARCHAR(4000), s VARCHAR(4000)) RETURNS INT RETURN LOCATE(f, s)
.
:;
