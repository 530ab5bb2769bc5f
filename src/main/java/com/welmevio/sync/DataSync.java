/*
 * Copies folder and file records from the database into Elasticsearch indexes. sync first pages
 * through folders, keeps those under an optional id ceiling and bulk-indexes them in parallel
 * batches. It then pages through files, skips some, rewrites department paths into names, attaches
 * typed metadata attributes and bulk-indexes them the same way. The early-stop checks read the
 * paging position from DataLoader's static lastFolderId and lastFileId. Each page waits for all of
 * its batches before the next page is loaded, so pages never overlap.
 */
package com.welmevio.sync;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmevio.database.DataLoader;
import com.welmevio.es.ESClient;
import com.welmevio.util.PropertiesConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataSync {

    private static Logger logger = LoggerFactory.getLogger(DataSync.class);

    /**
     * A cached pool creates threads on demand, so every batch of a page can run at once; it is
     * static and shared by every DataSync instance.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    /**
     * Page size sets the rows fetched per loader call and batch size sets the documents per bulk
     * request; both are read once when the class loads.
     */
    private static final int PAGE_SIZE = PropertiesConfig.pageSize;
    private static final int BATCH_SIZE = PropertiesConfig.batchSize;

    /**
     * Reassigned on each sync call; the loading below goes through DataLoader's static methods.
     */
    private static DataLoader dataLoader;

    public void sync(String database) {
        dataLoader = new DataLoader(database);
        try {
            // The loop runs at most this many times and can stop earlier on the id ceiling or an
            // empty page.
            int folderPage = DataLoader.getFolderPage(PAGE_SIZE);

            logger.info("folder sync started...");

            for (int i = 1; i <= folderPage; i++) {

                logger.info("current loop: {}, last folder id: {}, total folder page: {}", i, DataLoader.lastFolderId, folderPage);

                // A maxFolderId of 0 means no ceiling; otherwise paging stops once the loader's
                // last folder id has reached it.
                if (PropertiesConfig.maxFolderId != 0 && DataLoader.lastFolderId >= PropertiesConfig.maxFolderId) {
                    logger.warn("early termination, max folder id : {}, last folder id : {}", PropertiesConfig.maxFolderId, DataLoader.lastFolderId);
                    break;
                }

                Map<String, JSONObject> folderMaps = DataLoader.loadFolders(PAGE_SIZE);
                // A null page ends only the folder phase; the file phase below still runs.
                if (folderMaps == null) {
                    logger.warn("page {}, query folder return empty", i);
                    break;
                }

                JSONArray folderDocs = new JSONArray();
                // With a ceiling set, folders on this page whose folderid is above it are left
                // out, since the last page read can run past the limit.
                if (PropertiesConfig.maxFolderId == 0) {
                    folderDocs.addAll(folderMaps.values());
                } else {
                    for (JSONObject folder : folderMaps.values()) {
                        if (folder.getIntValue("folderid") <= PropertiesConfig.maxFolderId) {
                            folderDocs.add(folder);
                        }
                    }
                }
                final int actualSize = folderDocs.size();
                logger.info("actual batch total size: {}", actualSize);

                // Ceiling division: 250 documents with BATCH_SIZE 100 give 3 batches covering
                // indexes 0–99, 100–199 and 200–249. An empty page gives 0 batches, and the latch
                // below opens at once.
                int batch = actualSize % BATCH_SIZE == 0 ? actualSize / BATCH_SIZE : actualSize / BATCH_SIZE + 1;

                // One count per batch; awaiting it keeps the next page from being loaded while
                // bulks are still running.
                CountDownLatch countDownLatch = new CountDownLatch(batch);

                for (int page = 0; page < batch; page++) {

                    final int start = page * BATCH_SIZE;
                    final int end = (page + 1) * BATCH_SIZE;

                    JSONArray batchFolder = new JSONArray();
                    // The size check trims the last batch, which may be shorter than BATCH_SIZE.
                    for (int j = start; j < end && j < folderDocs.size(); j++) {
                        batchFolder.add(folderDocs.get(j));
                    }

                    // A failed bulk is only logged and not retried; countDown in finally keeps
                    // await from blocking when a batch throws.
                    EXECUTOR_SERVICE.submit(() -> {
                        try {
                            ESClient.getInstance().bulk(batchFolder, PropertiesConfig.folderIndex, PropertiesConfig.type, "folderid");
                        } catch (Exception e) {
                            logger.error("folder index failed", e);
                        } finally {
                            countDownLatch.countDown();
                        }
                    });
                }
                countDownLatch.await();
            }

            logger.info("folder sync finished...");

            // Department id to name map, loaded once and used to rewrite every file's deptpath.
            Map<String, String> deptsMap = DataLoader.loadDepts();

            int filePage = DataLoader.getFilePage(PAGE_SIZE);

            logger.info("file sync started..., filePage: {}", filePage);

            for (int i = 1; i <= filePage; i++) {

                logger.info("current loop: {}, last file id: {}, total file page: {}", i, DataLoader.lastFileId, filePage);

                if (PropertiesConfig.maxFileId != 0 && DataLoader.lastFileId >= PropertiesConfig.maxFileId) {
                    logger.warn("early termination, max file id : {}, last file id : {}", PropertiesConfig.maxFileId, DataLoader.lastFileId);
                    break;
                }

                // A null page ends the file phase and the method returns after logging.
                Map<String, JSONObject> fileMaps = DataLoader.loadFiles(PAGE_SIZE);

                if (fileMaps == null) {
                    logger.warn("page {}, query file return empty", i);
                    break;
                }

                // Gathers each file's fileverid into one comma-separated list so metadata links
                // for the whole page are fetched in a single call.
                ArrayList<String> fileVerIdList = new ArrayList<>();
                fileMaps.values().forEach(file -> fileVerIdList.add(file.getString("fileverid")));
                String fileverids = String.join(",", fileVerIdList);

                List<Map<String, Object>> fileMetaMap = DataLoader.loadEntityMetaMap(fileverids);
                // Missing metadata is treated as none, so the page's files are still indexed
                // without it.
                if (fileMetaMap == null) {
                    logger.warn("page {}, query file return empty", i);
                    fileMetaMap = new ArrayList<>();
                }

                // Groups metaRecordId values by metaTypeId, e.g. rows (7,a), (7,b), (9,c) give
                // {7:[a,b], 9:[c]}, so metadata is loaded with one call per type.
                Map<String, ArrayList<String>> metaMap = new HashMap<>();
                fileMetaMap.forEach(fmm -> {
                    String key = fmm.get("metaTypeId").toString();
                    if (metaMap.containsKey(key)) {
                        if (metaMap.get(key) == null) {
                            ArrayList<String> recordIds = new ArrayList<>();
                            recordIds.add(String.valueOf(fmm.get("metaRecordId")));
                            metaMap.put(key, recordIds);
                        } else {
                            metaMap.get(key).add(String.valueOf(fmm.get("metaRecordId")));
                        }
                    } else {
                        ArrayList<String> recordIds = new ArrayList<>();
                        recordIds.add(String.valueOf(fmm.get("metaRecordId")));
                        metaMap.put(key, recordIds);
                    }
                });

                Map<String, String> fileIdMetaType = new HashMap<>();
                Map<String, JSONObject> metaRecord = new HashMap<>();

                if (metaMap.size() > 0) {
                    metaMap.forEach((k, v) -> {
                        // Ids are joined with a quote-comma-quote separator, so [a, b] becomes
                        // a','b.
                        String recordids = StringUtils.join(v, "','");
                        Map<String, JSONObject> mr = DataLoader.loadMetaData(k, recordids);
                        // Each file id returned is tied to type k; if one file comes back under
                        // two types, the one processed last wins in both maps, and HashMap order
                        // decides which that is.
                        mr.keySet().forEach((f) -> fileIdMetaType.put(f, k));
                        metaRecord.putAll(mr);
                    });
                }

                JSONArray fileDocs = new JSONArray();
                for (JSONObject file : fileMaps.values()) {
                    // Files with filetype 32, parent folder id 13 or fileisdeleted equal to 1 are
                    // not indexed at all.
                    if ("32".equals(file.getString("filetype")) || "13".equalsIgnoreCase(file.getString("parentfolderid")) || "1".equalsIgnoreCase(file.getString("fileisdeleted"))) {
                        continue;
                    }

                    // Files above a nonzero maxFileId ceiling are dropped, since the last page can
                    // run past it.
                    if (PropertiesConfig.maxFileId != 0 && file.getIntValue("fileid") > PropertiesConfig.maxFileId) {
                        continue;
                    }

                    // The deletion flag is only needed for the filter above and is removed so it
                    // is not indexed.
                    file.remove("fileisdeleted");

                    String deptpath = file.getString("deptpath");
                    if (StringUtils.isNotBlank(deptpath)) {
                        // Splits on backslashes, replaces each id with its name and drops ids
                        // missing from deptsMap, then wraps the result in backslashes: 1\5 with
                        // names A and B gives \A\B\. If no id is known the result is just two
                        // backslashes.
                        String pathName = Arrays.stream(deptpath.split("\\\\"))
                                .filter(deptid -> deptsMap.containsKey(deptid))
                                .map(deptid -> deptsMap.get(deptid))
                                .collect(Collectors.joining("\\", "\\", "\\"));
                        file.put("deptpath", pathName);
                    }

                    // Normalises the flag to a boolean; fastjson's getBooleanValue yields false
                    // when the field is absent.
                    file.put("fileciphertext", file.getBooleanValue("fileciphertext"));
                    String fileId = file.getString("fileid");

                    if (metaRecord.size() > 0) {
                        if (metaRecord.containsKey(fileId)) {
                            String metaTypeId = fileIdMetaType.get(fileId);
                            // For metadata type 7 every attribute key starts with metaatrr_7_.
                            String metaAtrrPrefix = "metaatrr_" + metaTypeId + "_";
                            Map<String, Object> meta = new HashMap<>();
                            metaRecord.get(fileId).forEach((k, v) -> {
                                // Null and blank values add no attribute.
                                if (v == null || v.toString().trim().isEmpty()) {
                                    return;
                                }
                                // Of the constants that the key starts with, the longest name
                                // wins, so edoc2ImageUpload is not taken for edoc2Image. Keys
                                // matching no constant stay edoc2Default, which has no case below
                                // and is dropped. The same happens to constants missing from the
                                // switch.
                                ControlType atrrType = ControlType.edoc2Default;
                                int matched = 0;
                                for (ControlType ct : ControlType.values()) {
                                    if (k.startsWith(ct.toString()) && ct.toString().length() > matched) {
                                        atrrType = ct;
                                        matched = ct.toString().length();
                                    }
                                }
                                switch (atrrType) {
                                    case edoc2Date:
                                        // The value is cast to long and read as epoch
                                        // milliseconds, then formatted in the JVM's default time
                                        // zone, e.g. key edoc2Date_due under type 7 is stored as
                                        // metaatrr_7_edoc2date_due_dt.
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = new Date((long) v);
                                        String d = df.format(date);
                                        meta.put(metaAtrrPrefix + k.toLowerCase() + "_dt", d);
                                        break;
                                    // Folder and file picks get the _i suffix and keep their value
                                    // unchanged.
                                    case edoc2SelectFolder:
                                        meta.put(metaAtrrPrefix + k.toLowerCase() + "_i", v);
                                        break;
                                    case edoc2SelectFile:
                                        meta.put(metaAtrrPrefix + k.toLowerCase() + "_i", v);
                                        break;
                                    case edoc2SelectMember:
                                        meta.put(metaAtrrPrefix + k.toLowerCase() + "_t", v);
                                        break;
                                    // For example, key edoc2Number_price under type 7 becomes
                                    // metaatrr_7_edoc2number_price_d with the value unchanged.
                                    case edoc2Number:
                                        meta.put(metaAtrrPrefix + k.toLowerCase() + "_d", v);
                                        break;
                                    case edoc2Switch:
                                        meta.put(metaAtrrPrefix + k.toLowerCase() + "_b", v);
                                        break;
                                    // List-like controls share the _op suffix.
                                    case edoc2DropDownList:
                                    case edoc2Tag:
                                    case edoc2AttachmentList:
                                        meta.put(metaAtrrPrefix + k.toLowerCase() + "_op", v);
                                        break;
                                    // Text-like controls and the entity fields share the _t
                                    // suffix, with the value passed through unchanged.
                                    case edoc2Textbox:
                                    case edoc2Html:
                                    case edoc2Button:
                                    case edoc2TextArea:
                                    case edoc2RichText:
                                    case edoc2Hidden:
                                    case edoc2DataTable:
                                    case edoc2Container:
                                    case edoc2Panel:
                                    case edoc2ListButton:
                                    case edoc2ListGrid:
                                    case edoc2Layout:
                                    case edoc2Combotree:
                                    case edoc2WorkFlowButton:
                                    case edoc2WorkFlowLog:
                                    case edoc2WorkFlowSign:
                                    case edoc2Upload:
                                    case edoc2Geolocation:
                                    case edoc2Selectbox:
                                    case edoc2ImageUpload:
                                    case entityId:
                                    case entityType:
                                    case metaStrategy:
                                        meta.put(metaAtrrPrefix + k.toLowerCase() + "_t", v);
                                        break;
                                }
                            });
                            // The metatype marker is added only when at least one attribute was
                            // kept, so a file whose values were all blank or unmatched gets no
                            // metadata field.
                            if (meta.size() > 0) {
                                meta.put("metatype" + metaTypeId + "_t", metaTypeId);
                                file.put("metadata", meta);
                            }
                        }
                    }
                    fileDocs.add(file);
                }

                // A page where every file was filtered out moves on to the next page instead of
                // ending the phase.
                if (fileDocs.size() == 0) {
                    continue;
                }

                final int actualSize = fileDocs.size();
                logger.info("actual batch total size: {}", actualSize);

                // Same ceiling division as the folder phase.
                int batch = actualSize % BATCH_SIZE == 0 ? actualSize / BATCH_SIZE : actualSize / BATCH_SIZE + 1;

                CountDownLatch countDownLatch = new CountDownLatch(batch);

                for (int page = 0; page < batch; page++) {

                    final int start = page * BATCH_SIZE;
                    final int end = (page + 1) * BATCH_SIZE;

                    JSONArray batchFile = new JSONArray();
                    for (int j = start; j < end && j < fileDocs.size(); j++) {
                        batchFile.add(fileDocs.get(j));
                    }

                    // Batches go to the file index with fileid as the field name argument;
                    // failures are logged, not retried.
                    EXECUTOR_SERVICE.submit(() -> {
                        try {
                            ESClient.getInstance().bulk(batchFile, PropertiesConfig.fileIndex, PropertiesConfig.type, "fileid");
                        } catch (Exception e) {
                            logger.error("file index failed", e);
                        } finally {
                            countDownLatch.countDown();
                        }
                    });
                }
                // Blocks until every batch of this page has finished, whether or not its bulk
                // request succeeded.
                countDownLatch.await();
            }

            logger.info("file sync finished...");

        } catch (Exception e) {
            // Any exception that reaches here, including an interrupt while awaiting a latch, ends
            // the whole sync; exceptions inside bulk tasks are caught there and never arrive here.
            logger.error("Error happends on sending to es, Please Try again !", e);
        }
    }
}
