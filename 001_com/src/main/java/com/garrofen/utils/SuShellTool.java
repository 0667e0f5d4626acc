/*
 * Starts sh or su as a child process, writes the command and an exit to its input, reads every
 * output line and then waits for the process to end. getInstance hands out one shared object, but
 * every call starts a fresh process.
 */
package com.garrofen.utils;

import com.garrofen.utils.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Runs shell commands through sh, or through su when root is asked for.
 */
public class SuShellTool {

	private static SuShellTool instance;

	public static synchronized SuShellTool getInstance() {
		if (instance == null) {
			instance = new SuShellTool();
		}
		return instance;
	}

	private SuShellTool() {
	}

	/**
	 * Runs cmd and waits for it. The output holds standard output and standard error together.
	 */
	public CommandResult execCommand(String cmd, boolean root) {
		CommandResult result = new CommandResult();
		Process process = null;
		try {
			// Standard error is merged into standard output, so one reader drains both and the
			// child cannot stall on a full error pipe.
			process = new ProcessBuilder(root ? "su" : "sh").redirectErrorStream(true).start();
			DataOutputStream in = new DataOutputStream(process.getOutputStream());
			in.write(cmd.getBytes());
			// exit makes the shell end after the command, so readLine reaches end of stream.
			in.writeBytes("\nexit\n");
			in.flush();
			in.close();
			StringBuilder out = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				if (out.length() > 0) {
					out.append('\n');
				}
				out.append(line);
			}
			reader.close();
			process.waitFor();
			result.output = out.toString();
		} catch (Exception e) {
			Logger.error("SuShellTool", "exec " + cmd + " failed: " + e);
		} finally {
			if (process != null) {
				// destroy runs on every path, so a shell that failed midway is not left running.
				process.destroy();
			}
		}
		return result;
	}
}
