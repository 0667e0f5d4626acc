/*
 * The package getter lets DownloadCountCenter match items to counts, and the setter lets it update
 * the count shown.
 */
package com.alnoVo.download;

/**
 * A view that shows the download count of one package. DownloadCountCenter keeps the count per
 * package and pushes every change to the registered items.
 */
public interface AppItem {

	public String getPackageName();

	public long getDownloadCount();

	public void setDownloadCount(long count);

}
