/*
 * A Mixin injection into class_374 that, each time method_1999 is called, reads a tick counter
 * shared through FlashbackrecordClient and a flag of the config singleton.
 */
package games.flashbackrecord.mixin;

import games.flashbackrecord.client.FlashbackrecordClient;
import games.flashbackrecord.client.FlashbackrecordConfig;

import net.minecraft.class_368;
import net.minecraft.class_374;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Drops the toasts that arrive in the window forceCommand opens, when toasts are disabled.
@Mixin(class_374.class)
public class ToastManagerMixin {
    @Inject(method = "method_1999", at = @At("HEAD"), cancellable = true)
    public void onAddToast(class_368 toast, CallbackInfo ci) {
        // Cancelling at the head skips the whole original body, and a zero or negative counter
        // lets every toast through.
        if (FlashbackrecordClient.suppressTicks > 0 && FlashbackrecordConfig.INSTANCE.disableToasts) ci.cancel();
    }
}
