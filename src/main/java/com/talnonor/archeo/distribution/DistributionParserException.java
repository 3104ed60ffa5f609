/*
 * Checked exception for failures while parsing distribution XML that logs itself to the
 * DISTRIBUTION category in every constructor, so each instance is logged once when created,
 * whether or not it is ever thrown.
 */
package com.talnonor.archeo.distribution;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;

/**
 * Exception thrown during parsing of DPS distribution XML
 *
 */
public class DistributionParserException extends Exception
{
	private static final long serialVersionUID = 3086534210562855238L;

	public DistributionParserException(Throwable cause) {
		super(cause);

		DpsLog.e(DpsLogCategory.DISTRIBUTION, cause);
	}

	public DistributionParserException(String detailMessage) {
		super(detailMessage);

		DpsLog.e(DpsLogCategory.DISTRIBUTION, detailMessage);
	}

	public DistributionParserException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);

		DpsLog.e(DpsLogCategory.DISTRIBUTION, detailMessage, cause);
	}

}
