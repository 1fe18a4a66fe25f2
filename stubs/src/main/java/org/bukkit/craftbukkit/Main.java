// Stand-in for the CraftBukkit 1.17 server (no registry serves it): the console program.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.craftbukkit.v1_17_R1.CraftServer;

/** Starts the server in the current folder, loads every jar in plugins/, then runs stdin lines until "stop" or the end. */
public class Main {
	public static void main(String[] args) throws IOException {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		CraftServer server = new CraftServer(new File("."));
		File[] jars = new File("plugins").listFiles(f -> f.getName().endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) server.loadPlugin(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.isBlank()) continue;
			server.run(line);
			if (line.trim().equals("stop")) break;
		}
		server.stop();
	}
}
