// Stand-in for the game's entity: the state the mod reads, which the game sets.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The UUID is built from the entity id, not the random UUID the game assigns. Each state check
 * only reads the states set, whereas the game works them out from the entity's own data.
 */
public class class_1297 {
    private final int id;
    public class_243 pos = class_243.field_1353;
    public float yaw, pitch, health = 20, field_6017;
    public int field_6012, frozenTicks;
    /** States that are on, by plain name: fire, elytra, submerged, ..., and effects: darkness, wither, ... */
    public final Set<String> states = new HashSet<>();

    public class_1297(int id) {
        this.id = id;
    }

    public int method_5628() { return id; }
    public UUID method_5667() { return new UUID(0, id); }
    public class_243 method_19538() { return pos; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public double method_23318() { return pos.y(); }
    public float method_6032() { return health; }
    public boolean method_29504() { return health <= 0; }
    public int method_32312() { return frozenTicks; }

    public double method_5858(class_1297 other) {
        double x = pos.x() - other.pos.x(), y = pos.y() - other.pos.y(), z = pos.z() - other.pos.z();
        return x * x + y * y + z * z;
    }

    public boolean method_6059(String effect) { return states.contains(effect); }
    public boolean method_5809() { return states.contains("fire"); }
    public boolean method_6128() { return states.contains("elytra"); }
    public boolean method_5869() { return states.contains("submerged"); }
    public boolean method_5681() { return states.contains("swimming"); }
    public boolean method_5765() { return states.contains("riding"); }
    public boolean method_18276() { return states.contains("crouching"); }
    public boolean method_5624() { return states.contains("sprinting"); }
    public boolean method_6115() { return states.contains("eating"); }
    public boolean method_6039() { return states.contains("blocking"); }
    public boolean method_6113() { return states.contains("sleeping"); }
    public boolean method_5767() { return states.contains("invisible"); }
}
