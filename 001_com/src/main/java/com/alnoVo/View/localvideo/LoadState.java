/*
 * Three kinds of load for the shared-post list: first load, pull-to-refresh and next page.
 */
package com.alnoVo.View.localvideo;

enum LoadState {
    INIT, LOADING, REFRESH
}
