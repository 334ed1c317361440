package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Properties;

/**
 * Configuration du Runtime : une section est lue du fichier de propriétés de son nom
 * (par exemple <code>build.properties</code>) à côté de cette classe ; sans fichier, les valeurs
 * par défaut s'appliquent.
 */
public final class Configuration {
	private static final EnumMap<ConfigSection, Properties> sections = new EnumMap<ConfigSection, Properties>(ConfigSection.class);

	private static synchronized Properties getSection(ConfigSection section) {
		Properties properties = sections.get(section);
		if (properties == null) {
			properties = new Properties();
			InputStream is = Configuration.class.getResourceAsStream(section.name().toLowerCase(Locale.ROOT) + ".properties");
			if (is != null) {
				try {
					properties.load(is);
				} catch (IOException e) {
					DebugLog.logError(section.name(), e);
				} finally {
					StreamUtils.closeQuietly(is);
				}
			}
			sections.put(section, properties);
		}
		return properties;
	}

	public static String getString(ConfigSection section, String key, String defaultValue) {
		return getSection(section).getProperty(key, defaultValue);
	}

	public static boolean getBoolean(ConfigSection section, String key, boolean defaultValue) {
		String value = getString(section, key, null);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
