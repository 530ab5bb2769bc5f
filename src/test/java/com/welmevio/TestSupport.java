package com.welmevio;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.fluent.Request;
import org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner;
import org.hsqldb.cmdline.SqlFile;
import org.junit.rules.ExternalResource;

/**
 * The services that the tests' settings point at: a real Elasticsearch node, the
 * MariaDB database dms_test, and the DMS tables from stubs/dms.sql.
 */
class TestSupport {

    static final String ELASTICSEARCH = "http://127.0.0.1:9251";

    /** A node of its own for a test class, serving ELASTICSEARCH. */
    static ExternalResource elasticsearch() {
        return new ExternalResource() {
            private final ElasticsearchClusterRunner runner = new ElasticsearchClusterRunner();

            @Override
            protected void before() throws Throwable {
                runner.build(ElasticsearchClusterRunner.newConfigs().numOfNode(1).baseHttpPort(9250)
                        .clusterName("dms-test").basePath(Files.createTempDirectory("es").toString()));
                runner.ensureYellow();
            }

            @Override
            protected void after() {
                try {
                    runner.close();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                runner.clean();
            }
        };
    }

    /** A new dms_test database with the DMS tables and the rows of the given script. */
    static Connection mysql(String rows) throws Exception {
        Connection conn = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
        try (Statement st = conn.createStatement()) {
            st.execute("DROP DATABASE IF EXISTS dms_test");
            st.execute("CREATE DATABASE dms_test");
            st.execute("USE dms_test");
        }
        run(conn, "stubs/dms.sql", rows);
        return conn;
    }

    /** Runs SqlTool scripts, as the README does, on the connection. */
    static void run(Connection conn, String... scripts) throws Exception {
        for (String script : scripts) {
            SqlFile sqlFile = new SqlFile(new File(script));
            sqlFile.setConnection(conn);
            sqlFile.execute();
        }
    }

    /** The documents of an index, by id. */
    static Map<String, JSONObject> documents(String index) throws Exception {
        Request.Post(ELASTICSEARCH + "/" + index + "/_refresh").execute().discardContent();
        JSONObject hits = JSON.parseObject(Request.Get(ELASTICSEARCH + "/" + index + "/_search?size=100")
                .execute().returnContent().asString()).getJSONObject("hits");
        Map<String, JSONObject> docs = new HashMap<>();
        hits.getJSONArray("hits").forEach(hit -> docs.put(((JSONObject) hit).getString("_id"),
                ((JSONObject) hit).getJSONObject("_source")));
        return docs;
    }
}
