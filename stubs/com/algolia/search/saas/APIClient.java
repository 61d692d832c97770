/*
 * Stand-in for the Algolia search client, which cannot be had here: its indexes search the rows of
 * the in-process mobile service (MobileServiceBackend) instead of a hosted index.
 */
package com.algolia.search.saas;

public class APIClient {
    /**
     * The indexes live in this process, so the app id and key reach nothing.
     */
    public APIClient(String applicationID, String apiKey) {
    }

    public Index initIndex(String indexName) {
        return new Index(indexName);
    }
}
