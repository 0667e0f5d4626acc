package com.alnoVo.upload.net;

/**
 * Argument of ResponseCallback.onFailure. It carries nothing: NetworkHelper reports every transport
 * failure as onSuccess(null).
 */
public class VoidResult {
}
