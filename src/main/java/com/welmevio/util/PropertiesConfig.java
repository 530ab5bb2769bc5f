/*
 * Fills the annotated public static fields of PropertiesConfig once, when the class initializes,
 * from config.properties on the classpath, and lets non-blank values from same-named EnvConfig
 * fields take precedence. Each field's Resource description gives its property key, and only
 * fields whose key exists in the file are touched, so the rest keep their Java defaults (null or
 * 0). Values are converted by the field's type and logged, with the password masked. Failures are
 * logged, not thrown, so callers that read the static fields must cope with defaults when loading
 * failed.
 */
package com.welmevio.util;

import com.welmevio.sync.DataSync;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 配置参数
 */
public class PropertiesConfig {

    private static Logger logger = LoggerFactory.getLogger(PropertiesConfig.class);

    /**
     * elasticsearch的地址
     */
    @Resource(description = "elasticsearch.url")
    public static String elasticsearchUrl;

    /**
     * 文件的索引名称
     */
    @Resource(description = "elasticsearch.index.file")
    public static String fileIndex;

    /**
     * 文件夹的索引名称
     */
    @Resource(description = "elasticsearch.index.folder")
    public static String folderIndex;

    /**
     * 索引类型
     */
    @Resource(description = "elasticsearch.index.type")
    public static String type;

    /**
     * 批量推送数据的最大数量
     */
    @Resource(description = "elasticsearch.batch.size")
    public static int batchSize;

    /**
     * 数据库的地址
     */
    @Resource(description = "database.url")
    public static String databaseUrl;

    /**
     * 连接数据库的驱动
     */
    @Resource(description = "database.driver.name")
    public static String databaseDriverName;

    /**
     * 连接数据库的用户名
     */
    @Resource(description = "database.username")
    public static String databaseUserName;

    /**
     * 连接数据库的密码
     */
    @Resource(description = "database.password")
    public static String databasePasswd;

    /**
     * sqlserver数据库的地址
     */
    @Resource(description = "database.sqlserver.url")
    public static String databaseSQLServerUrl;

    /**
     * 连接sqlserver的驱动
     */
    @Resource(description = "database.sqlserver.driver.name")
    public static String databaseSQLServerDriverName;

    /**
     * 连接sqlserver的用户名
     */
    @Resource(description = "database.sqlserver.username")
    public static String sqlserverUserName;

    /**
     * 一次查询数据的数量
     */
    @Resource(description = "database.page.size")
    public static int pageSize;

    /**
     * 记录最后文件夹的id
     */
    @Resource(description = "last.folder.id")
    public static int lastFolderId;

    /**
     * 记录最后一个文件的id
     */
    @Resource(description = "last.file.id")
    public static int lastFileId;

    /**
     * 最大的文件夹id
     */
    @Resource(description = "max.folder.id")
    public static int maxFolderId;

    /**
     * 最大的文件id
     */
    @Resource(description = "max.file.id")
    public static int maxFileId;

    private static final String CONFIG = "config.properties";
    private static Properties properties = new Properties();

    static {
        // The resource is found through DataSync's class loader, and try-with-resources closes the
        // stream. If the file is absent, load is given null and throws, which the outer catch
        // logs, leaving every field at its default.
        try (InputStream in = DataSync.class.getClassLoader().getResourceAsStream(CONFIG)) {
            properties.load(in);

            // 环境变量中的值优先于配置文件
            Map<String, Field> envFields = new HashMap<>();
            // Keyed by field name, so an override is found only when an EnvConfig field has
            // exactly the same name as the PropertiesConfig field, as databaseUserName does.
            for (Field envField : EnvConfig.class.getDeclaredFields()) {
                envFields.put(envField.getName(), envField);
            }

            List<Field> fields = new ArrayList<>();
            for (Field field : PropertiesConfig.class.getDeclaredFields()) {
                if (field.getAnnotation(Resource.class) != null) {
                    fields.add(field);
                }
            }
            // An environment value alone is not enough: a field is set only if its key is present
            // in the file, even when EnvConfig holds a value for it.
            fields.stream().filter(field -> properties.containsKey(field.getAnnotation(Resource.class).description()))
                    .forEach(field -> {
                        try {
                            String value = null;
                            if (envFields.containsKey(field.getName())) {
                                // EnvConfig fields are static, so the object passed to get is
                                // ignored.
                                value = (String) envFields.get(field.getName()).get(EnvConfig.class);
                            }

                            // A null or whitespace-only override, such as ELASTICSEARCH_URL set to
                            // " ", falls back to the file value.
                            if (StringUtils.isBlank(value)) {
                                value = properties.getProperty(field.getAnnotation(Resource.class).description());
                            }

                            if (field.getType().equals(String.class)) {
                                field.set(null, value);
                            } else if (field.getType().equals(long.class) || field.getType().equals(Long.class)) {
                                // Unlike the int branch, this branch does not trim the value
                                // before parsing.
                                field.set(null, Long.parseLong(value));
                            } else if (field.getType().equals(int.class) || field.getType().equals(Integer.class)) {
                                // Surrounding whitespace is ignored. Other text that is not a
                                // plain integer throws NumberFormatException. It is an
                                // IllegalArgumentException, so it is logged below and the field
                                // keeps its default.
                                field.set(null, Integer.parseInt(value.trim()));
                            } else if (field.getType().equals(boolean.class) || field.getType().equals(Boolean.class)) {
                                // Yields true only for "true" in any letter case; any other text
                                // becomes false without an error.
                                field.set(null, Boolean.parseBoolean(value));
                            }

                            // Masking matches only the field name databasePasswd; every other
                            // value is logged as read.
                            logger.info("参数{}，值:{}", field.getName(),
                                    "databasePasswd".equals(field.getName()) ? "******" : value);
                        } catch (IllegalArgumentException | IllegalAccessException e) {
                            // A failing field is logged and skipped, and the stream goes on to the
                            // remaining fields.
                            logger.error("解析配置失败, filedName:" + field.getName(), e);
                        }
                    });

        } catch (Exception e) {
            logger.error("加载配置失败", e);
        }
    }
}
