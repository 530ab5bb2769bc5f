/*
 * Runs one bounded MySQL sync against a fresh dms_test database and a private Elasticsearch node.
 * It then checks which folders and files reached the indexes and the last ids that DataLoader
 * keeps in static fields.
 */
package com.welmevio;

import static org.junit.Assert.assertEquals;

import com.welmevio.database.DataLoader;

import java.sql.Connection;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

public class BoundedSyncTest {

    @ClassRule
    public static final ExternalResource ELASTICSEARCH = TestSupport.elasticsearch();

    @BeforeClass
    public static void setUp() throws Exception {
        // Files 8 and 9 are added on top of the script's rows. The connection is closed before the
        // sync, which opens its own.
        try (Connection db = TestSupport.mysql("src/test/resources/mysql.sql")) {
            db.createStatement().executeUpdate("INSERT INTO dms_file (file_id, file_name, folder_id, file_path) "
                    + "VALUES (8, 'd.txt', 1, 'd.txt'), (9, 'e.txt', 1, 'e.txt')");
        }
    }

    @Test
    public void resumesAfterTheLastIdsAndStopsAtThePageThatCrossesTheMaxIds() throws Exception {
        // Pages of 3: folders 2 3 4 | 5, files 2 3 5 | 6 7 8 | 9 (4 is deleted).
        Start.main(new String[] { "mysql", "1", "1", "3", "6" });

        assertEquals(new HashSet<>(Arrays.asList("2", "3")), TestSupport.documents("dms_folder").keySet());
        // The stored last ids are the end of the final page read (4 and 8), not the highest ids
        // indexed (3 and 6).
        assertEquals(4, DataLoader.lastFolderId);
        assertEquals(new HashSet<>(Arrays.asList("5", "6")), TestSupport.documents("dms_file").keySet());
        assertEquals(8, DataLoader.lastFileId);
    }
}
