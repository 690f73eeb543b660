/*
 * Read-only holder of a name, a type, a version and a force-update version; the class never
 * assigns them, so a fresh instance returns null from every getter.
 */
package lanrelin.home.workout.fatburning30days.loseweight.data;

public class AppData {
    private String name;
    private String type;
    private Integer version;
    private Integer force_update_version;

    public Integer getForce_update_version() {
        return force_update_version;
    }

    public Integer getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
