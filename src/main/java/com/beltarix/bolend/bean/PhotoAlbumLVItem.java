/*
 * A Serializable album list row with plain accessors for a path name, a file count and the path of
 * one image, stored as given with no check that they agree.
 */
package com.beltarix.bolend.bean;

import java.io.Serializable;

/** 相册列表项 */
public class PhotoAlbumLVItem implements Serializable {

	private String pathName;
	private int fileCount;
	private String firstImagePath;

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public int getFileCount() {
		return fileCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}
}
