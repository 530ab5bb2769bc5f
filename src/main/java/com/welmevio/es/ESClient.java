/*
 * Sends JSON documents to Elasticsearch's bulk endpoint at the URL read from PropertiesConfig when
 * the class loads. getInstance returns the one shared instance. bulk turns a JSONArray into a
 * newline-delimited body, posts it, and logs send errors and item errors.
 */
package com.welmevio.es;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.welmevio.util.PropertiesConfig;

import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ESClient {
	
	static Logger logger=LoggerFactory.getLogger(ESClient.class);

	private static final String URL = PropertiesConfig.elasticsearchUrl;
	private static ESClient esClient = new ESClient();

	private ESClient() {

	}

	public static ESClient getInstance() {
		return esClient;
	}

	public void bulk(JSONArray docs, String indexName, String indexType, String _idKey) {
		// Each document becomes an action line carrying its _idKey value as _id, then its source
		// line. The trailing newline the bulk API needs comes from the last append.
		String[] index = new String[] {
				"{ \"index\": { \"_index\": \"" + indexName + "\", \"_type\": \"" + indexType + "\", \"_id\":\"",
				"\" }}\n" };

		StringBuffer content = new StringBuffer();

		docs.stream().forEach(doc -> {
			try {
				
				// A document that fails to serialize or is not a JSONObject is logged and skipped,
				// because appending happens only after both steps succeed.
				String text = JSON.toJSONString(doc, SerializerFeature.WriteMapNullValue);
				String id = ((JSONObject) doc).getString(_idKey);
				content.append(index[0]).append(id).append(index[1]).append(text)
						.append('\n');
			} catch (Exception e1) {

				logger.error("content:{}",content.toString(),e1);
			}
		});

		String response="";

		try {
			logger.info("begin requeset");
			response=Request.Post(URL + "/_bulk")
					.bodyString(content.toString(), ContentType.APPLICATION_JSON)
					.socketTimeout(10000).execute().returnContent().asString();
			logger.info("end requeset");

		} catch (Exception e) {

			logger.error("error happens on sending to es, content: " + content.toString(),e);
			return;
		}
		logger.info("bulk end");
		JSONObject json=JSON.parseObject(response);		
		// Any errors value other than "false", a missing one included, logs the whole response.
		boolean isSuccess = "false".equals(json.getString("errors"));
		if(!isSuccess) {
			logger.error(response);
		}
		
	}

}
