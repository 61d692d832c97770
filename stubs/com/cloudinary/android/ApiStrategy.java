// Stand-in for the Admin API strategy of the Cloudinary Android client (cloudinary-android, not
// served). cloudinary-core needs one beside the upload strategy to start; the app calls no Admin
// API, so every call is refused.
package com.cloudinary.android;

import com.cloudinary.Api;
import com.cloudinary.api.ApiResponse;
import com.cloudinary.strategies.AbstractApiStrategy;

import java.util.Map;

public class ApiStrategy extends AbstractApiStrategy {

    @Override
    public ApiResponse callApi(Api.HttpMethod method, Iterable<String> uri, Map<String, ? extends Object> params, Map options) throws Exception {
        throw new UnsupportedOperationException("The Admin API is not served here");
    }
}
