package games.flashbackrecord.mixin;

import games.flashbackrecord.client.FlashbackrecordClient;
import games.flashbackrecord.client.FlashbackrecordConfig;

import net.minecraft.class_2561;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Drops the chat messages that arrive in the window forceCommand opens, when chat messages are disabled.
@Mixin(class_338.class)
public class ChatHudMixin {
    @Inject(method = "method_1812", at = @At("HEAD"), cancellable = true)
    public void onAddMessage(class_2561 message, CallbackInfo ci) {
        if (FlashbackrecordClient.suppressTicks > 0 && FlashbackrecordConfig.INSTANCE.disableChatMessages) ci.cancel();
    }
}
