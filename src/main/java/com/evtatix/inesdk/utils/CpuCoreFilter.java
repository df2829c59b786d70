package com.evtatix.inesdk.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the CPU core entries of /sys/devices/system/cpu/: cpu0, cpu1, ...
 */
class CpuCoreFilter implements FileFilter {

	private static final Pattern CORE = Pattern.compile("cpu[0-9]+");

	@Override
	public boolean accept(File file) {
		return CORE.matcher(file.getName()).matches();
	}
}
