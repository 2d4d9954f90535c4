package com.syvilor.common.http;

/**
 * What the engine does with a response: decode it (REQUEST), decode an upload's reply (UPLOAD),
 * or write the body to the request's file (DOWNLOAD).
 */
public enum Action {
    REQUEST,
    UPLOAD,
    DOWNLOAD
}
