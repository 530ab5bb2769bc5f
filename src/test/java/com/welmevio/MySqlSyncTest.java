/*
 * Checks the default-database sync end to end. One test runs Start with no arguments and inspects
 * the indexed folders, path facets, cipher flags and typed metadata. The other marks files through
 * DataLoader.updateIndexState and reads the flag back over the class's open connection.
 */
package com.welmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.welmevio.database.DataLoader;
import com.welmevio.database.SQLProvider;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

public class MySqlSyncTest {

    @ClassRule
    public static final ExternalResource ELASTICSEARCH = TestSupport.elasticsearch();

    /**
     * Stays open for the whole class so the marking test can read file_indexState directly.
     */
    private static Connection db;

    @BeforeClass
    public static void setUp() throws Exception {
        db = TestSupport.mysql("src/test/resources/mysql.sql");
    }

    @Test
    public void syncsFoldersAndFilesWithMetadata() throws Exception {
        Start.main(new String[0]);

        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3", "4", "5")), TestSupport.documents("dms_folder").keySet());
        Map<String, JSONObject> files = TestSupport.documents("dms_file");
        assertEquals(new HashSet<>(Arrays.asList("1", "5", "6", "7")), files.keySet());

        JSONObject report = files.get("1");
        // Lists every cumulative prefix of the path, each ending in a backslash, down to the file
        // name itself.
        assertEquals(Arrays.asList("\\Docs\\", "\\Docs\\Reports\\", "\\Docs\\Reports\\report.v2.docx\\"),
                report.getJSONArray("facetfilepath"));
        assertEquals(Boolean.TRUE, report.get("fileciphertext"));
        assertEquals(Boolean.FALSE, files.get("6").get("fileciphertext"));

        JSONObject metadata = report.getJSONObject("metadata");
        // Metadata values keep their types: a date-time string, a double, a boolean and text.
        assertEquals("2021-03-04 05:06:07", metadata.get("metaatrr_7_edoc2datesigned_dt"));
        assertEquals(12.5, metadata.getDoubleValue("metaatrr_7_edoc2numberpages_d"), 0);
        assertEquals(Boolean.TRUE, metadata.get("metaatrr_7_edoc2switchfinal_b"));
        assertEquals("Annual", metadata.get("metaatrr_7_edoc2textboxtitle_t"));
        // The note key must be absent, not merely null.
        assertFalse(metadata.containsKey("metaatrr_7_edoc2textareanote_t"));
        assertEquals("scan.png", metadata.get("metaatrr_7_edoc2imageuploadscan_t"));
        assertEquals("7", metadata.get("metatype7_t"));
        // File 5 is indexed with no metadata object at all.
        assertNull(files.get("5").get("metadata"));
    }

    @Test
    public void updateIndexStateMarksExactlyTheGivenFiles() throws Exception {
        // A DataLoader is built for MYSQL before the static call. updateIndexState takes the ids
        // as one comma-separated string, and 2 is expected for the two rows it marks.
        new DataLoader(SQLProvider.MYSQL);
        assertEquals(2, DataLoader.updateIndexState("1,5"));

        List<Integer> marked = new ArrayList<>();
        // Lists every file with file_indexState = 1, so an extra mark fails the test as well as a
        // missing one.
        try (ResultSet rs = db.createStatement().executeQuery("SELECT file_id FROM dms_file WHERE file_indexState = 1 ORDER BY file_id")) {
            while (rs.next()) {
                marked.add(rs.getInt(1));
            }
        }
        assertEquals(Arrays.asList(1, 5), marked);
    }
}
