/*
 * Builds an album path as DCIM/albumName under the root of external storage; it only makes a File
 * and creates nothing on disk.
 */
package com.ralretra.redroyalty.photo;

import android.os.Environment;

import java.io.File;

/**
 * Keeps albums in the DCIM folder of the external storage.
 */
public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	private static final String CAMERA_DIR = "DCIM";

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(new File(Environment.getExternalStorageDirectory(), CAMERA_DIR), albumName);
	}
}
