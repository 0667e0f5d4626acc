/*
 * Serializable record of one gallery image: its id, file path, optional thumbnail path and size,
 * as filled in by PhotoAlbumManager from the media store.
 */
package com.alnoVo.Photo;

import java.io.Serializable;

public class ImageItem implements Serializable{
	private String imagePath;
	private String thumbnailPath;
	private int size;
	
	private int id;
	
	public ImageItem(){}
	
	public ImageItem(int id){
		this.id = id;
	}
	
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * May be null when no thumbnail was found for the image, in which case AlbumAdapter falls back
	 * to the image path.
	 */
	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
}
