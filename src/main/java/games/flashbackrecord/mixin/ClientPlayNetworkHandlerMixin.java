/*
 * Mixin into class_634 that hooks the end of two packet handlers to drive the combat triggers. A
 * damage packet fires the start trigger when another player hits the local player, and it also
 * records which player the local player last hit. A later death status for that recorded player
 * counts as a kill.
 */
package games.flashbackrecord.mixin;

import games.flashbackrecord.client.FlashbackrecordClient;
import games.flashbackrecord.client.FlashbackrecordConfig;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2663;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8143;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Reacts to entity damage and entity status packets to drive the combat triggers.
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {
    /**
     * Id of the player most recently damaged by the local player, or -1 for none. Each new hit
     * overwrites it, so only the latest target can count as a kill.
     */
    private int localLastAttackedPlayerId = -1;

    @Inject(method = "method_49034", at = @At("TAIL"))
    public void onEntityDamageListener(class_8143 packet, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) return;
        if (packet.comp_1267() == client.field_1724.method_5628()) {
            // If no entity has that id, instanceof on the result is false and nothing fires.
            class_1297 attacker = client.field_1687.method_8469(packet.comp_1269());
            if (attacker instanceof class_1657 && attacker != client.field_1724 && FlashbackrecordConfig.INSTANCE.autoRecordOnAttack) {
                FlashbackrecordClient.lastPlayerAttackTime = client.field_1687.method_8510();
                FlashbackrecordClient.fireStartTrigger(client);
            }
        }
        if (packet.comp_1269() == client.field_1724.method_5628()) {
            class_1297 victim = client.field_1687.method_8469(packet.comp_1267());
            if (victim instanceof class_1657 && victim != client.field_1724) {
                localLastAttackedPlayerId = victim.method_5628();
            }
        }
    }

    // Status 3 is the entity death event.
    @Inject(method = "method_11148", at = @At("TAIL"))
    public void onEntityEvent(class_2663 packet, CallbackInfo ci) {
        if (packet.method_11470() != 3) return;
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        class_1297 entity = packet.method_11469(client.field_1687);
        if (entity instanceof class_1657 && entity.method_5628() == localLastAttackedPlayerId) {
            if (FlashbackrecordConfig.INSTANCE.autoRecordOnPlayerKill) FlashbackrecordClient.fireStartTrigger(client);
            // Cleared even when the kill option is off, so one death fires at most once and a new
            // hit is needed to arm it again.
            localLastAttackedPlayerId = -1;
        }
    }
}
