// Stand-in for the VPN engine's config import. It parses a client config for real, but opens no
// tunnel (there is no VPN device here): it logs the server it would connect to.
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import de.blinkt.openvpn.core.m;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class a_2 {

    public static final String LOG_FILE = "openvpn.log";

    /**
     * Imports the config text: directive lines, inline {@code <tag>...</tag>} blocks skipped whole,
     * {@code #} and {@code ;} comments. A config without a {@code remote HOST [PORT] [PROTO]} line is
     * refused. The server is logged as {@code connect HOST PORT PROTO} under the tag "openvpn" and
     * appended to the log file in the folder given to {@link m#苟}.
     */
    public static void 苟(Context context, String config, String user, String password)
            throws RemoteException {
        String host = null;
        String port = "1194";
        String remoteProto = null;
        String proto = "udp";
        String block = null;
        for (String line : config.split("\r?\n")) {
            line = line.trim();
            if (block != null) {
                if (line.equals("</" + block + ">")) {
                    block = null;
                }
                continue;
            }
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("<") && line.endsWith(">")) {
                block = line.substring(1, line.length() - 1);
                continue;
            }
            String[] args = line.split("\\s+");
            if (args[0].equals("proto") && args.length > 1) {
                proto = args[1];
            } else if (args[0].equals("remote") && args.length > 1 && host == null) {
                host = args[1];
                if (args.length > 2) {
                    port = args[2];
                }
                if (args.length > 3) {
                    remoteProto = args[3];
                }
            }
        }
        if (host == null) {
            throw new RemoteException("config: no remote server");
        }
        String connect = "connect " + host + " " + port + " " + (remoteProto != null ? remoteProto : proto);
        Log.i("openvpn", connect);
        File folder = m.logFolder();
        if (folder != null) {
            try (Writer log = new FileWriter(new File(folder, LOG_FILE), true)) {
                log.write(connect + "\n");
            } catch (IOException e) {
                throw new RemoteException("log: " + e.getMessage());
            }
        }
    }
}
