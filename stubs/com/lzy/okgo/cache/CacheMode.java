// Replacement: com.lzy.okgo.cache.CacheMode (OkGo), not served.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Always asks the server and keeps no copy. */
    NO_CACHE,
    /** Answers from a copy younger than the request's cacheTime; else asks the server and keeps its answer. */
    IF_NONE_CACHE_REQUEST
}
