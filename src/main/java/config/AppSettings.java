package config;

/**
 * Settings object of the running app (App.settings).
 */
public class AppSettings {
}
