package games.flashbackrecord.client;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

// Data generation entry that currently contributes no generated resources.
public class FlashbackrecordDataGenerator implements DataGeneratorEntrypoint {
    /**
     * Registers no providers, so a datagen run has nothing to write.
     */
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
    }
}
