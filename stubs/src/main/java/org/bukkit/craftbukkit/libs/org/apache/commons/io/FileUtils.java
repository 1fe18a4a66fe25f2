// Stand-in for the CraftBukkit 1.17 server (no registry serves it): the relocated commons-io it ships, handed on to commons-io.
package org.bukkit.craftbukkit.libs.org.apache.commons.io;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
	private FileUtils() {}

	public static void copyDirectory(File source, File target) throws IOException {
		org.apache.commons.io.FileUtils.copyDirectory(source, target);
	}
}
