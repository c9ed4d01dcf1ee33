/*
 * Builds an album path as albumName inside the shared Pictures directory; the folder itself is not
 * created here.
 */
package com.ralretra.redroyalty.photo;

import android.os.Environment;

import java.io.File;

/**
 * Keeps albums in the public Pictures directory.
 */
public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
	}
}
