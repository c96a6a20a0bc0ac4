/*
 * Stand-in for the Smaato SDK's ConsoleLogger: a logger to the console at a given level.
 */
package com.smaato.sdk.core.log;

public class ConsoleLogger implements Logger {

	private final LogLevel level;

	public ConsoleLogger(LogLevel level) {
		this.level = level;
	}
}
