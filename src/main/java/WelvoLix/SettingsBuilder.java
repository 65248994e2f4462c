package WelvoLix;

import java.util.Hashtable;

/**
 * Builds the settings that JobRunner starts from: collectAll and ignoreErrors, both false.
 */
public class SettingsBuilder {

    private final Hashtable<String, String> settings = new Hashtable<>();

    public SettingsBuilder() {
        settings.put("collectAll", "false");
        settings.put("ignoreErrors", "false");
    }

    public Hashtable<String, String> build() {
        return new Hashtable<>(settings);
    }
}
