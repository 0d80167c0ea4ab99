// Replacement for the maker's library kozhin_lib_k (Logger_k): info/debug lines to System.out as "[log] ...", switched by setFlags.
package com.obdenix.kozhin_lib_k.class_library_k;

import net.minecraft.ChatFormatting;

public class Logger_k {
    // Until setFlags is first called (mod construction) info is on and debug off.
    private boolean debug = false;
    private boolean info = true;

    public void setFlags(boolean debug, boolean info, String modId) {
        this.debug = debug;
        this.info = info;
    }

    public void SendToLoggerInfo(String message, ChatFormatting color) {
        if (info) System.out.println("[log] " + message);
    }

    public void SendToLoggerDebug(String message, ChatFormatting color) {
        if (debug) System.out.println("[log] " + message);
    }
}
