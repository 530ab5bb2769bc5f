/*
 * Loads the DMS tables, SQL Server functions and test rows into the database named by the SQL
 * Server settings. It then runs the sync with the sqlserver argument and checks department and
 * attachment fields on the indexed files.
 */
package com.welmevio;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.welmevio.util.PropertiesConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/** The SQL Server sync, against HSQLDB in SQL Server syntax mode (stubs/sqlserver). */
public class SqlServerSyncTest {

    @ClassRule
    public static final ExternalResource ELASTICSEARCH = TestSupport.elasticsearch();

    @BeforeClass
    public static void setUp() throws Exception {
        // Uses the same url, user and password that SQLProvider.build picks for sqlserver, so the
        // scripts fill the database the sync reads. The tables script runs before the rows that go
        // into them.
        try (Connection db = DriverManager.getConnection(PropertiesConfig.databaseSQLServerUrl,
                PropertiesConfig.sqlserverUserName, PropertiesConfig.databasePasswd)) {
            TestSupport.run(db, "stubs/dms.sql", "stubs/sqlserver/functions.sql", "src/test/resources/sqlserver.sql");
        }
    }

    @Test
    public void syncsDepartmentsAndAttachments() throws Exception {
        Start.main(new String[] { "sqlserver" });

        Map<String, JSONObject> files = TestSupport.documents("dms_file");
        JSONObject report = files.get("1");
        assertEquals("Sales", report.getString("deptname"));
        assertEquals("\\Head\\Sales\\", report.getString("deptpath"));
        // The suggestion drops only the last extension, so report.v2.docx becomes report.v2.
        assertEquals("report.v2", report.getString("filename_suggest"));
        assertEquals("false", report.getString("isattachment"));

        JSONObject scan = files.get("2");
        // File 2 is an attachment of file 1 and points back to it by id and by path.
        assertEquals("true", scan.getString("isattachment"));
        assertEquals(1, scan.getIntValue("masterfileid"));
        assertEquals("\\Docs\\report.v2.docx", scan.getString("masterfilepath"));
    }
}
