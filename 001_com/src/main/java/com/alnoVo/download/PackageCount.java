/*
 * Mutable name and count pair, used as an identity key in DownloadCountCenter.
 */
package com.alnoVo.download;

class PackageCount {
	PackageCount(DownloadCountCenter owner) {
		this.owner = owner;
	}

	public long count;
	public String packageName;
	final DownloadCountCenter owner;
}
