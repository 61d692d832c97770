/*
 * Stand-in for the Algolia search client's query, which cannot be had here: the text and the
 * bounding box the in-process index filters by.
 */
package com.algolia.search.saas;

public class Query {
    final String text;
    float[] box;

    public Query(String text) {
        this.text = text;
    }

    /**
     * No text: matches every record.
     */
    public Query() {
        this("");
    }

    /**
     * Keeps the records whose _geoloc lies between the two corners.
     */
    public Query insideBoundingBox(float latitudeP1, float longitudeP1, float latitudeP2, float longitudeP2) {
        box = new float[] {latitudeP1, longitudeP1, latitudeP2, longitudeP2};
        return this;
    }

    /**
     * Accepted; the index answers no facets.
     */
    public Query setMaxNumberOfFacets(int maxNumberOfFacets) {
        return this;
    }
}
