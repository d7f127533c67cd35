package gg.brivodor.mixins.transformers.crash;

import gg.brivodor.util.crash.StacktraceDeobfuscator;

import net.minecraft.crash.CrashReportCategory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(CrashReportCategory.class)
public class MixinCrashReportCategory {

    /**
     * INVOKE_ASSIGN with ordinal 0 fires once, after the first getStackTrace result is assigned.
     * CAPTURE_FAILHARD makes the mixin fail if the captured locals, the int parameter and then the
     * array, no longer match.
     */
    @Inject(
        method = "getPrunedStackTrace",
        at = @At(value = "INVOKE_ASSIGN", target = "Ljava/lang/Thread;getStackTrace()[Ljava/lang/StackTraceElement;", ordinal = 0),
        locals = LocalCapture.CAPTURE_FAILHARD
    )
    private void afterGetStacktrace(int size, CallbackInfoReturnable<Integer> cir, StackTraceElement[] stackTrace) {
        StacktraceDeobfuscator deobfuscator = StacktraceDeobfuscator.get();
        // With no helper available, the trace is left untouched.
        if (deobfuscator != null) deobfuscator.deobfuscateStacktrace(stackTrace);
    }

}
