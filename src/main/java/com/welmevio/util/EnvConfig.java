package com.welmevio.util;

/**
 * @Description: 配置参数
 */
public class EnvConfig {

    /**
     * elasticsearch的地址
     */
    public static String elasticsearchUrl = System.getenv("ELASTICSEARCH_URL");

    /**
     * 连接数据库的用户名
     */
    public static String databaseUserName = System.getenv("DATABASE_USERNAME");

    /**
     * 连接数据库的密码
     */
    public static String databasePasswd = System.getenv("DATABASE_PASSWORD");
}
