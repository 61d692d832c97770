/*
 * Stand-in for the Algolia search client's callback interface, which cannot be had here: every
 * method the app's listeners override. The in-process index calls searchResult and searchError.
 */
package com.algolia.search.saas;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public interface IndexListener {
    void addObjectError(Index index, JSONObject content, AlgoliaException e);
    void addObjectResult(Index index, JSONObject content, JSONObject result);
    void addObjectsError(Index index, JSONArray objects, AlgoliaException e);
    void addObjectsError(Index index, List<JSONObject> objects, AlgoliaException e);
    void addObjectsResult(Index index, JSONArray objects, JSONObject result);
    void addObjectsResult(Index index, List<JSONObject> objects, JSONObject result);
    void deleteByQueryError(Index index, Query query, AlgoliaException e);
    void deleteByQueryResult(Index index);
    void deleteObjectError(Index index, String objectID, AlgoliaException e);
    void deleteObjectResult(Index index, String objectID, JSONObject result);
    void deleteObjectsError(Index index, List<JSONObject> objects, AlgoliaException e);
    void deleteObjectsResult(Index index, JSONArray objects, JSONObject result);
    void getObjectError(Index index, String objectID, AlgoliaException e);
    void getObjectResult(Index index, String objectID, JSONObject result);
    void getObjectsError(Index index, List<String> objectIDs, AlgoliaException e);
    void getObjectsResult(Index index, List<String> objectIDs, JSONObject result);
    void getSettingsError(Index index, AlgoliaException e);
    void getSettingsResult(Index index, JSONObject settings);
    void partialUpdateError(Index index, JSONObject content, String objectID, AlgoliaException e);
    void partialUpdateObjectsError(Index index, JSONArray objects, AlgoliaException e);
    void partialUpdateObjectsError(Index index, List<JSONObject> objects, AlgoliaException e);
    void partialUpdateObjectsResult(Index index, JSONArray objects, JSONObject result);
    void partialUpdateObjectsResult(Index index, List<JSONObject> objects, JSONObject result);
    void partialUpdateResult(Index index, JSONObject content, String objectID, JSONObject result);
    void saveObjectError(Index index, JSONObject content, String objectID, AlgoliaException e);
    void saveObjectResult(Index index, JSONObject content, String objectID, JSONObject result);
    void saveObjectsError(Index index, JSONArray objects, AlgoliaException e);
    void saveObjectsError(Index index, List<JSONObject> objects, AlgoliaException e);
    void saveObjectsResult(Index index, JSONArray objects, JSONObject result);
    void saveObjectsResult(Index index, List<JSONObject> objects, JSONObject result);
    void searchError(Index index, Query query, AlgoliaException e);
    void searchResult(Index index, Query query, JSONObject result);
    void setSettingsError(Index index, JSONObject settings, AlgoliaException e);
    void setSettingsResult(Index index, JSONObject settings, JSONObject result);
    void waitTaskError(Index index, String taskID, AlgoliaException e);
    void waitTaskResult(Index index, String taskID);
}
