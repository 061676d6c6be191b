// Stand-in for the loader API's data generator, to which mods would add providers; none are called here.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
