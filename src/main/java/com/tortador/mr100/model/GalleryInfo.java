package com.tortador.mr100.model;

/** One file of the gallery and whether it is selected. */
public class GalleryInfo {
	private String path;
	private boolean select;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** Toggles the selection. */
	public void setSelect() {
		select = !select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isSelect() {
		return select;
	}
}
