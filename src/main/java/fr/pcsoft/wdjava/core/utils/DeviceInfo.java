package fr.pcsoft.wdjava.core.utils;

import android.os.Build;
import android.os.Environment;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;

import java.io.File;

/**
 * Informations sur l'appareil.
 */
public final class DeviceInfo {

	/**
	 * @return Le niveau d'API du système.
	 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * @return Si le système est au moins de la version donnée.
	 */
	public static boolean isVersionAtLeast(AndroidVersion version) {
		return getSdkVersion() >= version.getNumero();
	}

	/**
	 * @return Le répertoire de stockage externe de l'appareil.
	 */
	public static File getStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}
}
