/*
 * Stand-in for the Smaato SDK's CompositeLogger: a logger made of the loggers added to it.
 */
package com.smaato.sdk.core.log;

import java.util.ArrayList;
import java.util.List;

public class CompositeLogger implements Logger {

	public enum BuildType {
		DEBUG, RELEASE
	}

	private final BuildType buildType;
	private final List<Logger> loggers = new ArrayList<Logger>();

	public CompositeLogger(BuildType buildType) {
		this.buildType = buildType;
	}

	public void addLogger(Logger logger) {
		loggers.add(logger);
	}
}
