/*
 * Stand-in for the Algolia search client's error, which cannot be had here: a failed search.
 */
package com.algolia.search.saas;

public class AlgoliaException extends Exception {
    public AlgoliaException(String message) {
        super(message);
    }
}
