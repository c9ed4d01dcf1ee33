/*
 * Supplies the directory that holds a named photo album.
 */
package com.ralretra.redroyalty.photo;

import java.io.File;

public abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
