// Stand-in for the VPN engine's log settings: it keeps the folder that the engine writes its log into.
package de.blinkt.openvpn.core;

import java.io.File;

public class m {

    private static File logFolder;

    /** Sets the folder of the engine's log file. */
    public static void 苟(File folder) {
        logFolder = folder;
    }

    /** The folder of the engine's log file, or null before 苟 was called. */
    public static File logFolder() {
        return logFolder;
    }
}
