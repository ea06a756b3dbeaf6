package com.util.serial;

/** The range of the stick values in a control frame: 0 to 60 or 0 to 100 around the centre. */
public enum ControlParameterRange {
	SIXTY, HUNDRED
}
