/*
 * Marker interface that adds nothing to SourceContract beyond its own type name.
 */
package unnamed;

public interface SettingsSource extends SourceContract {}
