/*
 * Hook that XXDownloadButton runs first on each click.
 */
package com.alnoVo.common.widget;

public interface DownloadClickHook {
    void onClick();
}
