package com.lanrorix.guessfruit.utils;

/**
 * The SDK's storage root, shared by the lobby; getInstance gives one shared object.
 */
public class StorageBase extends com.android.miogameplat.storage.StorageBase {

	private static StorageBase instance = null;

	public static synchronized StorageBase getInstance() {
		if (instance == null) {
			instance = new StorageBase();
		}
		return instance;
	}
}
